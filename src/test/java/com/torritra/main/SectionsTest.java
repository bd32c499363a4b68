/*
 * Opens four side-menu sections on one main screen and checks what each one lists and what a tap
 * starts. The @Before method loads the event and starts the main screen, then waits for its state
 * call, and every test opens its section from that screen. Rows are laid out with MainScreens.rows
 * before any child is read, because only laid-out rows exist as child views. Taps are checked
 * through the intent next() returns, either by its action and data or by its target class and
 * extras, and sometimes that intent is used to build the next screen.
 */
package com.torritra.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.FullScreenImageActivity;
import com.torritra.activity.GalleryGridActivity;
import com.torritra.activity.GalleryImageDetailActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.torritra.TestSupport.next;
import static com.torritra.TestSupport.openSection;
import static com.torritra.main.MainScreens.rows;
import static com.torritra.main.MainScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sections whose screens host the contact, custom-section, gallery and header-tab adapters,
 * each opened from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends ServerTest {

    /**
     * A fresh main screen is created for each test by openMain and holds the section opened in
     * that test.
     */
    private MainActivityWithSidePanel main;

    @Before
    public void openMain() throws Exception {
        TestSupport.loadEvent();
        main = MainScreens.startMain(new Intent());
    }

    @Test
    public void contactUsListsTheContactsAndDialsATappedNumber() throws Exception {
        openSection(main, "Contact Us");
        // The third contact has no phone, so its phone row is hidden instead of showing an empty
        // number.
        RecyclerView list = rows(main.findViewById(R.id.rvListSection), 4);
        assertEquals("Grace Hopper", text(list.getChildAt(0), R.id.tvName));
        assertEquals("Registration", text(list.getChildAt(0), R.id.tvOrganisation));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.linPhone).getVisibility());

        // Tapping the first contact's number starts the dialer with a tel: URI and does not place
        // the call itself.
        list.getChildAt(0).findViewById(R.id.tvPhone).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+442079460001", dial.getData().toString());
    }

    @Test
    public void customSectionShowsItsCardsAndOpensATappedImage() throws Exception {
        openSection(main, "Workshops");
        // The second card has no image, so its ivImage is GONE; the first card's image opens full
        // size, with its address passed in the image_url extra.
        RecyclerView list = rows(main.findViewById(R.id.rvListSection), 3);
        assertEquals("Robotics lab", text(list.getChildAt(0), R.id.tvTitle));
        // Only the start of the text is compared, since the expandable view may shorten or add to
        // what it shows.
        assertTrue(text(list.getChildAt(0), R.id.expandable_text).startsWith("Build a line-following robot"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ivImage).getVisibility());

        list.getChildAt(0).findViewById(R.id.ivImage).performClick();
        Intent image = next();
        assertEquals(FullScreenImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://cdn.eventapp.example/custom_icontextimage/1/300/robotics.jpg", image.getStringExtra("image_url"));
    }

    @Test
    public void galleryShowsAnImageFullSizeAndPlaysAVideo() throws Exception {
        openSection(main, "Gallery");
        main.findViewById(R.id.tvGalleryImages).performClick();
        ActivityController<GalleryGridActivity> images = Robolectric.buildActivity(GalleryGridActivity.class, next()).setup();
        // Taps the second of the 3 grid images; its index, 1, must carry over as the detail
        // pager's starting page.
        rows(images.get().findViewById(R.id.rvGalleryGrid), 3).getChildAt(1).findViewById(R.id.ivImage).performClick();

        Intent detail = next();
        assertEquals(GalleryImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<GalleryImageDetailActivity> detailScreen = Robolectric.buildActivity(GalleryImageDetailActivity.class, detail).setup();
        GalleryImageDetailActivity pager = detailScreen.get();
        ViewPager viewPager = pager.findViewById(R.id.viewPagerGallery);
        assertEquals(1, viewPager.getCurrentItem());
        // Tapping the third thumbnail, index 2, must move the pager to page 2.
        rows(pager.findViewById(R.id.rvGalleryThumbs), 3).getChildAt(2).findViewById(R.id.ivSquare).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        // The detail and image-grid screens are taken through pause, stop and destroy, the top
        // screen first, before the videos grid is opened.
        detailScreen.pause().stop().destroy();
        images.pause().stop().destroy();

        // Robolectric's package manager resolves no activities unless told to. Registering a
        // handler for this exact view intent lets any lookup for it find an activity.
        Uri recap = Uri.parse("http://videos.events.example/recap.mp4");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.player";
        player.activityInfo.name = "com.example.player.Play";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, recap), player);
        main.findViewById(R.id.tvGalleryVideos).performClick();
        GalleryGridActivity videos = Robolectric.buildActivity(GalleryGridActivity.class, next()).setup().get();
        // Tapping the second of the 2 videos must start a VIEW intent on the same recap URI that
        // was registered above.
        rows(videos.findViewById(R.id.rvGalleryGrid), 2).getChildAt(1).findViewById(R.id.ivImage).performClick();
        Intent play = next();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(recap, play.getData());
    }

    @Test
    public void headerWidgetListsItsHeadersAndOpensALinkInTheApp() throws Exception {
        openSection(main, "Explore");
        RecyclerView list = rows(main.findViewById(R.id.rvListSection), 3);
        assertEquals("Venue map", text(list.getChildAt(0), R.id.tvMenuName));

        // The header row opens its link inside the app in WebActivity, not in an outside browser.
        list.getChildAt(0).findViewById(R.id.linMainHeaderTab).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://events.example/venue", web.getStringExtra("link"));
        // The default of -1 makes a missing typeOfWebLink extra fail the check instead of reading
        // as 0.
        assertEquals(7, web.getIntExtra("typeOfWebLink", -1));
    }
}
