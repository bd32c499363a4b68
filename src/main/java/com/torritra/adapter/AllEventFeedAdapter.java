package com.torritra.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.SendProgressUpdateOfVideo;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Feed;
import com.torritra.reponsemodels.FeedSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import org.json.JSONObject;

/**
 * Adapter for the event feed; each Feed row is drawn with one of the layouts chosen by the view
 * type constants below. It also receives video upload progress through SendProgressUpdateOfVideo.
 */
public class AllEventFeedAdapter extends RecyclerView.Adapter<AllEventFeedAdapter.MyViewHolder> implements SendProgressUpdateOfVideo {
    public List<Feed> feedList;
    private Context context;
    private Activity activity;
    /**
     * View type ids. They must stay distinct, since onCreateViewHolder picks a layout by switching
     * on them.
     */
    private static final int HEADER_ITEM = 0;
    private static final int POLL_ITEM = 1;
    private static final int TEXT_IMAGE_ITEM = 2;
    private static final int INTEREST_LOOKINGFOR_ITEM = 3;
    private static final int LINK_ITEM = 4;
    private static final int LOADING = 5;
    private static final int UNKNOWN_ITEM = 6;
    private static final int VIDEO_ITEM = 7;
    public boolean isLoadingAdded = false;
    public JSONObject jsonObjectAll = new JSONObject(), jsonObjectPoll = new JSONObject();
    /**
     * Static, so it points at the most recently constructed adapter; building a second adapter
     * replaces the earlier one as the progress target.
     */
    public static SendProgressUpdateOfVideo sendProgressUpdateOfVideo;
    public GeneralHelper generalHelper;
    private String from;
    private int height = 0;
    private int width = 0;
    private AllApiCalls allApiCalls;
    private Typeface typefaceRegular;
    private RequestOptions requestOptions;
    private String cameFrom = "";
    private List<Integer> selectedPos = new ArrayList<>();
    private int event_color = 0;
    private int uploadingItemsCount = 0;
    private UploadPrefrence uploadPrefrence;
    private OkHttpClient okHttpClient;
    private BodyParameterClass bodyParameterClass;
    private TransferUtility transferUtility = null;
    private TransferObserver transferObserver = null;
    private int observerIdVideo = -1;
    private int observerIdImage = -1;
    private String bucketNameS3 = "", accessKeyIDS3 = "", secretKeyS3 = "";
    private int videoProgess = -1;
    private FeedSettings feedSettings;
    private File filesDir;
    private Button btnplay;
    private Button btnstop;
    private Dialog dialog;
    private boolean dialogIsOpening;
    private WebView feedVideoWebView;
    private ProgressBar image_progress;
    private ImageView imgClose;
    private MediaController mediacontroller;
    private VideoView videoView;

    /**
     * Reads the event color, feed settings and S3 values from preferences, so these should be
     * stored before the adapter is built.
     */
    public AllEventFeedAdapter(List<Feed> feedList, Activity activity, Context context, String cameFrom) {
        this.feedList = feedList;
        this.activity = activity;
        this.context = context;
        this.cameFrom = cameFrom;

        generalHelper = new GeneralHelper(this.context);
        allApiCalls = AllApiCalls.singleInstance(this.context);
        uploadPrefrence = new UploadPrefrence(this.context);
        okHttpClient = new OkHttpClient();
        okHttpClient.newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS);

        selectedPos = new ArrayList<>();
        // Registers this instance as the shared progress receiver.
        sendProgressUpdateOfVideo = this;
        // Color.parseColor throws IllegalArgumentException when the stored value is not a color
        // string such as "#1A2B3C", so a missing or malformed preference fails here.
        event_color = Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR));

        String feedSettingsString = generalHelper.loadPreferences(Utility.FEED_SETTINGS);
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, so feedSettings can be null when no
        // settings were saved.
        feedSettings = gson.fromJson(feedSettingsString, new TypeToken<FeedSettings>() {
        }.getType());

        this.bucketNameS3 = generalHelper.loadPreferences(Utility.AWS_BUCKET);
        this.accessKeyIDS3 = generalHelper.loadPreferences(Utility.AWS_ACCESS_KEY);
        this.secretKeyS3 = generalHelper.loadPreferences(Utility.AWS_SECRET_KEY);

        // App-private storage directory, captured once here.
        filesDir = context.getFilesDir();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder mViewHolder = null;
        View view = null;
        switch (viewType) {
            case HEADER_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_heading, null);
                mViewHolder = new MyViewHolder(view, HEADER_ITEM);
                break;

            case POLL_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_poll, null);
                mViewHolder = new MyViewHolder(view, POLL_ITEM);
                break;

            case TEXT_IMAGE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_even_feed_text_image_video, null);
                mViewHolder = new MyViewHolder(view, TEXT_IMAGE_ITEM);
                break;

            case INTEREST_LOOKINGFOR_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_interest_lookingfor, null);
                mViewHolder = new MyViewHolder(view, INTEREST_LOOKINGFOR_ITEM);
                break;

            case LINK_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_event_feed_link, null);
                mViewHolder = new MyViewHolder(view, LINK_ITEM);
                break;

            case LOADING:
                // Inflated against the parent with attachToRoot false, so the parent's layout
                // params apply while RecyclerView itself attaches the view.
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                mViewHolder = new MyViewHolder(view, LOADING);
                break;

            case UNKNOWN_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.unknown_item, parent, false);
                mViewHolder = new MyViewHolder(view, UNKNOWN_ITEM);
                break;

            case VIDEO_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_even_feed_text_video, null);
                mViewHolder = new MyViewHolder(view, VIDEO_ITEM);
                break;
        }
        return mViewHolder;
    }
}
