package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.GetVideoTrimDataInterface;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.FeedSettings;
import com.torritra.volleyapi.SingletonRequestQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for composing a feed post. It listens to its own clicks, focus changes and text edits,
 * and receives trimmed-video data through GetVideoTrimDataInterface.
 */
public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, GetVideoTrimDataInterface {

    private SingletonRequestQueue singletonRequestQueue;
    private RequestQueue queue;
    private Activity activity;
    private Context context;
    /**
     * Holds whichever instance ran onCreate last; it is overwritten on each creation.
     */
    public static GetVideoTrimDataInterface getVideoTrimDataInterface;
    AllApiCalls allApiCalls;

    private GeneralHelper generalHelper;
    private UploadPrefrence uploadPrefrence;

    private Typeface typefaceRegular, typefaceMedium;

    private String EVENT_COLOR, STATUS_BAR_COLOR;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private Button btnPost;

    private LinearLayout linearBottomRow, linearBottomBar;

    private LinearLayout linearImageBG;
    private EditText etCreatePost;

    private FrameLayout frmMedia;
    private ImageView ivPlay, ivClosePhoto;
    private ImageView ivCreatePhoto;
    private ImageView ivPhoto;

    private FrameLayout frmLink;
    private ImageView ivLink, ivCloseLink;
    private TextView txtTitle, txtDesc, txtUrl;
    private ProgressBar progressLink;

    private FrameLayout frmYoutube;
    private WebView videoWebView;
    private ImageView ivCloseYoutube;

    private ImageView ivAddIntro, ivAddVideo, ivAddPhoto, ivAddPoll;

    private RelativeLayout relativeCreatePost;

    private CircularImageView ivProfileImage;
    private TextView txtName;

    private ImageView ivIntroduce;
    private LinearLayout linearLookingFor, linearOffering;
    private ImageView ivLookingFor, ivOffering;
    private TextInputLayout inputLooking, inputOffering;

    private LinearLayout linearImmediately;
    private AppCompatCheckBox cbImmediately, cbOther;

    /**
     * Intro type sent with an introduction post, defaulting to "LOOK".
     */
    private String introTypeToSend = "LOOK";

    private boolean btnPostClicked = false;

    /**
     * Every post starts as a discussion until another attachment type is chosen.
     */
    private String feedType = "DISCUSSION";
    private String imageUrl = "";
    private Uri capturedImageUriPath;
    private File filesDir;
    private File imageFile;
    private final int PERMISSION_ALL = 1;
    private String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private final int CAMERA_REQUEST_CODE = 101,
            STORAGE_REQUEST_CODE = 102,
            PICK_IMAGE = 103,
            PICK_VIDEO = 104;
    private static final int CAMERA_REQUEST = 123;
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    private String video_sub_type = "";
    private String videoId = "";

    private String cameFrom = "";
    private String finalURL = "", completeString = "";
    private String mentionStringToSend = "";
    private ArrayList<String> mentionStringToSendList = new ArrayList<>();

    private boolean flagCallJsoup = true;
    private FeedSettings feedSettings;
    private boolean flagLink = false, flagLinkClose = false, flagMeta = false;
    private boolean withoutWWWFlag = true;
    private boolean flagImage = false;
    private boolean isCancelAsync = false;
    private boolean isLinkeDataFetched = false;
    private String BASE_URL = "";
    private String description = "";


    private ImageView linearPhoto1, linearVideo1, linearConductPoll1, linearIntroduce1;
    private LinearLayout linearConductPoll, linearIntroduce, linearPhoto, linearVideo;

    private View option1Active, option1Inactive, option2Active, option2Inactive, option3Active, option3Inactive;
    private View option4Active, option4Inactive, option5Active, option5Inactive;
    private View option6Active, option6Inactive, option7Active, option7Inactive, option8Active, option8Inactive, option9Active, option9Inactive, option10Active, option10Inactive;

    private EditText etPollOption1, etPollOption2, etPollOption3, etPollOption4, etPollOption5, etPollOption6, etPollOption7, etPollOption8, etPollOption9, etPollOption10;
    private TextInputLayout inputPollOption1, inputPollOption2, inputPollOption3, inputPollOption4, inputPollOption5, inputPollOption6, inputPollOption7, inputPollOption8, inputPollOption9, inputPollOption10;
    private View questionActive, questionInactive;
    private RelativeLayout relOption2, relOption3, relOption4, relOption5, relOption6, relOption7, relOption8, relOption9, relOption10;
    private ImageView ivConductPoll;
    private Button btnOk, btnCancel;
    private ImageView ivUserProfilePoll;
    private TextView tvUserNamePoll, tvStartDatePoll, tvCloseDatePoll, tvStartTimePoll, tvCloseTimePoll;
    private AppCompatCheckBox cbMultiple;
    private ImageView ivVideo;
    private LinearLayout linearImageBGPoll;

    private int count = 0;
    private boolean questionAdded = false, firstOption = false, secondOption = false;

    private TransferObserver transferObserver;
    private TransferUtility transferUtility;
    private AmazonS3Client amazonS3Client;
    private BasicAWSCredentials basicAWSCredentials;
    private TransferObserver transferObserverThumb;
    private TransferUtility transferUtilityThumb;

    String uploadId1;
    BodyParameterClass bodyParameterClass;
    private boolean selectImmedtialy = false;
    private boolean startData = false, startTime = false, endDate = false, endTime = false;
    private String selectedMedia = "", selectedStartDate = "", selectedStartTime = "", selectedEndDate = "", selectedEndTime = "";
    private DatePicker datePicker;
    private TimePicker timePicker;

    private String bucketNameS3 = "", accessKeyIDS3 = "", secretKeyS3 = "";

    private int observerId = 0;
    private static final int REQUEST_VIDEO_TRIMMER = 1;
    /**
     * Intent extra key for the video path, visible to other classes in this package.
     */
    static final String EXTRA_VIDEO_PATH = "videopath";

    private MetaDataStreamAsync async;

    int animate = 0;
    private Animation anim;

    /**
     * Returns the first id found, or null when no marker occurs. A marker followed directly by a
     * stop character, as in "watch?v=&x", gives an empty string rather than null.
     */
    public static String extractYTId(String ytUrl) {
        String vId = null;
        // Lookbehind on the known path markers, in both plain and percent-encoded form, so encoded
        // share links match too. The id runs until the first '#', '&', '?' or newline. For
        // example, "watch?v=abc123&t=10s" gives "abc123".
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.find()) {
            vId = matcher.group();
        }
        return vId;
    }

    /**
     * Resolves a content Uri to the file path stored in the media DATA column, reading only the
     * first row. Returns null when the resolver gives no cursor. getColumnIndexOrThrow throws
     * IllegalArgumentException when the column is absent.
     */
    public static String getPathFromURI(Context ctxt, Uri uri) {
        int column_index;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = ctxt.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        String res = cursor.getString(column_index);
        cursor.close();
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);

        // Published as a static, so other code can deliver trimmed-video results to the most
        // recently created instance of this screen.
        getVideoTrimDataInterface = this;
        activity = CreateFeedPostActivity.this;
        // The application context feeds the preference, upload and request-queue helpers. The
        // animation and Glide use the activity, so image loads follow this screen's lifecycle.
        context = getApplicationContext();
        anim = AnimationUtils.loadAnimation(activity, R.anim.scale_text);

        uploadPrefrence = new UploadPrefrence(context);

        generalHelper = new GeneralHelper(getApplicationContext());

        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);

        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        STATUS_BAR_COLOR = generalHelper.loadPreferences(Utility.STATUS_BAR_COLOR);

        singletonRequestQueue = SingletonRequestQueue.getInstance(context);
        queue = singletonRequestQueue.getRequestQueue();

        Bundle b = getIntent().getExtras();
        // cameFrom keeps its empty default when the extra is absent or null.
        if (b != null && (b.get("cameFrom") != null)) {
            cameFrom = b.getString("cameFrom");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor exists only from API 21. The translucent-status flag must be
            // cleared first or the colour is not drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Color.parseColor throws IllegalArgumentException on an unparseable value.
                // STATUS_BAR_COLOR here, and EVENT_COLOR below, must hold a valid colour string
                // such as "#RRGGBB" before this activity starts.
                window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // region Toolbar

        toolbar = (Toolbar) findViewById(R.id.toolbar_create_post);
        btnPost = (Button) toolbar.findViewById(R.id.btnPost);
        // Starts disabled, and nothing in onCreate enables it, so posting waits for later input
        // handling.
        btnPost.setEnabled(false);

        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was called just above with a real toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation just closes the screen, with no confirmation.
                finish();
            }
        });

        // endregion

        // region Initialize

        relativeCreatePost = (RelativeLayout) findViewById(R.id.relativeCreatePost);

        linearBottomRow = (LinearLayout) findViewById(R.id.linearBottomRow);
        linearBottomBar = (LinearLayout) findViewById(R.id.linearBottomBar);

        linearConductPoll = (LinearLayout) findViewById(R.id.linearConductPoll);
        linearIntroduce = (LinearLayout) findViewById(R.id.linearIntroduce);
        linearPhoto = (LinearLayout) findViewById(R.id.linearPhoto);
        linearVideo = (LinearLayout) findViewById(R.id.linearVideo);

        linearConductPoll1 = (ImageView) findViewById(R.id.linearConductPoll1);
        linearIntroduce1 = (ImageView) findViewById(R.id.linearIntroduce1);
        linearPhoto1 = (ImageView) findViewById(R.id.linearPhoto1);
        linearVideo1 = (ImageView) findViewById(R.id.linearVideo1);

        linearImageBG = (LinearLayout) findViewById(R.id.linearImageBG);
        etCreatePost = (EditText) findViewById(R.id.etCreatePost);

        frmMedia = (FrameLayout) findViewById(R.id.frmMedia);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        ivClosePhoto = (ImageView) findViewById(R.id.ivClosePhoto);
        ivCreatePhoto = (ImageView) findViewById(R.id.ivCreatePhoto);

        frmLink = (FrameLayout) findViewById(R.id.frmLink);
        ivLink = (ImageView) findViewById(R.id.ivLink);
        ivCloseLink = (ImageView) findViewById(R.id.ivCloseLink);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        txtUrl = (TextView) findViewById(R.id.txtUrl);
        progressLink = (ProgressBar) findViewById(R.id.progressLink);
        // Tints the link-preview spinner with the event colour so it matches the toolbar.
        progressLink.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        frmYoutube = (FrameLayout) findViewById(R.id.frmYoutube);
        videoWebView = (WebView) findViewById(R.id.videoWebView);
        ivCloseYoutube = (ImageView) findViewById(R.id.ivCloseYoutube);

        ivAddIntro = (ImageView) findViewById(R.id.ivAddIntro);
        ivAddVideo = (ImageView) findViewById(R.id.ivAddVideo);
        ivAddPhoto = (ImageView) findViewById(R.id.ivAddPhoto);
        ivAddPoll = (ImageView) findViewById(R.id.ivAddPoll);


        // Tints the background with a filter first. The colour itself is set further down once the
        // drawable is cast.
        linearImageBG.getBackground().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);

        ivAddIntro.setColorFilter(Color.parseColor(EVENT_COLOR));
        ivAddVideo.setColorFilter(Color.parseColor(EVENT_COLOR));
        ivAddPhoto.setColorFilter(Color.parseColor(EVENT_COLOR));
        ivAddPoll.setColorFilter(Color.parseColor(EVENT_COLOR));

        linearPhoto1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
        linearVideo1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
        linearConductPoll1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
        linearIntroduce1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);

        // Every tappable area goes to the shared onClick, which tells them apart by view.
        linearBottomBar.setOnClickListener(this);
        linearConductPoll.setOnClickListener(this);
        linearIntroduce.setOnClickListener(this);
        linearPhoto.setOnClickListener(this);
        linearVideo.setOnClickListener(this);

        ivClosePhoto.setOnClickListener(this);
        ivCloseLink.setOnClickListener(this);
        ivCloseYoutube.setOnClickListener(this);
        linearPhoto1.setOnClickListener(this);

        btnPost.setOnClickListener(this);

        // The activity itself watches the post text.
        etCreatePost.addTextChangedListener(this);

        // Fires on every layout pass of the root, so the body must stay cheap and idempotent. It
        // treats the keyboard as open when the hidden strip below the visible frame exceeds 15% of
        // the root height. For example, with a 1920 px root the threshold is 288 px: an 800 px
        // keyboard leaves r.bottom at 1120 and counts as open, while a 144 px navigation bar stays
        // under the threshold.
        relativeCreatePost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                relativeCreatePost.getWindowVisibleDisplayFrame(r);
                int screenHeight = relativeCreatePost.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.

                    linearBottomRow.setVisibility(View.GONE);
                    linearBottomBar.setAlpha(1.0f);
                    linearBottomBar.setVisibility(View.VISIBLE);
                    animate = 1;
                } else {
                    // keyboard is closed
                    if (animate == 1) {
                        linearBottomRow.setAlpha(0f);
                        linearBottomRow.setVisibility(View.VISIBLE);
                        linearBottomRow.animate().alpha(1.0f).setDuration(300);

                        linearBottomBar.animate().alpha(0.0f).setDuration(300);
                        linearBottomBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        ivProfileImage = (CircularImageView) findViewById(R.id.ivProfileImage);
        txtName = (TextView) findViewById(R.id.txtName);

        ((GradientDrawable) linearImageBG.getBackground()).setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        String imageUrlFirst = "", usernameFirst = "";

        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
            usernameFirst = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
        }
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME).isEmpty()) {
            usernameFirst = usernameFirst + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);

        }
        // Passed through Html.fromHtml, so markup or entities in the stored names are rendered
        // rather than shown literally.
        txtName.setText(Html.fromHtml(usernameFirst));

        // An empty name always falls back to the generic letter image, because charAt(0) cannot be
        // read from an empty string.
        if (!usernameFirst.equals("")) {


            if (GeneralHelper.checkForFirstLetter("" + usernameFirst.charAt(0))) {
                imageUrlFirst = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + usernameFirst.charAt(0)).toUpperCase(), true);
            } else {
                imageUrlFirst = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
            }
        } else {
            imageUrlFirst = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
        }

        String profileImageUrl = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
            profileImageUrl = "https://cdn.eventapp.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        }

        // When a profile thumbnail exists, the letter image is requested as Glide's thumbnail and
        // shows until the full image arrives.
        if (!imageUrlFirst.isEmpty()) {
            if (!profileImageUrl.isEmpty()) {
                Glide.with(activity)
                        .load(profileImageUrl)
                        .thumbnail(Glide.with(activity).load(imageUrlFirst))
                        .into(ivProfileImage);
            } else {
                Glide.with(activity)
                        .load(imageUrlFirst)
                        .thumbnail(Glide.with(activity).load(imageUrlFirst))
                        .into(ivProfileImage);
            }
        } else {
            // With no letter image and no profile thumbnail, nothing is loaded and the view keeps
            // its layout default.
            if (!profileImageUrl.isEmpty()) {
                Glide.with(activity)
                        .load(profileImageUrl)
                        .into(ivProfileImage);
            }
        }

        String feedSettingsObj = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        // Gson returns null for an empty string, so a missing FEED_SETTINGS preference skips the
        // block below and leaves every option at its layout default visibility.
        FeedSettings feedSettings = new Gson().fromJson(feedSettingsObj, new TypeToken<FeedSettings>() {
        }.getType());

        if (feedSettings != null) {
            // Each option needs the setting to equal "YES", ignoring case. A null or any other
            // value hides both the row entry and its icon variant, so the two always match.
            if (feedSettings.getAskPoll() != null && feedSettings.getAskPoll().equalsIgnoreCase("YES")) {
                linearConductPoll.setVisibility(View.VISIBLE);
                linearConductPoll1.setVisibility(View.VISIBLE);
            } else {
                linearConductPoll.setVisibility(View.GONE);
                linearConductPoll1.setVisibility(View.GONE);
            }

            if (feedSettings.getPostPhoto() != null && feedSettings.getPostPhoto().equalsIgnoreCase("YES")) {
                linearPhoto.setVisibility(View.VISIBLE);
                linearPhoto1.setVisibility(View.VISIBLE);
            } else {
                linearPhoto.setVisibility(View.GONE);
                linearPhoto1.setVisibility(View.GONE);
            }

            if (feedSettings.getPostVideo() != null && feedSettings.getPostVideo().equalsIgnoreCase("YES")) {
                linearVideo.setVisibility(View.VISIBLE);
                linearVideo1.setVisibility(View.VISIBLE);
            } else {
                linearVideo.setVisibility(View.GONE);
                linearVideo1.setVisibility(View.GONE);
            }

            if (feedSettings.getPostIntro() != null && feedSettings.getPostIntro().equalsIgnoreCase("YES")) {
                linearIntroduce.setVisibility(View.VISIBLE);
                linearIntroduce1.setVisibility(View.VISIBLE);
            } else {
                linearIntroduce.setVisibility(View.GONE);
                linearIntroduce1.setVisibility(View.GONE);
            }

        }
        // endregion
    }

}
