/*
 * Shows a paged leaderboard of Attendee entries, with a rank, activity score, name, designation
 * and profile image on each row, and opens AttendeeProfileActivity when a row is tapped. When
 * isHeaderSeen is true, every row position is offset by three against attendeeList: row p shows
 * entry p+3 and rank p+4, and the row count and footer positions subtract three. Paging works
 * through a placeholder entry. addLoadingFooter appends an empty Attendee and sets isLoadingAdded,
 * so that getItemViewType reports the last row as LOADING. removeLoadingFooter clears the flag and
 * drops the list's last entry.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.api.AllApiCalls;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Attendee;

import java.util.List;

public class LeaderBoardListFragmentAdapter extends RecyclerView.Adapter<LeaderBoardListFragmentAdapter.MyViewHolder> {

    public View relSpeakerFragment;

    private Activity activity;
    private Typeface typefaceRegular;
    private Context context;
    private List<Attendee> attendeeList;
    private BodyParameterClass bodyParameterClass;
    public GeneralHelper generalHelper;
    private AllApiCalls allApiCalls;

    /**
     * True while the last list entry is a placeholder footer rather than a real attendee.
     */
    public boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private boolean isHeaderSeen;
    /**
     * activity is used only to hide the soft keyboard. context is used for inflation, Glide,
     * resources and starting the profile screen.
     */
    public LeaderBoardListFragmentAdapter(Activity activity, View relSpeakerFragment, Context context, List<Attendee> attendeeList, boolean isHeaderSeen) {
        this.activity = activity;
        this.context = context;
        this.attendeeList = attendeeList;
        this.relSpeakerFragment = relSpeakerFragment;
        generalHelper = new GeneralHelper(context);
        allApiCalls = AllApiCalls.singleInstance(context);
        bodyParameterClass = new BodyParameterClass(generalHelper);
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        this.isHeaderSeen = isHeaderSeen;
    }

    @Override
    @NonNull
    public LeaderBoardListFragmentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only ITEM or LOADING, so one of the two cases always runs.
        LeaderBoardListFragmentAdapter.MyViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_leaderboard, null);
                holder = new LeaderBoardListFragmentAdapter.MyViewHolder(view);
                break;
            case LOADING:
                // Both view types share MyViewHolder; each bind case touches only the views its
                // own layout uses.
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new LeaderBoardListFragmentAdapter.MyViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final LeaderBoardListFragmentAdapter.MyViewHolder holder, final int position) {

        // Any exception while binding is printed and leaves the row partly bound instead of
        // crashing the list. Examples are a colour string Color.parseColor rejects, or an
        // out-of-range index.
        try {

            switch (getItemViewType(position)) {
                case ITEM:

                    String profileUrl = "";
                    String finalName, finalDesignation, finalOrganisation;
                    String firstLetterName = "";
                    final String finalProfileImg;

                    // with the header shown, the first three attendees are displayed there
                    Attendee finalAttendee;
                    if (isHeaderSeen){
                        // Example: with the header shown, row 0 reads attendeeList index 3, the
                        // fourth attendee.
                        finalAttendee = attendeeList.get(position+3);
                    } else {
                        finalAttendee = attendeeList.get(position);
                    }

                    if (finalAttendee != null) {
                        holder.tvName.setTypeface(typefaceRegular);
                        holder.tvDesignation.setTypeface(typefaceRegular);
                        holder.txtRank.setTypeface(typefaceRegular);
                        holder.txtActivityScore.setTypeface(typefaceRegular);
                        holder.txtActivityScore.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

                        // A name is built from both names joined by a space, or else from
                        // whichever single name is set; firstLetterName follows it, and stays ""
                        // only when both are null.
                        if ((finalAttendee.getFirstName() != null) && (finalAttendee.getLastName() != null)) {
                            holder.tvName.setVisibility(View.VISIBLE);
                            holder.tvName.setText(finalAttendee.getFirstName().trim() + " " + finalAttendee.getLastName().trim());
                            finalName = finalAttendee.getFirstName().trim() + " " + finalAttendee.getLastName().trim();
                            firstLetterName = finalAttendee.getFirstName().trim() + " " + finalAttendee.getLastName().trim();
                        } else if (finalAttendee.getFirstName() != null) {
                            holder.tvName.setVisibility(View.VISIBLE);
                            holder.tvName.setText(finalAttendee.getFirstName().trim());
                            finalName = finalAttendee.getFirstName().trim();
                            firstLetterName = finalAttendee.getFirstName().trim();
                        } else if (finalAttendee.getLastName() != null) {
                            holder.tvName.setVisibility(View.VISIBLE);
                            holder.tvName.setText(finalAttendee.getLastName().trim());
                            finalName = finalAttendee.getLastName().trim();
                            firstLetterName = finalAttendee.getLastName().trim();


                        } else {
                            holder.tvName.setVisibility(View.GONE);
                            holder.tvName.setText("");
                            finalName = "";
                        }

                        if(isHeaderSeen) {
                            // Ranks are 1-based: row 0 shows rank 4 with the header and rank 1
                            // without it.
                            holder.txtRank.setText("" + (position + 4));
                        } else {
                            holder.txtRank.setText("" + (position + 1));
                        }
                        if (finalAttendee.getActivity_level() != null && !finalAttendee.getActivity_level().equalsIgnoreCase("")) {
                            // A missing or empty activity level shows "0", and the click handler
                            // later passes this displayed text on as activity_score.
                            holder.txtActivityScore.setText("" + finalAttendee.getActivity_level());
                        } else {
                            holder.txtActivityScore.setText("0");
                        }

                        if (finalAttendee.getDesignation() != null && !finalAttendee.getDesignation().equalsIgnoreCase("")) {
                            holder.tvDesignation.setVisibility(View.VISIBLE);
                            holder.tvDesignation.setText(finalAttendee.getDesignation().trim());
                            finalDesignation = finalAttendee.getDesignation().trim();
                        } else {
                            finalDesignation = "";
                            holder.tvDesignation.setVisibility(View.GONE);
                        }

                        if (finalAttendee.getOrganisationName() != null && !finalAttendee.getOrganisationName().equalsIgnoreCase("")) {
                            finalOrganisation = finalAttendee.getOrganisationName().trim();
                        } else {
                            finalOrganisation = "";
                        }

                        String placeHolder = "";

                        boolean isFirstLetter = false;

                        // When the name's first character passes checkForFirstLetter, a
                        // placeholder for that character in upper case is requested. Otherwise, or
                        // when the name is empty, a generic placeholder is used.
                        if (!firstLetterName.equals("")) {
                            isFirstLetter = generalHelper.checkForFirstLetter("" + firstLetterName.charAt(0));
                            if (isFirstLetter) {
                                placeHolder = generalHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + firstLetterName.charAt(0)).toUpperCase(), true);
                            } else {
                                placeHolder = generalHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                            }

                        } else {

                            placeHolder = generalHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                        }

                        holder.tvDesignation.setSingleLine();
                        holder.tvName.setSingleLine();

                        if (!finalName.equals("")) {
                            holder.tvName.setVisibility(View.VISIBLE);
                            // The name is set again here, now parsed as HTML, replacing the plain
                            // text set above. An empty name ends as INVISIBLE, which keeps its
                            // space, even though the branch above set it to GONE.
                            holder.tvName.setText(Html.fromHtml(finalName));
                        } else {
                            holder.tvName.setVisibility(View.INVISIBLE);
                        }

                        holder.ivProfileImage.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
                        holder.ivProfileImage.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));

                        // The thumbnail is what the row shows; the original image path is only
                        // passed to the profile screen.
                        boolean isSpeakerImg = (finalAttendee.getProfilePictures() != null && finalAttendee.getProfilePictures().getThumb() != null);
                        if (isSpeakerImg && !finalAttendee.getProfilePictures().getThumb().equals("")) {
                            profileUrl = finalAttendee.getProfilePictures().getThumb();
                            profileUrl = "https://cdn.eventapp.example/profile/thumb/" + finalAttendee.getProfilePictures().getThumb();
                        }

                        isSpeakerImg = (finalAttendee.getProfilePictures() != null && finalAttendee.getProfilePictures().getOrignal() != null);

                        if (isSpeakerImg && !finalAttendee.getProfilePictures().getOrignal().equals("")) {
                            finalProfileImg = "https://cdn.eventapp.example/profile/" + finalAttendee.getProfilePictures().getOrignal();
                        } else {
                            finalProfileImg = "";
                        }

                        // With a placeholder available, the real thumbnail loads with the
                        // placeholder as Glide's thumbnail request, so the placeholder shows until
                        // the real image arrives; with no thumbnail the placeholder alone is
                        // loaded. Without a placeholder the thumbnail loads directly, and with
                        // neither the image is hidden but keeps its space.
                        if (!placeHolder.isEmpty()) {
                            holder.ivProfileImage.setVisibility(View.VISIBLE);

                            if (!profileUrl.isEmpty()) {
                                Glide.with(context).load(profileUrl).thumbnail(Glide.with(context).load(placeHolder)).into(holder.ivProfileImage);
                            } else {
                                Glide.with(context).load(placeHolder).thumbnail(Glide.with(context).load(placeHolder)).into(holder.ivProfileImage);
                            }

                        } else if (!profileUrl.isEmpty()) {
                            holder.ivProfileImage.setVisibility(View.VISIBLE);

                            Glide.with(context).load(profileUrl).into(holder.ivProfileImage);
                        } else if (placeHolder.isEmpty()) {
                            holder.ivProfileImage.setVisibility(View.INVISIBLE);
                        }

                        generalHelper.printLog("ProfileImage", "Profile image = " + profileUrl + " Place holder = " + placeHolder);

                        // Copied into final locals so the anonymous click listener can capture
                        // them.
                        final String finalName2 = finalName;
                        final String finalDesignation2 = finalDesignation;
                        final String finalOrganisation2 = finalOrganisation;
                        final Attendee finalAttendee1 = finalAttendee;

                        holder.frmLeaderBoard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                generalHelper.hideSoftKeyboard(activity);

                                Intent intent = new Intent(context, AttendeeProfileActivity.class);
                                intent.putExtra("cameFrom", "attendeeList");
                                intent.putExtra("name", finalName2);
                                intent.putExtra("designation", finalDesignation2);
                                intent.putExtra("organisation", finalOrganisation2);
                                intent.putExtra("profileImg", finalProfileImg);
                                intent.putExtra("targetId", finalAttendee1.getId());
                                // The whole Attendee goes in as an extra, so the type must be
                                // Serializable or Parcelable for this putExtra call to compile.
                                intent.putExtra("attendee", finalAttendee1);
                                // This is the adapter position, not the list index; with the
                                // header shown it is three less than the index.
                                intent.putExtra("position", position);
                                intent.putExtra("activity_score", ""+holder.txtActivityScore.getText());
                                context.startActivity(intent);
                            }
                        });

                    }
                    break;
                case LOADING:
                    // The loader spinner is tinted with the event colour read from preferences.
                    holder.progressBarSpearkerList.setVisibility(View.VISIBLE);
                    holder.progressBarSpearkerList.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

                    break;
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        // Example: with the header shown, 10 list entries give 7 rows; the count includes the
        // footer placeholder while one is added.
        if (isHeaderSeen){
            return attendeeList != null ? attendeeList.size()-3 : 0;
        } else {
            return attendeeList != null ? attendeeList.size() : 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linAttendeeDetails, linBottomLoader;
        FrameLayout frmLeaderBoard;
        CircularImageView ivProfileImage;
        TextView tvName, txtRank, tvDesignation, txtActivityScore;
        ProgressBar progressBarSpearkerList;
        View divider;

        public MyViewHolder(View view) {
            super(view);
            linBottomLoader = (view).findViewById(R.id.linBottomLoader);
            frmLeaderBoard = (view).findViewById(R.id.frmLeaderBoard);
            ivProfileImage = view.findViewById(R.id.ivProfileImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            txtRank = (TextView) view.findViewById(R.id.txtRank);
            tvDesignation = (TextView) view.findViewById(R.id.tvDesignation);
            txtActivityScore = (TextView) view.findViewById(R.id.txtActivityScore);
            progressBarSpearkerList = (ProgressBar) view.findViewById(R.id.progressBar);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer, row 0 is always ITEM.
        if (position == 0 && !isLoadingAdded) {
            return ITEM;
        }
        // The footer is always the last row. Example: with the header shown, 10 attendees plus the
        // footer make 11 entries and 8 rows, and row 7 is LOADING.
        if (isHeaderSeen){
            return (position == (attendeeList.size()-3) - 1 && isLoadingAdded) ? LOADING : ITEM;
        } else {
            return (position == attendeeList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
        }
    }

    /**
     * Each call appends another placeholder, and the inserted position is the new last row, offset
     * by three when the header is shown.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        attendeeList.add(new Attendee());
        if (isHeaderSeen){
            notifyItemInserted(attendeeList.size() -3 - 1);
        } else {
            notifyItemInserted(attendeeList.size() - 1);
        }
    }

    /**
     * The flag is cleared even when the list is empty or null, in which case nothing is removed or
     * notified.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = 0;
        if (attendeeList != null && attendeeList.size() > 0) {

            if (isHeaderSeen){
                position = (attendeeList.size() -3 - 1);
            } else {
                position = (attendeeList.size() - 1);
            }

            // The last entry is removed whether or not it is the placeholder; a null last entry is
            // left in place and no removal is notified.
            Attendee item = attendeeList.get(attendeeList.size() - 1);

            if (item != null) {
                attendeeList.remove(attendeeList.size() - 1);
                notifyItemRemoved(position);
            }
        }
    }
}
