package com.torritra.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torritra.R;
import com.torritra.api.AllApiCalls;
import com.torritra.fragment.feed.AllEventFeedFragment;
import com.torritra.fragment.feed.DiscussionsEventFeedFragment;
import com.torritra.fragment.feed.LinksEventFeedFragment;
import com.torritra.fragment.feed.PhotosEventFeedFragment;
import com.torritra.fragment.feed.SelfiesEventFeedFragment;
import com.torritra.fragment.feed.VideosEventFeedFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.UploadPrefrence;
import com.torritra.helper.Utility;
import com.torritra.interfaces.GetVideoTrimDataInterface;
import java.io.File;
import java.util.ArrayList;

/**
 * Composer screen for one feed post: plain text, photo or selfie, video (native file or a link
 * with a thumbnail), link preview, or poll. The activity is its own click, focus and text
 * listener, so every view wired to it passes through the switch statements below.
 */
public class CreateFeedPostActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TextWatcher, GetVideoTrimDataInterface {

    AllApiCalls allApiCalls;

    private GeneralHelper generalHelper;
    private UploadPrefrence uploadPrefrence;

    private Button btnPost;
    private EditText etCreatePost;
    private FrameLayout frmLink;
    private FrameLayout frmMedia;
    private FrameLayout frmYoutube;
    private ImageView ivCreatePhoto;
    private ImageView ivLink;
    private ImageView ivPlay;
    private TextView txtDesc;
    private TextView txtTitle;
    private TextView txtUrl;

    private View option1Active;
    private View option1Inactive;
    private View option2Active;
    private View option2Inactive;
    private View option3Active;
    private View option3Inactive;
    private View option4Active;
    private View option4Inactive;
    private View option5Active;
    private View option5Inactive;
    private View option6Active;
    private View option6Inactive;
    private View option7Active;
    private View option7Inactive;
    private View option8Active;
    private View option8Inactive;
    private View option9Active;
    private View option9Inactive;
    private View option10Active;
    private View option10Inactive;
    private RelativeLayout relOption3;
    private RelativeLayout relOption4;
    private RelativeLayout relOption5;
    private RelativeLayout relOption6;
    private RelativeLayout relOption7;
    private RelativeLayout relOption8;
    private RelativeLayout relOption9;
    private RelativeLayout relOption10;

    private File imageFile;
    private String imageUrl;
    private boolean btnPostClicked;
    private boolean flagMeta, flagLink, flagLinkClose, withoutWWWFlag, flagCallJsoup, isLinkeDataFetched;
    private String selectedMedia;
    private String videoId;
    private Activity activity;
    private Context context;

    private String video_sub_type;
    private String cameFrom;
    private String feedType;
    private Animation anim;

    private String finalURL;
    private String mentionStringToSend;
    private String completeString;
    private ArrayList<String> mentionStringToSendList;
    private MetaDataStreamAsync async;
    String uploadId1;

