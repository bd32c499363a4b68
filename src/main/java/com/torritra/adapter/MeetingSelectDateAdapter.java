/*
 * Shows a horizontal row of meeting days, each with its weekday and day number, styled by whether
 * it is selected and whether it is in pickableDates. Selection state lives in each ScheduleDate as
 * "YES" or "NO", and the constructor can pre-mark a range. A tap makes the tapped day the only
 * selected one, redraws the strip, and tells the meeting screen through its static listener,
 * passing fromWhich along.
 */
package com.torritra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.ScheduleDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The horizontal strip of days on the meeting screen. Only the days in the pickable list can be
 * chosen; the chosen one is marked "YES" and reported through
 * SetMeetingActivity.updateSelectedDateInterface. Positions from..to (when not -1) start marked.
 */
public class MeetingSelectDateAdapter extends RecyclerView.Adapter<MeetingSelectDateAdapter.MyViewHolder> {

    public interface UpdateSelectedDate {
        void updateDateInfo(boolean dateSelected, Date selectedDate, int position, String cameFrom);
    }

    private Context context;
    private ArrayList<ScheduleDate> dateList;
    private List<Date> pickableDates;
    private String fromWhich;
    private GeneralHelper generalHelper;

    public MeetingSelectDateAdapter(Context context, ArrayList<ScheduleDate> dateList, int from, int to, String fromWhich, List<Date> pickableDates) {
        this.context = context;
        this.dateList = dateList;
        this.fromWhich = fromWhich;
        this.pickableDates = pickableDates;
        generalHelper = new GeneralHelper(context);
        // Marks positions from through max(from, to), stopping at the list's end. For example,
        // from 1 and to 3 marks 1, 2 and 3, while from 2 and to -1 marks only 2. Entries outside
        // the range keep whatever state they already had.
        if (from >= 0) {
            for (int i = from; i <= Math.max(from, to) && i < dateList.size(); i++) {
                dateList.get(i).setDateSelected("YES");
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_layout_meeting_date, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ScheduleDate scheduleDate = dateList.get(position);
        holder.tvDay.setText(DateFormat.format("EEE", scheduleDate.getDateMeeting()));
        holder.tvDate.setText(DateFormat.format("dd", scheduleDate.getDateMeeting()));
        // contains relies on Date.equals, so a day is pickable only if a pickable Date has exactly
        // the same millisecond value.
        final boolean pickable = pickableDates != null && pickableDates.contains(scheduleDate.getDateMeeting());
        // Both branches set the background and text colour, because recycled holders keep the
        // previous day's styling otherwise.
        if ("YES".equalsIgnoreCase(scheduleDate.getDateSelected())) {
            holder.tvDate.setBackground(ContextCompat.getDrawable(context, R.drawable.circle));
            holder.tvDate.getBackground().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.tvDate.setBackground(null);
            holder.tvDate.setTextColor(ContextCompat.getColor(context, pickable ? R.color.textPrimaryDark : R.color.textLight));
        }
        holder.tvDay.setTextColor(ContextCompat.getColor(context, pickable ? R.color.textPrimaryDark : R.color.textLight));
        // A disabled row does not fire its click listener, so days outside pickableDates cannot be
        // chosen.
        holder.linDate.setEnabled(pickable);
        holder.linDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every other day, so only one is selected after a tap, even when the
                // constructor marked a range. notifyDataSetChanged then restyles the whole strip.
                for (int i = 0; i < dateList.size(); i++) {
                    dateList.get(i).setDateSelected(i == position ? "YES" : "NO");
                }
                notifyDataSetChanged();
                // The listener is a static field on SetMeetingActivity. When it is null, the
                // selection changes on screen but no one is told.
                if (SetMeetingActivity.updateSelectedDateInterface != null) {
                    SetMeetingActivity.updateSelectedDateInterface.updateDateInfo(true, scheduleDate.getDateMeeting(), position, fromWhich);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dateList == null ? 0 : dateList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linDate;
        TextView tvDay, tvDate;

        public MyViewHolder(View view) {
            super(view);
            linDate = view.findViewById(R.id.linDate);
            tvDay = view.findViewById(R.id.tvDay);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }
}
