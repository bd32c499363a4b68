/*
 * Shows one list of agenda items and applies bookmark and reminder updates to it. The list arrives
 * serialized in the arguments. In onCreateView, one List object is shared by the fragment's
 * agendaList field and by ScheduleListAdapter, so changes made in onUpdateSchdeuleData show up in
 * the adapter. Tapping a row first records the fragment in the static updateScheduleDataInterface
 * and then starts ScheduleInfoActivity. Updates therefore reach whichever list opened the detail
 * last.
 */
package com.torritra.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.interfaces.UpdateScheduleDataInterface;
import com.torritra.reponsemodels.Agenda;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the schedule. A row opens ScheduleInfoActivity with its position; the bookmark and
 * reminder changed there come back through updateScheduleDataInterface, which points at the list
 * that opened the detail. FavouriteListFragment shows its rows with the same adapter.
 */
public class ScheduleDataFragment extends Fragment implements UpdateScheduleDataInterface {

    /**
     * Static, so it can be reached without a reference to the fragment. Only a row tap in a
     * ScheduleDataFragment-hosted adapter assigns it, and it keeps that fragment until another tap
     * replaces it.
     */
    public static UpdateScheduleDataInterface updateScheduleDataInterface;

    /**
     * Starts empty, so the adapter has a list even when the arguments carry none.
     */
    private List<Agenda> agendaList = new ArrayList<>();
    private ScheduleListAdapter scheduleListAdapter;

