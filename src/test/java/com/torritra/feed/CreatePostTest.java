/*
 * Tests the creation of each kind of feed post through CreateFeedPostActivity: text, album photo,
 * native video, YouTube link, poll and intro. Each test starts from the feed list on screen, opens
 * the create screen from it, fills it in and posts. It then checks the type fields of the
 * resulting Feed and looks for the post by id under the matching feed tab. The photo test passes a
 * real JPEG through a faked content-resolver cursor and fetches the upload back from the server.
 * The video test watches the upload progress bar and the static Utility.isVideoUploading flag.
 */
package com.torritra.feed;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.torritra.R;
import com.torritra.TestSupport;
import com.torritra.activity.CreateFeedPostActivity;
import com.torritra.helper.Utility;
import com.torritra.reponsemodels.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreatePostTest extends FeedTestBase {

    @Test
    public void aTextPostShowsAtOnceAndLandsInDiscussions() throws Exception {
        RecyclerView list = shownList();
        CreateFeedPostActivity create = createPost(list);
        Button post = create.findViewById(R.id.btnPost);
        EditText text = create.findViewById(R.id.etCreatePost);
        // Text made only of spaces leaves Post disabled; real text enables it.
        text.setText("   ");
        assertFalse(post.isEnabled());
        text.setText("Who is up for a run?");
        assertTrue(post.isEnabled());
        post.performClick();

        // The create screen finishes at once, and the item at index 1 of the list is already
        // marked as uploading.
        assertTrue(create.isFinishing());
        assertTrue(feeds(list).get(1).getUploading());
        Feed feed = posted(list, "Who is up for a run?");
        // The stored post must be a DISCUSSION whose author is the logged-in user, Ada.
        assertEquals("DISCUSSION", feed.getFeedType());
        assertEquals("Ada", feed.getUserId().getFirstName());
        openFeed();
        assertNotNull(feed(tabList("Discussions"), feed.getId()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheAlbumIsPutInS3AndLandsInPhotos() throws Exception {
        // NATIVE graphics mode lets Bitmap.compress write real JPEG bytes, here a 1600 by 1200
        // image, at quality 90, into the cache directory.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked URI resolves through a RoboCursor whose DATA column holds the JPEG's path.
        Uri picked = Uri.parse("content://com.torritra.test.album/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{jpeg.getPath()}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, cursor);
        // Granted before the flow runs, so any check for this permission passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        RecyclerView list = shownList();
        CreateFeedPostActivity create = createPost(list);
        create.findViewById(R.id.linearPhoto).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.menuSelectProfilePic).performClick();
        // Answers the album pick with RESULT_OK and the picked URI, the way a gallery returns a
        // choice.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) create.findViewById(R.id.etCreatePost)).setText("Badge pick-up");
        create.findViewById(R.id.btnPost).performClick();

        Feed feed = posted(list, "Badge pick-up");
        assertEquals("PHOTO", feed.getFeedType());
        // The uploaded image must be served by the server under /torritra-feed/feed/1/ followed by
        // the orignal name, with HTTP status 200.
        HttpURLConnection stored = (HttpURLConnection) new URL(TestSupport.startServer() + "/torritra-feed/feed/1/" + feed.getImage().getOrignal()).openConnection();
        assertEquals(200, stored.getResponseCode());
        openFeed();
        assertNotNull(feed(tabList("Photos"), feed.getId()));
    }

    @Test
    public void aNativeVideoShowsItsProgressAndHoldsBackASecondVideo() throws Exception {
        // A file of 400000 zero bytes named clip.mp4; its name is what the posted video field is
        // checked against below.
        File clip = file("clip.mp4", 400000);
        RecyclerView list = shownList();
        CreateFeedPostActivity create = createPost(list);
        // Passes the clip to the create screen through its static video-data callback rather than
        // through a picker.
        CreateFeedPostActivity.getVideoTrimDataInterface.getVideoData(Uri.parse(clip.getPath()));
        ((EditText) create.findViewById(R.id.etCreatePost)).setText("Keynote clip");
        create.findViewById(R.id.btnPost).performClick();
        layOut(list);
        // The static flag must already be set right after posting, while the upload is still
        // running.
        assertTrue(Utility.isVideoUploading);

        CreateFeedPostActivity second = createPost(list);
        // While a video is uploading, tapping the video option on a second create screen must open
        // no new dialog: the latest dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.linearVideo).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        final int[] progress = {0};
        // Keeps the highest progress shown on any visible bar until the flag clears, so a result
        // above 0 proves the bar moved.
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ProgressBar bar = list.getChildAt(i).findViewById(R.id.uploadProgress);
                if (bar != null && bar.getVisibility() == View.VISIBLE)
                    progress[0] = Math.max(progress[0], bar.getProgress());
            }
            return !Utility.isVideoUploading;
        });
        Feed feed = posted(list, "Keynote clip");
        assertTrue(progress[0] > 0);
        assertEquals("clip.mp4", feed.getVideo());
        // A native upload stores the file name as the video, with the sub-type NATIVE.
        assertEquals("NATIVE", feed.getVideoSubType());
        openFeed();
        assertNotNull(feed(tabList("Videos"), feed.getId()));
    }

    @Test
    public void aYoutubeLinkBecomesAVideoPost() throws Exception {
        RecyclerView list = shownList();
        CreateFeedPostActivity create = createPost(list);
        ((EditText) create.findViewById(R.id.etCreatePost)).setText("Talk https://www.youtube.com/watch?v=M7lc1UVf-VE");
        create.findViewById(R.id.btnPost).performClick();

        Feed feed = posted(list, "Talk https://www.youtube.com/watch?v=M7lc1UVf-VE");
        assertEquals("YOUTUBE", feed.getVideoSubType());
        assertEquals("M7lc1UVf-VE", feed.getVideo());
    }

    @Test
    public void aPollFromItsDialogLandsInPolls() throws Exception {
        RecyclerView list = shownList();
        CreateFeedPostActivity create = createPost(list);
        create.findViewById(R.id.linearConductPoll).performClick();
        Dialog poll = ShadowDialog.getLatestDialog();
        ((EditText) poll.findViewById(R.id.etCreatePost)).setText("Best snack?");
        ((EditText) poll.findViewById(R.id.etPollOption1)).setText("Crisps");
        ((EditText) poll.findViewById(R.id.etPollOption2)).setText("Fruit");
        ((CheckBox) poll.findViewById(R.id.cbImmediately)).setChecked(true);
        poll.findViewById(R.id.tvCloseDatePoll).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the close date is 15 January of next year, which stays in the
        // future whatever day the test runs.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work left by the date choice before the time picker is opened.
        shadowOf(Looper.getMainLooper()).idle();
        poll.findViewById(R.id.tvCloseTimePoll).performClick();
        // Accepts the time dialog with the value it offers.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Button post = poll.findViewById(R.id.btnPost);
        assertTrue(post.isEnabled());
        post.performClick();

        final Feed[] created = new Feed[1];
        // The poll is found by its question together with a non-null id, not by its post text.
        waitUntil(() -> {
            for (Feed feed : feeds(list))
                if ("Best snack?".equals(feed.getPollQuestion()) && feed.getId() != null)
                    created[0] = feed;
            return created[0] != null;
        });
        // Options keep the order they were entered in: index 1 holds the second option, "Fruit".
        assertEquals("Fruit", created[0].getOption().get(1).getTitle());
        openFeed();
        assertNotNull(feed(tabList("Polls"), created[0].getId()));
    }

    @Test
    public void anIntroFromItsDialogLandsInIntros() throws Exception {
        RecyclerView list = shownList();
        CreateFeedPostActivity create = createPost(list);
        create.findViewById(R.id.linearIntroduce).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        // Chooses the offering kind of intro, which must be stored as introType OFFER.
        intro.findViewById(R.id.linearOffering).performClick();
        ((EditText) intro.findViewById(R.id.etCreatePost)).setText("Offering compiler reviews");
        intro.findViewById(R.id.btnPost).performClick();

        Feed feed = posted(list, "Offering compiler reviews");
        assertEquals("OFFER", feed.getIntroType());
        openFeed();
        assertNotNull(feed(tabList("Intros"), feed.getId()));
    }

    /**
     * Writes size zero bytes to a cache file with this name, replacing any existing file, and
     * returns it.
     */
    private static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
