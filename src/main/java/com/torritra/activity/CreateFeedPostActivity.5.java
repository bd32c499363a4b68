package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.VideoTrimmer.TrimmerVideoActivity;
import com.torritra.VideoTrimmer.VideoTrimmer.utils.FileUtils;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.ImageCompression;
import com.torritra.interfaces.DailogCallBack;
import com.torritra.interfaces.GetVideoTrimDataInterface;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Screen for writing a feed post with a photo, selfie, video or link preview. feedType records
 * which of "PHOTO", "SELFIE" or "LINKS" the attachment set last.
 */
public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, GetVideoTrimDataInterface {

    private Context context;
    private Activity activity;
    private Button btnPost;
    private FrameLayout frmMedia;
    private ImageView ivCreatePhoto;
    private File imageFile;
    private TextView txtTitle;
    private Uri capturedImageUriPath;
    private RequestQueue queue;
    private String imageUrl, feedType;
    private TextView txtUrl;
    private TextView txtDesc;
    private ImageView ivLink;
    private FrameLayout frmLink;
    private ProgressBar progressLink;
    private GeneralHelper generalHelper;
    private int count;
    private String finalURL, BASE_URL;
    private boolean withoutWWWFlag;
    private boolean flagCallJsoup;
    private boolean isLinkeDataFetched;
    private MetaDataStreamAsync async;
    private boolean flagImage;
    private boolean flagMeta;
    private String selectedMedia;
    private String cameFrom;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 103 is a gallery image, 104 a gallery video, 123 a camera capture and 1 a
        // picked video file. Every branch needs RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            if (data != null) {

                if (data.getData() != null) {

                    String path = getPath(data.getData());

                    if (path != null && !path.equalsIgnoreCase("")) {

                        File file = new File(path);

                        boolean isFileContainData = true;

                        // isFileContainData stays true when the file is missing or zero bytes.
                        // Only a file with content sets it false and reaches the compression
                        // branch.
                        if (file.exists() && file.length() != 0) {

                            isFileContainData = false;

                        }

                        // getDataFolderPath also creates the folder, so the compression target
                        // exists before compress is called.
                        final String dataFolderPath = getDataFolderPath();

                        File folderCompressionFile = new File(dataFolderPath);

                        // FOR GALLERY IMAGES
                        if (file != null && !isFileContainData) {

                            String filePath = ImageCompression.with(getApplicationContext()).compress(path, folderCompressionFile, false);
                            imageFile = new File(filePath);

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

        } else if (resultCode == Activity.RESULT_OK && requestCode == 104) {

            if (data != null) {

                if (data.getData() != null) {

                    Uri capturedVideoUri = data.getData();

                    String path = generalHelper.getPath(capturedVideoUri, this);

                    // The path must be non-null here; an empty path skips the whole branch.
                    if (!path.equalsIgnoreCase("")) {

                        File file = new File(path);

                        boolean isFileContainData = true;

                        if (file.exists() && file.length() != 0) {
                            isFileContainData = false;
                        }

                        // This is called only so the compression folder exists; the returned path
                        // is not needed here.
                        getDataFolderPath();

                        if (file != null && !isFileContainData) {

                            // imageFile holds the untrimmed video; posting waits on the trimmer.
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

        } else if (requestCode == 123 && resultCode == RESULT_OK) {

                // The camera result is read from capturedImageUriPath, not from the intent, so
                // that field must be set before this result arrives. A null uri skips the branch.
                if (capturedImageUriPath != null && capturedImageUriPath.getPath() != null) {

                    generalHelper.printLog("seleted", capturedImageUriPath.getPath());

                    final String dataFolderPath = getDataFolderPath();

                    File folderCompressionFile = new File(dataFolderPath);

                    File file = new File(generalHelper.getPath(capturedImageUriPath, context));

                    boolean isFileContainData = true;

                    if (file.exists() && file.length() != 0) {
                        isFileContainData = false;
                    }

                    String filePath = ImageCompression.with(getApplicationContext()).compress(generalHelper.getPath(capturedImageUriPath, context), folderCompressionFile, false);

                    imageFile = new File(filePath);

                    // cameFrom must be non-null here. "SELFIE" in any letter case gives a SELFIE
                    // post; anything else gives PHOTO.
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
            }else if (resultCode == RESULT_OK && requestCode == 1) {
            // On this path data itself must be non-null, since getData is called on it directly.
            if (data.getData() != null) {

                // Get the Uri of the selected file
                Uri uri = data.getData();
                Log.e("activity_result_", "" + getPathFromURI(getApplicationContext(), uri));

                // MINI_KIND: 512 x 384, or MICRO_KIND: 96 x 96
                try {
                    // Any Throwable from the thumbnail call is logged and swallowed, so the
                    // trimmer below still starts.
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
     * Hands the trimmer a file path from FileUtils rather than the Uri, with "from" naming this
     * screen. The trimmer is started without waiting for a result.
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
        // Only the first row's DATA column is read, and the cursor is closed before returning.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String s = cursor.getString(column_index);
        cursor.close();
        return s;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 covers two permissions. Either both results are granted, or, failing
            // that, storage write and camera are both checked as already held.
            case 1: {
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
                        startVideoCapture();
                    } else {
                        openCamera();
                    }

                } else {
                    // Permission denied: offer to open the app settings
                    String message = "";
                    // The requested permission names are joined so one contains check picks the
                    // dialog. If CAMERA was among them, the camera message is shown even when
                    // storage was the one refused.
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


            // Request code 101 covers the camera alone; only the first result is read.
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // selectedMedia must be non-null. "video" in any case starts video capture;
                    // anything else opens the photo camera.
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

            // Request code 102 covers gallery storage access; the same selectedMedia rule picks
            // video or image.
            case 102: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (selectedMedia.equalsIgnoreCase("video")) {
                        openGallery("video");
                    } else {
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
     * Returns "<files dir>/compressed image", creating it when absent. Note the space in the
     * folder name.
     */
    public String getDataFolderPath() {
        String dataFolderPath = getFilesDir().getAbsolutePath() + File.separator + "compressed image";

        File folder = new File(dataFolderPath);
        if (!folder.exists()) folder.mkdirs();
        File dataFolder = new File(folder.getPath());
        return dataFolder.getPath();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picked or compressed file reference is dropped with the screen.
        imageFile = null;
    }

    public void callThroughVolley(String URLWeb) {

        BASE_URL = URLWeb;

        StringRequest request = null;
        request = new StringRequest(Request.Method.GET, URLWeb, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Document doc = Jsoup.parse(response);
                getMetaDataFromDocument(doc);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (error != null) {
                    boolean isError = false;
                    if (error.getMessage() != null) {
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

                                    // Final failure: the frame stays visible with only the bare
                                    // url, and no title, description or image.
                                    frmLink.setVisibility(View.VISIBLE);
                                    progressLink.setVisibility(View.GONE);
                                    ivLink.setVisibility(View.GONE);
                                    txtDesc.setVisibility(View.GONE);
                                    txtTitle.setVisibility(View.GONE);
                                    txtUrl.setVisibility(View.VISIBLE);
                                    txtUrl.setText(BASE_URL);
                                }

                                // The count is back to 0 whenever this branch ends, whether or not
                                // a retry was queued.
                                count = 0;
                            }
                            isError = true;
                        } else if (error.getMessage().toLowerCase().contains("no address associated with hostname")) {

                            if (withoutWWWFlag) {
                                BASE_URL = BASE_URL.replace("www.", "");
                                callThroughVolley(BASE_URL);

                                // This runs after the retry has only been queued, since Volley
                                // answers later on the main thread. The cleared flag is therefore
                                // already in place when that answer arrives.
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

                                // Final failure on this path hides the preview entirely and marks
                                // no link data as fetched.
                                frmLink.setVisibility(View.GONE);
                                isLinkeDataFetched = false;
                            }
                            count = 0;
                        }
                    }
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The status code and every header are logged for each response.
                super.parseNetworkResponse(response);
                Log.e("Volley", "Status Code -> " + response.statusCode);
                for (Map.Entry map : response.headers.entrySet()) {
                    Log.e("Volley", "Header : KEY -> " + map.getKey() + " VALUE -> " + map.getValue());
                }

                String result = "";

                try {
                    // The body is decoded as UTF-8 whatever charset the headers name. UTF-8 is
                    // always supported, so the empty fallback is not expected to be used.
                    result = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Tagging with "head" and cancelling that tag before adding means only the newest preview
        // fetch can deliver a response. An earlier pending one is dropped.
        request.setTag("head");
        queue.cancelAll("head");
        queue.add(request);
        queue.start();

        // The loading state is shown after queuing. This is safe because Volley delivers callbacks
        // on the main thread only after this method returns.
        frmLink.setVisibility(View.VISIBLE);
        progressLink.setVisibility(View.VISIBLE);
        ivLink.setVisibility(View.GONE);
        txtDesc.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        txtUrl.setVisibility(View.GONE);
    }

    /**
     * Turns a parsed page into the link preview and sets feedType to "LINKS". A null document
     * leaves the view and feedType as they were.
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

            // Starts from dc.description; every scanned meta tag then replaces it
            String strDesc = metaDcStr;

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
                        if (!favicon.contains("http://") && !favicon.contains("https://") && !favicon.contains("www.") && !favicon.contains(BASE_URL)) {
                            favicon = finalURL + favicon;
                        }
                        System.out.println("Something with new logo - " + favicon);
                        Glide.with(context).load(favicon).into(ivLink);
                        imageUrl = favicon;
                        flagImage = true;

                    }

                    // The loop stops at the first absolute image tag before reaching this line, so
                    // that tag's own description is never read. For example, with tags
                    // [description, og:image http] the description survives. With [og:image http,
                    // description] the loop stops first, and strDesc stays the dc.description
                    // value.
                    if (e.attr("name").contains("description")) {
                        strDesc = e.attr("content");
                    } else {
                        strDesc = "";
                    }
                }
            }

            String maybeFile = BASE_URL;
            String out = "";
            if (maybeFile.contains("http://")) {
                out = maybeFile.replaceFirst("http://", "");
            } else if (maybeFile.contains("https://")) {
                out = maybeFile.replaceFirst("https://", "");
            }
            txtUrl.setText(out);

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

            // Any meta tag not named for an image has already set flagImage, so these fallbacks
            // run only when the page has no meta tags, or when every one is image-named without an
            // absolute url.
            if (!flagImage) {
                if (metaIcon4.size() > 0){
                    Log.e("Async", "Got Link Apple Link Size " + metaIcon4.size() + " URL => " + BASE_URL);
                    String ImgLink = metaIcon4.get(0).attr("href");
                    if (!ImgLink.contains("https://") && !ImgLink.contains("http://")) {
                        // Relative link: join it to the base url with exactly one '/'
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


                }else if (metaApple.size() > 0) {
                    Log.e("Async", "Got Apple Link Size " + metaApple.size() + " URL => " + BASE_URL);
                    // The apple-itunes image is read from the data-src attribute, not href or
                    // content.
                    String ImgLink = metaApple.get(0).attr("data-src");
                    Log.e("Async", "Got Image link " + ImgLink);
                    // Here any value containing "http" anywhere counts as absolute and is loaded
                    // as it stands. The check at the apple-touch-icon branch needs a full scheme
                    // prefix.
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
                    // With no usable image, all three remaining cases clear the preview image and
                    // leave imageUrl empty.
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
}