    /**
     * The given ArrayList is stored as a Serializable argument; a null list is handled later by
     * keeping the empty default.
     */
    public static ScheduleDataFragment newInstance(ArrayList<Agenda> agendaList) {
        ScheduleDataFragment fragment = new ScheduleDataFragment();
        Bundle args = new Bundle();
        args.putSerializable("agendaList", agendaList);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_data, container, false);
        // Both checks are needed. Without arguments, or with a null list, agendaList keeps its
        // empty default.
        if (getArguments() != null && getArguments().getSerializable("agendaList") != null) {
            agendaList = (List<Agenda>) getArguments().getSerializable("agendaList");
        }
        RecyclerView rvSchedule = view.findViewById(R.id.rvSchedule);
        rvSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes the same list object held in agendaList, which lets onUpdateSchdeuleData edit
        // rows in place. "scheduleList" is sent to the detail screen as cameFrom.
        scheduleListAdapter = new ScheduleListAdapter(this, agendaList, "scheduleList");
        rvSchedule.setAdapter(scheduleListAdapter);
        return view;
    }

    /**
     * duration is "" for a bookmark change (value is isFav) and the reminder duration otherwise
     * (value is the reminder).
     */
    @Override
    public void onUpdateSchdeuleData(String trackName, int position, String value, String duration) {
        // The position comes back from the detail screen. An index outside this list, for example
        // 5 when only 3 rows exist, is ignored.
        if (position < 0 || position >= agendaList.size()) {
            return;
        }
        // duration must not be null. A call of ("", 2, "YES", "") sets isFav on row 2 to "YES",
        // while ("", 2, "YES", "15") sets row 2's reminder to "YES" and its duration to "15".
        if (duration.isEmpty()) {
            agendaList.get(position).setIsFav(value);
        } else {
            agendaList.get(position).setReminder(value);
            agendaList.get(position).setDuration(duration);
        }
        // The adapter is null until onCreateView has run. The edited row is then only stored, and
        // it is shown when the adapter is built.
        if (scheduleListAdapter != null) {
            // Rebinds just that row, so its bell and bookmark icons follow the new values.
            scheduleListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Agenda rows of host's list; a tap opens the session with cameFrom and the row's position.
     */
    static class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.MyViewHolder> {
        private Fragment host;
        private List<Agenda> agendaList;
        private String cameFrom;
        private GeneralHelper generalHelper;

        ScheduleListAdapter(Fragment host, List<Agenda> agendaList, String cameFrom) {
            this.host = host;
            this.agendaList = agendaList;
            this.cameFrom = cameFrom;
            // Reads host.getContext() once, so the host must be attached when the adapter is
            // built.
            generalHelper = new GeneralHelper(host.getContext());
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_profile_agenda, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // Reads the row's item from the list shared with the host, which includes values
            // edited in onUpdateSchdeuleData.
            final Agenda agenda = agendaList.get(position);
            // The event colour is parsed on every bind; an invalid stored value throws
            // IllegalArgumentException here.
            int eventColor = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
            // Joins whichever times exist. Start only gives "start", end only gives "end", both
            // give "start - end", and neither leaves the text empty.
            String time = "";
            if (agenda.getStartTimeMilli() != null && !agenda.getStartTimeMilli().isEmpty()) {
                time = generalHelper.getTimeFromMillis(agenda.getStartTimeMilli());
            }
            if (agenda.getEndTimeMilli() != null && !agenda.getEndTimeMilli().isEmpty()) {
                time = time + (time.isEmpty() ? "" : " - ") + generalHelper.getTimeFromMillis(agenda.getEndTimeMilli());
            }
            holder.tvAgendaTime.setText(time);
            holder.tvAgendaTime.setTextColor(eventColor);
            holder.tvAgendaName.setText(agenda.getName());
            boolean hasLocation = agenda.getLocation() != null && !agenda.getLocation().isEmpty();
            // A missing or empty location clears the text and hides the view, so a recycled row
            // never shows an old location.
            holder.tvAgendaLocation.setText(hasLocation ? agenda.getLocation() : "");
            holder.tvAgendaLocation.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
            // getCompoundDrawables returns left, top, right and bottom. Index 0 is the left icon,
            // which is tinted with the event colour when present.
            Drawable[] drawables = holder.tvAgendaLocation.getCompoundDrawables();
            if (drawables[0] != null) {
                drawables[0].setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
            }
            // The horizontal scroll in this row layout is always hidden in this list.
            holder.horizontalScroll.setVisibility(View.GONE);
            // Only "YES" in any case shows the bell. INVISIBLE instead of GONE keeps the icon's
            // space, so rows line up.
            boolean reminderSet = agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES");
            holder.ivAgendaBell.setVisibility(reminderSet ? View.VISIBLE : View.INVISIBLE);
            holder.ivAgendaBell.setColorFilter(eventColor);
            boolean bookmarked = agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES");
            holder.ivAgendaBookmark.setVisibility(bookmarked ? View.VISIBLE : View.INVISIBLE);
            holder.ivAgendaBookmark.setColorFilter(eventColor);
            holder.linAgenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a ScheduleDataFragment host becomes the update target. Other hosts
                    // leave whatever target was set before.
                    if (host instanceof ScheduleDataFragment) {
                        updateScheduleDataInterface = (ScheduleDataFragment) host;
                    }
                    Intent intent = new Intent(host.getContext(), ScheduleInfoActivity.class);
                    // Agenda is passed whole as an extra, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("agendaData", agenda);
                    // The index bound when the row was last bound. onUpdateSchdeuleData later uses
                    // it to find the row.
                    intent.putExtra("position", position);
                    intent.putExtra("cameFrom", cameFrom);
                    host.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing.
            return agendaList == null ? 0 : agendaList.size();
        }

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linAgenda;
            TextView tvAgendaTime, tvAgendaName, tvAgendaLocation;
            HorizontalScrollView horizontalScroll;
            ImageView ivAgendaBell, ivAgendaBookmark;

            MyViewHolder(View itemView) {
                super(itemView);
                linAgenda = itemView.findViewById(R.id.linAgenda);
                tvAgendaTime = itemView.findViewById(R.id.tvAgendaTime);
                tvAgendaName = itemView.findViewById(R.id.tvAgendaName);
                tvAgendaLocation = itemView.findViewById(R.id.tvAgendaLocation);
                horizontalScroll = itemView.findViewById(R.id.horizontalScroll);
                ivAgendaBell = itemView.findViewById(R.id.ivAgendaBell);
                ivAgendaBookmark = itemView.findViewById(R.id.ivAgendaBookmark);
            }
        }
    }
}
