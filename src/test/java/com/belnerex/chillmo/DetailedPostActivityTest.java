/*
 * Exercises the post screen. It covers opening a post from a card in the main list, loading its
 * HTML and paged comments, and resizing the content from the height the page reports. It also
 * covers pull to refresh, sharing, surviving recreation, ignoring late answers and closing by an
 * edge swipe. Other test classes call postIntent, openPost and postContent to open a post and
 * reach its content. postContent takes the post's WebView from the list's first row, so it only
 * works once that row is bound.
 */
package com.belnerex.chillmo;

import static com.belnerex.chillmo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.belnerex.chillmo.ui.activities.DetailedPostActivity;
import com.belnerex.chillmo.ui.activities.MainActivity;
import com.belnerex.chillmo.web.ChillmoJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The post screen, opened from a card.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailedPostActivityTest {

    @Before
    public void resetStaticState() throws Exception {
        resetRepositories();
    }

    static Intent postIntent(long postId) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailedPostActivity.class).putExtra(DetailedPostActivity.ARG_KEY_POST_ID, postId);
    }

    /**
     * Waits for one post row plus commentRows comment rows and for the WebView to have received
     * its HTML, so callers can inspect both at once; a wrong commentRows waits for a count that
     * never arrives.
     */
    static DetailedPostActivity openPost(long postId, int commentRows) throws Exception {
        DetailedPostActivity activity = Robolectric.buildActivity(DetailedPostActivity.class, postIntent(postId)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        idleUntil("the post and its comments", () -> itemCount(list) == 1 + commentRows
                && shadowOf(postContent(activity)).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    static WebView postContent(DetailedPostActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Gives null while the list has no children; the cast relies on the first child being the
        // post row that holds R.id.post_content.
        return list.getChildCount() == 0 ? null : (WebView) list.getChildAt(0).findViewById(R.id.post_content);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aCardOpensThePostWithItsContentCommentsRefreshAndShare() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        main.onNavigationItemSelected(MainActivityTest.drawerCategories(main).findItem(38));
        idleUntil("the posts of Games", () -> texts(currentPostList(main), R.id.title).contains("Indie Racer Hits Early Access")
                && currentPostList(main).getChildCount() > 0);
        View card = findByText(currentPostList(main), "Indie Racer Hits Early Access");
        // findByText returns the title view; walking up parents until reaching the list's direct
        // child yields the whole card, whose click opens the post.
        while (card.getParent() != currentPostList(main)) {
            card = (View) card.getParent();
        }
        ImageView image = (ImageView) card.findViewById(R.id.image);
        // The click is made only after Glide has put its bitmap drawable into the card's image, so
        // the intent can carry that bitmap.
        idleUntil("the card's image", () -> image.getDrawable() instanceof GlideBitmapDrawable);
        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(101L, intent.getLongExtra(DetailedPostActivity.ARG_KEY_POST_ID, 0));
        // On a phone's screen the card's image is large; the intent stays under the binder's 1 MB.
        assertNotNull(intent.getParcelableExtra(DetailedPostActivity.ARG_KEY_BITMAP));
        // Writing the intent into a parcel measures the bytes the binder would carry; the post id
        // and the bitmap together must stay below 1024 * 1024.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() < 1024 * 1024);
        parcel.recycle();

        // The captured intent, bitmap extra included, starts the post screen as the system would.
        DetailedPostActivity activity = Robolectric.buildActivity(DetailedPostActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // 11 rows are the post row plus a first page of 10 comments.
        idleUntil("the first page of comments", () -> itemCount(list) == 11
                && shadowOf(postContent(activity)).getLastLoadDataWithBaseURL() != null);
        assertEquals("details-101", ApplicationController.getDefaultTracker().get("&cd"));
        assertEquals("Indie Racer Hits Early Access", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        String html = shadowOf(postContent(activity)).getLastLoadDataWithBaseURL().data;
        // The loaded HTML ends with a script that passes the page's height to the HeightCalculator
        // interface.
        assertTrue(html.contains("HeightCalculator.recalculateHeight(height); }</script></body>"));

        // The page reports its height through the JavaScript interface; the content is resized.
        ((ChillmoJavaScriptInterface) shadowOf(postContent(activity)).getJavascriptInterface("HeightCalculator")).recalculateHeight(300);
        idleFor(100);
        float density = activity.getResources().getDisplayMetrics().density;
        // The reported height is multiplied by the display density and truncated: at xxhdpi the
        // density is 3, so a report of 300 gives a height of 900 pixels.
        assertEquals((int) (300 * density), postContent(activity).getLayoutParams().height);

        // Scrolling far past the end reaches the last row and fetches the next page; 15 rows means
        // the second page added 4 comments to the 11.
        list.scrollBy(0, 100000);
        idleUntil("the second page of comments", () -> itemCount(list) == 15);

        // Pull to refresh starts again from the first page.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh_layout))).onRefresh();
        // The count drops back to 11 because the refresh replaces both pages with the first page
        // only.
        idleUntil("the refreshed first page", () -> itemCount(list) == 11);

        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share action starts a chooser; the send intent itself is nested in the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://chillmo.example/?p=101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theLoadedPostAndCommentsSurviveARecreation() throws Exception {
        ActivityController<DetailedPostActivity> controller = Robolectric.buildActivity(DetailedPostActivity.class, postIntent(119)).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        idleUntil("the comments", () -> itemCount(list) >= 3);
        // Pending requests are finished first, so rows is the final count before recreation.
        finishBackgroundWork(ApplicationController.getRestApi());
        int rows = itemCount(list);

        // The count is compared right after recreate with no idling, so the rows have to be
        // present as soon as the new activity is set up.
        controller.recreate();
        RecyclerView restored = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        assertEquals(rows, itemCount(restored));
        assertTrue(((TextView) restored.getChildAt(0).findViewById(R.id.title)).getText().length() > 0);
    }

    @Test
    public void answersArrivingAfterThePostScreenIsLeftAreIgnored() throws Exception {
        // The whole lifecycle runs before any answer is handled; finishing the background work
        // then delivers the answers after destroy, and the test passes as long as nothing throws.
        Robolectric.buildActivity(DetailedPostActivity.class, postIntent(101)).create().start().resume().pause().stop().destroy();
        finishBackgroundWork(ApplicationController.getRestApi());
    }

    @Test
    public void aSwipeFromTheLeftEdgeGoesBack() throws Exception {
        DetailedPostActivity activity = openPost(127, 1);
        View screen = activity.getWindow().getDecorView();
        int width = screen.getWidth();
        long time = SystemClock.uptimeMillis();
        // The down event starts 2 pixels from the left edge at y 400, the moves advance 40 pixels
        // at a time and the up lands at three quarters of the width; on a screen 1080 wide that is
        // moves at 40 to 800 and an up at 810.
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 2, 400, 0));
        for (int x = 40; x < width * 3 / 4; x += 40) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + width, MotionEvent.ACTION_UP, width * 3 / 4, 400, 0));
        // isFinishing shows that the swipe closed the screen.
        assertTrue(activity.isFinishing());
    }
}
