package com.belnerex.chillmo;

import static com.belnerex.chillmo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belnerex.chillmo.rest.RestApi;
import com.belnerex.chillmo.ui.activities.ShoutboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shoutbox, and the cache of its address.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoutboxActivityTest {

    /**
     * Points the REST client at a port where nothing answers.
     */
    static void breakTheApi() {
        ApplicationController.restApi = new RestApi("", "", "", "", "test", "http://127.0.0.1:9/api/", false);
    }

    static String loadedUrl() throws Exception {
        ShoutboxActivity activity = Robolectric.buildActivity(ShoutboxActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        idleUntil("the shoutbox page", () -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void theShoutboxShowsTheAddressFromTheApiAndThenFromTheCache() throws Exception {
        String url = loadedUrl();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/shoutbox\\.html"));
        assertEquals("shoutbox", ApplicationController.getDefaultTracker().get("&cd"));

        breakTheApi();
        assertEquals(url, loadedUrl());
    }

    @Test
    public void anApiErrorClosesTheScreen() throws Exception {
        breakTheApi();
        ShoutboxActivity activity = Robolectric.buildActivity(ShoutboxActivity.class).setup().get();
        idleUntil("the screen to close", activity::isFinishing);
    }
}
