/*
 * Binds a list of meeting records to RecyclerView rows and lets the user accept or decline pending
 * meeting requests from them. Each row shows the other party of the meeting (the target when the
 * logged-in user made the request, the requester otherwise), along with the message, status, time
 * and decline reason, laid out in one of three ways chosen by cameFrom. A blank entry added by
 * addLoadingFooter at the end of the list becomes a progress-bar footer while isLoadingAdded is
 * set, and removeLoadingFooter takes it away. Accept calls approveMeetingAPI directly, while
 * reject first opens rejectionDialog to collect a reason and then calls the same method. On a 200
 * response that method updates the local record and rebinds the row. The shared generalHelper
 * field is assigned in each view holder's constructor, so binding, the dialog and the API call all
 * rely on a holder having been built first.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.SelectAttendeeGenericActivity;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.fragment.TimelineFragment;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.LoaderDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.util.List;

public class TimeLineListAdapter extends RecyclerView.Adapter<TimeLineListAdapter.MyViewHolder> {
    /**
     * context is used for the footer inflation, Glide loads, the connectivity check and dip
     * conversions; activity supplies colour resources and starts the profile and attendee screens.
     */
    private Context context;
    private Activity activity;
    /**
     * The caller's list itself, not a copy: add/removeLoadingFooter and the approval callback
     * change it in place, so the footer entry and status edits are visible to whoever passed it
     * in.
     */
    private List<com.torritra.reponsemodels.List> meetingList;
    /**
     * Selects the row layout in onBindViewHolder: "timeline" and "requests" are matched
     * case-insensitively, and any other value takes the third branch.
     */
    private String cameFrom;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Set and cleared only by add/removeLoadingFooter; while true, getItemViewType treats the last
     * index as the footer.
     */
    public boolean isLoadingAdded = false;
    /**
     * Overwritten by every view holder constructor; only the regular face is applied to row text.
     */
    private Typeface typefaceRegular, typefaceMedium;
    /**
     * Null until the first MyViewHolder is constructed, because it is assigned there rather than
     * in the adapter constructor.
     */
    private GeneralHelper generalHelper;
    /**
     * Receives each meeting approved through this adapter so it can be added to the calendar.
     */
    private TimelineFragment timelineFragment;
    private AllApiCalls allApiCalls;


    /**
     * Stores the references as given; generalHelper is not created here.
     */
    public TimeLineListAdapter(Activity activity, Context context, List<com.torritra.reponsemodels.List> meetingList, String cameFrom, TimelineFragment timelineFragment) {
        this.context = context;
        this.activity = activity;
        this.meetingList = meetingList;
        this.cameFrom = cameFrom;
        this.timelineFragment = timelineFragment;
        allApiCalls = AllApiCalls.singleInstance(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = null;
        View v;

        switch (viewType) {
            case ITEM:

                // Inflated with a null parent, so layout_ attributes on the row's root are not
                // turned into layout params; onBindViewHolder sets the container's params itself
                // on every bind.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meeting_timeline_single_row, null);
                holder = new MyViewHolder(v);
                break;

            case LOADING:
                // The footer is inflated against the parent with attachToRoot false, so its root
                // keeps its XML layout params without being added to the parent here.
                v = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new MyViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Any exception during binding is caught and dropped, and the row stays partly bound.
        // Missing requester or target ids and an unparsable event colour are handled before they
        // reach this catch.
        try {
            switch (getItemViewType(position)) {
                case ITEM:

                    // Only ITEM rows read this entry; the LOADING row's entry is the blank model
                    // appended by addLoadingFooter.
                    com.torritra.reponsemodels.List list = meetingList.get(position);

                    // Empty-string defaults stand for absent fields, so the emptiness checks
                    // further down never meet null.
                    String targetId = "";
                    String firstName = "";
                    String lastName = "";
                    String designation = "";
                    String organisation = "";
                    String profileThumb = "";
                    String profileImg = "";


                    // Chooses whose details the row shows: with a requester who is the logged-in
                    // user, the target; with any other requester, the requester; with no
                    // requester, the target. In both target cases nothing is filled in when the
                    // target id also matches the logged-in user, so every field stays empty.
                    if (list.getRequestedBy() != null) {

                        // The logged-in user's id is compared against getId(), so a requester
                        // without an id simply does not match.
                        if (generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID).equalsIgnoreCase(list.getRequestedBy().getId())) {

                            if (list.getTarget() != null) {

                                if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID).equalsIgnoreCase(list.getTarget().getId())) {

                                    if (list.getTarget().getId() != null) {
                                        targetId = list.getTarget().getId();
                                    }

                                    // A last name is only taken together with a first name; for
                                    // example first "Ana" with last null gives firstName "Ana" and
                                    // lastName "", while a last name without a first name is
                                    // dropped.
                                    if (list.getTarget().getFirstName() != null && list.getTarget().getLastName() != null)
                                    {
                                        firstName = list.getTarget().getFirstName();
                                        lastName = list.getTarget().getLastName();
                                    }
                                    else if (list.getTarget().getFirstName() != null) {
                                        firstName= list.getTarget().getFirstName();
                                    }

                                    if (list.getTarget().getDesignation() != null) {
                                        designation = list.getTarget().getDesignation();
                                    }

                                    if (list.getTarget().getOrganisationName() != null) {
                                        organisation = list.getTarget().getOrganisationName();
                                    }

                                    if (list.getTarget().getProfilePictures() != null) {
                                        if (list.getTarget().getProfilePictures().getThumb() != null) {
                                            profileThumb = list.getTarget().getProfilePictures().getThumb();
                                        }
                                        if (list.getTarget().getProfilePictures().getOrignal() != null) {
                                            profileImg = list.getTarget().getProfilePictures().getOrignal();
                                        }
                                    }
                                }
                            }

                        } else {

                            // Here the requester is the other party, so their id becomes targetId
                            // for the profile screen opened from the photo.
                            if (list.getRequestedBy().getId() != null) {
                                targetId = list.getRequestedBy().getId();
                            }

                            if (list.getRequestedBy().getFirstName() != null && list.getRequestedBy().getLastName()!= null)
                            {
                                firstName = list.getRequestedBy().getFirstName();
                                lastName = list.getRequestedBy().getLastName();
                            }
                            else if (list.getRequestedBy().getFirstName() != null) {
                                firstName = list.getRequestedBy().getFirstName();
                            }

                            if (list.getRequestedBy().getDesignation() != null) {
                                designation = list.getRequestedBy().getDesignation();
                            }

                            if (list.getRequestedBy().getOrganisationName() != null) {
                                organisation = list.getRequestedBy().getOrganisationName();
                            }

                            if (list.getRequestedBy().getProfilePictures() != null) {
                                if (list.getRequestedBy().getProfilePictures().getThumb() != null) {
                                    profileThumb = list.getRequestedBy().getProfilePictures().getThumb();
                                }
                                if (list.getRequestedBy().getProfilePictures().getOrignal() != null) {
                                    profileImg = list.getRequestedBy().getProfilePictures().getOrignal();
                                }
                            }


                        }
                    } else {

                        if (list.getTarget() != null) {

                            if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_MONGO_ID).equalsIgnoreCase(list.getTarget().getId())) {

                                if (list.getTarget().getId() != null) {
                                    targetId = list.getTarget().getId();
                                }

                                if (list.getTarget().getFirstName() != null && list.getTarget().getLastName() != null)
                                {
                                    firstName = list.getTarget().getFirstName();
                                    lastName = list.getTarget().getLastName();
                                }
                                else if (list.getTarget().getFirstName() != null) {
                                    firstName= list.getTarget().getFirstName();
                                }

                                if (list.getTarget().getDesignation() != null) {
                                    designation = list.getTarget().getDesignation();
                                }

                                if (list.getTarget().getOrganisationName() != null) {
                                    organisation = list.getTarget().getOrganisationName();
                                }

                                if (list.getTarget().getProfilePictures() != null) {
                                    if (list.getTarget().getProfilePictures().getThumb() != null) {
                                        profileThumb = list.getTarget().getProfilePictures().getThumb();
                                    }
                                    if (list.getTarget().getProfilePictures().getOrignal() != null) {
                                        profileImg = list.getTarget().getProfilePictures().getOrignal();
                                    }
                                }
                            }
                        }
                    }


                    // Final copies so the photo click listener can capture the values chosen
                    // above.
                    final String finalTargetId = targetId;
                    final String finalorganisation = organisation;
                    final String finalDesignation = designation;


                    // The separating space is always written; for example "Ana" with no last name
                    // shows "Ana ", and no names at all shows a single space.
                    holder.tvName.setText(firstName + " " + lastName);
                    // Read back from the view, so finalName carries that space and is what the
                    // profile screen receives as the name.
                    final String finalName = holder.tvName.getText().toString();


                    // Joins the two only when both are present: "Lead" and "Sales" give "Lead at
                    // Sales", and "Lead" with an empty organisation gives just "Lead".
                    if (!designation.equalsIgnoreCase("") && !organisation.equalsIgnoreCase("")) {
                        holder.tvDesignation.setText(designation + " at " + organisation);
                    } else {
                        holder.tvDesignation.setText(designation + organisation);
                    }

                    // The placeholder image comes from the helper: when checkForFirstLetter
                    // accepts the first character, it is built from that character upper-cased,
                    // and otherwise from an empty letter with the flag false.
                    String firstLetterImage = "";
                    if (!finalName.equals("")) {
                        if (generalHelper.checkForFirstLetter("" + finalName.charAt(0)))
                            firstLetterImage = generalHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + finalName.charAt(0)).toUpperCase(), true);
                        else
                            firstLetterImage = generalHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);

                    } else
                        firstLetterImage = generalHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);

                    // Built even when profileThumb is empty; that bare base path is still passed
                    // to the profile screen as profileImg.
                    String finalProfileImg = "https://cdn.eventapp.example/profile/thumb/" + profileThumb;

                    // With a placeholder, the real thumbnail loads over it as Glide's thumbnail
                    // request, or the placeholder alone when there is no thumbnail; with no
                    // placeholder, the thumbnail loads alone; with neither, the photo is hidden
                    // but keeps its space.
                    if (!firstLetterImage.isEmpty()) {
                        holder.ivProfilePhoto.setVisibility(View.VISIBLE);

                        if (!profileThumb.isEmpty())
                        {
                            Glide.with(context).load(finalProfileImg)
                                    .thumbnail(Glide.with(context).load(firstLetterImage))
                                    .into(holder.ivProfilePhoto);
                        }
                        else
                            {
                            Glide.with(context).load(firstLetterImage)
                                    .thumbnail(Glide.with(context).load(firstLetterImage))
                                    .into(holder.ivProfilePhoto);
                        }
                    } else if (!profileThumb.isEmpty())
                    {

                        holder.ivProfilePhoto.setVisibility(View.VISIBLE);
                        Glide.with(context).load(finalProfileImg).into(holder.ivProfilePhoto);
                    } else if (firstLetterImage.isEmpty())
                        holder.ivProfilePhoto.setVisibility(View.INVISIBLE);


                    // Makes links inside the message text respond to taps.
                    holder.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

                    // A null message hides the view and clears its text so a recycled holder does
                    // not show the previous row's message.
                    if (list.getMessage() != null) {

                        holder.tvDescription.setVisibility(View.VISIBLE);
                        holder.tvDescription.setText(list.getMessage().trim());
                    } else {
                        holder.tvDescription.setVisibility(View.GONE);
                        holder.tvDescription.setText("");
                    }

                    // The status is written to both status views, and the cameFrom branch below
                    // decides which one is visible. Colours: APPROVED gets dark text and the
                    // confirmed colour, DECLINED gets light text and the rejected colour, and any
                    // other status gets dark text throughout.
                    if (list.getMeetingStatus() != null) {

                        holder.tvStatus.setText(list.getMeetingStatus());
                        holder.tvStatusSent.setText(list.getMeetingStatus());

                        if (list.getMeetingStatus().equalsIgnoreCase("APPROVED")) {

                            holder.tvName.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                            holder.tvDescription.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));

                            // Date views take the event colour, falling back to the dark text
                            // colour when the stored event colour cannot be parsed.
                            holder.tvDate.setTextColor(eventColorOr(activity.getResources().getColor(R.color.textPrimaryDark1)));
                            holder.tvDateRequest.setTextColor(eventColorOr(activity.getResources().getColor(R.color.textPrimaryDark1)));

                            holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.confirmed));
                            holder.tvStatusSent.setTextColor(activity.getResources().getColor(R.color.confirmed));

                        } else if (list.getMeetingStatus().equalsIgnoreCase("DECLINED")) {

                            // Declined rows use the light colour for the dates too, with no event
                            // colour.
                            holder.tvName.setTextColor(activity.getResources().getColor(R.color.textLight));
                            holder.tvDescription.setTextColor(activity.getResources().getColor(R.color.textLight));
                            holder.tvDate.setTextColor(activity.getResources().getColor(R.color.textLight));
                            holder.tvDateRequest.setTextColor(activity.getResources().getColor(R.color.textLight));

                            holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.rejected));
                            holder.tvStatusSent.setTextColor(activity.getResources().getColor(R.color.rejected));

                        } else {

                            holder.tvName.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                            holder.tvDescription.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));

                            holder.tvDate.setTextColor(eventColorOr(activity.getResources().getColor(R.color.textPrimaryDark1)));
                            holder.tvDateRequest.setTextColor(eventColorOr(activity.getResources().getColor(R.color.textPrimaryDark1)));

                            holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                            holder.tvStatusSent.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));

                        }

                    } else {
                        holder.tvStatus.setText("");
                        holder.tvStatusSent.setText("");
                    }


                    // The date is formatted from the start millis in the stored timezone name, and
                    // the time comes from the same millis through getTimeFromMillis. Both are
                    // trimmed, upper-cased and joined as "DATE, TIME" into the timeline and
                    // request date views.
                    if (list.getMeetingStartTimeMilli() != null && !list.getMeetingStartTimeMilli().isEmpty()) {
                        String endTime = "";

                        String date = generalHelper.getDateFormatFromMillisMeeting(list.getMeetingStartTimeMilli(), generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
                        endTime = generalHelper.getTimeFromMillis(list.getMeetingStartTimeMilli());


                        holder.tvDate.setText(date.trim().toUpperCase() + ", " + endTime.trim().toUpperCase());
                        holder.tvDateRequest.setText(date.trim().toUpperCase() + ", " + endTime.trim().toUpperCase());
                    } else {
                        holder.tvDate.setText("");
                        holder.tvDateRequest.setText("");

                    }

                    // The reason text is always set, to "" when absent, because the layout
                    // branches below read it back from the view to decide whether to show it.
                    holder.tvDeclineReason.setMovementMethod(LinkMovementMethod.getInstance());

                    if (list.getReasonForCancelation() != null) {
                        holder.tvDeclineReason.setText(list.getReasonForCancelation());
                    } else {
                        holder.tvDeclineReason.setText("");
                    }


                    // A fresh params object on every bind; its margins depend on the cameFrom
                    // branch and it is applied to the container afterwards.
                    TableRow.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT
                    );

                    // Timeline layout: top dot row, divider and the plain status are shown; the
                    // request date row, the accept/reject row and the decline reason are hidden.
                    if (cameFrom.equalsIgnoreCase("timeline")) {

                        holder.tableDotFirst.setVisibility(View.VISIBLE);
                        holder.tableDateStatus.setVisibility(View.GONE);
                        holder.tvStatusSent.setVisibility(View.GONE);
                        holder.tvStatus.setVisibility(View.VISIBLE);
                        holder.tablerowRequests.setVisibility(View.GONE);
                        holder.viewDivider.setVisibility(View.VISIBLE);

                        // Only the first row gets 16dp of top padding; other positions reset it to
                        // 0 because holders are reused across positions.
                        if (position == 0) {
                            holder.linearMeetingHead.setPadding(0, generalHelper.convertDipToPixels(context, 16f), 0, 0);
                        } else {
                            holder.linearMeetingHead.setPadding(0, 0, 0, 0);
                        }

                        holder.tableBottomDot.setVisibility(View.VISIBLE);

                        // Keeps the bottom dot only at the last index of meetingList; for example
                        // with 5 entries only position 4 shows it.
                        if (position == meetingList.size() - 1)
                            holder.tableBottomDot.setVisibility(View.VISIBLE);
                        else
                            holder.tableBottomDot.setVisibility(View.GONE);

                        holder.viewDecline.setVisibility(View.GONE);
                        holder.tvDeclineReason.setVisibility(View.GONE);
                        holder.tvDeclineReasonHead.setVisibility(View.GONE);


                        // Margins are left, top, right, bottom: 16, 16, 4 and 19dp, each converted
                        // to pixels by the helper.
                        params.setMargins(generalHelper.convertDipToPixels(context, 16f), generalHelper.convertDipToPixels(context, 16f), generalHelper.convertDipToPixels(context, 4f), generalHelper.convertDipToPixels(context, 19f));

                    } else if (cameFrom.equalsIgnoreCase("requests")) {

                        // Requests layout: what appears depends on the status text written into
                        // tvStatusSent above, which is "" when the record has no status.
                        holder.tableDotFirst.setVisibility(View.GONE);
                        holder.tableDateStatus.setVisibility(View.VISIBLE);
                        holder.tvStatus.setVisibility(View.GONE);


                        // A pending request shows the accept/reject buttons instead of the status
                        // text.
                        if (holder.tvStatusSent.getText().toString().equalsIgnoreCase("PENDING")) {

                            holder.tablerowRequests.setVisibility(View.VISIBLE);
                            holder.tvStatusSent.setVisibility(View.GONE);
                            holder.viewDecline.setVisibility(View.GONE);
                            holder.tvDeclineReason.setVisibility(View.GONE);
                            holder.tvDeclineReasonHead.setVisibility(View.GONE);

                        } else if (holder.tvStatusSent.getText().toString().equalsIgnoreCase("DECLINED")) {

                            // A declined request shows its status, plus the reason block only when
                            // a non-empty reason was bound above.
                            holder.tablerowRequests.setVisibility(View.GONE);
                            holder.tvStatusSent.setVisibility(View.VISIBLE);
                            if (!holder.tvDeclineReason.getText().toString().equalsIgnoreCase("")) {
                                holder.viewDecline.setVisibility(View.VISIBLE);
                                holder.tvDeclineReason.setVisibility(View.VISIBLE);
                                holder.tvDeclineReasonHead.setVisibility(View.VISIBLE);
                            } else {
                                holder.viewDecline.setVisibility(View.GONE);
                                holder.tvDeclineReason.setVisibility(View.GONE);
                                holder.tvDeclineReasonHead.setVisibility(View.GONE);
                            }


                        } else {

                            // Any other status, including an empty one, shows only the status
                            // text.
                            holder.tablerowRequests.setVisibility(View.GONE);
                            holder.tvStatusSent.setVisibility(View.VISIBLE);
                            holder.viewDecline.setVisibility(View.GONE);
                            holder.tvDeclineReason.setVisibility(View.GONE);
                            holder.tvDeclineReasonHead.setVisibility(View.GONE);

                        }
                        holder.viewDivider.setVisibility(View.GONE);

                        holder.tableBottomDot.setVisibility(View.GONE);
                        holder.linearMeetingHead.setPadding(0, 0, 0, 0);

                        // Requests and the third layout share margins of 4, 16, 4 and 0dp, with no
                        // bottom margin.
                        params.setMargins(generalHelper.convertDipToPixels(context, 4f), generalHelper.convertDipToPixels(context, 16f), generalHelper.convertDipToPixels(context, 4f), generalHelper.convertDipToPixels(context, 0f));
                    } else {

                        // Third layout: the status text is always shown and the accept/reject
                        // buttons never are; the reason block depends only on the reason being
                        // non-empty, whatever the status.
                        holder.tableDotFirst.setVisibility(View.GONE);
                        holder.tableDateStatus.setVisibility(View.VISIBLE);
                        holder.tvStatusSent.setVisibility(View.VISIBLE);
                        holder.tvStatus.setVisibility(View.GONE);
                        holder.tablerowRequests.setVisibility(View.GONE);
                        holder.viewDivider.setVisibility(View.GONE);
                        if (!holder.tvDeclineReason.getText().toString().equalsIgnoreCase("")) {
                            holder.viewDecline.setVisibility(View.VISIBLE);
                            holder.tvDeclineReason.setVisibility(View.VISIBLE);
                            holder.tvDeclineReasonHead.setVisibility(View.VISIBLE);
                        } else {
                            holder.viewDecline.setVisibility(View.GONE);
                            holder.tvDeclineReason.setVisibility(View.GONE);
                            holder.tvDeclineReasonHead.setVisibility(View.GONE);
                        }

                        holder.tableBottomDot.setVisibility(View.GONE);
                        holder.linearMeetingHead.setPadding(0, 0, 0, 0);

                        params.setMargins(generalHelper.convertDipToPixels(context, 4f), generalHelper.convertDipToPixels(context, 16f), generalHelper.convertDipToPixels(context, 4f), generalHelper.convertDipToPixels(context, 0f));

                    }

                    // Applied on every bind, replacing the container's previous params, so margins
                    // from a recycled row do not carry over.
                    holder.linearContainer.setLayoutParams(params);

                    // Accept sends "YES" with an empty reason for the entry at the position
                    // captured at this bind.
                    holder.btnAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            approveMeetingAPI(meetingList.get(position).get_id(), "YES", "", position);
                        }
                    });


                    // Reject sends nothing yet; the dialog collects a reason and its Save button
                    // makes the call.
                    holder.btnReject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rejectionDialog(meetingList.get(position).get_id(), position);
                        }
                    });

                    // Opens the profile screen with the values chosen during this bind, labelled
                    // with cameFrom "chatScreen".
                    holder.ivProfilePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(activity, AttendeeProfileActivity.class);
                            intent.putExtra("cameFrom", "chatScreen");
                            intent.putExtra("name", finalName);
                            intent.putExtra("designation", finalDesignation);
                            intent.putExtra("organisation", finalorganisation);
                            intent.putExtra("profileImg", finalProfileImg);
                            intent.putExtra("targetId", finalTargetId);
                            intent.putExtra("position", position);

                            activity.startActivity(intent);
                        }
                    });

                    // Only visible on the last timeline row; opens the attendee picker with
                    // cameFrom "meeting".
                    holder.tableBottomDot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(activity, SelectAttendeeGenericActivity.class);
                            intent.putExtra("cameFrom", "meeting");
                            activity.startActivity(intent);
                        }
                    });

                    break;

                case LOADING:

                    // Made visible before tinting, so if the stored event colour fails to parse,
                    // the outer catch leaves the bar visible but untinted.
                    holder.progressBarAttendee.setVisibility(View.VISIBLE);
                    holder.progressBarAttendee.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)),
                            android.graphics.PorterDuff.Mode.SRC_IN);

                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return meetingList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == meetingList.size() - 1 && isLoadingAdded) {
            return LOADING;
        } else {
            return ITEM;
        }
    }

    /**
     * Serves both the meeting row and the footer; ids absent from the inflated layout come back
     * null from findViewById, which is why most styling below is null-checked.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvStatus, tvStatusSent, tvName, tvDesignation, tvDescription, tvNewMeeting;
        private LinearLayout linearMeetingHead, linearContainer;

        private ProgressBar progressBarAttendee;
        private ImageView ivCircleDot, ivCircleDotLast;
        private CircularImageView ivProfilePhoto;
        private TableRow tableDotFirst, tableBottomDot, tablerowRequests, tableDateStatus;
        private TextView tvDateRequest, tvDeclineReason, tvDeclineReasonHead;
        private Button btnReject, btnAccept;
        private View viewDivider, viewDecline;


        public MyViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvStatusSent = view.findViewById(R.id.tvStatusSent);
            tvName = view.findViewById(R.id.tvName);
            tvDesignation = view.findViewById(R.id.tvDesignation);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvNewMeeting = view.findViewById(R.id.tvNewMeeting);

            ivCircleDot = view.findViewById(R.id.ivCircleDot);
            ivCircleDotLast = view.findViewById(R.id.ivCircleDotLast);
            ivProfilePhoto = view.findViewById(R.id.ivProfilePhoto);
            tableDotFirst = view.findViewById(R.id.tableDotFirst);
            tableBottomDot = view.findViewById(R.id.tableBottomDot);
            linearMeetingHead = view.findViewById(R.id.linearMeetingHead);
            linearContainer = view.findViewById(R.id.linearContainer);
            tablerowRequests = view.findViewById(R.id.tablerowRequests);
            tvDateRequest = view.findViewById(R.id.tvDateRequest);
            tableDateStatus = view.findViewById(R.id.tableDateStatus);
            tvDeclineReason = view.findViewById(R.id.tvDeclineReason);
            tvDeclineReasonHead = view.findViewById(R.id.tvDeclineReasonHead);
            viewDivider = view.findViewById(R.id.viewDivider);
            viewDecline = view.findViewById(R.id.viewDecline);
            btnReject = view.findViewById(R.id.btnReject);
            btnAccept = view.findViewById(R.id.btnAccept);

            // Assigns the adapter-wide helper on each construction, replacing the previous
            // instance; binding, the API call and the dialog use whichever was made last.
            generalHelper = new GeneralHelper(view.getContext());
            typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
            typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);

            progressBarAttendee = view.findViewById(R.id.progressBar);

            if (tvName != null)
                tvName.setTypeface(typefaceRegular);

            if (tvDesignation != null)
                tvDesignation.setTypeface(typefaceRegular);

            if (tvStatus != null)
                tvStatus.setTypeface(typefaceRegular);

            if (tvDescription != null)
                tvDescription.setTypeface(typefaceRegular);

            // The accept button takes the event colour as its background and the reject button as
            // its text colour; these parses are not wrapped in a try.
            if (btnAccept != null)
                btnAccept.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

            if (btnReject != null)
                btnReject.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

            // The cast requires the dot's background to be a GradientDrawable. It is filled with
            // the event colour and stroked 5dp wide, converted to pixels by applyDimension, in the
            // helper's getEventColorOpacity("33") colour.
            if (ivCircleDot != null) {
                GradientDrawable drawable = (GradientDrawable) ivCircleDot.getBackground();
                drawable.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), Color.parseColor(generalHelper.getEventColorOpacity("33")));
            }

            if (ivCircleDotLast != null) {
                GradientDrawable drawable = (GradientDrawable) ivCircleDotLast.getBackground();
                drawable.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), Color.parseColor(generalHelper.getEventColorOpacity("33")));
            }

            if (tvNewMeeting != null) {
                tvNewMeeting.setTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

                // getCompoundDrawables returns the left, top, right and bottom drawables with null
                // for unset sides, hence the check; SRC_IN keeps each icon's shape in the event
                // colour.
                for (Drawable drawable : tvNewMeeting.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                    }
                }
            }

        }
    }

    /**
     * Appends a blank model as the footer and reports the insert at the new last index: 10 entries
     * become 11, with index 10 inserted.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        meetingList.add(new com.torritra.reponsemodels.List());
        notifyItemInserted(meetingList.size() - 1);
    }

    /**
     * Assumes the last element is the footer added by addLoadingFooter: it removes whatever
     * non-null entry is last, and an empty list makes get(-1) throw IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = meetingList.size() - 1;
        com.torritra.reponsemodels.List item = meetingList.get(position);

        if (item != null) {
            meetingList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Returns the parsed event colour, or the fallback on any RuntimeException, such as the
     * IllegalArgumentException Color.parseColor throws for an unrecognised colour string.
     */
    private int eventColorOr(int fallback) {
        try {
            return Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Sends an accept or decline ("YES" from the accept button, "NO" from the rejection dialog)
     * for one meeting. On a 200 response it updates the list entry at position so the rebound row
     * reflects the new status without a reload.
     */
    private void approveMeetingAPI(String meetingId, String status, String reason, int position) {
        // Without a connection the method returns silently: no loader, no message and no change to
        // the row.
        if (InternetReachability.hasConnection(context)) {

            // Non-cancelable so it stays up until one of the two callbacks dismisses it.
            LoaderDialog loaderDialog = new LoaderDialog(context, false);
            loaderDialog.setCancelable(false);
            loaderDialog.show();

            // The body is built with the helper and then carries the meeting id, the YES/NO status
            // and the reason, which is empty for acceptances.
            BodyParameterClass bpc = new BodyParameterClass(generalHelper);

            bpc.meetingId = meetingId;
            bpc.status = status;
            bpc.reason = reason;

            // The same "accept_meeting" call handles both outcomes, and the status field tells
            // them apart.
            allApiCalls.MainResonseApiCall(activity, "accept_meeting", bpc, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse response) {

                    System.out.println("Something with meeting accept response - " + response);

                    // A null response skips straight to closing the loader, with no message and no
                    // row change.
                    if (response != null) {

                        if (response.getStatus() == 200) {

                            generalHelper.statusCodeResponse(activity, String.valueOf(response.getStatus()), "" + response.getMessage());

                            // Mirrors the server result locally: "YES" sets APPROVED, and anything
                            // else sets DECLINED and stores the reason, which the requests layout
                            // then shows.
                            if (status.equalsIgnoreCase("YES")) {
                                meetingList.get(position).setMeetingStatus("APPROVED");
                            } else {
                                meetingList.get(position).setMeetingStatus("DECLINED");
                                meetingList.get(position).setReasonForCancelation(reason);
                            }

                            // Only approvals go to the fragment's calendar method, and this
                            // happens before the row is rebound.
                            if (status.equalsIgnoreCase("YES"))
                                timelineFragment.addMeetingToCalender(meetingList.get(position));
                            notifyItemChanged(position);

                        } else {
                            generalHelper.statusCodeResponse(activity, String.valueOf(response.getStatus()), "" + response.getMessage());
                        }

                    }

                    // A failure while dismissing is printed and not rethrown, so it cannot escape
                    // the callback.
                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // On error the loader is closed and nothing else changes: no message and no
                    // status update.
                    try {
                        if (loaderDialog.isShowing()) {
                            loaderDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Builds a full-screen dialog from the note layout, relabelled for rejection. Save passes the
     * typed reason to approveMeetingAPI with "NO" for the given meeting and position.
     */
    private void rejectionDialog(String meetingId, int position) {

        final Typeface typeface = generalHelper.fontTypeFace(Utility.REGULAR_FONT);

        // The no-action-bar theme, together with the MATCH_PARENT window size set below, makes the
        // dialog cover the screen.
        final Dialog dialog = new Dialog(activity, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_take_a_note);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // AND-ing with the complement clears only the blur flag and leaves the window's other
        // flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //resize the dialog when the keyboard is shown
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        GeneralHelper.setUpDecorView(context, dialog.getWindow(), true, R.color.transparent);

        //Initialization
        final Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // The toolbar, active underline, save button, hint, input layout and cursor all take the
        // stored event colour, parsed without a fallback.
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        final TextView tvClear = dialog.findViewById(R.id.tvClear);
        // The clear action is hidden; the text watcher below still toggles its enabled state and
        // colour.
        tvClear.setVisibility(View.GONE);
        RelativeLayout relProgress = dialog.findViewById(R.id.relProgress);
        relProgress.setVisibility(View.GONE);
        RelativeLayout relnoteMain = dialog.findViewById(R.id.relnoteMain);
        final TextInputLayout inputTakeANote = dialog.findViewById(R.id.input_take_a_note);
        final EditText edtTakeANote = dialog.findViewById(R.id.edtTakeANote);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        final View takeNoteInactive = dialog.findViewById(R.id.takeNoteInactive);
        final View takeNoteActive = dialog.findViewById(R.id.takeNoteActive);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);


        //Customization
        toolbar_title.setText(context.getResources().getString(R.string.meeting_confirm_rejection));
        takeNoteActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        btnSave.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        edtTakeANote.setHintTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        edtTakeANote.setTypeface(typeface);
        // Starts unfocused so the inactive underline is the one shown until the field gains focus.
        edtTakeANote.clearFocus();
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputTakeANote);
        inputTakeANote.setHint(context.getResources().getString(R.string.meeting_rejection_placeholder));
        generalHelper.setCursorDrawableColor(edtTakeANote, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        inputTakeANote.setVisibility(View.VISIBLE);
        btnSave.setText(context.getResources().getString(R.string.meeting_reject));

        //Actions


        edtTakeANote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text of length one or more enables the clear action with white text, and an
                // empty field disables it with grey text.
                if (s.toString().length() > 0) {
                    tvClear.setEnabled(true);
                    tvClear.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tvClear.setEnabled(false);
                    tvClear.setTextColor(Color.parseColor("#e3e3e3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Save sends the trimmed reason, which may be empty, and closes the dialog straight away;
        // the loader and the row update then come from approveMeetingAPI.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                approveMeetingAPI(meetingId, "NO", edtTakeANote.getText().toString().trim(), position);

                if (dialog.isShowing())
                    dialog.dismiss();

            }
        });

        // Closing sends nothing and leaves the meeting's status unchanged.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // One animation instance is shared by both underline views and restarted on each focus
        // change.
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_text);
        edtTakeANote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus swaps the inactive underline for the event-coloured active one,
                // and losing focus swaps them back.
                if (hasFocus) {
                    takeNoteInactive.setVisibility(View.GONE);
                    takeNoteActive.setVisibility(View.VISIBLE);
                    takeNoteActive.startAnimation(anim);
                } else {
                    takeNoteInactive.setVisibility(View.VISIBLE);
                    takeNoteActive.setVisibility(View.GONE);
                    takeNoteInactive.startAnimation(anim);
                }
            }
        });
        // Shown only after every view and listener is wired.
        dialog.show();
    }
}
