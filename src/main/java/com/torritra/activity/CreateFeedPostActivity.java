/*
 * Lets a user compose a feed post of text, a photo or selfie, a video, a link preview, a YouTube
 * clip, a poll or an introduction, and saves each composed post as an upload record that is also
 * passed to a feed fragment. The main text box drives link detection: afterTextChanged finds the
 * first web address, then either builds an embedded YouTube player or fetches the page with Volley
 * and, on failure, with a Jsoup AsyncTask, filling the preview card from its meta tags. Media
 * comes back through onActivityResult from the camera, gallery or recorder, and getVideoData
 * receives trimmed video through the static getVideoTrimDataInterface set in onCreate. Shared
 * fields such as feedType, video_sub_type, videoId and imageUrl carry the chosen content to the
 * Post handlers, which save a record through UploadPrefrence, notify a fragment's static listener
 * and finish. configureAmazon must run before uploadVideo, which sends the video and then a
 * thumbnail before calling feedPostApiCall.
 */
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
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.DiscussionsEventFeedFragment;
import com.torritra.fragment.feed.LinksEventFeedFragment;
import com.torritra.fragment.feed.PhotosEventFeedFragment;
import com.torritra.fragment.feed.SelfiesEventFeedFragment;
import com.torritra.fragment.feed.VideosEventFeedFragment;
import com.torritra.helper.InternetReachability;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import com.torritra.fragment.feed.PollsEventFeedFragment;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONArray;
import android.app.ActionBar;
import android.content.ContentValues;
import android.support.design.widget.BottomSheetDialog;
import com.torritra.fragment.feed.IntroEventFeedFragment;
import java.util.List;
import android.media.ThumbnailUtils;
import android.support.annotation.NonNull;
import android.widget.Toast;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.torritra.VideoTrimmer.TrimmerVideoActivity;
import com.torritra.VideoTrimmer.VideoTrimmer.utils.FileUtils;
import com.torritra.helper.ImageCompression;
import com.torritra.interfaces.DailogCallBack;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.torritra.api.ApiCallResponse;
import com.torritra.reponsemodels.MainResponse;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.NoSuchElementException;
import java.net.UnknownHostException;

/**
 * One instance acts as click listener for the compose screen's buttons, focus listener for the ten
 * poll option fields, text watcher for the post box and the poll question, and receiver of trimmed
 * video through getVideoData, so each callback first works out which view or request fired it.
 */
