/*
 * Binds a user's saved notes into RecyclerView rows, with a spinner footer row while another page
 * loads. Each row's note type picks which layout sections are shown and which fill method sets its
 * text, images and tap targets. All fill methods read the shared `lists` by position. Their menu
 * taps go through openPopUp, whose edit and delete actions end in GeneralHelper dialogs, an API
 * call and NoteListEditCallback. addLoadingFooter and removeLoadingFooter change `lists` and
 * `isLoadingAdded` together, and getItemViewType relies on both staying in step.
 */
package com.torritra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.R;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.NoScrollTextView;
import com.torritra.helper.Utility;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.interfaces.DailogCallBack;
import com.torritra.interfaces.NoteListEditCallback;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Speaker;

import java.util.List;

/**
 * Serves two row kinds from one holder class: note rows and a single trailing loader row. Taps on
 * a row open the matching profile or schedule screen, and the menu icon opens the edit/delete
 * popup.
 */
public class NoteListFragmentAdapter extends RecyclerView.Adapter<NoteListFragmentAdapter.MyViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True only between addLoadingFooter and removeLoadingFooter. While true, the last element of
     * `lists` is an empty placeholder that is rendered as the loader.
     */
    public boolean isLoadingAdded = false;
    public GeneralHelper generalHelper;
    /**
     * The caller's list is stored as given, so the footer methods change the caller's list too,
     * and positions here match the caller's.
     */
    private List<com.torritra.reponsemodels.List> lists;
    private Activity activity;
    private Context context;
    private AllApiCalls allApiCalls;
    private BodyParameterClass bodyParameterClass;
    /**
     * Told which position, target id and note type changed after a delete succeeds, so the owner
     * can update its data.
     */
    private NoteListEditCallback noteListEditCallback;

    /**
     * Builds the preference helper, the shared API client and a default request body once per
     * adapter, for use by every bind and popup.
     */
    public NoteListFragmentAdapter(Activity activity, Context context, NoteListEditCallback noteListEditCallback, List<com.torritra.reponsemodels.List> lists) {
        this.activity = activity;
        this.context = context;
        this.lists = lists;
        this.noteListEditCallback = noteListEditCallback;
        generalHelper = new GeneralHelper(context);
        allApiCalls = AllApiCalls.singleInstance(context);
        bodyParameterClass = new BodyParameterClass(generalHelper);
    }

    @NonNull
    @Override
    public NoteListFragmentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates its own layout; getItemViewType returns only ITEM or LOADING, so no
        // other viewType reaches this switch.
        MyViewHolder myViewHolder = null;
        View view = null;
        switch (viewType) {
            case ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_notes, null);
                myViewHolder = new MyViewHolder(view);
                break;
            case LOADING:
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                myViewHolder = new MyViewHolder(view);
                break;
        }
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, leaving that row partly
        // bound. This includes Color.parseColor rejecting the stored event color.
        try {
            switch (getItemViewType(position)) {

                case ITEM:

                    // Only some rows set these, so a recycled holder must not keep the last row's taps.
                    holder.relMain.setOnClickListener(null);
                    holder.linSession.setOnClickListener(null);
                    holder.ivMenu.setOnClickListener(null);
                    // setOnClickListener below marks the view clickable again. Taps on the note
                    // text are therefore consumed and do nothing, while links inside it stay
                    // tappable in the event color.
                    holder.expandableText.setClickable(false);
                    holder.expandableText.setLinksClickable(true);
                    holder.expandableText.setLinkTextColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
                    holder.expandableText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });


                    // Type dispatch, compared case-insensitively: AGENDA shows the session block,
                    // SPEAKER and ATTENDEE show the profile block with avatar, and PERSONAL shows
                    // the generic block. For example, "Agenda" matches the first branch.
                    if (lists.get(position) != null) {
                        if (lists.get(position).getNoteType() != null && lists.get(position).getNoteType().equalsIgnoreCase("AGENDA")) {
                            holder.tvNoteType.setText("SESSION");
                            holder.tvNoteType.setVisibility(View.VISIBLE);
                            holder.linGenericNote.setVisibility(View.GONE);
                            holder.linSession.setVisibility(View.VISIBLE);
                            holder.linProfile.setVisibility(View.GONE);
                            holder.imgProfile.setVisibility(View.GONE);
                            fillAgendaData(holder, position);
                        } else if (lists.get(position).getNoteType() != null && lists.get(position).getNoteType().equalsIgnoreCase("SPEAKER")) {
                            holder.tvNoteType.setText("SPEAKER");
                            holder.tvNoteType.setVisibility(View.VISIBLE);
                            holder.linGenericNote.setVisibility(View.GONE);
                            holder.linSession.setVisibility(View.GONE);
                            holder.linProfile.setVisibility(View.VISIBLE);
                            holder.imgProfile.setVisibility(View.VISIBLE);
                            fillSpeakerData(holder, position);
                        } else if (lists.get(position).getNoteType() != null && lists.get(position).getNoteType().equalsIgnoreCase("PERSONAL")) {
                            holder.tvNoteType.setText("NOTE");
                            holder.tvNoteType.setVisibility(View.VISIBLE);
                            holder.linGenericNote.setVisibility(View.VISIBLE);
                            holder.linSession.setVisibility(View.GONE);
                            holder.linProfile.setVisibility(View.GONE);
                            holder.imgProfile.setVisibility(View.GONE);
                            fillPersonalData(holder, position);
                        } else if (lists.get(position).getNoteType() != null && !lists.get(position).getNoteType().equalsIgnoreCase("") && !lists.get(position).getNoteType().equalsIgnoreCase("ATTENDEE")) {
                            holder.tvNoteType.setText("");
                            holder.tvNoteType.setVisibility(View.GONE);
                            holder.linGenericNote.setVisibility(View.GONE);
                            holder.linSession.setVisibility(View.GONE);
                            holder.linProfile.setVisibility(View.GONE);
                            holder.imgProfile.setVisibility(View.GONE);
                        } else {
                            holder.tvNoteType.setText("ATTENDEE");
                            holder.tvNoteType.setVisibility(View.VISIBLE);
                            holder.linGenericNote.setVisibility(View.GONE);
                            holder.linSession.setVisibility(View.GONE);
                            holder.linProfile.setVisibility(View.VISIBLE);
                            holder.imgProfile.setVisibility(View.VISIBLE);
                            fillAttendeeNote(holder, position);
                        }

                        // The note body is shown only when present. Otherwise it is cleared and
                        // hidden, so a recycled row does not show an earlier note's text.
                        if (lists.get(position).getNotes() != null && !lists.get(position).getNotes().isEmpty()) {
                            holder.expand_text_view.setVisibility(View.VISIBLE);
                            holder.expand_text_view.setText(lists.get(position).getNotes());
                        } else {
                            holder.expand_text_view.setText("");
                            holder.expand_text_view.setVisibility(View.GONE);
                        }
                    }
                    break;

                case LOADING:
                    // The loader row is tinted with the event color. Only the progress bar field
                    // is used, because the holder's other views come from the note layout.
                    holder.progressBarSpearkerList.setVisibility(View.VISIBLE);
                    holder.progressBarSpearkerList.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);
                    break;
            }
        } catch (Exception ex) {
            System.out.println("Something with exception:");
            ex.printStackTrace();
        }
    }


    /**
     * A null list counts as empty. A pending loading footer is included in the count because it is
     * a real element of `lists`.
     */
    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Position 0 is always ITEM. Otherwise only the last position is LOADING, and only while the
     * flag is set. For example, with 5 elements and a footer, position 4 is LOADING and positions
     * 0–3 are ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? ITEM : (position == lists.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Used by both view types. findViewById leaves a field null when the inflated layout has no
     * view with that id, so binding code must touch only the fields that exist in the layout in
     * use.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frmSpeaker;
        CircularImageView imgProfile;
        ImageView ivMenu;
        TextView tvNoteType, tvName, tvGenericNoteTakenAt, tvSessionTime, tvSessionTitle, tvDesignation, tvCompany;
        ExpandableTextView expand_text_view;
        ProgressBar progressBarSpearkerList;
        RelativeLayout relMain;
        LinearLayout linProfile, linSession, linGenericNote;
        NoScrollTextView expandableText;

        public MyViewHolder(View itemView) {
            super(itemView);
            frmSpeaker = itemView.findViewById(R.id.frmSpeaker);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            ivMenu = itemView.findViewById(R.id.ivMenu);
            tvNoteType = itemView.findViewById(R.id.tvNoteType);
            tvName = itemView.findViewById(R.id.tvName);
            tvGenericNoteTakenAt = itemView.findViewById(R.id.tvGenericNoteTakenAt);
            tvSessionTime = itemView.findViewById(R.id.tvSessionTime);
            tvSessionTitle = itemView.findViewById(R.id.tvSessionTitle);
            tvDesignation = itemView.findViewById(R.id.tvDesignation);
            tvCompany = itemView.findViewById(R.id.tvCompany);
            expand_text_view = itemView.findViewById(R.id.expand_text_view);
            progressBarSpearkerList = itemView.findViewById(R.id.progressBar);
            relMain = itemView.findViewById(R.id.relMain);
            linProfile = itemView.findViewById(R.id.linProfile);
            linSession = itemView.findViewById(R.id.linSession);
            linGenericNote = itemView.findViewById(R.id.linGenericNote);
            expandableText = itemView.findViewById(R.id.expandable_text);
        }
    }

    /**
     * The flag is set before the insert, so that when the new last position is bound,
     * getItemViewType already reports LOADING for it. The placeholder is a fresh empty model
     * object, not real data.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        lists.add(new com.torritra.reponsemodels.List());
        notifyItemInserted(lists.size() - 1);
    }

    /**
     * Clears the flag first, then removes whatever non-null element is last. Call it only while a
     * footer added by addLoadingFooter is still the last element, or a real note is removed
     * instead.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        if (lists != null) {
            if (lists.size() > 0) {
                int position = lists.size() - 1;
                com.torritra.reponsemodels.List data = lists.get(position);
                if (data != null) {
                    lists.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }
    }


    /**
     * Shows the edit/delete menu beside a row's menu icon. targetId and note_type decide which id
     * field the request uses, and firstname is passed on to the edit dialog.
     */
    public void openPopUp(View view, MyViewHolder holder, int position, String targetId, String note_type, String firstname) {
        PopupWindow popupWindow = new PopupWindow(view.getContext());
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_popup_menu_notelist, null);
        // Focusable, outside-touchable and a transparent background together let a tap outside the
        // popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        int MenuHeight = 0;
        final int[] location = new int[2];
        // Window coordinates of the menu icon. Only the Y value is used, to choose whether the
        // popup opens upward or downward.
        holder.ivMenu.getLocationInWindow(location);
        int menuYPosition = location[1]; // Y position of Menu Image
        System.out.println("Position Y:" + menuYPosition);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        int Height = 0;
        // Threshold, as a fraction of screen height, below which the popup is shifted upward. For
        // example, a 1920px phone screen gives 1920 × 2.2 / 3 = 1408, and a tablet of the same
        // height gives 1600.
        if (tabletSize) {
            Height = (int) ((metrics.heightPixels * 2.5) / 3);
        } else {
            Height = (int) ((metrics.heightPixels * 2.2) / 3);
        }

        System.out.println("Height:" + Height);

        // Downward opening uses this negative offset so the popup overlaps the icon. For example,
        // a 60px icon gives an offset of −40.
        int MENU_OFFSET = holder.ivMenu.getHeight() - 20;
        MenuHeight = popupWindow.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + MenuHeight);
        // When the icon's bottom edge lies past the threshold, the popup is pulled up by a fixed
        // 175px on tablets or 300px on phones. Otherwise it drops just over the icon.
        if (menuYPosition + holder.ivMenu.getHeight() > Height) {
            if (tabletSize) {
                popupWindow.showAsDropDown(holder.ivMenu, 0, -175);
            } else {
                popupWindow.showAsDropDown(holder.ivMenu, 0, -300);
            }

            System.out.println("Open Top");
        } else {
            popupWindow.showAsDropDown(holder.ivMenu, 0, -MENU_OFFSET);
            System.out.println("Open Bottom");
        }

        View container;
        // The popup's root window view is reached through the content's parent chain. On API
        // levels above 22 it is one level further up. Its WindowManager.LayoutParams are what
        // accept the dim flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popupWindow.getContentView().getParent().getParent();
        } else {
            container = (View) popupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // The flag and dim amount take effect only after updateViewLayout, which needs the popup
        // to be showing already. That is why this follows showAsDropDown.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);


        LinearLayout menuEdit = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuEdit);
        LinearLayout menuDelete = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuDelete);

        // Edit: closes the menu, then opens the shared note dialog when online. Attendee notes
        // identify the person through `target`, and every other type uses `noted_id`.
        menuEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (InternetReachability.hasConnection(context)) {
                    BodyParameterClass takeanotebodyParameterClass;
                    takeanotebodyParameterClass = new BodyParameterClass(generalHelper);
                    takeanotebodyParameterClass.note_type = note_type;
                    if (note_type.equalsIgnoreCase("ATTENDEE")) {
                        takeanotebodyParameterClass.target = targetId;
                    } else {
                        takeanotebodyParameterClass.noted_id = targetId;
                    }
                    generalHelper.takeANoteDialog(activity, context.getApplicationContext(), takeanotebodyParameterClass, position, firstname);
                } else {
                    // Offline message is shown in the first child of the activity's content frame,
                    // which is the view showToastMessage is handed.
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(contentRoot, "No internet connection");
                }
            }
        });
        // Delete builds its own request body, with the same target/noted_id split as edit. The
        // body is captured by the confirm dialog's callback.
        menuDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
                bodyParameterClass.note_type = note_type;
                if (note_type.equalsIgnoreCase("ATTENDEE")) {
                    bodyParameterClass.target = targetId;
                } else {
                    bodyParameterClass.noted_id = targetId;
                }


                if (InternetReachability.hasConnection(context)) {
                    // Asks for confirmation before any network call. Cancel does nothing, and the
                    // popup is already dismissed.
                    generalHelper.openAlertDialog(activity, context, context.getResources().getString(R.string.delete_note_title),
                            context.getResources().getString(R.string.delete_note_msg),
                            context.getResources().getString(R.string.delete),
                            context.getResources().getString(R.string.cancel),
                            new DailogCallBack() {
                                @Override
                                public void onPositiveClick() {
                                    // The delete request goes through the add_note endpoint,
                                    // carrying only the type and id set above.
                                    allApiCalls.MainResonseApiCall(activity, "add_note", bodyParameterClass, new ApiCallResponse() {
                                        @Override
                                        public void onSuccess(MainResponse mainResponse) {
                                            if (mainResponse != null) {
                                                // Only status 200 with a non-empty message shows
                                                // that message and notifies the owner, passing an
                                                // empty note for this position. Any other status
                                                // goes to the helper's status handler, and errors
                                                // are ignored.
                                                if (mainResponse.getStatus() == 200) {
                                                    if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                                        ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                                        generalHelper.showToastMessage(contentRoot, mainResponse.getMessage());
                                                        noteListEditCallback.editedNoteList(position, targetId, note_type, "");
                                                    }
                                                } else {
                                                    generalHelper.statusCodeResponse(activity, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(String json) {

                                        }
                                    });
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                } else {
                    ViewGroup contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(contentRoot, "No internet connection");
                }

            }
        });
    }

    /**
     * Fills the profile block for an attendee note from the note's target. It also wires the row
     * tap to the attendee profile and the menu to the popup as type ATTENDEE.
     */
    public void fillAttendeeNote(MyViewHolder holder, int position) {
        // Defaults stay empty when the target or a field is missing. The listeners below then
        // receive empty strings.
        String profilePicThumb = "", profilePicOriginal = "", name = "", desigination = "", organisation = "", targetId = "", placeHolderImage = "";
        String firstname = "";


        if (lists.get(position).getTarget() != null) {

            // Thumbnail URL is the thumb CDN path plus the file name, built only for a non-empty
            // name. The original-size URL below is built the same way and goes to the profile
            // screen.
            if (lists.get(position).getTarget().getProfilePictures() != null && lists.get(position).getTarget().getProfilePictures().getThumb() != null &&
                    !lists.get(position).getTarget().getProfilePictures().getThumb().equals("")) {
                profilePicThumb = "https://cdn.eventapp.example/profile/thumb/" + lists.get(position).getTarget().getProfilePictures().getThumb();
                generalHelper.printLog("profile_pic", "" + profilePicThumb);
            }


            if (lists.get(position).getTarget().getProfilePictures() != null && lists.get(position).getTarget().getProfilePictures().getOrignal() != null &&
                    !lists.get(position).getTarget().getProfilePictures().getOrignal().equals("")) {
                profilePicOriginal = "https://cdn.eventapp.example/profile/" + lists.get(position).getTarget().getProfilePictures().getOrignal();
                generalHelper.printLog("profile_pic", "" + profilePicThumb);
            }


            // Full name is the trimmed first name, then a space and the trimmed last name. For
            // example, " Ana " and "Lee" give "Ana Lee", and firstname becomes "Ana" for the edit
            // dialog.
            if (lists.get(position).getTarget().getFirstName() != null && !lists.get(position).getTarget().getFirstName().equals("")) {
                name += lists.get(position).getTarget().getFirstName().trim();
                firstname = lists.get(position).getTarget().getFirstName().trim();
            }
            if (lists.get(position).getTarget().getLastName() != null && !lists.get(position).getTarget().getLastName().equals("")) {
                name += " " + lists.get(position).getTarget().getLastName().trim();
            }
            if (lists.get(position).getTarget().getOrganisationName() != null && !lists.get(position).getTarget().getOrganisationName().equals("")) {
                holder.tvCompany.setVisibility(View.VISIBLE);
                organisation = lists.get(position).getTarget().getOrganisationName().trim();
                holder.tvCompany.setText(lists.get(position).getTarget().getOrganisationName().trim());
            } else {
                holder.tvCompany.setVisibility(View.GONE);
            }

            if (lists.get(position).getTarget().getDesignation() != null && !lists.get(position).getTarget().getDesignation().equals("")) {
                holder.tvDesignation.setVisibility(View.VISIBLE);
                desigination = lists.get(position).getTarget().getDesignation().trim();
                holder.tvDesignation.setText(lists.get(position).getTarget().getDesignation().trim());
            } else {
                holder.tvDesignation.setVisibility(View.GONE);
            }

            if (lists.get(position).getTarget().getId() != null && !lists.get(position).getTarget().getId().isEmpty()) {
                targetId = lists.get(position).getTarget().getId();
            }

            // Placeholder avatar is letter-based when checkForFirstLetter accepts the name's first
            // character, upper-cased. Otherwise it is the generic image.
            if (!name.equals("")) {
                if (GeneralHelper.checkForFirstLetter("" + name.charAt(0))) {
                    placeHolderImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + name.charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                }
            } else {
                placeHolderImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
            }
            holder.tvDesignation.setSingleLine();
            holder.tvName.setSingleLine();

            if (!name.equals("")) {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(name);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }

            holder.imgProfile.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
            holder.imgProfile.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
            // With a placeholder, the real thumbnail, or the placeholder when there is none, loads
            // at 150×150. The placeholder request acts as Glide's thumbnail while the main image
            // loads.
            if (!placeHolderImage.isEmpty()) {
                holder.imgProfile.setVisibility(View.VISIBLE);
                if (!profilePicThumb.isEmpty()) {
                    Glide.with(context).load(profilePicThumb).apply(new RequestOptions().override(150, 150)).thumbnail(
                            Glide.with(context).load(placeHolderImage)).into(holder.imgProfile);
                } else {
                    Glide.with(context).load(placeHolderImage).apply(new RequestOptions().override(150, 150)).thumbnail(
                            Glide.with(context).load(placeHolderImage)).into(holder.imgProfile);
                }
            } else if (!profilePicThumb.isEmpty()) {
                holder.imgProfile.setVisibility(View.VISIBLE);
                Glide.with(context).load(profilePicThumb).apply(new RequestOptions().override(150, 150)).into(holder.imgProfile);
            } else if (placeHolderImage.isEmpty() && profilePicThumb.isEmpty()) {
                holder.imgProfile.setVisibility(View.INVISIBLE);
            }
        }

        // Copies into effectively final locals so the anonymous listeners can capture them.
        String finalName = name;
        String finalDesigination = desigination;
        String finalOrganisation = organisation;
        String finalProfilePicOriginal = profilePicOriginal;
        String finalTargetId = targetId;
        holder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AttendeeProfileActivity.class);
                intent.putExtra("cameFrom", "noteList");
                intent.putExtra("name", finalName);
                intent.putExtra("designation", finalDesigination);
                intent.putExtra("organisation", finalOrganisation);
                intent.putExtra("profileImg", finalProfilePicOriginal);
                intent.putExtra("targetId", finalTargetId);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        String finalFirstname = firstname;
        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens only when the target has a non-empty id, because delete and edit
                // send it as `target`.
                if (finalTargetId != null && !finalTargetId.isEmpty()) {
                    openPopUp(view, holder, position, finalTargetId, "ATTENDEE", finalFirstname);
                }
            }
        });
        generalHelper.printLog("ProfileImage", "Profile image = " + profilePicThumb + " Place holder = " + placeHolderImage);
    }


    /**
     * Fills the session block: the HTML-decoded title and a time line. Tapping the block opens the
     * schedule screen, and the menu passes the agenda id as noted_id.
     */
    public void fillAgendaData(MyViewHolder holder, int position) {
        String startTime = "", endTime = "";


        if (lists.get(position) != null && lists.get(position).getAgenda() != null) {
            if (lists.get(position).getAgenda().getName() != null) {
                holder.tvSessionTitle.setVisibility(View.VISIBLE);
                holder.tvSessionTitle.setText(Html.fromHtml(lists.get(position).getAgenda().getName().trim()));
            } else {
                holder.tvSessionTitle.setText("");
                holder.tvSessionTitle.setVisibility(View.GONE);
            }

            // Start and end are each formatted from their millisecond strings. The date prefix, in
            // the stored timezone with ", " appended, comes only from the start time.
            if (lists.get(position).getAgenda().getStartTimeMilli() != null) {
                startTime = generalHelper.getTimeFromMillis(lists.get(position).getAgenda().getStartTimeMilli().trim());
            }

            if (lists.get(position).getAgenda().getEndTimeMilli() != null) {
                endTime = generalHelper.getTimeFromMillis(lists.get(position).getAgenda().getEndTimeMilli().trim());
            }

            String startdateTime = "";
            if (lists.get(position).getAgenda().getStartTimeMilli() != null) {
                startdateTime = generalHelper.getDateFormatFromMillisForScheduleNotes(lists.get(position).getAgenda().getStartTimeMilli() + "",
                        generalHelper.loadPreferences(Utility.TIMEZONE_NAME)) + ", ";
            }

            // Example: if the helpers return "12 Mar", "10:00 am" and "11:00 am", the line reads
            // "12 Mar, 10:00 AM - 11:00 AM". With only an end time and no start, it is just "11:00
            // AM".
            if (!startTime.equalsIgnoreCase("") && !endTime.equalsIgnoreCase("")) {
                holder.tvSessionTime.setText(startdateTime + startTime.toUpperCase() + " - " + endTime.toUpperCase());
            } else if (!startTime.equalsIgnoreCase("")) {
                holder.tvSessionTime.setText(startdateTime + startTime.toUpperCase());
            } else if (!endTime.equalsIgnoreCase("")) {
                holder.tvSessionTime.setText(startdateTime + endTime.toUpperCase());
            } else {
                holder.tvSessionTime.setText("");
            }


            // The listener reads `lists` at tap time using the captured position, so it sees the
            // list as it is then. FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
            // non-Activity context.
            holder.linSession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ScheduleInfoActivity.class);
                    intent.putExtra("agendaData", lists.get(position).getAgenda());
                    intent.putExtra("position", position);
                    intent.putExtra("cameFrom", "NoteListFragmentAdapter");
                    intent.putExtra("show_toolbar_icon", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });


            holder.ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lists.get(position).getAgenda().getId() != null && !lists.get(position).getAgenda().getId().isEmpty()) {
                        openPopUp(view, holder, position, lists.get(position).getAgenda().getId(), lists.get(position).getNoteType(), "");
                    }
                }
            });
        }
    }

    /**
     * Fills the profile block for a speaker note: name, avatar, row tap to the speaker profile,
     * and menu to the popup with the speaker id.
     */
    public void fillSpeakerData(MyViewHolder holder, int position) {


        String profImg = "";
        String placeHolderImage = "";
        // Speaker rows never show designation or company. They are hidden here because a recycled
        // attendee row may have left them visible.
        holder.tvDesignation.setVisibility(View.GONE);
        holder.tvCompany.setVisibility(View.GONE);
        if (lists.get(position).getSpeaker() != null) {
            Speaker speaker = lists.get(position).getSpeaker();

            // Speaker image URL includes the stored organizer id and a fixed 150 size segment
            // before the file name.
            if (speaker.getProfileImg() != null && !speaker.getProfileImg().equals("")) {
                profImg = "https://cdn.eventapp.example/speaker/" + generalHelper.loadPreferences(Utility.ORGANIZER_ID) + "/150"
                        + "/" + speaker.getProfileImg();
            }

            String finalName = (speaker.getName() != null && !speaker.getName().equals("")) ? speaker.getName().trim() : "";
            if (!finalName.equals("")) {
                if (GeneralHelper.checkForFirstLetter("" + finalName.charAt(0))) {
                    placeHolderImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + finalName.charAt(0)).toUpperCase(), true);
                } else {
                    placeHolderImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
                }
            } else {
                placeHolderImage = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
            }
            holder.tvName.setSingleLine();
            if (!finalName.equals("")) {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(finalName);
            } else {
                holder.tvName.setVisibility(View.INVISIBLE);
            }


            holder.imgProfile.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));
            holder.imgProfile.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
            // Same avatar choice as for attendees, but without a 150×150 size override.
            if (!placeHolderImage.isEmpty()) {
                holder.imgProfile.setVisibility(View.VISIBLE);
                if (!profImg.isEmpty()) {
                    Glide.with(context).load(profImg).thumbnail(
                            Glide.with(context).load(placeHolderImage)).into(holder.imgProfile);
                } else {
                    Glide.with(context).load(placeHolderImage).thumbnail(
                            Glide.with(context).load(placeHolderImage)).into(holder.imgProfile);
                }
            } else if (!profImg.isEmpty()) {
                holder.imgProfile.setVisibility(View.VISIBLE);
                Glide.with(context).load(profImg).into(holder.imgProfile);
            } else if (placeHolderImage.isEmpty() && profImg.isEmpty()) {
                holder.imgProfile.setVisibility(View.INVISIBLE);
            }


            holder.relMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SpeakerProfileActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cameFrom", "NoteListFragmentAdapter");
                    intent.putExtra("speaker", speaker);
                    intent.putExtra("position", position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            holder.ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (speaker != null && speaker.getId() != null) {
                        // The id is turned into a string by concatenation. The note type and
                        // trimmed speaker name are passed so edit can prefill the dialog.
                        openPopUp(view, holder, position, speaker.getId() + "", lists.get(position).getNoteType(), finalName);

                    }
                }
            });
        }
    }

    /**
     * Shows when a personal note was taken, and points its menu at the note's own id rather than
     * at a related person or session.
     */
    public void fillPersonalData(MyViewHolder holder, int position) {

        // Both the time and the date come from the same creation millis. The date uses the stored
        // timezone and the result reads "Taken at <time>, <date>". Without a value, the line is
        // hidden.
        if (lists.get(position) != null && lists.get(position).getLocalCreatedAt() != null && !lists.get(position).getLocalCreatedAt().equalsIgnoreCase("")) {
            String time = generalHelper.getTimeFromMillis(lists.get(position).getLocalCreatedAt().trim());
            String date = generalHelper.getDateFormatFromMillisForScheduleNotes(lists.get(position).getLocalCreatedAt() + "",
                    generalHelper.loadPreferences(Utility.TIMEZONE_NAME));
            holder.tvGenericNoteTakenAt.setVisibility(View.VISIBLE);
            holder.tvGenericNoteTakenAt.setText("Taken at " + time + ", " + date);

        } else {
            holder.tvGenericNoteTakenAt.setVisibility(View.GONE);
        }


        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No id check here: the note's _id is passed as is and becomes noted_id in the
                // edit or delete request.
                openPopUp(view, holder, position, lists.get(position).get_id(), lists.get(position).getNoteType(), "");
            }
        });
    }
}
