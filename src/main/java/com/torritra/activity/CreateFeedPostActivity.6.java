package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.api.ApiCallResponse;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.Utility;
import com.torritra.interfaces.GetVideoTrimDataInterface;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.TimeZone;

public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TextWatcher, GetVideoTrimDataInterface{

    private Context context;
    private Activity activity;
    private ImageView ivCreatePhoto, ivPlay;
    private WebView videoWebView;
    private FrameLayout frmYoutube,frmLink,frmMedia;
    private String videoId;
    //----variables for aws------
    private TransferUtility transferUtility,transferUtilityThumb;
    private TransferObserver transferObserver,transferObserverThumb;
    private File filesDir;
    private BasicAWSCredentials basicAWSCredentials;
    private AmazonS3Client amazonS3Client;
    private int observerId;
    //----Video type feed or image path feed.----
    private String feedType,imageUrl,video_sub_type;
    //-----Api call-----
    AllApiCalls allApiCalls;
    BodyParameterClass bodyParameterClass;
    private boolean isLinkeDataFetched=false;
    private Button btnPost;
    private String bucketNameS3,accessKeyIDS3,secretKeyS3 ;
    private GeneralHelper generalHelper;
    /*--Generate web view and load youtube video--*/
    public void generateYoutubeIFrame(String videoUrl)    {
        // The argument is appended to the embed path, so it must be a bare video id, not a full
        // URL. Setting isLinkeDataFetched records that the link preview has been replaced by the
        // player.
        feedType="VIDEO"; video_sub_type="YOUTUBE";
        this.videoId=videoUrl;
        frmLink.setVisibility(View.GONE);
        frmYoutube.setVisibility(View.VISIBLE);
        isLinkeDataFetched=true;
        final String video="https://www.youtube.com/embed/"+videoUrl;
        System.out.println("Something in videoURL -- "+video);
        String html = "<html><head><meta name=viewport content='width=device-width, initial-scale=1.0,text/html,charset=utf-8' >" +
                "</head><body style='margin:0px;padding:0px;'>" +
                "<script type='text/javascript' src='http://www.youtube.com/iframe_api'></script>" +
                "<script type='text/javascript'>function onYouTubeIframeAPIReady()" +
                "{ytplayer=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}" +
                "function onPlayerReady(a){a.target.playVideo();}" +
                "</script><iframe style=background-color:black; id='playerId' type='text/html' width='100%' height='100%' src='"+TextUtils.htmlEncode(video)+"'"+
                "?enablejsapi=1&rel=0&showinfo=0&playsinline=1&autoplay=1' frameborder='0' allowfullscreen></body></html>";
        videoWebView.getSettings().setLoadWithOverviewMode(true);
        videoWebView.getSettings().setUseWideViewPort(true);
        videoWebView.getSettings().setBuiltInZoomControls(true);
        videoWebView.getSettings().setSupportZoom(false);

        // No progress bar is passed here, so onPageFinished only makes the WebView visible.
        videoWebView.setWebViewClient(new myWebViewClient(null,videoWebView,""));
        // This setting exists from API 17 on. Turning it off lets onPlayerReady start playback
        // without a tap.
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
        // JavaScript is required for the iframe API script and its onYouTubeIframeAPIReady
        // callback.
        videoWebView.getSettings().setJavaScriptEnabled(true);
        // The page is loaded from a string, and the base URL gives it a youtube.com origin.
        videoWebView.loadDataWithBaseURL("http://youtube.com", html, "text/html", "utf-8", null);
    }
    /*--Check for front camera--*/
    public boolean checkCameraFront(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        } else {
            return false;
        }
    }
    /*--Get timestamp from date time string--*/
    public long getMillisFromDate(String strCurrentDate,String strCurrentTime){
        // The date must be dd/MM/yyyy and the time HH:mm, joined by one space.
        String strDateTime=strCurrentDate+" "+strCurrentTime;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The zone comes from the stored time zone name, and generalHelper must already be set.
        // Java's TimeZone maps an unknown ID to GMT.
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
        // If parsing fails, 0 is returned, which callers cannot tell apart from the epoch.
        return millis;
    }
    @Override
    public void getVideoData(Uri data) {

        // The post button is enabled before the file size is checked.
        feedType="VIDEO";video_sub_type="native";
        btnPost.setEnabled(true);btnPost.setTextColor(getResources().getColor(R.color.white));

        final String filePath = data.toString();
        // Create a video bitmap and set it on image view
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        frmMedia.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            ivCreatePhoto.setImageDrawable(bitmapDrawable);
        }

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
        File file = new File(filePath);
        if(file!=null) {
            long byteLength = file.length();
            // videoId is set only for a non-empty file. A zero-byte file shows an error but leaves
            // videoId and the enabled button as they were.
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
        Bitmap bitmap;
        try {
            Drawable drawing = view.getBackground();
            // The background takes precedence over the image drawable. Either one must be a
            // BitmapDrawable.
            bitmap = ((BitmapDrawable) (drawing == null ? view.getDrawable() : drawing)).getBitmap();
        } catch (NullPointerException e) {
            bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        }
        int width;
        try {
            // A null bitmap is reported as NoSuchElementException, which callers of this method
            // must handle.
            width = bitmap.getWidth();
        } catch (NullPointerException e) {
            throw new NoSuchElementException("Can't find bitmap on given view/drawable");
        }
        int height = bitmap.getHeight();
        int bounding = generalHelper.convertDipToPixels(context, 250f);
        Log.i("Test", "original width = " + Integer.toString(width));
        Log.i("Test", "original height = " + Integer.toString(height));
        Log.i("Test", "bounding = " + Integer.toString(bounding));
        // The scale is the smaller of the two ratios, so the longer side lands exactly on the
        // bounding size. For a 1000x400 bitmap with bounding 500, xScale is 0.5 and yScale is
        // 1.25. The scale is 0.5, giving 500x200. Bitmaps smaller than the box are scaled up.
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
        // This cast requires the view's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        Log.i("Test", "done");
    }

    /*--Go Full Screen Youtube Video Play--*/
    public class ChromeClient extends WebChromeClient {
        private View mCustomView;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation,mOriginalSystemUiVisibility;
        private ProgressBar progressBar;
        private ImageView imageView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        @Override
        public Bitmap getDefaultVideoPoster() {
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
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
        // This must run before uploadVideo, because it sets the bucket, both transfer utilities
        // and filesDir. Both utilities share one S3 client built from the stored key pair.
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
        // The id of the video transfer is kept so the transfer can be identified later.
        observerId = transferObserver.getId();
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                try {
                    // The video listener checks the observer's own state rather than the state
                    // argument. The steps run strictly in order: the thumbnail upload starts only
                    // after the video reaches COMPLETED, and create_feed is called only after the
                    // thumbnail completes.
                    if (TransferState.COMPLETED.equals(transferObserver.getState())) {
                        System.out.println("Something with video upload Done");

                        // This one name is used three times: for the local file, for the S3 key
                        // and for the imageUrl sent to create_feed. All three must stay in step,
                        // including the ".jpg" suffix added each time.
                        String uploadedImageName = "thumb"+generalHelper.getCurrentTimeInTimeZone();
                        //----Store bitmap in the local directory----
                        final File file = new File(filesDir, uploadedImageName + ".jpg");
                        OutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file);
                            // The thumbnail is written at JPEG quality 100. A write failure is
                            // only logged, and the thumbnail upload below still starts with that
                            // file.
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
                                // Connectivity is checked again here, since the uploads may take a
                                // long time.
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
                // The cast to float comes before the division, so the result is not truncated. For
                // example, 512 of 2048 bytes logs 25.0. A bytesTotal of 0 gives NaN or Infinity
                // rather than an exception.
                Log.d("percentage",""+(float) bytesCurrent / bytesTotal * 100);

            }

            @Override
            public void onError(int id, Exception e) {
                System.out.println("Something with video upload exception -- "+ e.toString());
                Toast.makeText(context,"Error while uploading video. Please try again",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /*-------Call the create feed api and add the post--------*/
    public void feedPostApiCall(String videoname,String thumbName2)  {
        bodyParameterClass=new BodyParameterClass(generalHelper);
        bodyParameterClass.feedType=feedType;
        bodyParameterClass.video_sub_type=video_sub_type;
        bodyParameterClass.imageUrl=thumbName2;
        bodyParameterClass.video=videoname;
        // The API helper is created once and then reused across posts.
        if(allApiCalls==null){
            allApiCalls=new AllApiCalls(context);
        }
        if(InternetReachability.hasConnection(context)){
            allApiCalls.MainResonseApiCall(activity, "create_feed", bodyParameterClass, new ApiCallResponse() {
                @Override
                public void onSuccess(MainResponse mainResponse) {

                    if (mainResponse != null) {

                        // Only status 200 counts as success, and its message is shown only if it
                        // is non-empty. Any other status is passed on as strings to
                        // statusCodeResponse.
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "UploadImage", null);
        return Uri.parse(path);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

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
            // The progress bar may be null, as it is when created from generateYoutubeIFrame.
            if(progressBarVideo!=null)
            progressBarVideo.setVisibility(View.GONE);
            webViewFeed.setVisibility(View.VISIBLE);

        }
    }

}
