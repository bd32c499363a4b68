/*
 * Opens WebActivity with various intents and checks the URL its WebView loads, or the empty state
 * when there is nothing to load. link builds an intent from a link and an integer link type, and
 * page opens it and returns the WebView's shadow. Document intents carry app_setting_id "616"
 * instead of a link. Their URL comes from the server, and it differs depending on whether a user
 * is logged in.
 */
package com.torritra.signin;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.torritra.R;
import com.torritra.ServerTest;
import com.torritra.TestSupport;
import com.torritra.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends ServerTest {

    @Before
    public void eventLoaded() throws Exception {
        TestSupport.loadEvent();
    }

    @Test
    public void eachLinkTypeOpensInItsViewer() {
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fcdn.events.example%2Fmap.pdf", page(link("https://cdn.events.example/map.pdf", 2)).getLastLoadedUrl());
        assertEquals("http://events.example/venue", page(link("events.example/venue", 7)).getLastLoadedUrl());
        assertEquals("https://events.example/live", page(link("https://events.example/live", 6)).getLastLoadedUrl());
    }

    @Test
    public void anEmptyLinkShowsTheEmptyStateWithoutALoader() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, link("", 6)).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.lin_no_search_result_found).getVisibility());
        // An empty link shows the empty state without ever creating a loading dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineTheUserDocumentShowsTheOfflineView() {
        // A null active network puts the device offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "Documents").putExtra("app_setting_id", "616");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.lin_no_search_result_found).getVisibility());
        // Offline, a dialog is created but is no longer showing by the end of setup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userDocumentsComeFromTheServerForWhoeverIsLoggedIn() throws Exception {
        // Before login, a general document loads; after logging in, that user's own document
        // loads.
        assertTrue(loadsDocument("https://cdn.events.example/docs/welcome-pack.pdf"));
        TestSupport.logIn("ada@example.com", "analytical");
        assertTrue(loadsDocument("https://cdn.events.example/docs/ada-visa-letter.pdf"));
    }

    private static boolean loadsDocument(String url) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "Documents").putExtra("app_setting_id", "616");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Polls because the document URL arrives from the server. The expected URL embeds the
        // encoded document URL in a viewer with embedded=true.
        return TestSupport.runLooperUntil(() -> ("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url))
                .equals(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()), 30000);
    }

    /**
     * The type is passed as an int extra, alongside a fixed title.
     */
    private static Intent link(String link, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "Link").putExtra("link", link).putExtra("typeOfWebLink", type);
    }

    private static ShadowWebView page(Intent intent) {
        return shadowOf((WebView) Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.webView));
    }
}