public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, GetVideoTrimDataInterface {

    /**
     * Both come from the app-wide SingletonRequestQueue; link preview requests are added to queue
     * with the tag "head", which lets callThroughVolley and the close-link button cancel every
     * pending preview request at once.
     */
    private SingletonRequestQueue singletonRequestQueue;
    private RequestQueue queue;
    private Activity activity;
    private Context context;
    /**
     * Static hook through which a trimmed video reaches getVideoData; each onCreate points it at
     * the newest instance, and onDestroy clears it only if it still points at the instance being
     * destroyed, so an older screen closing cannot unhook a newer one.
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
     * Kind of introduction chosen in the introduce dialog, "LOOK" or "OFFER"; it is written into
     * the upload record and passed to the feed fragment in the slot the other posts use for the
     * video sub type.
     */
    private String introTypeToSend = "LOOK";

    /**
     * Set on the first Post tap and never cleared, so a second tap before finish() takes effect
     * saves no second upload record.
     */
    private boolean btnPostClicked = false;

    /**
     * Kind of post being composed. It starts as "DISCUSSION" and becomes "PHOTO", "SELFIE",
     * "VIDEO", "LINKS", "POLLS" or "INTRO" as content is attached; each close button returns it to
     * "DISCUSSION", and the Post handlers pick the feed fragment to notify from it.
     */
    private String feedType = "DISCUSSION";
    /**
     * Address of the image shown in the link preview card; when the post is sent as "LINKS" it
     * replaces the media path, and an empty value means the card has no image.
     */
    private String imageUrl = "";
    /**
     * MediaStore entry created by openCamera before the camera starts; the camera writes the photo
     * into it and the CAMERA_REQUEST branch of onActivityResult reads it back.
     */
    private Uri capturedImageUriPath;
    /**
     * Folder for the video thumbnail JPEG written in uploadVideo; set by configureAmazon, so it is
     * null until that has run.
     */
    private File filesDir;
    /**
     * Chosen or captured media on disk: a compressed copy for photos, the original file for
     * gallery videos. Its path becomes the media path when Post is tapped; closing the photo and
     * onDestroy set it back to null.
     */
    private File imageFile;
    private final int PERMISSION_ALL = 1;
    /**
     * Permissions checkPermissions requests before the camera or video recorder starts; the
     * PERMISSION_ALL branch of onRequestPermissionsResult reads the two results in this order.
     */
    private String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * CAMERA_REQUEST_CODE and STORAGE_REQUEST_CODE are permission request codes answered in
     * onRequestPermissionsResult; PICK_IMAGE and PICK_VIDEO are activity result codes answered in
     * onActivityResult.
     */
    private final int CAMERA_REQUEST_CODE = 101,
            STORAGE_REQUEST_CODE = 102,
            PICK_IMAGE = 103,
            PICK_VIDEO = 104;
    /**
     * CAMERA_REQUEST shares the value 123 with PERMISSIONS_MULTIPLE_REQUEST, and
     * REQUEST_VIDEO_TRIMMER shares 1 with PERMISSION_ALL, without clashing, because activity
     * results and permission results arrive through different callbacks.
     */
    private static final int CAMERA_REQUEST = 123;
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    /**
     * "YOUTUBE" for an embedded clip, "native" for a recorded or picked video, empty otherwise;
     * Post takes a separate branch for "native" because its videoId is a file path.
     */
    private String video_sub_type = "";
    /**
     * YouTube video id for an embedded clip, or the local file path of a native video once
     * getVideoData has checked that the file has content.
     */
    private String videoId = "";

    /**
     * Feed tab that opened this screen, read from the "cameFrom" extra; a post whose feedType
     * matches it is reported to that tab's fragment, anything else to AllEventFeedFragment. For
     * "SELFIE" the photo button goes straight to the camera, asking for the front one.
     */
    private String cameFrom = "";
    private String finalURL = "", completeString = "";
    private String mentionStringToSend = "";
    /**
     * Rebuilt on each afterTextChanged scan with every token that matches the web address pattern,
     * up to the first one that starts a page fetch.
     */
    private ArrayList<String> mentionStringToSendList = new ArrayList<>();

    /**
     * True while the next Volley failure should fall back to a Jsoup fetch; afterTextChanged sets
     * it back to true on every edit, and callThroughVolley clears it once the fallback has
     * started.
     */
    private boolean flagCallJsoup = true;
    private FeedSettings feedSettings;
    /**
     * flagMeta is true while MetaDataStreamAsync is fetching; afterTextChanged skips link
     * detection while it is set, and a finished or failed fetch clears it.
     */
    private boolean flagLink = false, flagLinkClose = false, flagMeta = false;
    private boolean withoutWWWFlag = true;
    private boolean flagImage = false;
    private boolean isCancelAsync = false;
    /**
     * True once a preview card or YouTube player is filled; while it is set afterTextChanged
     * neither hides the card on empty text nor looks for a new link, until a close button or a
     * failed fetch clears it.
     */
    private boolean isLinkeDataFetched = false;
    /**
     * Address the current preview fetch uses; callThroughVolley rewrites it for its retries, and
     * MetaDataStreamAsync reads it when its background work starts rather than when the task is
     * created.
     */
    private String BASE_URL = "";
    /**
     * Description text built by MetaDataStreamAsync.onPostExecute from the fetched page's meta
     * tags.
     */
    private String description = "";


    private ImageView linearPhoto1, linearVideo1, linearConductPoll1, linearIntroduce1;
    private LinearLayout linearConductPoll, linearIntroduce, linearPhoto, linearVideo;

    /**
     * Each poll field has an Active and an Inactive underline view; focus shows one and hides the
     * other, playing the scale animation on the one shown.
     */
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

    /**
     * Retry counter for callThroughVolley, not a poll count: 0 before the https retry, 1 after it,
     * and back to 0 once the final failure has been handled.
     */
    private int count = 0;
    /**
     * Each flag records that a required poll field has non-blank text; together with startData,
     * startTime, selectImmedtialy, endDate and endTime, all eight must be true before the poll's
     * Post button is enabled.
     */
    private boolean questionAdded = false, firstOption = false, secondOption = false;

    private TransferObserver transferObserver;
    private TransferUtility transferUtility;
    private AmazonS3Client amazonS3Client;
    private BasicAWSCredentials basicAWSCredentials;
    private TransferObserver transferObserverThumb;
    private TransferUtility transferUtilityThumb;

    String uploadId1;
    BodyParameterClass bodyParameterClass;
    /**
     * True when the poll starts immediately or when both a start date and a start time have been
     * picked; it is one of the eight conditions for enabling the poll's Post button.
     */
    private boolean selectImmedtialy = false;
    /**
     * startData and startTime mark a picked start date and time, or an immediate start; endDate
     * and endTime mark a picked close date and time.
     */
    private boolean startData = false, startTime = false, endDate = false, endTime = false;
    /**
     * The pickers write dates as day/month/year and times as HH:mm, which getMillisFromDate turns
     * into epoch milliseconds; selectedMedia is "picture" or "video" and steers the bottom sheet,
     * the camera and the permission callbacks.
     */
    private String selectedMedia = "", selectedStartDate = "", selectedStartTime = "", selectedEndDate = "", selectedEndTime = "";
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * S3 bucket name and credentials, read from preferences by configureAmazon.
     */
    private String bucketNameS3 = "", accessKeyIDS3 = "", secretKeyS3 = "";

    /**
     * Id of the current video transfer, kept from uploadVideo.
     */
    private int observerId = 0;
    /**
     * Activity result code of the video capture intent; the recorded clip is passed on to
     * TrimmerVideoActivity rather than attached directly.
     */
    private static final int REQUEST_VIDEO_TRIMMER = 1;
    static final String EXTRA_VIDEO_PATH = "videopath";

    /**
     * Running Jsoup fallback fetch, if any; kept so a new edit or the close-link button can cancel
     * it.
     */
    private MetaDataStreamAsync async;

    /**
     * Set to 1 when the layout listener sees the keyboard open, so the closing branch fades the
     * bottom row back only once per open and close.
     */
    int animate = 0;
    /**
     * Scale animation played on an underline whenever a dialog field gains or loses focus.
     */
    private Animation anim;

    /**
     * Finds the text after the first YouTube-style marker such as watch?v=, embed/, /v/ or their
     * percent-encoded forms, up to the next #, &, ? or line break. For "watch?v=ID&t=5" it returns
     * "ID"; with no marker it returns null, and a marker followed straight by & gives an empty
     * string, which afterTextChanged treats like no match.
     */
    public static String extractYTId(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.find()) {
            vId = matcher.group();
        }
        return vId;
    }

    /**
     * Resolves a content URI to a file path through the MediaStore video DATA column of the first
     * row; it returns null when the resolver gives no cursor and closes the cursor otherwise.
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

    /**
     * Builds the compose screen: registers the trim hook, loads fonts and event colours, styles
     * the window and toolbar, wires every button to onClick and the post box to the text watchers,
     * and shows only the attachment options the feed settings allow. Post starts disabled; text,
     * media or a link preview enables it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);

        // Registered first so a trimmed video delivered later reaches this instance's
        // getVideoData.
        getVideoTrimDataInterface = this;
        activity = CreateFeedPostActivity.this;
        // The application context serves preferences, toasts, requests and most Glide loads;
        // activity is kept separately for calls that need this window, such as the dialogs and the
        // profile image loads.
        context = getApplicationContext();
        anim = AnimationUtils.loadAnimation(activity, R.anim.scale_text);

        uploadPrefrence = new UploadPrefrence(context);

        generalHelper = new GeneralHelper(getApplicationContext());

        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);

        // Both are colour strings from preferences that Color.parseColor must accept, such as
        // #RRGGBB; parseColor throws IllegalArgumentException on anything else, so every styling
        // call below relies on these preferences being set.
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        STATUS_BAR_COLOR = generalHelper.loadPreferences(Utility.STATUS_BAR_COLOR);

        singletonRequestQueue = SingletonRequestQueue.getInstance(context);
        queue = singletonRequestQueue.getRequestQueue();

        // Extras without "cameFrom" leave it empty, so every post is then reported to
        // AllEventFeedFragment.
        Bundle b = getIntent().getExtras();
        if (b != null && (b.get("cameFrom") != null)) {
            cameFrom = b.getString("cameFrom");
        }

        // Lets the window draw its own status bar background and lays content out under it; on
        // Lollipop and later the translucent flag is cleared so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // region Toolbar

        toolbar = (Toolbar) findViewById(R.id.toolbar_create_post);
        btnPost = (Button) toolbar.findViewById(R.id.btnPost);
        // Disabled until the text watcher or an attachment enables it, so an empty post cannot be
        // sent.
        btnPost.setEnabled(false);

        toolbar.setBackgroundColor(Color.parseColor(EVENT_COLOR));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Leaves without saving anything; no upload record exists until Post is tapped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        progressLink.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), PorterDuff.Mode.SRC_IN);

        frmYoutube = (FrameLayout) findViewById(R.id.frmYoutube);
        videoWebView = (WebView) findViewById(R.id.videoWebView);
        ivCloseYoutube = (ImageView) findViewById(R.id.ivCloseYoutube);

        ivAddIntro = (ImageView) findViewById(R.id.ivAddIntro);
        ivAddVideo = (ImageView) findViewById(R.id.ivAddVideo);
        ivAddPhoto = (ImageView) findViewById(R.id.ivAddPhoto);
        ivAddPoll = (ImageView) findViewById(R.id.ivAddPoll);


        // Tints the avatar background and the attachment icons of both the bottom row and the
        // keyboard bar in the event colour.
        linearImageBG.getBackground().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);

        ivAddIntro.setColorFilter(Color.parseColor(EVENT_COLOR));
        ivAddVideo.setColorFilter(Color.parseColor(EVENT_COLOR));
        ivAddPhoto.setColorFilter(Color.parseColor(EVENT_COLOR));
        ivAddPoll.setColorFilter(Color.parseColor(EVENT_COLOR));

        linearPhoto1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
        linearVideo1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
        linearConductPoll1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);
        linearIntroduce1.getDrawable().setColorFilter(Color.parseColor(EVENT_COLOR), PorterDuff.Mode.SRC_IN);

        // All these views share onClick, which switches on the view id.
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

        // The activity's onTextChanged and afterTextChanged handle this box: the first enables
        // Post, the second looks for links.
        etCreatePost.addTextChangedListener(this);

        // Detects the soft keyboard from layout changes: while it is up the compact bottom bar
        // replaces the bottom row, and once it closes the row fades back in over 300 ms.
        relativeCreatePost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                relativeCreatePost.getWindowVisibleDisplayFrame(r);
                int screenHeight = relativeCreatePost.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // Example: a root view 2000 px tall whose visible frame ends at 1100 gives 900 px,
                // above the 300 px threshold, so the keyboard counts as open; with the frame
                // ending at 2000 the height is 0 and it counts as closed.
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
                        animate = 0;
                    }
                }
            }
        });

        ivProfileImage = (CircularImageView) findViewById(R.id.ivProfileImage);
        txtName = (TextView) findViewById(R.id.txtName);

        ((GradientDrawable) linearImageBG.getBackground()).setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        // The name is the first name, then a space and the last name when one is stored; with only
        // a last name stored it starts with a space.
        String imageUrlFirst = "", usernameFirst = "";

        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
            usernameFirst = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
        }
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME).isEmpty()) {
            usernameFirst = usernameFirst + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);

        }
        // Html.fromHtml renders markup and entities in the stored name instead of showing them
        // literally.
        txtName.setText(Html.fromHtml(usernameFirst));

        if (!usernameFirst.equals("")) {


            // A letter avatar is chosen from the name's first character when checkForFirstLetter
            // accepts it, otherwise a default one; an empty name also gets the default.
            if (GeneralHelper.checkForFirstLetter("" + usernameFirst.charAt(0))) {
                imageUrlFirst = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", ("" + usernameFirst.charAt(0)).toUpperCase(), true);
            } else {
                imageUrlFirst = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
            }
        } else {
            imageUrlFirst = GeneralHelper.getFirstLetterImage("https://cdn.eventapp.example/", "", false);
        }

        // Built only when a profile thumbnail name is stored; empty means the user has no uploaded
        // picture.
        String profileImageUrl = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
            profileImageUrl = "https://cdn.eventapp.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        }

        // The letter avatar loads as Glide's thumbnail, so it shows while the real profile picture
        // loads; without a profile picture the letter avatar is loaded in both roles.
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
            if (!profileImageUrl.isEmpty()) {
                Glide.with(activity)
                        .load(profileImageUrl)
                        .into(ivProfileImage);
            }
        }

        // Feed settings are stored as JSON; a missing or empty preference makes Gson return null,
        // and the attachment options then keep the visibility the layout gives them.
        String feedSettingsObj = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        FeedSettings feedSettings = new Gson().fromJson(feedSettingsObj, new TypeToken<FeedSettings>() {
        }.getType());

        // Each attachment option appears in both the bottom row and the keyboard bar only when its
        // setting equals "YES" in any letter case; null or any other value hides both.
        if (feedSettings != null) {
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


    /**
     * Dispatches taps from every view wired in onCreate. Attachment buttons open the matching
     * dialog or picker, close buttons undo an attachment and reset feedType, the bar buttons only
     * hide the keyboard, and Post saves an upload record.
     */
    @Override
    public void onClick(View view) {
        InputMethodManager imm;
        switch (view.getId()) {

            case R.id.linearIntroduce:
                showIntroduceDialog();
                break;

            // selectedMedia is set before any permission request so onRequestPermissionsResult
            // knows to continue with the photo camera.
            case R.id.linearPhoto:
                selectedMedia = "picture";
                // A selfie post goes straight to the camera; on Marshmallow and later
                // checkPermissions either allows it now or requests the permissions and lets the
                // result callback open the camera.
                if (cameFrom.equalsIgnoreCase("SELFIE")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkPermissions()) {
                            openCamera();
                        }
                    } else {
                        openCamera();
                    }
                } else {
                    showBottomSheetDialog();
                }
                break;
            case R.id.linearPhoto1:
                // Uses the focused view when there is one, falling back to the tapped view;
                // clearing focus takes the cursor out of the text box before the keyboard is
                // hidden.
                view = getCurrentFocus() != null ? getCurrentFocus() : view;
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                break;
            case R.id.linearVideo:

                // Only one feed video upload may run at a time: the static flag on AllApiCalls
                // blocks picking a new video while it is set.
                if (allApiCalls == null) {
                    allApiCalls = AllApiCalls.singleInstance(context);
                }

                if (AllApiCalls.isAnyFeedVideoUploadInProgress == false) {
                    selectedMedia = "video";
                    showBottomSheetDialog();
                } else {
                    generalHelper.showToastMessage(null, "Previous video upload in progress. Please wait till the process is completed.");
                }
                break;

            case R.id.linearConductPoll:

                showPollDialog();
                break;

            case R.id.linearBottomBar:
                view = getCurrentFocus() != null ? getCurrentFocus() : view;
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                break;

            // Removing the YouTube player returns the post to a plain discussion and clears
            // isLinkeDataFetched, so the next edit can detect a link again; Post stays enabled
            // only when text remains.
            case R.id.ivCloseYoutube:
                feedType = "DISCUSSION";
                frmYoutube.setVisibility(View.GONE);
                isLinkeDataFetched = false;
                finalURL = "";
                flagLink = false;
                flagLinkClose = true;
                txtUrl.setText("");
                txtTitle.setText("");
                txtDesc.setText("");
                if (!etCreatePost.getText().toString().trim().isEmpty()) {
                    btnPost.setEnabled(true);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPost.setEnabled(false);
                    btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
                }

                view = getCurrentFocus() != null ? getCurrentFocus() : view;
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                break;
            // Removing the photo or video clears the file and video fields so Post cannot send a
            // stale attachment.
            case R.id.ivClosePhoto:
                feedType = "DISCUSSION";
                ivCreatePhoto.setImageResource(0);
                frmMedia.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                imageFile = null;
                video_sub_type = "";
                videoId = "";
                if (!etCreatePost.getText().toString().trim().isEmpty()) {
                    btnPost.setEnabled(true);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPost.setEnabled(false);
                    btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
                }

                view = getCurrentFocus() != null ? getCurrentFocus() : view;
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


                break;
            // Cancels the pending Volley preview requests and any Jsoup fallback before clearing
            // the card, so a late response cannot refill it.
            case R.id.ivCloseLink:
                feedType = "DISCUSSION";
                frmMedia.setVisibility(View.GONE);
                frmLink.setVisibility(View.GONE);
                queue.cancelAll("head");
                if (async != null) {
                    async.cancel(true);
                }
                flagMeta = false;
                isLinkeDataFetched = false;
                finalURL = "";
                flagLink = false;
                flagLinkClose = true;
                txtUrl.setText("");
                txtTitle.setText("");
                txtDesc.setText("");
                if (!etCreatePost.getText().toString().trim().isEmpty()) {
                    btnPost.setEnabled(true);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPost.setEnabled(false);
                    btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
                }
                break;

            // Post builds the media path, link fields and video fields from the shared state,
            // saves one upload record through UploadPrefrence keyed by the current time, passes
            // the same values to the feed fragment that should show it, and finishes. Without a
            // connection it only shows a toast, and btnPostClicked stops repeat taps.
            case R.id.btnPost:
                if (InternetReachability.hasConnection(context)) {
                    if (!btnPostClicked) {
                        btnPostClicked = true;
                        String strMediaPath = "";
                        String url = "";
                        String title = "";
                        String desc = "";

                        // A photo, selfie or gallery video supplies its file path; text-only posts
                        // keep an empty path.
                        if (imageFile != null && imageFile.getPath() != null) {
                            if (!imageFile.getPath().isEmpty()) {
                                strMediaPath = imageFile.getPath();
                            }
                        }

                        // For a link post the preview card's texts and image become the fields; if
                        // the card holds nothing at all the post is downgraded to a discussion.
                        if (feedType.equals("LINKS")) {
                            url = txtUrl.getText().toString().trim();
                            title = txtTitle.getText().toString().trim();
                            desc = txtDesc.getText().toString().trim();
                            strMediaPath = imageUrl;

                            if (url.isEmpty() && desc.isEmpty() && title.isEmpty() && strMediaPath.isEmpty()) {
                                feedType = "DISCUSSION";
                            }

                        }

                        // An embedded clip sends a thumbnail address built from its YouTube id
                        // instead of a file path.
                        if (feedType.equals("VIDEO")) {

                            if(!video_sub_type.equalsIgnoreCase("native")){
                                strMediaPath = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
                            }

                        }

                        // Everything except native video takes this branch; native video goes to
                        // the else branch below, which sends videoId, the local file path, in the
                        // media path slot.
                        if (!video_sub_type.equalsIgnoreCase("native")) {
                            // The current time in the event's time zone, as a string, serves as
                            // the upload id shared by the saved record and the fragment
                            // notification.
                            uploadId1 = "" + generalHelper.getCurrentTimeInTimeZone();
                            String eventId = generalHelper.loadPreferences(Utility.EVENT_ID);
                            uploadPrefrence.saveMediaUploadPrefrence(uploadId1, etCreatePost.getText().toString().trim(),
                                    strMediaPath, url, title, desc, videoId, video_sub_type, feedType, "Posting", "", "", "",
                                    "", "", "", false, -1, -1, eventId);

                            // The notification goes to the tab that opened this screen when the
                            // post type matches it, otherwise to AllEventFeedFragment; a fragment
                            // whose static uploadMediaMessage is null is skipped, while the record
                            // has already been saved.
                            if (feedType.equals("PHOTO") && cameFrom.equals("PHOTO")) {
                                if (PhotosEventFeedFragment.uploadMediaMessage != null) {
                                    PhotosEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), strMediaPath,
                                            "", "", "", "", "", feedType, "Posting", "", "", "", "", "", "");
                                }
                            } else if (feedType.equals("SELFIE") && cameFrom.equals("SELFIE")) {
                                if (SelfiesEventFeedFragment.uploadMediaMessage != null) {
                                    SelfiesEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), strMediaPath,
                                            "", "", "", "", "", feedType, "Posting", "", "", "", "", "", "");
                                }
                            } else if (feedType.equals("VIDEO") && cameFrom.equals("VIDEO")) {
                                if (VideosEventFeedFragment.uploadMediaMessage != null) {
                                    VideosEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), strMediaPath,
                                            "", "", "", videoId, video_sub_type, feedType, "Posting", "", "", "", "", "", "");
                                }
                            } else if (feedType.equals("LINKS") && cameFrom.equals("LINKS")) {
                                if (LinksEventFeedFragment.uploadMediaMessage != null) {
                                    LinksEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), strMediaPath,
                                            url, title, desc, "", "", feedType, "Posting", "", "", "", "", "", "");
                                }
                            } else if (feedType.equals("DISCUSSION") && cameFrom.equals("DISCUSSION")) {
                                if (DiscussionsEventFeedFragment.uploadMediaMessage != null) {
                                    DiscussionsEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), "",
                                            "", "", "", "", "", feedType, "Posting", "", "", "", "", "", "");
                                }
                            } else {
                                if (AllEventFeedFragment.uploadMediaMessage != null) {
                                    AllEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), strMediaPath,
                                            url, title, desc, videoId, video_sub_type, feedType, "Posting", "", "", "", "", "", "");
                                }
                            }

                        } else {
                            // Native videos are reported only to VideosEventFeedFragment or
                            // AllEventFeedFragment.
                            if (video_sub_type.equalsIgnoreCase("native")) {
                                uploadId1 = "" + generalHelper.getCurrentTimeInTimeZone();
                                String eventId = generalHelper.loadPreferences(Utility.EVENT_ID);
                                uploadPrefrence.saveMediaUploadPrefrence(uploadId1, etCreatePost.getText().toString().trim(),
                                        videoId, "", "", "", "", video_sub_type, feedType, "Posting", "", "", "",
                                        "", "", "", false, -1, -1, eventId);

                                if (feedType.equals("VIDEO") && cameFrom.equals("VIDEO")) {
                                    if (VideosEventFeedFragment.uploadMediaMessage != null) {
                                        VideosEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), videoId,
                                                "", "", "", "", video_sub_type, feedType, "Posting", "", "", "", "", "", "");
                                    }
                                } else {
                                    if (AllEventFeedFragment.uploadMediaMessage != null) {
                                        AllEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, etCreatePost.getText().toString().trim(), videoId,
                                                url, title, desc, "", video_sub_type, feedType, "Posting", "", "", "", "", "", "");
                                    }
                                }

                            }

                        }

                        // Finishes after a single save; with no connection the screen stays open
                        // so the user can try again.
                        finish();
                    }

                } else {
                    ViewGroup parentLayout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(null, "No internet connection");
                }
                break;
            default:
        }
    }

    /**
     * Checks storage and camera together by adding the two results: PERMISSION_GRANTED is 0 and
     * PERMISSION_DENIED is -1, so one denial gives -1 and two give -2, failing the test either
     * way. Held permissions start video capture; otherwise it requests them, or offers the app
     * settings screen when neither needs a rationale.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Permissions were denied for good, so send the user to the app settings screen
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.filterDialogTheme);
                builder.setTitle("Permission");
                builder.setMessage("Allow camera permission");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
            } else {
                // requestPermissions exists on Activity only from Marshmallow, hence the version
                // check; the answer arrives with the code PERMISSIONS_MULTIPLE_REQUEST.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_MULTIPLE_REQUEST);
                }
            }
        } else {
            startVideoCapture();
        }
    }

    /**
     * Switches the underline of the focused poll option between its active and inactive views.
     * Options 2 to 9 also reveal the next option row whenever their focus changes in either
     * direction, so the poll grows one row at a time up to ten; option 1 and option 10 reveal
     * nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        switch (view.getId()) {
            case R.id.etPollOption1:
                if (hasFocus) {
                    option1Inactive.setVisibility(View.GONE);
                    option1Active.setVisibility(View.VISIBLE);
                    option1Active.startAnimation(anim);
                } else {
                    option1Inactive.setVisibility(View.VISIBLE);
                    option1Active.setVisibility(View.GONE);
                    option1Inactive.startAnimation(anim);
                }

                break;
            case R.id.etPollOption2:
                if (hasFocus) {
                    option2Inactive.setVisibility(View.GONE);
                    option2Active.setVisibility(View.VISIBLE);
                    option2Active.startAnimation(anim);
                } else {
                    option2Inactive.setVisibility(View.VISIBLE);
                    option2Active.setVisibility(View.GONE);
                    option2Inactive.startAnimation(anim);
                }
                // Runs on both gain and loss of focus, so passing through option 2 is enough to
                // show option 3.
                relOption3.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption3:
                if (hasFocus) {
                    option3Inactive.setVisibility(View.GONE);
                    option3Active.setVisibility(View.VISIBLE);
                    option3Active.startAnimation(anim);
                } else {
                    option3Inactive.setVisibility(View.VISIBLE);
                    option3Active.setVisibility(View.GONE);
                    option3Inactive.startAnimation(anim);
                }
                relOption4.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption4:
                if (hasFocus) {
                    option4Inactive.setVisibility(View.GONE);
                    option4Active.setVisibility(View.VISIBLE);
                    option4Active.startAnimation(anim);
                } else {
                    option4Inactive.setVisibility(View.VISIBLE);
                    option4Active.setVisibility(View.GONE);
                    option4Inactive.startAnimation(anim);
                }
                relOption5.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption5:
                if (hasFocus) {
                    option5Inactive.setVisibility(View.GONE);
                    option5Active.setVisibility(View.VISIBLE);
                    option5Active.startAnimation(anim);
                } else {
                    option5Inactive.setVisibility(View.VISIBLE);
                    option5Active.setVisibility(View.GONE);
                    option5Inactive.startAnimation(anim);
                }
                relOption6.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption6:
                if (hasFocus) {
                    option6Inactive.setVisibility(View.GONE);
                    option6Active.setVisibility(View.VISIBLE);
                    option6Active.startAnimation(anim);
                } else {
                    option6Inactive.setVisibility(View.VISIBLE);
                    option6Active.setVisibility(View.GONE);
                    option6Inactive.startAnimation(anim);
                }
                relOption7.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption7:
                if (hasFocus) {
                    option7Inactive.setVisibility(View.GONE);
                    option7Active.setVisibility(View.VISIBLE);
                    option7Active.startAnimation(anim);
                } else {
                    option7Inactive.setVisibility(View.VISIBLE);
                    option7Active.setVisibility(View.GONE);
                    option7Inactive.startAnimation(anim);
                }
                relOption8.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption8:
                if (hasFocus) {
                    option8Inactive.setVisibility(View.GONE);
                    option8Active.setVisibility(View.VISIBLE);
                    option8Active.startAnimation(anim);
                } else {
                    option8Inactive.setVisibility(View.VISIBLE);
                    option8Active.setVisibility(View.GONE);
                    option8Inactive.startAnimation(anim);
                }
                relOption9.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption9:
                if (hasFocus) {
                    option9Inactive.setVisibility(View.GONE);
                    option9Active.setVisibility(View.VISIBLE);
                    option9Active.startAnimation(anim);
                } else {
                    option9Inactive.setVisibility(View.VISIBLE);
                    option9Active.setVisibility(View.GONE);
                    option9Inactive.startAnimation(anim);
                }
                relOption10.setVisibility(View.VISIBLE);
                break;
            case R.id.etPollOption10:
                if (hasFocus) {
                    option10Inactive.setVisibility(View.GONE);
                    option10Active.setVisibility(View.VISIBLE);
                    option10Active.startAnimation(anim);
                } else {
                    option10Inactive.setVisibility(View.VISIBLE);
                    option10Active.setVisibility(View.GONE);
                    option10Inactive.startAnimation(anim);
                }
                break;
            default:

        }
    }

    /**
     * Keeps Post enabled while the box has non-blank text or while a media or link card is
     * showing; blank text with nothing attached disables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits from other fields that share this watcher are ignored.
        if (s != etCreatePost.getText()) return;

        // trim() means a box holding only spaces or line breaks counts as empty.
        if (s.toString().trim().length() > 0) {
            btnPost.setEnabled(true);
            btnPost.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (frmMedia.getVisibility() == View.VISIBLE || frmLink.getVisibility() == View.VISIBLE) {
                btnPost.setEnabled(true);
                btnPost.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnPost.setEnabled(false);
                btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
            }
        }
        System.out.println("" + etCreatePost.getText().toString());
    }

    /**
     * Scans the post text for the first web address and starts a preview: a YouTube address builds
     * an embedded player, any other address starts a Volley fetch through callThroughVolley. Once
     * a preview is filled, isLinkeDataFetched stops further scanning until it is closed. Any
     * exception in the scan is swallowed, so a malformed token never interrupts typing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != etCreatePost.getText()) return;

        String str = etCreatePost.getText().toString().trim();
        // Every edit re-arms the Jsoup fallback for the next fetch.
        flagCallJsoup = true;
        flagLink = false;
        flagLinkClose = false;
        try {
            // Empty text hides the card only when nothing was fetched; a filled preview stays even
            // after the text that produced it is deleted.
            if (str.length() == 0) {
                flagLink = false;
                ivLink.setBackground(null);
                if (!isLinkeDataFetched) {
                    frmLink.setVisibility(View.GONE);
                }
            } else {

                if (!isLinkeDataFetched) {
                    // A Jsoup fetch still running for an older link is cancelled and flagMeta
                    // cleared, so the loop below may start a new preview for the edited text.
                    if (async != null && async.getStatus() == AsyncTask.Status.RUNNING) {
                        flagLink = false;
                        flagLink = false;
                        ivLink.setBackground(null);
                        async.cancel(true);
                        flagMeta = false;
                    }
                    // Line breaks become spaces before splitting, so a line break between two
                    // words yields two tokens; runs of spaces give empty tokens, which never
                    // match.
                    String[] stringsArray = str.replace("\n", " ").split(" ");

                    mentionStringToSendList.clear();
                    for (int i = 0; i < stringsArray.length; i++) {
                        System.out.println("Something - " + i + " - " + stringsArray[i]);
                        int ret = stringsArray[i].matches("(https?:\\/\\/(?:www\\.|(?!www))[^\\s\\.]+\\.[^\\s]{2,}|www\\.[^\\s]+\\.[^\\s]{2,})") ? 0 : -1;


                        // flagMeta, cleared above when a running fetch was cancelled, keeps
                        // detection off while a fetch is still marked as in progress.
                        if (ret >= 0 && !flagMeta) {

                            finalURL = "";
                            String link = stringsArray[i];
                            mentionStringToSend = link;
                            completeString = etCreatePost.getText().toString();


                            Log.e("URL", "initial URL -> " + mentionStringToSend);
                            if (link.contains("http://")) {
                                mentionStringToSendList.add(link);
                                link = link.replace("http://", "");

                                if (link.contains("www.")) {
                                    finalURL = stringsArray[i];
                                } else {
                                    finalURL = "http://www." + link;
                                }
                            } else if (link.contains("https://")) {
                                mentionStringToSendList.add(link);
                                link = link.replace("https://", "");

                                if (link.contains("www.")) {
                                    finalURL = stringsArray[i];
                                } else {
                                    finalURL = "https://www." + link;
                                }
                            } else {
                                mentionStringToSendList.add(link);
                                if (link.contains("www.")) {
                                    finalURL = "http://" + stringsArray[i];
                                } else {
                                    finalURL = "http://www." + stringsArray[i];
                                }
                            }

                            if (link.contains("www.")) {
                                link = link.replace("www.", "");
                            }
                            if (link.length() > 0) {
                                if (link.contains(".")) {
                                    // The extension is everything from the last dot, so
                                    // "<host>.io" gives ".io"; a trailing lone dot gives "." and
                                    // fails the length test.
                                    String domainExtension = link.substring(link.lastIndexOf("."));

                                    if (domainExtension.length() > 1) {
                                        if (finalURL.length() == 0) {
                                            finalURL = stringsArray[i];
                                        }

                                        // Android's WEB_URL pattern gives a second check on
                                        // finalURL; only the non-YouTube path depends on it.
                                        boolean webURL = Patterns.WEB_URL.matcher(finalURL).matches();

                                        // A YouTube id wins over a normal preview;
                                        // generateYoutubeIFrame sets feedType to VIDEO and marks
                                        // the preview as fetched.
                                        if (extractYTId(finalURL) != null && !extractYTId(finalURL).isEmpty()) {

                                            generateYoutubeIFrame(extractYTId(finalURL));

                                        } else {
                                            if (webURL) {
                                                Log.e("URL", "Final URL -> " + finalURL);
                                                withoutWWWFlag = true;
                                                callThroughVolley(finalURL);
                                                frmLink.setVisibility(View.VISIBLE);
                                                frmYoutube.setVisibility(View.GONE);
                                                // Leaves the loop after the first fetched address,
                                                // so later links in the same text get no preview.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {


        }
    }

    /**
     * Opens the full-screen poll composer as a Dialog over this activity. Its Post button stays
     * disabled until the question, the first two options and the close date and time are filled
     * and the start is immediate or picked; on tap it validates the times, saves a POLLS upload
     * record, notifies a feed fragment and finishes the activity. The activity's toolbar field and
     * the picker button fields are pointed at the dialog's views.
     */
    public void showPollDialog() {
        // The selections are cleared on every opening, so nothing picked or typed in an earlier
        // dialog reaches the checks or enables Post.
        selectedStartTime = "";
        selectedStartDate = "";
        selectedEndTime = "";
        selectedEndDate = "";
        // endDate and endTime are cleared, while the three start flags are set true further down
        // to match an immediate start.
        questionAdded = firstOption = secondOption = endDate = endTime = false;
        // DialogTheme with match-parent size and a transparent background makes the dialog cover
        // the whole screen.
        final Dialog dialogPoll = new Dialog(this, R.style.DialogTheme);
        dialogPoll.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPoll.setContentView(R.layout.layout_create_poll);
        dialogPoll.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogPoll.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPoll.show();

        // The activity's toolbar field now refers to the dialog toolbar; setSupportActionBar below
        // makes it the action bar until another dialog replaces it.
        toolbar = (Toolbar) dialogPoll.findViewById(R.id.toolbar_create_poll);
        generalHelper = new GeneralHelper(getApplicationContext());
        String eventColor = generalHelper.loadPreferences(Utility.EVENT_COLOR);
        toolbar.setBackgroundColor(Color.parseColor(eventColor));
        tvUserNamePoll = (TextView) dialogPoll.findViewById(R.id.tvUserNamePoll);
        ivUserProfilePoll = (ImageView) dialogPoll.findViewById(R.id.ivUserProfilePoll);
        linearImageBGPoll = (LinearLayout) dialogPoll.findViewById(R.id.linearImageBGPoll);
        ((GradientDrawable) linearImageBGPoll.getBackground()).setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        String firstNameFromServer = "", lastNameFromServer = "", fullName = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
            firstNameFromServer = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
            fullName = firstNameFromServer;
        }
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME).isEmpty()) {
            lastNameFromServer = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
            fullName = fullName + " " + lastNameFromServer;
        }
        tvUserNamePoll.setText(Html.fromHtml(fullName));

        String imageUrlGenerated = "";
        if (!(fullName.equals(""))) {
            if (GeneralHelper.checkForFirstLetter("" + (fullName.charAt(0)))) {
                imageUrlGenerated = GeneralHelper.getFirstLetterImage("https://cdn.events.example/", (("" + (fullName.charAt(0))).toUpperCase()), true);
            } else {
                imageUrlGenerated = GeneralHelper.getFirstLetterImage("https://cdn.events.example/", "", false);
            }
        } else {
            imageUrlGenerated = GeneralHelper.getFirstLetterImage("https://cdn.events.example/", "", false);
        }

        String imageUrl = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
            imageUrl = "https://cdn.events.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        }

        if (!imageUrlGenerated.isEmpty()) {
            if (!imageUrl.isEmpty()) {
                Glide.with(activity)
                        .load(imageUrl)
                        .thumbnail(Glide.with(activity).load(imageUrlGenerated))
                        .into(ivUserProfilePoll);
            } else Glide.with(activity)
                    .load(imageUrlGenerated)
                    .thumbnail(Glide.with(activity).load(imageUrlGenerated))
                    .into(ivUserProfilePoll);
        } else {
            if (!imageUrl.isEmpty()) {
                Glide.with(activity)
                        .load(imageUrl)
                        .into(ivUserProfilePoll);
            }
        }
        tvStartDatePoll = (TextView) dialogPoll.findViewById(R.id.tvStartDatePoll);
        tvStartTimePoll = (TextView) dialogPoll.findViewById(R.id.tvStartTimePoll);
        tvCloseDatePoll = (TextView) dialogPoll.findViewById(R.id.tvCloseDatePoll);
        tvCloseTimePoll = (TextView) dialogPoll.findViewById(R.id.tvCloseTimePoll);

        // A local name shadowing the activity field; the question is read from this dialog box
        // when the poll is posted.
        final EditText etCreatePost = (EditText) dialogPoll.findViewById(R.id.etCreatePost);
        etPollOption1 = (EditText) dialogPoll.findViewById(R.id.etPollOption1);
        etPollOption2 = (EditText) dialogPoll.findViewById(R.id.etPollOption2);
        etPollOption3 = (EditText) dialogPoll.findViewById(R.id.etPollOption3);
        etPollOption4 = (EditText) dialogPoll.findViewById(R.id.etPollOption4);
        etPollOption5 = (EditText) dialogPoll.findViewById(R.id.etPollOption5);
        etPollOption6 = (EditText) dialogPoll.findViewById(R.id.etPollOption6);
        etPollOption7 = (EditText) dialogPoll.findViewById(R.id.etPollOption7);
        etPollOption8 = (EditText) dialogPoll.findViewById(R.id.etPollOption8);
        etPollOption9 = (EditText) dialogPoll.findViewById(R.id.etPollOption9);
        etPollOption10 = (EditText) dialogPoll.findViewById(R.id.etPollOption10);

        inputPollOption1 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption1);
        inputPollOption2 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption2);
        inputPollOption3 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption3);
        inputPollOption4 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption4);
        inputPollOption5 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption5);
        inputPollOption6 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption6);
        inputPollOption7 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption7);
        inputPollOption8 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption8);
        inputPollOption9 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption9);
        inputPollOption10 = (TextInputLayout) dialogPoll.findViewById(R.id.inputPollOption10);


        // The activity's onFocusChange serves all ten option fields and tells them apart by id.
        etPollOption1.setOnFocusChangeListener(this);
        etPollOption2.setOnFocusChangeListener(this);
        etPollOption3.setOnFocusChangeListener(this);
        etPollOption4.setOnFocusChangeListener(this);
        etPollOption5.setOnFocusChangeListener(this);
        etPollOption6.setOnFocusChangeListener(this);
        etPollOption7.setOnFocusChangeListener(this);
        etPollOption8.setOnFocusChangeListener(this);
        etPollOption9.setOnFocusChangeListener(this);
        etPollOption10.setOnFocusChangeListener(this);

        cbImmediately = (AppCompatCheckBox) dialogPoll.findViewById(R.id.cbImmediately);
        cbMultiple = (AppCompatCheckBox) dialogPoll.findViewById(R.id.cbMultiple);
        cbOther = (AppCompatCheckBox) dialogPoll.findViewById(R.id.cbOther);

        // A ColorStateList with only the enabled state tints the check boxes in the event colour;
        // before Lollipop the tint is not applied.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{

                        Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)) //enabled

                }
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cbImmediately.setButtonTintList(colorStateList);
            cbOther.setButtonTintList(colorStateList);
            cbMultiple.setButtonTintList(colorStateList);
        }
        linearImmediately = (LinearLayout) dialogPoll.findViewById(R.id.linearImmediately);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dialogPoll.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogPoll.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogPoll.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialogPoll.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                dialogPoll.getWindow().setStatusBarColor(Color.parseColor(STATUS_BAR_COLOR));
            }
        }
        // The title and the Post button are looked up inside the dialog toolbar, so they are the
        // poll's own views.
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Create Poll");

        questionInactive = dialogPoll.findViewById(R.id.questionInactive);
        questionActive = dialogPoll.findViewById(R.id.questionActive);
        option1Active = dialogPoll.findViewById(R.id.option1Active);
        option1Inactive = dialogPoll.findViewById(R.id.option1Inactive);
        option2Active = dialogPoll.findViewById(R.id.option2Active);
        option2Inactive = dialogPoll.findViewById(R.id.option2Inactive);
        option3Active = dialogPoll.findViewById(R.id.option3Active);
        option3Inactive = dialogPoll.findViewById(R.id.option3Inactive);
        option4Active = dialogPoll.findViewById(R.id.option4Active);
        option4Inactive = dialogPoll.findViewById(R.id.option4Inactive);
        option5Active = dialogPoll.findViewById(R.id.option5Active);
        option5Inactive = dialogPoll.findViewById(R.id.option5Inactive);
        option6Active = dialogPoll.findViewById(R.id.option6Active);
        option6Inactive = dialogPoll.findViewById(R.id.option6Inactive);
        option7Active = dialogPoll.findViewById(R.id.option7Active);
        option7Inactive = dialogPoll.findViewById(R.id.option7Inactive);
        option8Active = dialogPoll.findViewById(R.id.option8Active);
        option8Inactive = dialogPoll.findViewById(R.id.option8Inactive);
        option9Active = dialogPoll.findViewById(R.id.option9Active);
        option9Inactive = dialogPoll.findViewById(R.id.option9Inactive);
        option10Active = dialogPoll.findViewById(R.id.option10Active);
        option10Inactive = dialogPoll.findViewById(R.id.option10Inactive);


        TextInputLayout inputQuestion = (TextInputLayout) dialogPoll.findViewById(R.id.inputQuestion);
        relOption2 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption2);
        relOption3 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption3);
        relOption4 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption4);
        relOption5 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption5);
        relOption6 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption6);
        relOption7 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption7);
        relOption8 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption8);
        relOption9 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption9);
        relOption10 = (RelativeLayout) dialogPoll.findViewById(R.id.relOption10);

        questionActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option1Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option2Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option3Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option4Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option5Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option6Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option7Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option8Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option9Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        option10Active.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

        generalHelper.setCursorDrawableColor(etCreatePost, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption1, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption2, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption3, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption4, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption5, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption6, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption7, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption8, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption9, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etPollOption10, Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));


        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputQuestion);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption1);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption2);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption3);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption4);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption5);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption6);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption7);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption8);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption9);
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputPollOption10);

        // The question field animates its underline the same way the option fields do through
        // onFocusChange.
        etCreatePost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    questionInactive.setVisibility(View.GONE);
                    questionActive.setVisibility(View.VISIBLE);
                    questionActive.startAnimation(anim);
                } else {
                    questionInactive.setVisibility(View.VISIBLE);
                    questionActive.setVisibility(View.GONE);
                    questionInactive.startAnimation(anim);
                }
            }
        });

        // The question field has both the activity itself and the anonymous watcher below
        // registered. Both run on every edit, but the activity's watcher ignores this field.
        etCreatePost.addTextChangedListener(this);


        // A local Post button distinct from the activity's btnPost, disabled until every required
        // field is set.
        final Button btnPostPoll = (Button) toolbar.findViewById(R.id.btnPost);
        btnPostPoll.setEnabled(false);

        // Validates and sends the poll. Start and end milliseconds are parsed from the text views
        // in the event's time zone, and the checks reject a close at or before the start, or at or
        // before now for a scheduled poll. A valid poll gathers the non-blank options into a JSON
        // array, saves the record, notifies the matching feed fragment and closes both dialog and
        // activity.
        btnPostPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date;

                String question = etCreatePost.getText().toString().trim();

                String startDate = "";
                // The close date and time are read from what the text views display, which the
                // pickers set.
                String endDate = tvCloseDatePoll.getText().toString() + " " + tvCloseTimePoll.getText().toString();

                long poll_start_datetime_milli, poll_end_datetime_milli;

                poll_start_datetime_milli = 0;
                poll_end_datetime_milli = 0;
                // an immediate poll starts now, otherwise at the chosen start date and time
                if (cbImmediately.isChecked()) {
                    poll_start_datetime_milli = generalHelper.getCurrentTimeInTimeZone();
                } else {
                    startDate = tvStartDatePoll.getText().toString() + " " + tvStartTimePoll.getText().toString();
                }
                // The time zone comes from the TIMEZONE_NAME preference, so the chosen wall-clock
                // time is read in the event's zone; Java gives GMT for an ID it does not know.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy kk:mm");
                sdf.setTimeZone(TimeZone.getTimeZone(generalHelper.loadPreferences(Utility.TIMEZONE_NAME)));


                // A parse failure leaves the value at 0; for an immediate poll a 0 close time then
                // fails the check below.
                try {
                    if (!startDate.equalsIgnoreCase("")) {
                        date = sdf.parse(startDate);
                        poll_start_datetime_milli = date.getTime();
                    }
                    date = sdf.parse(endDate);
                    poll_end_datetime_milli = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Example: a start of 5/3 at 10:00 and a close of 5/03 at 09:00 on the same day
                // parse to a close one hour before the start, so the toast shows and nothing is
                // saved. An immediate poll skips the picker strings and compares the displayed
                // close time with now.
                if (!(cbImmediately.isChecked()) && (getMillisFromDate(selectedEndDate, selectedEndTime) <= getMillisFromDate(selectedStartDate, selectedStartTime) ||
                        getMillisFromDate(selectedEndDate, selectedEndTime) <= generalHelper.getCurrentTimeInTimeZone())) {
                    generalHelper.showToastMessage(null, "Please select proper date and time");
                } else if (cbImmediately.isChecked() && poll_end_datetime_milli <= poll_start_datetime_milli) {
                    generalHelper.showToastMessage(null, "Please select proper date and time");
                } else {
                    feedType = "POLLS";
                    // Blank options are skipped and the rest keep their order: options 1, 2 and 4
                    // filled with 3 blank give a three-item array.
                    JSONArray pollOptionsJsonArray = new JSONArray();
                    if (!(etPollOption1.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption1.getText().toString().trim());
                    if (!(etPollOption2.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption2.getText().toString().trim());
                    if (!(etPollOption3.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption3.getText().toString().trim());
                    if (!(etPollOption4.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption4.getText().toString().trim());
                    if (!(etPollOption5.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption5.getText().toString().trim());
                    if (!(etPollOption6.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption6.getText().toString().trim());
                    if (!(etPollOption7.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption7.getText().toString().trim());
                    if (!(etPollOption8.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption8.getText().toString().trim());
                    if (!(etPollOption9.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption9.getText().toString().trim());
                    if (!(etPollOption10.getText().toString().trim().equalsIgnoreCase("")))
                        pollOptionsJsonArray.put(etPollOption10.getText().toString().trim());

                    // CHECK when cbMultiple is ticked, otherwise RADIO; YES or NO from cbOther.
                    String poll_multiplechoice = cbMultiple.isChecked() ? "CHECK" : "RADIO";
                    String poll_addoption = cbOther.isChecked() ? "YES" : "NO";

                    System.out.println("Something with poll response to send poll question - " + question + " - start time -"
                            + poll_start_datetime_milli + " - poll end time - " + poll_end_datetime_milli + " - poll options - " + pollOptionsJsonArray.toString() + " - poll type - " + poll_multiplechoice + " - poll other - " + poll_addoption);
                    // The upload id is the current time, as in the main Post handler; the text and
                    // media slots stay empty and the poll data fills the trailing slots.
                    uploadId1 = generalHelper.getCurrentTimeInTimeZone() + "";
                    String event_id = generalHelper.loadPreferences(Utility.EVENT_ID);
                    uploadPrefrence.saveMediaUploadPrefrence(uploadId1, "", "", "", "", "",
                            "", "", feedType, "Posting", question, String.valueOf(poll_start_datetime_milli), String.valueOf(poll_end_datetime_milli),
                            pollOptionsJsonArray.toString(), poll_addoption, poll_multiplechoice, false, -1, -1, event_id);
                    if (feedType.equals("POLLS") && cameFrom.equals("POLLS")) {
                        if (PollsEventFeedFragment.uploadMediaMessage != null) {
                            PollsEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, "", "", "", "", "",
                                    "", "", feedType, "Posting", question, String.valueOf(poll_start_datetime_milli), String.valueOf(poll_end_datetime_milli),
                                    pollOptionsJsonArray.toString(), poll_addoption, poll_multiplechoice);
                        }
                    } else {
                        if (AllEventFeedFragment.uploadMediaMessage != null) {
                            AllEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1, "", "", "", "", "",
                                    "", "", feedType, "Posting", question, String.valueOf(poll_start_datetime_milli), String.valueOf(poll_end_datetime_milli),
                                    pollOptionsJsonArray.toString(), poll_addoption, poll_multiplechoice);
                        }
                    }
                    // Both close: first the dialog, then the activity it belongs to.
                    dialogPoll.dismiss();
                    finish();

                }
            }
        });
        // The dialog toolbar becomes the action bar with a close icon; its navigation tap
        // dismisses only the dialog, leaving the compose screen open.
        setSupportActionBar(toolbar);
        Drawable icon = getResources().getDrawable(R.drawable.close_icon_white);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPoll.dismiss();
            }
        });

        // A new poll starts as immediate, so the three start conditions begin satisfied.
        selectImmedtialy = true;
        startData = true;
        startTime = true;

        // Unticking immediate clears all three start flags and shows the start pickers; ticking
        // sets them again. Post is re-evaluated either way.
        cbImmediately.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    linearImmediately.setVisibility(View.GONE);
                    selectImmedtialy = true;
                    startData = true;
                    startTime = true;
                } else {
                    selectImmedtialy = false;
                    startData = false;
                    startTime = false;
                    linearImmediately.setVisibility(View.VISIBLE);
                }
                // The same eight-way test appears in every poll watcher and picker, so the button
                // reflects whichever field changed last.
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }
        });
        // questionAdded follows whether the trimmed question is non-empty.
        etCreatePost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    questionAdded = false;
                } else {
                    questionAdded = true;
                }
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // firstOption and secondOption track options 1 and 2, the only options the poll requires.
        etPollOption1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    firstOption = false;
                } else {
                    firstOption = true;
                }
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        // Options 3 to 10 have no watcher; they are optional and only filtered for blanks when the
        // poll is posted.
        etPollOption2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 0) {
                    secondOption = false;
                } else {
                    secondOption = true;
                }
                if (questionAdded && firstOption && secondOption
                        && startData && startTime && selectImmedtialy && endDate
                        && endTime) {
                    btnPostPoll.setEnabled(true);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPostPoll.setEnabled(false);
                    btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Start date picker in a custom dialog; OK writes day/month/year with no zero padding and
        // marks startData, and selectImmedtialy becomes true once a start time exists too.
        tvStartDatePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_date_picker);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                btnOk = (Button) dialog.findViewById(R.id.btnOk);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
                // The minimum is one second before the current time from GeneralHelper, so no
                // earlier day can be picked.
                datePicker.setMinDate(generalHelper.getCurrentTimeInTimeZone() - 1000);
                btnOk.setTextColor(Color.parseColor(EVENT_COLOR));
                btnCancel.setTextColor(Color.parseColor(EVENT_COLOR));

                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // getMonth is zero-based; the DecimalFormat and parseInt round trip drops
                        // the padding again, so month index 2 becomes 3 and day 5 gives
                        // "5/3/<year>".
                        int month = Integer.parseInt(new DecimalFormat("00").format(datePicker.getMonth() + 1));
                        tvStartDatePoll.setText(datePicker.getDayOfMonth() + "/" + month + "/" + datePicker.getYear());
                        selectedStartDate = datePicker.getDayOfMonth() + "/" + month + "/" + datePicker.getYear();
                        startData = true;
                        if (startTime) {
                            selectImmedtialy = true;
                        }
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Start time picker; the chosen time is written as two-digit HH:mm into both the text view
        // and selectedStartTime.
        tvStartTimePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_time_picker);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                btnOk = (Button) dialog.findViewById(R.id.btnOk);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
                btnOk.setTextColor(Color.parseColor(EVENT_COLOR));
                btnCancel.setTextColor(Color.parseColor(EVENT_COLOR));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getHour and getMinute exist from Marshmallow; older versions use the
                        // deprecated getCurrentHour and getCurrentMinute, which give the same
                        // values.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tvStartTimePoll.setText(new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute()));
                            selectedStartTime = new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute());
                        } else {
                            tvStartTimePoll.setText(new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute()));
                            selectedStartTime = new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute());
                        }
                        startTime = true;
                        if (startData) {
                            selectImmedtialy = true;
                        }
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // The close date uses the platform DatePickerDialog in the date_picker style, opened on
        // today's date.
        tvCloseDatePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard left up by the option fields before the picker opens.
                generalHelper.hideSoftKeyboard(activity);
                final Dialog datePickerDialog = new Dialog(v.getContext());
                datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                datePickerDialog.setContentView(R.layout.dialog_date_picker);
                datePickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                int year, month, day;

                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(v.getContext(), R.style.date_picker, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yearTemp, int monthOfYear, int dayOfMonth) {
                        // Months below 10 get a leading zero, so index 2 with day 5 gives
                        // "5/03/<year>"; the day is not padded.
                        int month = Integer.parseInt(new DecimalFormat("00").format(monthOfYear + 1));
                        if (month < 10) {
                            tvCloseDatePoll.setText(dayOfMonth + "/0" + month + "/" + yearTemp);
                            selectedEndDate = dayOfMonth + "/0" + month + "/" + yearTemp;
                        } else {
                            tvCloseDatePoll.setText(dayOfMonth + "/" + month + "/" + yearTemp);
                            selectedEndDate = dayOfMonth + "/" + month + "/" + yearTemp;
                        }
                        endDate = true;
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                    }
                }, year, month, day);
                datePickerDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Past days are blocked by setting the minimum one second before the device
                // clock's current time.
                datePickerDialog2.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog2.setTitle(" ");
                Calendar calendar = Calendar.getInstance();
                // Opens on today's date, the same date the listener was created with.
                datePickerDialog2.updateDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog2.show();
            }
        });

        // Close time picker; OK writes HH:mm into tvCloseTimePoll and selectedEndTime and marks
        // endTime.
        tvCloseTimePoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_time_picker);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                btnOk = (Button) dialog.findViewById(R.id.btnOk);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
                btnOk.setTextColor(Color.parseColor(EVENT_COLOR));
                btnCancel.setTextColor(Color.parseColor(EVENT_COLOR));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tvCloseTimePoll.setText(new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute()));
                            selectedEndTime = new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute());
                        } else {
                            tvCloseTimePoll.setText(new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute()));
                            selectedEndTime = new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute());
                        }
                        endTime = true;
                        if (questionAdded && firstOption && secondOption
                                && startData && startTime && selectImmedtialy && endDate
                                && endTime) {
                            btnPostPoll.setEnabled(true);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            btnPostPoll.setEnabled(false);
                            btnPostPoll.setTextColor(getResources().getColor(R.color.white_translucent));
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Shows a full-screen video post dialog. It repoints the activity's toolbar, btnPost,
     * ivClosePhoto and etCreatePost fields at the dialog's views, so afterwards the activity's
     * text watcher and Post enabling act on the dialog.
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

        toolbar.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));
        // let the dialog draw its own status bar in the status bar colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dialogVideo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogVideo.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogVideo.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialogVideo.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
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

        // The activity's watchers now compare against this dialog box, since etCreatePost is
        // reassigned before they are attached.
        etCreatePost = (EditText) dialogVideo.findViewById(R.id.etCreatePost);
        etCreatePost.addTextChangedListener(this);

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
     * Shows the full-screen introduce dialog, where the user writes an introduction and picks
     * Looking For or Offering. Post is enabled by non-blank text; on tap it saves an INTRO upload
     * record with the chosen introTypeToSend, notifies IntroEventFeedFragment or
     * AllEventFeedFragment, and finishes the activity.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dialogIntroduce.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogIntroduce.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialogIntroduce.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialogIntroduce.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                dialogIntroduce.getWindow().setStatusBarColor(android.graphics.Color.parseColor(STATUS_BAR_COLOR));
            }
        }


        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Introduce Yourself");
        // A local button shadowing the activity's btnPost, so enabling it does not touch the
        // compose screen's Post.
        final Button btnPost = (Button) toolbar.findViewById(R.id.btnPost);
        btnPost.setEnabled(false);
        btnPost.setTextColor(getResources().getColor(R.color.white_translucent));

        linearLookingFor = (LinearLayout) dialogIntroduce.findViewById(R.id.linearLookingFor);
        linearOffering = (LinearLayout) dialogIntroduce.findViewById(R.id.linearOffering);
        ivLookingFor = (ImageView) dialogIntroduce.findViewById(R.id.ivLookingFor);
        ivOffering = (ImageView) dialogIntroduce.findViewById(R.id.ivOffering);
        inputLooking = (TextInputLayout) dialogIntroduce.findViewById(R.id.inputLooking);
        // The introduction text box, local to this dialog and not registered with the activity's
        // watchers.
        final EditText etCreatePost = (EditText) dialogIntroduce.findViewById(R.id.etCreatePost);

        TextView tvUserNameIntro = (TextView) dialogIntroduce.findViewById(R.id.tvUserNameIntro);
        CircularImageView defaultIcon = (CircularImageView) dialogIntroduce.findViewById(R.id.ivUserProfileIntro);

        LinearLayout linearImageBGIntro = (LinearLayout) dialogIntroduce.findViewById(R.id.linearImageBGIntro);
        GradientDrawable bgShape = (GradientDrawable) linearImageBGIntro.getBackground();
        bgShape.setColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));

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

        if (!firstNameLetterUri.isEmpty()) {
            if (!chatUserIconUri.isEmpty())
                Glide.with(activity).load(chatUserIconUri).thumbnail(Glide.with(activity).load(firstNameLetterUri)).into(defaultIcon);
            else
                Glide.with(activity).load(firstNameLetterUri).thumbnail(Glide.with(activity).load(firstNameLetterUri)).into(defaultIcon);
        } else if (!chatUserIconUri.isEmpty())
            Glide.with(activity).load(chatUserIconUri).into(defaultIcon);


        // Enables Post only while the trimmed text is non-empty.
        etCreatePost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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

                feedType = "INTRO";
                uploadId1 = "" + generalHelper.getCurrentTimeInTimeZone();
                String eventId = generalHelper.loadPreferences(Utility.EVENT_ID);

                // introTypeToSend fills the slot other posts use for the video sub type; the media
                // and link slots stay empty.
                uploadPrefrence.saveMediaUploadPrefrence(uploadId1, etCreatePost.getText().toString().trim(),"", "", "", "", "",
                        introTypeToSend, feedType, "Posting", "", "", "", "", "", "", false, -1, -1, eventId);

                // The intro goes to IntroEventFeedFragment only when that tab opened the screen,
                // otherwise to AllEventFeedFragment; a null listener is skipped.
                if (feedType.equals("INTRO") && cameFrom.equals("INTRO")) {

                    if(IntroEventFeedFragment.uploadMediaMessage!=null){
                        IntroEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1,   etCreatePost.getText().toString().trim(), "", "",  "", "", "",introTypeToSend, feedType, "Posting", "", "", "", "", "", "");
                    }

                } else {

                    if(AllEventFeedFragment.uploadMediaMessage!=null){
                        AllEventFeedFragment.uploadMediaMessage.uploadMediaData(uploadId1,   etCreatePost.getText().toString().trim(), "", "",  "", "", "", introTypeToSend, feedType, "Posting", "", "", "", "", "", "");
                    }
                }

                dialogIntroduce.dismiss();
                finish();
            }
        });

        View createIntroInactive = dialogIntroduce.findViewById(R.id.createIntroInactive);
        View createIntroActive = dialogIntroduce.findViewById(R.id.createIntroActive);

        createIntroActive.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setCursorDrawableColor(etCreatePost,Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        generalHelper.setInputTextLayoutColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)), inputLooking);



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

        // Looking For starts highlighted and selected.
        introTypeToSend = "LOOK";
        linearLookingFor.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));
        // Selecting Looking For highlights it, greys Offering and changes the hint; the post keeps
        // whichever option was tapped last.
        linearLookingFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearOffering.setBackgroundColor(getResources().getColor(R.color.create_post_disabled_color));
                linearLookingFor.setBackgroundColor(android.graphics.Color.parseColor(EVENT_COLOR));

                ivOffering.setVisibility(View.GONE);
                ivLookingFor.setVisibility(View.VISIBLE);

                introTypeToSend = "LOOK";
                inputLooking.setHint("Introduce and Explain, what you are Looking For");
            }
        });

        // Offering works the same way and sets introTypeToSend to OFFER.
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

        // The dialog toolbar becomes the action bar; its navigation tap dismisses only the dialog.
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
     * Shows the bottom sheet offering capture or album selection for the kind in selectedMedia.
     * Capture goes through checkPermissions on Marshmallow and later, album selection through
     * checkForStoragePermission; earlier versions open the camera, recorder or gallery directly.
     */
    public void showBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_media_selection, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);

        LinearLayout menuTakeProfilePic = (LinearLayout) view.findViewById(R.id.menuTakeProfilePic);
        LinearLayout menuSelectProfilePic = (LinearLayout) view.findViewById(R.id.menuSelectProfilePic);

        TextView tvTakeProfilePic = (TextView) view.findViewById(R.id.tvTakeProfilePic);
        TextView tvSelectProfilePic = (TextView) view.findViewById(R.id.tvSelectProfilePic);

        // Only the capture label changes between video and photo; the album label is the same for
        // both.
        if (selectedMedia.equalsIgnoreCase("video")) {

            tvSelectProfilePic.setText(context.getResources().getString(R.string.select_from_album));
            tvTakeProfilePic.setText(context.getResources().getString(R.string.capture));
        } else {

            tvSelectProfilePic.setText(context.getResources().getString(R.string.select_from_album));
            tvTakeProfilePic.setText(context.getResources().getString(R.string.take_a_photo));
        }

        // The sheet is dismissed first; when checkPermissions has to ask, the camera or recorder
        // opens from onRequestPermissionsResult instead.
        menuTakeProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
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
     * Only write storage is checked. When it is denied the request's answer arrives under
     * STORAGE_REQUEST_CODE, which opens the gallery if granted.
     */
    public void checkForStoragePermission() {

        int writeStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermission == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        } else {

            if (selectedMedia.equalsIgnoreCase("video")) {
                openGallery("Video");
            } else {
                openGallery("Picture");
            }
        }
    }

    /**
     * Collects whichever of PERMISSIONS are not granted and requests them together. It returns
     * true only when nothing had to be requested; false means the caller must wait for
     * onRequestPermissionsResult with PERMISSION_ALL, which repeats the action.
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
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_ALL);
            return false;
        }
        return true;
    }

    /**
     * Creates an empty MediaStore image entry titled with the current time and asks the camera app
     * to write into it; the CAMERA_REQUEST branch of onActivityResult then reads and compresses
     * the photo.
     */
    public void openCamera() {

        long currentTimeInMillis = generalHelper.getCurrentTimeInTimeZone();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String imageFileName = String.valueOf(currentTimeInMillis) + ".jpg";
        System.out.println("File Name -- " + imageFileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageFileName);
        // Inserting first gives the camera a content URI to write to, kept in capturedImageUriPath
        // because the result intent need not carry it.
        capturedImageUriPath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUriPath);

        // The front-camera extra is added only for selfies and only when the device reports a
        // front camera.
        if (cameFrom.equalsIgnoreCase("SELFIE")) {
            if (checkCameraFront(context)) {
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            }
        }

        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }


    /**
     * Starts the platform video recorder; its result comes back under REQUEST_VIDEO_TRIMMER and is
     * passed on to the trimmer.
     */
    public void startVideoCapture() {

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra("from", "video");
        startActivityForResult(videoIntent, REQUEST_VIDEO_TRIMMER);
    }


    /**
     * Any value other than "video" in any letter case opens the image picker, so both "Picture"
     * and "image" reach PICK_IMAGE.
     */
    public void openGallery(String mediaToSelect) {

        if (mediaToSelect.equalsIgnoreCase("video")) {

            Intent videoIntent = new Intent(Intent.ACTION_PICK);
            videoIntent.setType("video/*");
            startActivityForResult(videoIntent, PICK_VIDEO);
        } else {
            Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pictureIntent, PICK_IMAGE);
        }
    }

    /**
     * Handles the four media results. Gallery photos and camera photos are compressed into the
     * app's compressed image folder and shown; gallery and recorded videos go to the trimmer, and
     * getVideoData is this class's entry point for the trimmed clip. Results other than RESULT_OK
     * do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE) {
            if (data != null) {

                if (data.getData() != null) {

                    // A null path, when the resolver returns no cursor, skips the whole branch
                    // silently.
                    String path = getPath(data.getData());

                    if (path != null && !path.equalsIgnoreCase("")) {

                        File file = new File(path);

                        boolean isFileEmpty = true;

                        // isFileEmpty stays true when the file is missing or zero bytes.
                        // Only a file with content sets it false and reaches the compression
                        // branch.
                        if (file.exists() && file.length() != 0) {

                            isFileEmpty = false;

                        }

                        // Called before compression so the target folder exists.
                        final String dataFolderPath = getDataFolderPath();

                        File folderCompressionFile = new File(dataFolderPath);

                        // FOR GALLERY IMAGES
                        if (file != null && !isFileEmpty) {

                            // The compressed copy, not the original, becomes imageFile and is what
                            // Post sends.
                            String filePath = ImageCompression.with(getApplicationContext()).compress(path, folderCompressionFile, false);
                            imageFile = new File(filePath);

                            // Gallery photos are always PHOTO posts.
                            feedType = "PHOTO";

                            btnPost.setEnabled(true);
                            btnPost.setTextColor(getResources().getColor(R.color.white));
                            frmMedia.setVisibility(View.VISIBLE);
                            Glide.with(context).load(imageFile).into(ivCreatePhoto);

                        } else {

                            // Getting a generic window from the current activity
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.activity
                                    .findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(null, context.getResources().getString(R.string.zero_byte_image_err_msg));

                        }
                    }
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_VIDEO) {

            if (data != null) {

                if (data.getData() != null) {

                    Uri capturedVideoUri = data.getData();

                    // An empty path skips the branch; the file must exist and be non-empty before
                    // trimming.
                    String path = generalHelper.getPath(capturedVideoUri, this);

                    if (!path.equalsIgnoreCase("")) {

                        File file = new File(path);

                        boolean isFileEmpty = true;

                        if (file.exists() && file.length() != 0) {
                            isFileEmpty = false;
                        }

                        getDataFolderPath();

                        if (file != null && !isFileEmpty) {

                            // imageFile holds the original gallery video; the trimmed clip's path
                            // goes to videoId instead.
                            imageFile = new File(path);

                            // The selected video goes through the trimmer before posting
                            if (capturedVideoUri != null) {
                                startTrimActivity(capturedVideoUri);
                            }else {
                                Toast.makeText(context, "Could not retrieve uploaded video", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            // Getting a generic window from the current activity
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.activity
                                    .findViewById(android.R.id.content)).getChildAt(0);
                            generalHelper.showToastMessage(null, context.getResources().getString(R.string.zero_byte_video_err_msg));

                        }
                    }
                }

            }

        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

                // Uses the URI created in openCamera, since the camera writes there rather than
                // returning the photo in data.
                if (capturedImageUriPath != null && capturedImageUriPath.getPath() != null) {

                    generalHelper.printLog("seleted", capturedImageUriPath.getPath());

                    final String dataFolderPath = getDataFolderPath();

                    File folderCompressionFile = new File(dataFolderPath);

                    File file = new File(generalHelper.getPath(capturedImageUriPath, context));

                    boolean isFileEmpty = true;

                    if (file.exists() && file.length() != 0) {
                        isFileEmpty = false;
                    }

                    // The captured photo is compressed into the same folder as gallery photos, and
                    // the copy becomes imageFile.
                    String filePath = ImageCompression.with(getApplicationContext()).compress(generalHelper.getPath(capturedImageUriPath, context), folderCompressionFile, false);

                    imageFile = new File(filePath);

                    // Camera shots from the selfie tab are SELFIE posts, all others PHOTO.
                    if (cameFrom.equalsIgnoreCase("SELFIE")){
                        feedType = "SELFIE";
                    }else {
                        feedType = "PHOTO";
                    }

                    btnPost.setEnabled(true);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                    frmMedia.setVisibility(View.VISIBLE);
                    Glide.with(context).load(imageFile).into(ivCreatePhoto);


                }
            }else if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_TRIMMER) {
            // The recorder returns the new clip's URI in data; a result with no URI shows a toast
            // instead.
            if (data != null && data.getData() != null) {

                // Get the Uri of the selected file
                Uri uri = data.getData();
                Log.e("activity_result_", "" + getPathFromURI(getApplicationContext(), uri));

                // MINI_KIND: 512 x 384, or MICRO_KIND: 96 x 96
                try {
                    ThumbnailUtils.createVideoThumbnail(getPathFromURI(getApplicationContext(), uri), MediaStore.Video.Thumbnails.MINI_KIND);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

                if (uri != null) {
                    startTrimActivity(uri);
                }else {
                    Toast.makeText(context, "Could not retrieve uploaded video", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Opens TrimmerVideoActivity with the clip's file path and a "from" marker naming this screen;
     * it is started without a result code.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        Intent intent = new Intent(this, TrimmerVideoActivity.class);
        intent.putExtra("videopath", FileUtils.getPath(this, uri));
        intent.putExtra("from","CreateFeedPostActivity");
        startActivity(intent);
    }

    /**
     * Gets the path of selected image
     *
     * @param uri <code>Uri</code> of the selected image
     * @return image path, or null when the query returns no cursor
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

    /**
     * Continues the action that asked for permission. PERMISSION_ALL and CAMERA_REQUEST_CODE open
     * the camera or recorder according to selectedMedia, STORAGE_REQUEST_CODE opens the gallery; a
     * refusal shows a dialog whose positive button opens this app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions granted
                    if (selectedMedia.equalsIgnoreCase("video")) {
                        startVideoCapture();
                    } else {
                        openCamera();
                    }

                } else if (grantResults.length > 0 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions already held
                    if (selectedMedia.equalsIgnoreCase("video")) {
                        // Reached when only one of the two permissions was requested, so
                        // grantResults has a single entry; both are confirmed with
                        // checkSelfPermission instead.
                        startVideoCapture();
                    } else {
                        openCamera();
                    }

                } else {
                    // Permission denied: offer to open the app settings
                    String message = "";
                    // The names of the requested permissions are joined so the dialog can be
                    // chosen by content: any name containing CAMERA gives the camera message,
                    // otherwise the storage message is shown.
                    for (String strPermission : permissions) {
                        message = message + "\n" + strPermission;
                    }

                    if (message.contains("CAMERA")) {
                        generalHelper.openAlertDialog(this, getApplicationContext(), getResources().getString(R.string.permission), getResources().getString(R.string.camera_permission_msg), getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new DailogCallBack() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", CreateFeedPostActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });

                    } else {
                        generalHelper.openAlertDialog(this, getApplicationContext(), getResources().
                                        getString(R.string.permission),
                                getResources().getString(R.string.storage_permission_for_photo_msg),
                                getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new DailogCallBack() {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent();
                                        intent.setAction(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", CreateFeedPostActivity.this.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    }
                }
                return;
            }


            // Only the first result is checked, for a request that asks for the camera alone.
            case CAMERA_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (selectedMedia.equalsIgnoreCase("video")) {
                        startVideoCapture();
                    } else {
                        openCamera();
                    }

                } else {
                    generalHelper.openAlertDialog(this, getApplicationContext(), getResources().
                                    getString(R.string.permission),
                            getResources().getString(R.string.camera_permission_msg),
                            getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new DailogCallBack() {
                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", CreateFeedPostActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                }
                return;
            }

            // Answer to checkForStoragePermission's request; one permission was asked, so only the
            // first result matters.
            case STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (selectedMedia.equalsIgnoreCase("video")) {
                        openGallery("video");
                    } else {
                        // "image" is not "video", so openGallery opens the photo picker.
                        openGallery("image");
                    }

                } else {
                    generalHelper.openAlertDialog(this, getApplicationContext(), getResources().
                                    getString(R.string.permission),
                            getResources().getString(R.string.storage_permission_for_photo_msg),
                            getResources().getString(R.string.settings), getResources().getString(R.string.cancel), new DailogCallBack() {
                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", CreateFeedPostActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                }
                return;
            }
        }
    }

    /**
     * Returns the "compressed image" folder under the app's private files directory, creating it
     * and any parents on first use; the returned path is the same whether or not the folder
     * already existed.
     */
    public String getDataFolderPath() {
        String dataFolderPath = getFilesDir().getAbsolutePath() + File.separator + "compressed image";

        File folder = new File(dataFolderPath);
        if (!folder.exists()) folder.mkdirs();
        File dataFolder = new File(folder.getPath());
        return dataFolder.getPath();
    }

    /**
     * Drops the media reference and unhooks this instance from trim delivery; the identity check
     * covers another instance having registered later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageFile = null;
        if (getVideoTrimDataInterface == this) {
            getVideoTrimDataInterface = null;
        }
    }

    public void callThroughVolley(String URLWeb) {

        // Kept in a field because the error ladder and MetaDataStreamAsync rewrite or read it
        // after this call returns.
        BASE_URL = URLWeb;

        StringRequest request = null;
        request = new StringRequest(Request.Method.GET, URLWeb, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body Volley delivered is parsed with Jsoup, so a page Volley loads needs no
                // second fetch.
                Document doc = Jsoup.parse(response);
                getMetaDataFromDocument(doc);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (error != null) {
                    boolean isError = false;
                    if (error.getMessage() != null) {
                        // Volley error messages are matched as lowercase text; these two phrases
                        // choose the server error and host lookup paths.
                        if (error.getMessage().toLowerCase().contains("server error")) {

                            if (flagCallJsoup) {
                                // fall back to fetching with Jsoup
                                async = new MetaDataStreamAsync(context, BASE_URL);
                                async.execute();
                                flagCallJsoup = false;
                            } else {
                                if (count == 0) {
                                    count = 1;
                                    flagCallJsoup = true;
                                    BASE_URL = BASE_URL.replace("http://", "https://");
                                    callThroughVolley(BASE_URL);

                                } else {

                                    frmLink.setVisibility(View.VISIBLE);
                                    progressLink.setVisibility(View.GONE);
                                    ivLink.setVisibility(View.GONE);
                                    txtDesc.setVisibility(View.GONE);
                                    txtTitle.setVisibility(View.GONE);
                                    txtUrl.setVisibility(View.VISIBLE);
                                    txtUrl.setText(BASE_URL);
                                    // The count is back to 0 once the final failure is shown.
                                    count = 0;
                                }
                            }
                            isError = true;
                        } else if (error.getMessage().toLowerCase().contains("no address associated with hostname")) {

                            if (withoutWWWFlag) {
                                BASE_URL = BASE_URL.replace("www.", "");
                                callThroughVolley(BASE_URL);

                                withoutWWWFlag = false;
                            } else {
                                frmLink.setVisibility(View.VISIBLE);
                                progressLink.setVisibility(View.GONE);
                                ivLink.setVisibility(View.GONE);
                                txtDesc.setVisibility(View.GONE);
                                txtTitle.setVisibility(View.GONE);
                                txtUrl.setVisibility(View.VISIBLE);
                                txtUrl.setText(BASE_URL);
                            }

                            isError = true;
                        }
                    }

                    error.printStackTrace();

                    // Errors with no message, or with other messages, follow the same fallback
                    // ladder, but the final failure hides the card entirely instead of showing the
                    // address.
                    if (!isError) {
                        if (flagCallJsoup) {
                            // fall back to fetching with Jsoup
                            async = new MetaDataStreamAsync(context, BASE_URL);
                            async.execute();
                            flagCallJsoup = false;
                        } else {
                            if (count == 0) {
                                count = 1;
                                flagCallJsoup = true;
                                BASE_URL = BASE_URL.replace("http://", "https://");
                                callThroughVolley(BASE_URL);

                            } else {

                                frmLink.setVisibility(View.GONE);
                                isLinkeDataFetched = false;
                                count = 0;
                            }
                        }
                    }
                }
            }
        }) {
            // Decodes the body as UTF-8 whatever charset the response declares, and keeps Volley's
            // cache header handling; the status code and every header are logged.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                super.parseNetworkResponse(response);
                Log.e("Volley", "Status Code -> " + response.statusCode);
                for (Map.Entry map : response.headers.entrySet()) {
                    Log.e("Volley", "Header : KEY -> " + map.getKey() + " VALUE -> " + map.getValue());
                }

                String result = "";

                try {
                    result = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Cancelling the tag before adding the new request leaves only the newest preview fetch
        // alive.
        request.setTag("head");
        queue.cancelAll("head");
        queue.add(request);
        queue.start();

        // Shows the card with only the spinner until a response fills it.
        frmLink.setVisibility(View.VISIBLE);
        progressLink.setVisibility(View.VISIBLE);
        ivLink.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        txtUrl.setVisibility(View.GONE);
    }

    /**
     * Fills the preview card from a parsed page: sets feedType to LINKS, picks an image from meta
     * tags or icon links, takes the page title, a description from meta tags, and the address
     * without its scheme. A null document changes nothing.
     */
    public void getMetaDataFromDocument(Document doc) {

        if (doc != null) {

            feedType = "LINKS";

            flagMeta = false;

            frmLink.setVisibility(View.VISIBLE);
            isLinkeDataFetched = true;
            progressLink.setVisibility(View.GONE);
            ivLink.setVisibility(View.VISIBLE);
            txtDesc.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.VISIBLE);
            txtUrl.setVisibility(View.VISIBLE);

            // Icon links and meta tags are selected once up front; the meta loop and the fallbacks
            // below read from these sets.
            Elements metaIcon1 = doc.select("link[rel=\"shortcut icon\"]");
            Elements metaIcon2 = doc.select("link[rel=\"icon\"]");
            Elements metaIcon3 = doc.select("link[rel=\"icon\"]");
            Elements metaIcon4 = doc.select("link[rel=\"apple-touch-icon-precomposed\"]");
            Elements meta = doc.select("meta");
            Log.e("Async", "OG TAG META SIZE -> " + meta.size());

            Elements media = doc.select("[src]");
            Elements metaDesc = doc.select("meta[name=description]");
            Elements metaDc = doc.select("meta[name=dc.description]");
            Elements metaApple = doc.select("meta[name=apple-itunes]");

            flagImage = false;
            String metaDescStr ="";
            if (metaDesc.size() > 0) {
                metaDescStr = metaDesc.get(0).attr("content");
            }
            String metaDcStr ="";
            Log.e("Async", "metaDc's size is " + metaDc.size());

            if (metaDc.size() > 0) {
                metaDcStr = metaDc.get(0).attr("content");
            }

            // Starts from dc.description; a scanned description meta tag replaces it
            String strDesc = metaDcStr;

            // Meta tags are walked in page order. A tag naming an image in property or name with
            // an absolute http or https content wins and ends the loop; any other tag sets the
            // shortcut icon as the image, so a later image tag still replaces it. Example: a
            // description tag followed by og:image gives the favicon first and the og:image last.
            if (meta.size() > 0) {

                for (Element e : meta) {
                    if (e.attr("property").contains("image") || e.attr("name").contains("image")) {

                        String maybeImage = e.attr("content");
                        if (maybeImage.contains("http://") || maybeImage.contains("https://")) {
                            Glide.with(context).load(maybeImage).into(ivLink);

                            imageUrl = maybeImage;
                            flagImage = true;
                            break;
                        }

                    } else {
                        String favicon = metaIcon1.attr("href");
                        if (!favicon.isEmpty() && !favicon.contains("http://") && !favicon.contains("https://") && !favicon.contains("www.") && !favicon.contains(BASE_URL)) {
                            favicon = finalURL + favicon;
                        }
                        System.out.println("Something with new logo - " + favicon);
                        Glide.with(context).load(favicon).into(ivLink);
                        imageUrl = favicon;
                        flagImage = true;

                    }

                    // Any meta whose name contains description overrides strDesc, dc.description
                    // included, so the last such tag in the page wins.
                    if (e.attr("name").contains("description")) {
                        strDesc = e.attr("content");
                    }
                }
            }

            // The shown address is BASE_URL without its scheme; an address with neither scheme
            // leaves the line empty.
            String maybeFile = BASE_URL;
            String out = "";
            if (maybeFile.contains("http://")) {
                out = maybeFile.replaceFirst("http://", "");
            } else if (maybeFile.contains("https://")) {
                out = maybeFile.replaceFirst("https://", "");
            }
            txtUrl.setText(out);

            // The title comes from the page's title element; an empty title hides the line.
            if (doc.title() != null && doc.title().length() > 0) {
                txtTitle.setText(doc.title());
                txtTitle.setVisibility(View.VISIBLE);
            } else {
                txtTitle.setText("");
                txtTitle.setVisibility(View.GONE);
            }

            if (strDesc.isEmpty()) {
                txtDesc.setVisibility(View.GONE);
            } else {
                txtDesc.setVisibility(View.VISIBLE);
            }
            txtDesc.setText(strDesc);

            // Only when no meta tag supplied an image: the precomposed touch icon first, then the
            // apple-itunes meta's data-src, otherwise the card has no image.
            if (!flagImage) {
                if (metaIcon4.size() > 0){
                    Log.e("Async", "Got Link Apple Link Size " + metaIcon4.size() + " URL => " + BASE_URL);
                    String ImgLink = metaIcon4.get(0).attr("href");
                    if (!ImgLink.contains("https://") && !ImgLink.contains("http://")) {
                        // Relative link: join it to the base url with exactly one '/'
                        if (ImgLink.startsWith("/")) {
                            // Example: a base ending in "/" with "/icon.png" drops one slash, and
                            // a base without one with "icon.png" gets one added.
                            if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                ImgLink = BASE_URL.substring(0, BASE_URL.length() - 1) + ImgLink;
                            } else {
                                ImgLink = BASE_URL + ImgLink;
                            }
                        } else {
                            if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                ImgLink = BASE_URL + ImgLink;
                            } else {
                                ImgLink = BASE_URL + "/" + ImgLink;
                            }
                        }
                        Log.e("Async", "Got new Image link " + ImgLink);
                        Glide.with(context).load(ImgLink).into(ivLink);
                        imageUrl = ImgLink;
                        flagImage = true;
                    } else {
                        Glide.with(context).load(ImgLink).into(ivLink);
                        imageUrl = ImgLink;
                        flagImage = true;
                    }


                }else if (metaApple.size() > 0) {
                    // The same slash-aware join is used for the apple-itunes data-src when it
                    // contains no http.
                    Log.e("Async", "Got Apple Link Size " + metaApple.size() + " URL => " + BASE_URL);
                    String ImgLink = metaApple.get(0).attr("data-src");
                    Log.e("Async", "Got Image link " + ImgLink);
                    if (!ImgLink.contains("http") && !ImgLink.contains("https")) {
                        if (ImgLink.startsWith("/")) {
                            if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                ImgLink = BASE_URL.substring(0, BASE_URL.length() - 1) + ImgLink;
                            } else {
                                ImgLink = BASE_URL + ImgLink;
                            }
                        } else {
                            if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                ImgLink = BASE_URL + ImgLink;
                            } else {
                                ImgLink = BASE_URL + "/" + ImgLink;
                            }
                        }
                        Log.e("Async", "Got new Image link " + ImgLink);
                        Glide.with(context).load(ImgLink).into(ivLink);
                        imageUrl = ImgLink;
                        flagImage = true;
                    } else {
                        Glide.with(context).load(ImgLink).into(ivLink);
                        imageUrl = ImgLink;
                        flagImage = true;
                    }
                } else if (metaIcon2.size() > 0) {
                    // With only rel=icon or shortcut icon links, or nothing, the image is cleared
                    // so a link post carries no image.
                    imageUrl = "";
                    ivLink.setImageDrawable(null);
                    ivLink.setBackground(null);
                } else if (metaIcon1.size() > 0) {
                    imageUrl = "";
                    ivLink.setImageDrawable(null);
                    ivLink.setBackground(null);
                } else {
                    imageUrl = "";
                    ivLink.setImageDrawable(null);
                    ivLink.setBackground(null);
                }
            }

            progressLink.setVisibility(View.GONE);
        }

    }

    /*--Generate web view and load youtube video--*/
    public void generateYoutubeIFrame(String videoId)    {
        // An embedded clip is a VIDEO post of sub type YOUTUBE; the id becomes videoId, and Post
        // later turns it into a thumbnail address.
        feedType="VIDEO"; video_sub_type="YOUTUBE";
        this.videoId=videoId;
        frmLink.setVisibility(View.GONE);
        frmYoutube.setVisibility(View.VISIBLE);
        // Marks the preview as filled so afterTextChanged stops scanning the text until the player
        // is closed.
        isLinkeDataFetched=true;
        final String video="https://www.youtube.com/embed/"+videoId;
        System.out.println("Something in videoURL -- "+video);
        // A minimal page that loads the YouTube iframe API, creates a player on the iframe once
        // the API is ready and starts playback when the player reports ready. The embed address is
        // HTML-escaped before going into the src attribute, and autoplay and playsinline ask for
        // inline playback.
        String html = "<html><head><meta name=viewport content='width=device-width, initial-scale=1.0,text/html,charset=utf-8' >" +
                "</head><body style='margin:0px;padding:0px;'>" +
                "<script type='text/javascript' src='http://www.youtube.com/iframe_api'></script>" +
                "<script type='text/javascript'>function onYouTubeIframeAPIReady()" +
                "{ytplayer=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}" +
                "function onPlayerReady(a){a.target.playVideo();}" +
                "</script><iframe style=background-color:black; id='playerId' type='text/html' width='100%' height='100%' src='"+TextUtils.htmlEncode(video)+
                "?enablejsapi=1&rel=0&showinfo=0&playsinline=1&autoplay=1' frameborder='0' allowfullscreen></iframe></body></html>";
        videoWebView.getSettings().setLoadWithOverviewMode(true);
        videoWebView.getSettings().setUseWideViewPort(true);
        videoWebView.getSettings().setBuiltInZoomControls(true);
        videoWebView.getSettings().setSupportZoom(false);

        // myWebViewClient is given no progress bar, so its page-finished handler only makes the
        // web view visible.
        videoWebView.setWebViewClient(new myWebViewClient(null,videoWebView,""));
        // Autoplay needs the media gesture requirement lifted; the setter exists from API 17.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            videoWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        videoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        videoWebView.setWebChromeClient(new ChromeClient());
        videoWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //Hardware layer (GPU rendering) on KitKat and above, software layer below.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            videoWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else{
            videoWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        videoWebView.getSettings().setJavaScriptEnabled(true);
        // The HTML is loaded with a YouTube base URL, so the page's origin is that site rather
        // than a blank page.
        videoWebView.loadDataWithBaseURL("http://youtube.com", html, "text/html", "utf-8", null);
    }
    /*--Check for front camera--*/
    public boolean checkCameraFront(Context context) {
        // True when the device reports a front-facing camera.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        } else {
            return false;
        }
    }
    /*--Get timestamp from date time string--*/
    public long getMillisFromDate(String strCurrentDate,String strCurrentTime){
        // Example: "5/03/<year>" and "14:30" join as "5/03/<year> 14:30" and parse in the event's
        // time zone to epoch milliseconds; empty or malformed input returns 0, which the poll
        // checks treat as too early.
        String strDateTime=strCurrentDate+" "+strCurrentTime;
        // Day and month also accept single digits here because the slashes separate them, so the
        // start date's unpadded month parses too.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(generalHelper.loadPreferences(Utility.TIMEZONE_NAME)));
        Date date = null;
        long millis=0;
        try {
            date = format.parse(strDateTime);
            System.out.println(date);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
    /**
     * Receives a trimmed video: marks the post as native VIDEO, enables Post, shows a thumbnail
     * with a play button that opens FullScreenVideoPlay, and stores the path in videoId once the
     * file is confirmed non-empty.
     */
    @Override
    public void getVideoData(Uri data) {

        feedType="VIDEO";video_sub_type="native";
        btnPost.setEnabled(true);btnPost.setTextColor(getResources().getColor(R.color.white));

        // The URI's string form is used as a file path, both for the thumbnail and the size check;
        // a thumbnail that cannot be made leaves the preview image as it was.
        final String filePath = data.toString();
        // Create a video bitmap and set it on image view
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        frmMedia.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            ivCreatePhoto.setImageDrawable(bitmapDrawable);
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because the player is started from the application
        // context.
        ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenVideoPlay.class);
                intent.putExtra("videoUrl", filePath);
                intent.putExtra("camefrom", "native");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // A zero-length or missing file keeps the previous videoId and shows a toast.
        File file = new File(filePath);
        if(file!=null) {
            long byteLength = file.length();
            if (byteLength > 0) {
                videoId = filePath;
            } else {
                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                generalHelper.showToastMessage(null, context.getResources().getString(R.string.zero_byte_video_err_msg));
            }
        }

    }

    /*--Scale the view's bitmap to fit a 250dp bounding box--*/
    private void scaleImage(ImageView view) throws NoSuchElementException {
        // Rescales the view's bitmap to fit a square of 250 dp and resizes the view to the result.
        // The background drawable is used when present, otherwise the image drawable; a view with
        // no bitmap throws NoSuchElementException. The view's layout params must be FrameLayout
        // params.
        Bitmap bitmap;
        try {
            Drawable drawing = view.getBackground();
            bitmap = ((BitmapDrawable) (drawing == null ? view.getDrawable() : drawing)).getBitmap();
        } catch (NullPointerException e) {
            bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        }
        int width;
        try {
            width = bitmap.getWidth();
        } catch (NullPointerException e) {
            throw new NoSuchElementException("Can't find bitmap on given view/drawable");
        }
        int height = bitmap.getHeight();
        int bounding = generalHelper.convertDipToPixels(context, 250f);
        Log.i("Test", "original width = " + Integer.toString(width));
        Log.i("Test", "original height = " + Integer.toString(height));
        Log.i("Test", "bounding = " + Integer.toString(bounding));
        // The smaller of the two ratios keeps the aspect ratio. Example: a 1000 x 500 bitmap with
        // a 500 px bound gives 0.5 and 1.0, so the scale is 0.5 and the result is 500 x 250.
        float xScale = ((float) bounding) / width;
        float yScale = ((float) bounding) / height;
        float scale = (xScale <= yScale) ? xScale : yScale;
        Log.i("Test", "xScale = " + Float.toString(xScale));
        Log.i("Test", "yScale = " + Float.toString(yScale));
        Log.i("Test", "scale = " + Float.toString(scale));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
        Log.i("Test", "scaled width = " + Integer.toString(width));
        Log.i("Test", "scaled height = " + Integer.toString(height));
        view.setImageDrawable(result);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        Log.i("Test", "done");
    }

    /*--Go Full Screen Youtube Video Play--*/
    public class ChromeClient extends WebChromeClient {
        /**
         * Holds the full-screen custom view and the window state to restore when it closes.
         */
        private View mCustomView;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation,mOriginalSystemUiVisibility;
        private ProgressBar progressBar;
        private ImageView imageView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        /**
         * Supplies the poster drawable shown before a video starts, in place of the WebView's
         * default.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.default_video_poster);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
        /**
         * Removes the full-screen view from the decor view, restores the saved system UI flags and
         * orientation, and tells the WebView through the callback that the custom view is gone;
         * the callback is then dropped.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }
    }

    /*-------Configure AWS---------*/
    public void configureAmazon()  {
        // Prepares S3 uploads: reads bucket and credentials from preferences, builds one client
        // shared by a video and a thumbnail TransferUtility, and records the files directory.
        // uploadVideo depends on every field set here, so this must run first.
        if(generalHelper==null){
            generalHelper=new GeneralHelper(context);
        }
        bucketNameS3 = generalHelper.loadPreferences(Utility.AWS_BUCKET);
        accessKeyIDS3 = generalHelper.loadPreferences(Utility.AWS_ACCESS_KEY);
        secretKeyS3 = generalHelper.loadPreferences(Utility.AWS_SECRET_KEY);

        //----Aws credential----
        basicAWSCredentials = new BasicAWSCredentials(accessKeyIDS3, secretKeyS3);
        amazonS3Client = new AmazonS3Client(basicAWSCredentials);
        transferUtility = new TransferUtility(amazonS3Client, getApplicationContext());
        transferUtilityThumb = new TransferUtility(amazonS3Client, getApplicationContext());
        filesDir = context.getFilesDir();
    }
    /*------Upload the video--------*/
    public void uploadVideo(String videoUrl,final Bitmap bitmap)  {
        //----Set video file path and video file name----
        final String videofileName = new File(videoUrl).getName();
        String EVENTID = generalHelper.loadPreferences(Utility.EVENT_ID);
        //----Upload video then on upload complete upload the thumb nail as well then call create feed api----
        transferObserver = transferUtility.upload(bucketNameS3,"feed/"+EVENTID+"/videos/"+videofileName,new File(videoUrl),CannedAccessControlList.PublicRead);
        observerId = transferObserver.getId();
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                try {
                    // The observer's own state is read rather than the state argument; only
                    // COMPLETED continues, and any exception in this chain is swallowed.
                    if (TransferState.COMPLETED.equals(transferObserver.getState())) {
                        System.out.println("Something with video upload Done");

                        // Thumbnail names use the current time, so each upload writes a new file.
                        String uploadedImageName = "thumb"+generalHelper.getCurrentTimeInTimeZone();
                        //----Store bitmap in the local directory----
                        final File file = new File(filesDir, uploadedImageName + ".jpg");
                        OutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file);
                            // Quality 100 keeps the JPEG at full quality; a write failure is
                            // logged and the upload still goes ahead with whatever file exists.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e) {
                            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                        }
                        System.out.println("Something with uploaded thumb file name -- "+uploadedImageName);
                        transferObserverThumb = transferUtilityThumb.upload(bucketNameS3, "feed/"+EVENTID+"/videos/thumb/" + uploadedImageName + ".jpg", file,CannedAccessControlList.PublicRead);
                        transferObserverThumb.setTransferListener(new TransferListener() {
                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                // The post is created only after both uploads finish; without a
                                // connection at that moment a connection error is shown instead.
                                if (TransferState.COMPLETED.equals(transferObserverThumb.getState())) {
                                    System.out.println("Something with image upload Done");
                                    if (InternetReachability.hasConnection(context)) {
                                        feedPostApiCall(videofileName, uploadedImageName + ".jpg");
                                    } else {
                                        InternetReachability.showConnectionErrorMessage(context);
                                    }
                                }
                            }

                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            }

                            @Override
                            public void onError(int id, Exception ex) {
                            }
                        });
                    } else if (TransferState.CANCELED.equals(transferObserver.getState())) {
                    }
                } catch (Exception e) {

                }
            }
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Casting before dividing avoids integer division: 512 of 2048 bytes logs 25.0; a
                // total of 0 gives a non-finite float rather than an exception.
                Log.d("percentage",""+(float) bytesCurrent / bytesTotal * 100);

            }

            // A failed video upload only shows a toast; no thumbnail upload or API call follows.
            @Override
            public void onError(int id, Exception e) {
                System.out.println("Something with video upload exception -- "+ e.toString());
                Toast.makeText(context,"Error while uploading video. Please try again",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /*-------Call the create feed api and add the post--------*/
    public void feedPostApiCall(String videoname,String thumbName2)  {
        // Sends the create_feed call with the current feedType and video_sub_type and the uploaded
        // video and thumbnail names. A 200 status with a message shows it as a toast, other
        // statuses go to statusCodeResponse, and onError does nothing.
        bodyParameterClass=new BodyParameterClass(generalHelper);
        bodyParameterClass.feedType=feedType;
        bodyParameterClass.video_sub_type=video_sub_type;
        bodyParameterClass.imageUrl=thumbName2;
        bodyParameterClass.video=videoname;
        if(allApiCalls==null){
            allApiCalls=new AllApiCalls(context);
        }
        if(InternetReachability.hasConnection(context)){
            allApiCalls.MainResonseApiCall(activity, "create_feed", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {

                    if (mainResponse != null) {

                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().isEmpty()) {
                                ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                generalHelper.showToastMessage(null, mainResponse.getMessage());
                            }
                        } else {
                            generalHelper.statusCodeResponse(activity, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                        }

                    }
                }
                @Override
                public void onError(String message) {


                }
            });
        }else {
            ViewGroup rootView = (ViewGroup) ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToastMessage(null,"No internet connection.");

        }

    }
    /*--Insert the bitmap into the media store and return its URI--*/
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // Stores the bitmap in the shared image collection titled UploadImage and returns the URI
        // MediaStore gives back.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "UploadImage", null);
        return Uri.parse(path);
    }

    /**
     * No work is needed before a change; the activity reacts in onTextChanged and
     * afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * WebViewClient for the YouTube player: keeps default URL loading and, when a page finishes,
     * hides the optional progress bar and shows the web view.
     */
    class myWebViewClient extends WebViewClient {
        ProgressBar progressBarVideo; WebView webViewFeed;String subType="";
        myWebViewClient(ProgressBar progressBarVideo, WebView webViewFeed,String subTypeVideo){
            this.progressBarVideo=progressBarVideo;
            this.webViewFeed=webViewFeed;this.subType=subTypeVideo;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(progressBarVideo!=null)
            progressBarVideo.setVisibility(View.GONE);
            webViewFeed.setVisibility(View.VISIBLE);

        }
    }

    /**
     * AsyncClass To get MetaData from URL
     */
    public class MetaDataStreamAsync extends AsyncTask<Void, Void, Document> {
        /**
         * Jsoup fallback for the link preview. The background step fetches BASE_URL directly;
         * onPostExecute fills the card like getMetaDataFromDocument but prefers the rel=icon link
         * resolved to an absolute address, and on a null document reverts the post to a discussion
         * and hides the card.
         */
        Context context;

        /**
         * The BASE_URL argument is not stored; doInBackground reads the activity's BASE_URL field
         * when it runs.
         */
        public MetaDataStreamAsync(Context context, String BASE_URL) {
            this.context = context;
        }
        @Override
        protected Document doInBackground(Void... voids) {
            // flagMeta is raised so afterTextChanged starts no new detection while this fetch
            // runs; it drops again when the fetch fails and in onPostExecute.
            flagMeta = true;
            Document doc = null;
            try {
                if(isCancelled())
                {
                    async.cancel(false);
                    return null;
                }else
                {
                    // Jsoup fetches and parses in one blocking call, which is why this runs off
                    // the main thread.
                    doc = Jsoup.connect(BASE_URL).get();
                    return doc;
                }

            } catch (UnknownHostException e) {
                Log.e("Async", "Some Error Occurred : " + e.getMessage());
                e.printStackTrace();

            } catch (Exception e) {
                e.getMessage();
                Log.e("Async", "Some Error Occurred : " + e.getMessage());
                e.printStackTrace();
            }
            // Reached only after an exception; returning null makes onPostExecute clear the card.
            flagMeta = false;
            return null;
        }

        /**
         * Runs on the main thread with the fetched document or null.
         */
        @Override
        protected void onPostExecute(Document doc) {
            super.onPostExecute(doc);

            // With isCancelAsync set the result is discarded and the card cleared, as for a failed
            // fetch.
            if (isCancelAsync) {
                feedType = "DISCUSSION";
                async.cancel(false);
                flagMeta = false;

                txtDesc.setText("");
                txtTitle.setText("");
                txtUrl.setText("");
                imageUrl = "";
                ivLink.setBackground(null);
                frmLink.setVisibility(View.GONE);
                isLinkeDataFetched = false;
            } else {
                // A fetched page turns the post into LINKS and reveals every part of the card
                // before its fields are filled.
                if (doc != null) {
                    feedType = "LINKS";
                    isCancelAsync = false;
                    async.cancel(false);
                    flagMeta = false;
                    frmLink.setVisibility(View.VISIBLE);
                    progressLink.setVisibility(View.GONE);
                    ivLink.setVisibility(View.VISIBLE);
                    txtDesc.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.VISIBLE);
                    txtUrl.setVisibility(View.VISIBLE);

                    Elements metaLinkAppleElements = doc.select("link[rel=\"shortcut icon\"]");
                    Elements metaLinkImageElement = doc.select("link[rel=\"icon\"]");
                    Elements metaAppleElements = doc.select("link[rel=\"apple-touch-icon-precomposed\"]");

                    Elements elementsOgTag = doc.select("meta");
                    Log.e("Async", "OG TAG META SIZE -> " + elementsOgTag.size());

                    doc.select("[src]");

                    Elements metaDescription = doc.select("meta[name=description]");
                    Elements metaDc = doc.select("meta[name=dc.description]");
                    Elements metaAppleElement = doc.select("meta[name=apple-itunes]");

                    flagImage = false;
                    String result= "";

                    if (metaDescription.size() > 0)
                        description = metaDescription.get(0).attr("content");
                    else
                        description = "";

                    Log.e("Async", "metaDc's size is " + metaDc.size());
                    // A dc.description value replaces the plain description.
                    if (metaDc.size() > 0)
                        description = metaDc.get(0).attr("content");

                    if (elementsOgTag.size() > 0) {

                        for (Element element : elementsOgTag) {

                            if (element.attr("property").contains("image") || element.attr("name").contains("image")) {
                                result = element.attr("content");
                                if (result.contains("http://") || result.contains("https://")) {
                                    Glide.with(context).load(result).into(ivLink);
                                    imageUrl = result;
                                    flagImage = true;

                                    break;
                                }
                            }else{
                                // For meta tags that are not images, the icon is the rel=icon link
                                // resolved by Jsoup with abs:href when one exists, otherwise the
                                // shortcut icon href, prefixed with finalURL when it is relative.
                                String link = metaLinkAppleElements.attr("href");
                                if(metaLinkImageElement.size()>0){
                                    link = metaLinkImageElement.attr("abs:href");
                                }else {
                                    if (!link.contains("http://") && !link.contains("https://") && !link.contains("www.") && !link.contains(BASE_URL))
                                        link = finalURL + link;
                                }
                                System.out.println("Something with new logo - "+link);
                                Glide.with(context).load(link).into(ivLink);
                                imageUrl = link;
                                flagImage = true;
                            }

                            // A description meta tag scanned overrides both values set above.
                            if (element.attr("name").contains("description")) {
                                description = element.attr("content");
                            }
                        }
                    }

                    // The shown address drops the scheme; an address with neither scheme leaves
                    // the line empty.
                    String meta_url_ = "";
                    if (BASE_URL.contains("http://")) {
                        meta_url_ = BASE_URL.replaceFirst("http://", "");
                    } else if (BASE_URL.contains("https://")) {
                        meta_url_ = BASE_URL.replaceFirst("https://", "");
                    }

                    txtUrl.setText(meta_url_);

                    if (doc.title() != null && doc.title().length() > 0) {

                        txtTitle.setText(doc.title());
                        txtTitle.setVisibility(View.VISIBLE);
                    } else {
                        txtTitle.setText("");
                        txtTitle.setVisibility(View.GONE);
                    }

                    if (description.isEmpty()) {
                        txtDesc.setVisibility(View.GONE);
                    } else {
                        txtDesc.setVisibility(View.VISIBLE);
                    }

                    txtDesc.setText(description);

                    // Fallback order when no meta image was found: the precomposed touch icon,
                    // then the apple-itunes data-src, each joined to BASE_URL with one slash when
                    // relative; otherwise no image.
                    if (!flagImage) {
                        if (metaAppleElements.size() > 0) {
                            Log.e("Async", "Got Link Apple Link Size " + metaAppleElements.size() + " URL => " + BASE_URL);
                            result = metaAppleElements.get(0).attr("href");
                            if (result.contains("https://") || result.contains("http://")) {
                                Glide.with(context).load(result).into(ivLink);
                                imageUrl = result;
                                flagImage = true;
                            } else {
                                String newResult = "";
                                if (result.startsWith("/")) {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                        newResult = BASE_URL.substring(0, BASE_URL.length() - 1) + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                } else {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) != '/') {
                                        newResult = BASE_URL + "/" + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                }

                                Log.e("Async", "Got new Image link " + newResult);
                                Glide.with(context).load(newResult).into(ivLink);
                                imageUrl = newResult;
                                flagImage = true;
                            }
                        }
                        else if (metaAppleElement.size() > 0) {
                            Log.e("Async", "Got Apple Link Size " + metaAppleElement.size() + " URL => " + BASE_URL);
                            result = metaAppleElement.get(0).attr("data-src");
                            Log.e("Async", "Got Image link " + result);
                            if (result.contains("http") || result.contains("https")) {
                                Glide.with(context).load(result).into(ivLink);
                                imageUrl = result;
                                flagImage = true;
                            } else {
                                String newResult = "";
                                if (result.startsWith("/")) {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) == '/') {
                                        newResult = BASE_URL.substring(0, BASE_URL.length() - 1) + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                } else {
                                    if (BASE_URL.charAt(BASE_URL.length() - 1) != '/') {
                                        newResult = BASE_URL + "/" + result;
                                    } else {
                                        newResult = BASE_URL + result;
                                    }
                                }

                                Log.e("Async", "Got new Image link " + newResult);
                                Glide.with(context).load(newResult).into(ivLink);
                                imageUrl = newResult;
                                flagImage = true;
                            }
                        } else if (metaLinkImageElement.size() > 0 || metaLinkAppleElements.size()>0){
                            imageUrl = "";
                            ivLink.setImageDrawable(null);
                            ivLink.setBackground(null);

                        } else {

                            imageUrl = "";
                            ivLink.setImageDrawable(null);
                            ivLink.setBackground(null);
                        }
                    }
                } else {

                    // A failed fetch reverts to a plain discussion and clears the card, so Post
                    // sends only the text.
                    feedType = "DISCUSSION";

                    txtDesc.setText("");
                    txtTitle.setText("");
                    txtUrl.setText("");

                    ivLink.setImageDrawable(null);
                    ivLink.setBackground(null);
                    flagMeta = false;
                    imageUrl = "";
                    BASE_URL.replace("https://", "http://");

                    frmLink.setVisibility(View.GONE);
                    isLinkeDataFetched = false;
                }
            }
        }
    }
}
