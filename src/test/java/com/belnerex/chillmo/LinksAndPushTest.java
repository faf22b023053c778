/*
 * Checks that links leave the app for a browser and that category push tags are sent only when
 * needed. It also checks that an API answering with no content leaves every list empty, and that
 * opening a notification with a post id starts that post. installBrowser registers one fake
 * activity that resolves http VIEW intents, and assertOpened checks that the next started intent
 * targets its package. NoContentApplication points the app's API at a local server, so one test
 * sees only empty answers. PushTags reads the tags that the OneSignal SDK holds for syncing.
 */
package com.belnerex.chillmo;

import static com.belnerex.chillmo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.belnerex.chillmo.repositories.CategoryRepository;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.ui.activities.CustomFeedSettingsActivity;
import com.belnerex.chillmo.ui.activities.DetailedPostActivity;
import com.belnerex.chillmo.ui.activities.MainActivity;
import com.belnerex.chillmo.ui.adapters.DrawerAdapter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Links that open in other apps, and push tags and notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksAndPushTest {

    @Before
    public void resetStaticState() throws Exception {
        resetRepositories();
    }

    /**
     * Installs a browser that takes http links.
     */
    static void installBrowser() {
        // Registers one component with a filter for VIEW on the http scheme in the default
        // category, so http links resolve to this one package.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.browser.example", "org.browser.example.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    static void assertOpened(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
        // The intent must name the browser's package explicitly, not only carry the URL.
        assertEquals("org.browser.example", intent.getPackage());
    }

    @Test
    public void linksInCommentsPostsAndTheDrawerOpenInAnotherApp() throws Exception {
        installBrowser();
        DetailedPostActivity post = DetailedPostActivityTest.openPost(104, 3);
        WebView content = DetailedPostActivityTest.postContent(post);
        // shouldOverrideUrlLoading returning true means the WebView does not load the link itself,
        // and the app has started the browser instead.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://newswire.example/story/104"));
        assertOpened(post, "http://newswire.example/story/104");

        RecyclerView list = (RecyclerView) post.findViewById(R.id.recycler_view);
        // Scrolling to the end and finishing the background work loads every comment page, so the
        // comment that holds the wiki link is bound.
        list.scrollBy(0, 100000);
        finishBackgroundWork(ApplicationController.getRestApi());
        TextView comment = null;
        // Row 0 is the post, so comment rows start at index 1; the last match wins, and no match
        // leaves comment null so the next line throws.
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.comment_content);
            if (text.getText().toString().contains("retro wiki")) {
                comment = text;
            }
        }
        Spanned html = (Spanned) comment.getText();
        // The comment's HTML link becomes a ClickableSpan; clicking the first one opens its URL
        // the same way as links in the post.
        html.getSpans(0, html.length(), ClickableSpan.class)[0].onClick(comment);
        assertOpened(post, "http://retro-wiki.example/castle-adventure");

        MainActivity main = MainActivityTest.startMain();
        NavigationView navigationView = (NavigationView) main.findViewById(R.id.navigation_view);
        // This drawer item is not a category, so choosing it opens the browser.
        main.onNavigationItemSelected(navigationView.getMenu().findItem(DrawerAdapter.NAV_ITEM_ID_HYPE2));
        assertOpened(main, "http://hype2.example");
    }

    @Test
    public void categoriesAreSentAsTagsOnceAndAgainWhenTheirNamesChange() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chillmo", 0);
        // Push setup runs when the application starts; the test waits for the lastRegisteredTags
        // preference, which appears once the first tags are sent.
        idleUntil("the first tags", () -> prefs.contains("lastRegisteredTags"));
        JSONObject tags = PushTags.get();
        assertEquals("true", tags.getString("pc"));
        assertEquals("true", tags.getString("conventions"));

        // Clearing the SDK's pending tags and running setup again with unchanged category names
        // sends nothing, so the tags object stays empty.
        PushTags.clear();
        ((ApplicationController) RuntimeEnvironment.getApplication()).setupPush();
        finishBackgroundWork(ApplicationController.getRestApi());
        assertEquals(0, PushTags.get().length());

        // Storing a different list as the last registered tags makes setup see a change and send
        // all 16 category tags again.
        prefs.edit().putString("lastRegisteredTags", "[\"renamed\"]").commit();
        ((ApplicationController) RuntimeEnvironment.getApplication()).setupPush();
        idleUntil("the tags sent again", () -> PushTags.get().length() == 16);
    }

    /**
     * The app against an API that answers every request with 204 No Content, so each list read is
     * null.
     */
    public static class NoContentApplication extends TestApplicationController {
        /**
         * The server starts once, when the class is initialised, and keeps running; port 0 lets
         * the system pick a free port, which goes into the API URL.
         */
        static final String NO_CONTENT_API_URL = startNoContentApi();

        static String startNoContentApi() {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", exchange -> {
                    // A length of -1 tells HttpServer that no body follows, so every list the app
                    // reads from this API comes back null.
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                });
                server.start();
                return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected String apiUrl() {
            return NO_CONTENT_API_URL;
        }
    }

    @Test
    @Config(application = NoContentApplication.class)
    public void withNoCategoriesTheStartSendsNoTagsAndTheCustomFeedAndItsSettingsOpenEmpty() throws Exception {
        // With this application the categories request gets no content, so no tags are sent and
        // the preference is never written.
        finishBackgroundWork(ApplicationController.getRestApi());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("chillmo", 0).contains("lastRegisteredTags"));

        // Making the custom feed the default lets the main screen open on it while there are no
        // categories behind it.
        CategoryRepository.setDefaultTopLevelCategory(Category.getCustomFeedTopLevelCategory());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomFeedSettingsActivity settings = Robolectric.buildActivity(CustomFeedSettingsActivity.class).setup().get();
        finishBackgroundWork(ApplicationController.getRestApi());
        // Even with nothing loaded, the main screen shows one tab with an empty post list, and the
        // settings list has no rows.
        assertEquals(1, tabTitles(main).size());
        assertEquals(0, itemCount(currentPostList(main)));
        assertEquals(0, itemCount((RecyclerView) settings.findViewById(R.id.recycler_view)));
    }

    @Test
    public void openingANotificationWithAPostIdOpensThatPost() throws Exception {
        // Only the post_id value in the notification's additional data decides which post opens.
        JSONObject notification = new JSONObject().put("custom", new JSONObject()
                .put("i", "00000000-0000-4000-8000-000000000001")
                .put("a", new JSONObject().put("post_id", 104)).toString());
        OneSignal.handleNotificationOpen(RuntimeEnvironment.getApplication(), new JSONArray().put(notification), false);
        // The test idles so the SDK's open handling can reach the app before the started activity
        // is read.
        idleFor(200);

        // The post screen is started from the application context rather than an activity, so the
        // intent is taken from the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailedPostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(104L, intent.getLongExtra(DetailedPostActivity.ARG_KEY_POST_ID, 0));
    }
}
