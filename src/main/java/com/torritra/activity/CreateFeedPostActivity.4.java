package com.torritra.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.IntroEventFeedFragment;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.GetVideoTrimDataInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the feed-post composers: a full-screen video dialog, a full-screen introduce dialog and a
 * photo/video source bottom sheet. The TextWatcher methods on this class receive text changes from
 * the video dialog's post field only; the introduce dialog uses its own watcher.
 */
public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher,  GetVideoTrimDataInterface {

    private Context context;
    private Activity activity;
    private String selectedMedia, feedType, cameFrom;
    private Uri capturedImageUriPath;
    private TextView toolbar_title;
    private EditText etCreatePost;
    private Button btnPost;
    private ImageView ivClosePhoto;
    private String EVENT_COLOR;
    private String STATUS_BAR_COLOR;
    private GeneralHelper generalHelper;
    private Animation anim;
    private String[] PERMISSIONS;
    private TextInputLayout inputLooking;
    private ImageView ivLookingFor, ivOffering;
    private LinearLayout linearLookingFor, linearOffering;
    private String introTypeToSend;
    private Toolbar toolbar;
    private UploadPrefrence uploadPrefrence;
    String uploadId1;

    /**
     * Shows the full-screen video post dialog with Post disabled. This reassigns the shared fields
     * toolbar, btnPost, etCreatePost, generalHelper and EVENT_COLOR to this dialog's views and
     * values.
     */
    public void showVideoDialog() {

        Dialog dialogVideo = new Dialog(CreateFeedPostActivity.this, R.style.DialogTheme);
        dialogVideo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogVideo.setContentView(R.layout.layout_video);
        dialogVideo.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialogVideo.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogVideo.show();

        toolbar = (Toolbar) dialogVideo.findViewById(R.id.toolbar_create_poll);
        generalHelper = new GeneralHelper(getApplicationContext());
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);

        // Color.parseColor throws IllegalArgumentException unless the stored value is a colour
        // string such as "#RRGGBB".
        toolbar.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));
        // let the dialog draw its own status bar in the status bar colour
        if (Build.VERSION.SDK_INT >= 16) {
            dialogVideo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= 21) {
                dialogVideo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogVideo.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // LAYOUT_FULLSCREEN lets the dialog content extend under the status bar, and
                // LAYOUT_STABLE keeps the reported insets from changing as bars appear.
                dialogVideo.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The status bar colour only shows because the window draws system bar backgrounds
                // and translucent status has been cleared just above.
                dialogVideo.getWindow().setStatusBarColor(android.graphics.Color.parseColor(STATUS_BAR_COLOR));
            }
        }


        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Post a Video");
        btnPost = (Button) toolbar.findViewById(R.id.btnPost);
        btnPost.setEnabled(false);

        ivClosePhoto = (ImageView) dialogVideo.findViewById(R.id.ivClosePhoto);

        ivClosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogVideo.dismiss();
            }
        });

        etCreatePost = (EditText) dialogVideo.findViewById(R.id.etCreatePost);
        etCreatePost.addTextChangedListener(this);

        // The dialog's toolbar becomes the activity's action bar. Its up arrow goes to the
        // navigation listener below, which only dismisses the dialog.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogVideo.dismiss();
            }
        });

    }

    /**
     * Shows the full-screen introduce dialog. The user picks Looking For or Offering, writes text,
     * and posts it as an INTRO feed item through the saved upload record and the fragment
     * listener.
     */
    public void showIntroduceDialog() {

        Dialog dialogIntroduce = new Dialog(CreateFeedPostActivity.this, R.style.DialogTheme);
        dialogIntroduce.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogIntroduce.setContentView(R.layout.layout_introduce);
        dialogIntroduce.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        dialogIntroduce.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogIntroduce.show();

        toolbar = (Toolbar) dialogIntroduce.findViewById(R.id.toolbar_introduce);
        generalHelper = new GeneralHelper(getApplicationContext());
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);

        toolbar.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));
        // let the dialog draw its own status bar in the status bar colour
        if (Build.VERSION.SDK_INT >= 16) {
            dialogIntroduce.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= 21) {
                dialogIntroduce.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogIntroduce.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialogIntroduce.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                dialogIntroduce.getWindow().setStatusBarColor(android.graphics.Color.parseColor(STATUS_BAR_COLOR));
            }
        }


        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Introduce Yourself");
        // This local final button shadows the btnPost field, so the listeners below act on this
        // dialog's button and the field keeps whatever the video dialog set.
        final Button btnPost = (Button) toolbar.findViewById(R.id.btnPost);
        btnPost.setEnabled(false);
        btnPost.setTextColor(getResources().getColor(R.color.white_translucent));

        linearLookingFor = (LinearLayout) dialogIntroduce.findViewById(R.id.linearLookingFor);
        linearOffering = (LinearLayout) dialogIntroduce.findViewById(R.id.linearOffering);
        ivLookingFor = (ImageView) dialogIntroduce.findViewById(R.id.ivLookingFor);
        ivOffering = (ImageView) dialogIntroduce.findViewById(R.id.ivOffering);
        inputLooking = (TextInputLayout) dialogIntroduce.findViewById(R.id.inputLooking);
        etCreatePost = (EditText) dialogIntroduce.findViewById(R.id.etCreatePost);

        TextView tvUserNameIntro = (TextView) dialogIntroduce.findViewById(R.id.tvUserNameIntro);
        CircularImageView defaultIcon = (CircularImageView) dialogIntroduce.findViewById(R.id.ivUserProfileIntro);

        LinearLayout linearImageBGIntro = (LinearLayout) dialogIntroduce.findViewById(R.id.linearImageBGIntro);
        // The background must be a GradientDrawable shape, or this cast throws ClassCastException.
        GradientDrawable bgShape = (GradientDrawable) linearImageBGIntro.getBackground();
        bgShape.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        // Builds "First Last". With only a last name the result is " Last", with a leading space,
        // and that space is the character passed to checkForFirstLetter below.
        String userName = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
            userName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
        }
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME).isEmpty()) {
            userName = userName + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
        }

        // The name is read as HTML, so entities in it such as "&amp;" are shown as their
        // characters.
        tvUserNameIntro.setText(Html.fromHtml(userName));

        String firstNameLetterUri = "";

        // The letter avatar URL is always filled: the generic form is used when the name is empty
        // or its first character fails checkForFirstLetter.
        if (!userName.equals("")) {
            if (GeneralHelper.checkForFirstLetter("" + userName.charAt(0))) {
                firstNameLetterUri = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + userName.charAt(0)).toUpperCase(), true);

            } else {
                firstNameLetterUri = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);

            }
        } else {
            firstNameLetterUri = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
        }

        String chatUserIconUri = "";

        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
            chatUserIconUri = "https://cdn.eventapp.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        }

        // When a profile thumb is stored, it loads with the letter image as its thumbnail while it
        // arrives; otherwise the letter image is shown.
        if (!firstNameLetterUri.isEmpty()) {
            if (!chatUserIconUri.isEmpty())
                Glide.with(activity).load(chatUserIconUri).thumbnail(Glide.with(activity).load(firstNameLetterUri)).into(defaultIcon);
            else
                Glide.with(activity).load(firstNameLetterUri).thumbnail(Glide.with(activity).load(firstNameLetterUri)).into(defaultIcon);
        } else if (!chatUserIconUri.isEmpty())
            Glide.with(activity).load(chatUserIconUri).into(defaultIcon);


        etCreatePost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed, so text that is only whitespace keeps Post disabled and translucent.
                if (s.toString().trim().length() == 0) {

                    btnPost.setEnabled(false);
                    btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
                } else {

                    btnPost.setEnabled(true);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // feedType is always "INTRO" at this point, so the branch below depends only on
                // cameFrom.
                feedType = "INTRO";
                // The same id keys the saved upload record and is passed to the fragment listener,
                // so both refer to one pending post.
                uploadId1 = "" + generalHelper.getCurrentTimeInTimeZone();
                String eventId = generalHelper.loadPreferences(Utility.EVENT_ID);

                uploadPrefrence.saveMediaUploadPrefrence(uploadId1, etCreatePost.getText().toString().trim(),"", "", "", "", "",
                        introTypeToSend, feedType, "Posting", "", "", "", "", "", "", false, -1, -1, eventId);

                if (feedType.equals("INTRO") && cameFrom.equals("INTRO")) {

                    // The listeners are static fields; when one is null the post is only in the
                    // saved record and no fragment is notified here.
                    if(IntroEventFeedFragment.uploadMediaMessage!=null){
                        IntroEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1,   etCreatePost.getText().toString().trim(), "", "",  "", "", "",introTypeToSend, feedType, "Posting", "", "", "", "", "", "");
                    }

                } else {

                    if(AllEventFeedFragment.uploadMediaMessage!=null){
                        AllEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1,   etCreatePost.getText().toString().trim(), "", "",  "", "", "", introTypeToSend, feedType, "Posting", "", "", "", "", "", "");
                    }
                }

                dialogIntroduce.dismiss();
                // Posting closes the whole activity, while the close and up buttons only dismiss
                // the dialog.
                finish();
            }
        });

        View createIntroInactive = dialogIntroduce.findViewById(R.id.createIntroInactive);
        View createIntroActive = dialogIntroduce.findViewById(R.id.createIntroActive);

        createIntroActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etCreatePost,Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputLooking);



        // Focus swaps the inactive and active headers and animates the one being shown with the
        // shared anim.
        etCreatePost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    createIntroInactive.setVisibility(View.GONE);
                    createIntroActive.setVisibility(View.VISIBLE);
                    createIntroActive.startAnimation(anim);
                } else {

                    createIntroInactive.setVisibility(View.VISIBLE);
                    createIntroActive.setVisibility(View.GONE);
                    createIntroInactive.startAnimation(anim);
                }
            }
        });

        // Looking For starts highlighted, but this method sets introTypeToSend only when one of
        // the two options is tapped.
        linearLookingFor.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));
        linearLookingFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearOffering.setBackgroundColor(getResources().getColor(R.color.create_post_disabled_color));
                linearLookingFor.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));

                ivOffering.setVisibility(View.GONE);
                ivLookingFor.setVisibility(View.VISIBLE);

                // "LOOK" and "OFFER" are the values saved and sent as the intro type.
                introTypeToSend = "LOOK";
                inputLooking.setHint("Introduce and Explain, what you are Looking For");
            }
        });

        linearOffering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearOffering.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));
                linearLookingFor.setBackgroundColor(getResources().getColor(R.color.create_post_disabled_color));

                ivLookingFor.setVisibility(View.GONE);
                ivOffering.setVisibility(View.VISIBLE);

                introTypeToSend = "OFFER";
                inputLooking.setHint("Introduce and Explain, what you are Offering");
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogIntroduce.dismiss();
            }
        });
    }

    /**
     * selectedMedia must be non-null. "video", in any case, selects the capture and video-gallery
     * paths, and any other value selects photo paths.
     */
    public void showBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_media_selection, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);

        LinearLayout menuTakeProfilePic = (LinearLayout) view.findViewById(R.id.menuTakeProfilePic);
        LinearLayout menuSelectProfilePic = (LinearLayout) view.findViewById(R.id.menuSelectProfilePic);

        TextView tvTakeProfilePic = (TextView) view.findViewById(R.id.tvTakeProfilePic);
        TextView tvSelectProfilePic = (TextView) view.findViewById(R.id.tvSelectProfilePic);

        if (selectedMedia.equalsIgnoreCase("video")) {

            tvSelectProfilePic.setText(context.getResources().getString(R.string.select_from_album));
            tvTakeProfilePic.setText(context.getResources().getString(R.string.capture));
        } else {

            tvSelectProfilePic.setText(context.getResources().getString(R.string.select_from_album));
            tvTakeProfilePic.setText(context.getResources().getString(R.string.take_a_photo));
        }

        menuTakeProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // On M and later, nothing is launched when checkPermissions returns false; the
                // permission prompt is shown instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (checkPermissions()) {

                        if (selectedMedia.equalsIgnoreCase("video")) {

                            startVideoCapture();
                        } else {

                            openCamera();
                        }
                    }
                } else {

                    if (selectedMedia.equalsIgnoreCase("video")) {

                        startVideoCapture();
                    } else {

                        openCamera();
                    }
                }
            }
        });

        menuSelectProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    checkForStoragePermission();
                } else {

                    if (selectedMedia.equalsIgnoreCase("video")) {
                        openGallery("Video");
                    } else {
                        openGallery("Picture");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. When it is denied, a request goes out with code 102
     * and the gallery is not opened by this call.
     */
    public void checkForStoragePermission() {

        int writeStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermission == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else {

            if (selectedMedia.equalsIgnoreCase("video")) {
                openGallery("Video");
            } else {
                openGallery("Picture");
            }
        }
    }

    /**
     * Requests only the entries of PERMISSIONS that are not yet granted. Returns false whenever a
     * request is issued; its answer comes back under request code 1 in onRequestPermissionsResult,
     * which is separate from the activity result code 1 in startVideoCapture.
     */
    private boolean checkPermissions() {

        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : PERMISSIONS) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Inserts an empty MediaStore row first and passes its Uri as EXTRA_OUTPUT, so the camera
     * writes the full image there. With EXTRA_OUTPUT set, the result intent's data may be null, so
     * the captured image is found through capturedImageUriPath. The title is the timestamp plus
     * ".jpg", e.g. "1700000000000.jpg".
     */
    public void openCamera() {

        long currentTimeInMillis = generalHelper.getCurrentTimeInTimeZone();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String imageFileName = String.valueOf(currentTimeInMillis) + ".jpg";
        System.out.println("File Name -- " + imageFileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageFileName);
        capturedImageUriPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUriPath);

        if (cameFrom.equalsIgnoreCase("SELFIE")) {
            if (checkCameraFront(context)) {
                // 1 is the front camera. Only SELFIE posts on devices with a front camera ask for
                // it, and camera apps may ignore this extra.
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
        }

        // Request codes used here: 123 for camera photo, 1 for video capture, 103 for gallery
        // picture, 104 for gallery video.
        startActivityForResult(cameraIntent, 123);
    }


    public void startVideoCapture() {

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra("from", "video");
        startActivityForResult(videoIntent, 1);
    }


    /**
     * Any value other than "video", in any case, opens the image picker.
     */
    public void openGallery(String mediaToSelect) {

        if (mediaToSelect.equalsIgnoreCase("video")) {

            Intent videoIntent = new Intent(Intent.ACTION_PICK);
            videoIntent.setType("video/*");
            startActivityForResult(videoIntent, 104);
        } else {
            Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pictureIntent, 103);
        }
    }

}