    @Override
    public void onClick(View view) {
        InputMethodManager imm;
        switch (view.getId()) {

            case R.id.linearIntroduce:
                showIntroduceDialog();
                break;

            case R.id.linearPhoto:
                selectedMedia = "picture";
                // Selfies come only from the camera, never the gallery sheet. From Android M on,
                // the runtime permissions are checked first, and if checkPermissions returns false
                // the camera is not opened here.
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
                view = getCurrentFocus();
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                break;
            case R.id.linearVideo:

                if (allApiCalls == null) {
                    allApiCalls = AllApiCalls.singleInstance(context);
                }

                // Only one feed video upload may run at a time. The static flag on AllApiCalls is
                // shared by every screen.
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
                view = getCurrentFocus();
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                break;

            // Closing the YouTube preview turns the post back into a discussion. Clearing
            // isLinkeDataFetched lets the next edit look for a link again. The post button then
            // stays enabled only if text remains.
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

                view = getCurrentFocus();
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                break;
            // Clearing imageFile means the post sends no media path.
            case R.id.ivClosePhoto:
                feedType = "DISCUSSION";
                ivCreatePhoto.setImageResource(0);
                frmMedia.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                imageFile = null;
                if (!etCreatePost.getText().toString().trim().isEmpty()) {
                    btnPost.setEnabled(true);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPost.setEnabled(false);
                    btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
                }

                view = getCurrentFocus();
                view.clearFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


                break;
            // Both the media frame and the link frame are hidden, since a link preview can fill
            // either.
            case R.id.ivCloseLink:
                feedType = "DISCUSSION";
                frmMedia.setVisibility(View.GONE);
                frmLink.setVisibility(View.GONE);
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

            case R.id.btnPost:
                if (InternetReachability.hasConnection(context)) {
                    // btnPostClicked is set before any work and is never reset in this class, so a
                    // second tap before finish() does nothing and only one upload record is saved.
                    if (!btnPostClicked) {
                        btnPostClicked = true;
                        String strMediaPath = "";
                        String url = "";
                        String title = "";
                        String desc = "";

                        if (imageFile != null && imageFile.getPath() != null) {
                            if (!imageFile.getPath().isEmpty()) {
                                strMediaPath = imageFile.getPath();
                            }
                        }

                        // In link mode, imageUrl replaces any local file path as the media, and it
                        // must not be null because isEmpty is called on it. A link post with no
                        // url, title, description or image falls back to a plain discussion.
                        if (feedType.equals("LINKS")) {
                            url = txtUrl.getText().toString().trim();
                            title = txtTitle.getText().toString().trim();
                            desc = txtDesc.getText().toString().trim();
                            strMediaPath = imageUrl;

                            if (url.isEmpty() && desc.isEmpty() && title.isEmpty() && strMediaPath.isEmpty()) {
                                feedType = "DISCUSSION";
                            }

                        }

                        if (feedType.equals("VIDEO")) {

                            if(!video_sub_type.equalsIgnoreCase("native")){
                                strMediaPath = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
                            }

                        }

                        // The branches split on video_sub_type for every feed type, not just
                        // video, so it must be non-null here. A non-native post stores the file
                        // path or thumbnail as media. A native post stores videoId in the media
                        // slot instead.
                        if (!video_sub_type.equalsIgnoreCase("native")) {
                            // The same time-based id is given to both the saved upload record and
                            // the fragment call below, so both carry one key for this post.
                            uploadId1 = "" + generalHelper.getCurrentTimeInTimeZone();
                            String eventId = generalHelper.loadPreferences(Utility.EVENT_ID);
                            uploadPrefrence.saveMediaUploadPrefrence(uploadId1, etCreatePost.getText().toString().trim(),
                                    strMediaPath, url, title, desc, videoId, video_sub_type, feedType, "Posting", "", "", "",
                                    "", "", "", false, -1, -1, eventId);

                            // A typed feed fragment gets the post only when both feedType and
                            // cameFrom name that type. Every other mix, such as a link typed from
                            // the photo feed, goes to the all-events feed. A fragment whose static
                            // uploadMediaMessage is null is skipped, and the post then exists only
                            // in the saved record.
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
                                    // A discussion never carries media, so the media path is
                                    // passed empty even if one was set.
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

                        // The screen closes whether or not any fragment was notified. By this
                        // point the upload record has already been saved.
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
     * If neither permission has a rationale due, the user is sent to the app settings screen
     * instead of the system prompt. This is also the case before the first request, because no
     * rationale is due then. Otherwise both permissions are requested together.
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
                        // NEW_TASK allows starting from the context field. NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
                        // recents, so leaving it returns here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The result returns with request code 123, so any handler must check for that
                    // same number.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                }
            }
        } else {
            // Both permissions are already granted, so capture starts without asking.
            startVideoCapture();
        }
    }

    /**
     * Each poll option swaps its active and inactive marker on focus change. Touching option n (2
     * to 9) also reveals row n+1, whether focus is gained or lost, so rows appear one at a time up
     * to ten. Rows are never hidden again here.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        switch (view.getId()) {
            // Option 1 reveals nothing, so option 2 must already be showing in the layout.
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
     * Post is enabled by non-blank text, or by a visible media or link preview, so an image alone
     * can be posted.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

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
     * Runs after every edit. It resets the link flags, then scans the words for a URL, but only
     * while no link data has been fetched. Once a preview is filled, scanning stops until a close
     * button clears isLinkeDataFetched.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String str = etCreatePost.getText().toString().trim();
        flagCallJsoup = true;
        flagLink = false;
        flagLinkClose = false;
        try {
            if (str.length() == 0) {
                flagLink = false;
                ivLink.setBackground(null);
                if (!isLinkeDataFetched) {
                    frmLink.setVisibility(View.GONE);
                }
            } else {

                if (!isLinkeDataFetched) {
                    // A fetch still running for an older URL is cancelled so its result cannot
                    // fill the preview. flagMeta is cleared so the next URL found is processed.
                    if (async != null && async.getStatus() == AsyncTask.Status.RUNNING) {
                        flagLink = false;
                        flagLink = false;
                        ivLink.setBackground(null);
                        async.cancel(true);
                        flagMeta = false;
                    }
                    String[] stringsArray = str.replace("\n", " ").split(" ");

                    // The list of found links is rebuilt from scratch on every edit.
                    mentionStringToSendList.clear();
                    for (int i = 0; i < stringsArray.length; i++) {
                        System.out.println("Something - " + i + " - " + stringsArray[i]);
                        int ret = stringsArray[i].compareTo("(https?:\\/\\/(?:www\\.|(?!www))[^\\s\\.]+\\.[^\\s]{2,}|www\\.[^\\s]+\\.[^\\s]{2,})");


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
                                    String domainExtension = link.substring(link.lastIndexOf("."));

                                    if (domainExtension.length() > 1) {
                                        if (finalURL.length() == 0) {
                                            finalURL = stringsArray[i];
                                        }

                                        // The full URL must match Patterns.WEB_URL before a
                                        // preview is fetched. The YouTube check below does not
                                        // depend on that match.
                                        boolean webURL = Patterns.WEB_URL.matcher(finalURL).matches();

                                        // A YouTube id takes priority and shows the embedded
                                        // player instead of a link preview. The loop does not stop
                                        // here, so later words are still examined.
                                        if (extractYTId(finalURL) != null && !extractYTId(finalURL).isEmpty()) {

                                            generateYoutubeIFrame(extractYTId(finalURL));

                                        } else {
                                            if (webURL) {
                                                Log.e("URL", "Final URL -> " + finalURL);
                                                withoutWWWFlag = true;
                                                callThroughVolley(finalURL);
                                                // The link frame is shown right away, before the
                                                // fetched data arrives.
                                                frmLink.setVisibility(View.VISIBLE);
                                                frmYoutube.setVisibility(View.GONE);
                                                // Only the first fetchable web URL in the text gets
                                                // a preview.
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

}
