/*
 * Binds a list of agenda entries to RecyclerView rows that show name, location, a time range and a
 * horizontal strip of round speaker avatars, and opens a speaker profile or a schedule detail
 * screen on tap. Avatars load the speaker's photo through Glide, with a generated first-letter
 * image as thumbnail or fallback. A static loading flag, switched by addLoadingFooter and
 * removeLoadingFooter, makes getItemViewType render the last list element as a loader row instead
 * of an agenda row; the item count never grows for it. Rows are built in onCreateViewHolder and
 * refilled in onBindViewHolder, with colors read from the EVENT_COLOR preference.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.AllApiCalls;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Agenda;

import java.io.Serializable;
import java.util.List;

public class AgendaSpeakerAdapter extends RecyclerView.Adapter<AgendaSpeakerAdapter.MyViewHolder> {


    /**
     * Static, so the flag is shared by every instance of this adapter, and setting it in one
     * screen changes how the last row renders in any other still using this class.
     */
    public static boolean isLoadingAdded = false;
    private Activity activity;
    public View relSpeaker;
    public GeneralHelper generalHelper;
    private String cameFromScreen = "";
    private Context context;
    private List<Agenda> agendaList;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0, LOADING = 1;
    private AllApiCalls allApiCalls;
    private BodyParameterClass bodyParameterClass;

    /**
     * The list is held by reference, not copied, so changes the caller makes to it show on the
     * next bind and in later click handlers, once the caller notifies the adapter.
     */
    public AgendaSpeakerAdapter(Activity activity, View relSpeaker, Context context, List<Agenda> agendaList) {
        this.activity = activity;
        this.context = context;
        this.agendaList = agendaList;
        this.relSpeaker = relSpeaker;
        generalHelper = new GeneralHelper(context);
        allApiCalls = AllApiCalls.singleInstance(context);
        bodyParameterClass = new BodyParameterClass(generalHelper);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than ITEM or LOADING, which getItemViewType never
        // returns.
        MyViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:
                // Inflated with a null parent, so the layout params declared on the row's root are
                // not resolved against the RecyclerView, unlike the loader row below.
                View rootRowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.single_layout_profile_agenda, null);
                viewHolder = new MyViewHolder(rootRowView);
                break;

            case LOADING:
                viewHolder = new MyViewHolder(
                        LayoutInflater.from(context).
                                inflate(R.layout.layout_bottom_loader, parent, false));
                break;

            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Any exception while binding, for example Color.parseColor throwing
        // IllegalArgumentException on an unparsable EVENT_COLOR value, is printed and swallowed,
        // leaving the row partly filled instead of crashing the list.
        try {
            switch (getItemViewType(position)) {
                case ITEM:
                    String startTime = "", endTime = "";

                    // A null entry skips all binding, so a recycled row keeps the texts, avatars
                    // and click listeners it had before.
                    if (agendaList.get(position) != null) {
                        final Agenda finalAgenda = agendaList.get(position);
                        if (agendaList.get(position).getName() != null && !agendaList.get(position).getName().isEmpty()) {
                            holder.tvAgendaName.setVisibility(View.VISIBLE);
                            holder.tvAgendaName.setText(agendaList.get(position).getName());
                        } else {
                            holder.tvAgendaName.setVisibility(View.GONE);
                        }
                        // Index 0 of getCompoundDrawables is the left drawable; SRC_IN keeps the
                        // icon's shape but paints it fully in the event color.
                        Drawable[] drawablesStart = holder.tvAgendaLocation.getCompoundDrawables();
                        if (drawablesStart[0] != null) {
                            drawablesStart[0].setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                        }
                        if (agendaList.get(position).getLocation() != null && !agendaList.get(position).getLocation().isEmpty()) {
                            holder.tvAgendaLocation.setVisibility(View.VISIBLE);
                            holder.tvAgendaLocation.setText(agendaList.get(position).getLocation());
                        } else {
                            holder.tvAgendaLocation.setVisibility(View.GONE);
                        }
                        // Each time is formatted only when its millisecond string is present;
                        // otherwise it stays "" and is treated as missing below.
                        if (agendaList.get(position).getStartTimeMilli() != null && !agendaList.get(position).getStartTimeMilli().isEmpty()) {
                            startTime = generalHelper.getTimeFromMillis(agendaList.get(position).getStartTimeMilli());
                        }
                        if (agendaList.get(position).getEndTimeMilli() != null && !agendaList.get(position).getEndTimeMilli().isEmpty()) {
                            endTime = generalHelper.getTimeFromMillis(agendaList.get(position).getEndTimeMilli());
                        }

                        holder.tvAgendaTime.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

                        generalHelper.printLog("Time", startTime + " - " + endTime);

                        // Chooses what to show: both present gives "start - end", e.g. "10:00 -
                        // 11:30"; only one present shows that one alone; neither hides the view.
                        if (!startTime.isEmpty() && !endTime.isEmpty()) {
                            holder.tvAgendaTime.setVisibility(View.VISIBLE);
                            holder.tvAgendaTime.setText(startTime + " - " + endTime);
                        } else if (!startTime.isEmpty()) {
                            holder.tvAgendaTime.setVisibility(View.VISIBLE);
                            holder.tvAgendaTime.setText(startTime);
                        } else if (!endTime.isEmpty()) {
                            holder.tvAgendaTime.setVisibility(View.VISIBLE);
                            holder.tvAgendaTime.setText(endTime);
                        } else {
                            holder.tvAgendaTime.setVisibility(View.GONE);
                        }

                        generalHelper.printLog("speakers_length", (agendaList.get(position).getSpeakers() != null ? agendaList.get(position).getSpeakers().size() : 0) + "    ==");
                        if (agendaList.get(position).getSpeakers() != null && agendaList.get(position).getSpeakers().size() > 0) {
                            holder.horizontalScroll.setVisibility(View.VISIBLE);
                            // Recycled rows still hold the avatars of a previous agenda
                            holder.linearAgendaSpeaker.removeAllViews();
                            // Null speakers are skipped and produce no avatar, so the strip can
                            // hold fewer images than the list has entries.
                            for (int i = 0; i < agendaList.get(position).getSpeakers().size(); i++) {
                                String profileImage = "", speakerUsername = "";
                                generalHelper.printLog("speakers_length_position", i + "    ==");
                                if (agendaList.get(position).getSpeakers().get(i) != null) {
                                    generalHelper.printLog("speakers_length_addView", i + "    ==");
                                    // getDimension returns pixels as a float; the casts truncate
                                    // toward zero.
                                    LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._40dp), (int) context.getResources().getDimension(R.dimen._40dp));
                                    imageParam.setMargins((int) context.getResources().getDimension(R.dimen._4dp), 0, (int) context.getResources().getDimension(R.dimen._4dp), 0);

                                    CircularImageView circularImageView = new CircularImageView(context);
                                    circularImageView.setLayoutParams(imageParam);
                                    circularImageView.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
                                    circularImageView.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));

                                    // The photo path joins the organizer id stored in preferences,
                                    // a fixed segment and the speaker's image file name; an empty
                                    // file name leaves profileImage "" so only the letter image is
                                    // used.
                                    if (agendaList.get(position).getSpeakers().get(i).getProfileImg() != null && !agendaList.get(position).getSpeakers().get(i).getProfileImg().equals(""))
                                        profileImage = "https://cdn.eventapp.example/speaker/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/150/" + agendaList.get(position).getSpeakers().get(i).getProfileImg();
                                    if (agendaList.get(position).getSpeakers().get(i).getName() != null && !agendaList.get(position).getSpeakers().get(i).getName().equals(""))
                                        speakerUsername = agendaList.get(position).getSpeakers().get(i).getName();

                                    String firstLetterImage = "";
                                    if (!speakerUsername.equals("")) {

                                        // Only a first character accepted by checkForFirstLetter
                                        // yields a letter-specific image, upper-cased; any other
                                        // name, or no name, asks for the generic image with an
                                        // empty letter and false.
                                        if (GeneralHelper.checkForFirstLetter("" + speakerUsername.charAt(0))) {
                                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + speakerUsername.charAt(0)).toUpperCase(), true);
                                        } else
                                            firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                                    } else
                                        firstLetterImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);

                                    // With a letter image available it doubles as the thumbnail
                                    // shown while the photo loads, or is loaded on its own when
                                    // there is no photo.
                                    if (!firstLetterImage.isEmpty()) {
                                        circularImageView.setVisibility(View.VISIBLE);
                                        if (!profileImage.isEmpty()) {
                                            Glide.with(context).load(profileImage).thumbnail(Glide.with(context).load(firstLetterImage)).into(circularImageView);
                                        } else {
                                            Glide.with(context).load(firstLetterImage).thumbnail(Glide.with(context).load(firstLetterImage)).into(circularImageView);

                                        }
                                    } else if (!profileImage.isEmpty()) {
                                        circularImageView.setVisibility(View.VISIBLE);
                                        Glide.with(context).load(profileImage).into(circularImageView);
                                    } else if (firstLetterImage.isEmpty() && profileImage.isEmpty()) {
                                        // INVISIBLE rather than GONE, so the avatar keeps its 40dp
                                        // slot in the strip.
                                        circularImageView.setVisibility(View.INVISIBLE);
                                    }
                                    generalHelper.printLog("profileImage111", profileImage + " ===");

                                    // The listener captures position and this index and reads
                                    // agendaList when tapped, so it opens whatever speaker sits at
                                    // those indexes at that moment.
                                    final int finalI = i;
                                    circularImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intentInfo = new Intent(context, SpeakerProfileActivity.class);
                                            // Needed because context may not be an Activity, and
                                            // starting an activity from a non-Activity context
                                            // requires a new task.
                                            intentInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intentInfo.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                                            intentInfo.putExtra("speaker", agendaList.get(position).getSpeakers().get(finalI));
                                            intentInfo.putExtra("position", position);
                                            context.startActivity(intentInfo);
                                        }
                                    });
                                    holder.linearAgendaSpeaker.addView(circularImageView);
                                }
                            }
                        } else {
                            holder.horizontalScroll.setVisibility(View.GONE);
                        }

                        // Set on every bind so the row always opens the entry bound last;
                        // finalAgenda is captured at bind time, while the list itself is read at
                        // click time.
                        holder.linAgenda.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentInfo = new Intent(context, ScheduleInfoActivity.class);
                                intentInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intentInfo.putExtra("agendaData", finalAgenda);
                                // The cast requires the constructor's list to be a Serializable
                                // implementation such as ArrayList; otherwise the tap throws
                                // ClassCastException, which this try block does not cover because
                                // it runs later.
                                intentInfo.putExtra("agendaListData", (Serializable) agendaList);
                                intentInfo.putExtra("position", position);
                                intentInfo.putExtra("cameFrom", "scheduleList");
                                intentInfo.putExtra("show_toolbar_icon", false);
                                context.startActivity(intentInfo);
                            }
                        });
                    }

                    break;
                case LOADING:
                    break;
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The loader row is not counted on top of the data; it takes the place of the last
        // element.
        return agendaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the flag set, the element at size minus one renders as a loader. For 5 agendas,
        // position 4 becomes LOADING and positions 0 to 3 stay ITEM; an empty list has no position
        // equal to -1, so no loader appears.
        return (position == agendaList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Only flips the flag; the caller must notify the adapter for the last row to be rebound with
     * the new type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    /**
     * ViewHolder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAgendaName, tvAgendaLocation, tvAgendaTime;
        LinearLayout linearAgendaSpeaker, linAgenda;
        ImageView ivAgendaBookmark, ivAgendaBell;
        HorizontalScrollView horizontalScroll;


        /**
         * Used for both view types, so the lookups run against whichever layout was inflated.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tvAgendaTime = (TextView) itemView.findViewById(R.id.tvAgendaTime);
            tvAgendaName = (TextView) itemView.findViewById(R.id.tvAgendaName);
            tvAgendaLocation = (TextView) itemView.findViewById(R.id.tvAgendaLocation);
            horizontalScroll = (HorizontalScrollView) itemView.findViewById(R.id.horizontalScroll);
            linAgenda = (LinearLayout) itemView.findViewById(R.id.linAgenda);
            linearAgendaSpeaker = (LinearLayout) itemView.findViewById(R.id.linearAgendaSpeaker);
            ivAgendaBell = (ImageView) itemView.findViewById(R.id.ivAgendaBell);
            ivAgendaBookmark = (ImageView) itemView.findViewById(R.id.ivAgendaBookmark);

            // Bell and bookmark are hidden once at creation, and onBindViewHolder never shows them
            // again.
            ivAgendaBell.setVisibility(View.GONE);
            ivAgendaBookmark.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the calling screen's name in cameFromScreen; onBindViewHolder and the click handlers
     * pass fixed cameFrom strings instead.
     */
    public void cameFrom(String cameFromScreen) {
        this.cameFromScreen = cameFromScreen;
    }
}
