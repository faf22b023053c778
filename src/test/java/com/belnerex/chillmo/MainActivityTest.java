/*
 * Runs the main screen against the test API. It covers the default category's first page and
 * paging, the drawer's category and other menus, choosing categories and re-tapping a tab. It also
 * covers search, the custom feed and its settings round trip, and categories coming from the disk
 * cache when the API fails. Other test classes call startMain and drawerCategories, which wait for
 * a first page of ten posts or for the drawer's category submenu.
 */
package com.belnerex.chillmo;

import static com.belnerex.chillmo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.belnerex.chillmo.repositories.CategoryRepository;
import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.rest.models.Category;
import com.belnerex.chillmo.ui.activities.MainActivity;
import com.belnerex.chillmo.ui.adapters.DrawerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher's start, drawer, category pages, search, custom feed, disk cache and screen views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetStaticState() throws Exception {
        resetRepositories();
    }

    static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list loads asynchronously; ten rows is one full first page.
        idleUntil("the first page of posts", () -> itemCount(currentPostList(activity)) >= 10);
        return activity;
    }

    static Menu drawerCategories(Activity activity) throws Exception {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // Returns the submenu rather than the whole drawer menu, so callers can find a category by
        // its id, as findItem(38) does for Games.
        idleUntil("the drawer's categories", () -> menu.size() > 0 && menu.getItem(0).getSubMenu().size() > 2);
        return menu.getItem(0).getSubMenu();
    }

    @Test
    public void startShowsTheDefaultCategorysFirstPageAndLoadsMoreOnScrolling() throws Exception {
        MainActivity activity = startMain();

        assertEquals("All", activity.getTitle());
        // The tracker's "&cd" value is the last screen name; the main screen reports "category-"
        // followed by the category's title.
        assertEquals("category-All", ApplicationController.getDefaultTracker().get("&cd"));
        RecyclerView posts = currentPostList(activity);
        assertEquals(10, itemCount(posts));
        assertEquals("Tech Convention Returns in March", texts(posts, R.id.title).get(0));
        String date = ((TextView) posts.getChildAt(0).findViewById(R.id.post_date)).getText().toString();
        // The date is relative, such as "3 days ago" or "2 hours, 5 minutes ago"; the pattern
        // allows one or two number and unit pairs before "ago", and the text is the failure
        // message.
        assertTrue(date, date.matches(".*\\d+ \\w+(, \\d+ \\w+)? ago"));

        // A scroll far past the end reaches the last row, which fetches page two; 20 rows are two
        // pages of ten.
        posts.scrollBy(0, 100000);
        idleUntil("the second page", () -> itemCount(posts) == 20);
    }

    @Test
    public void drawerListsTheCategoriesAndAChoiceSwitchesTheTabs() throws Exception {
        MainActivity activity = startMain();
        Menu categories = drawerCategories(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            titles.add(categories.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Custom", "All", "Games", "Movies", "Tech", "Articles", "Music", "Events"), titles);
        Menu misc = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().getItem(1).getSubMenu();
        assertEquals("Shoutbox", misc.getItem(0).getTitle());

        // 38 is the id of Games; choosing it stores it as default_category and loads its four
        // tabs.
        activity.onNavigationItemSelected(categories.findItem(38));
        idleUntil("the tabs of Games", () -> tabTitles(activity).size() == 4);
        assertEquals(Arrays.asList("All", "PC", "Console", "Mobile Games"), tabTitles(activity));
        assertEquals(38L, Prefs.getLong("default_category", -1L));
        assertEquals("category-Games", ApplicationController.getDefaultTracker().get("&cd"));
        idleUntil("the posts of Games", () -> itemCount(currentPostList(activity)) == 10
                && texts(currentPostList(activity), R.id.title).get(0).equals("Indie Racer Hits Early Access"));
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());

        // Choosing "All" again shows every sub category.
        activity.onNavigationItemSelected(categories.findItem(-1));
        // All shows 17 tabs, which is an All tab plus 16 sub categories.
        idleUntil("the tabs of All", () -> tabTitles(activity).size() == 17);
        // -1 is the stored id of All; the fallback is 0, so a missing key fails the check.
        assertEquals(-1L, Prefs.getLong("default_category", 0L));
    }

    @Test
    public void tappingTheCurrentTabAgainScrollsToTheTop() throws Exception {
        MainActivity activity = startMain();
        RecyclerView posts = currentPostList(activity);
        // Scrolling 2000 pixels moves the row at position 0 out of view.
        posts.scrollBy(0, 2000);
        assertNotEquals(0, posts.getChildAdapterPosition(posts.getChildAt(0)));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Selecting the first tab, which is already selected, is a reselection, and that scrolls
        // the list back to the top.
        tabs.getTabAt(0).select();
        idleUntil("the top of the list", () -> posts.getChildAdapterPosition(posts.getChildAt(0)) == 0);
    }

    @Test
    public void searchNarrowsTheListAndClosingItShowsAllAgain() throws Exception {
        MainActivity activity = startMain();
        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The action view is expanded before the query is set, and passing true to setQuery
        // submits the search.
        MenuItemCompat.expandActionView(searchItem);
        ((SearchView) MenuItemCompat.getActionView(searchItem)).setQuery("dragon", true);

        // Both the adapter count and the bound titles must show one post, so the next line reads
        // rows that show the filtered result.
        idleUntil("the search result", () -> itemCount(currentPostList(activity)) == 1
                && texts(currentPostList(activity), R.id.title).size() == 1);
        assertEquals(Arrays.asList("Dragon Keep Remaster Announced"), texts(currentPostList(activity), R.id.title));

        // Collapsing the search view brings back the unfiltered first page of ten.
        MenuItemCompat.collapseActionView(searchItem);
        idleUntil("the unfiltered list", () -> itemCount(currentPostList(activity)) == 10);
    }

    @Test
    public void customFeedShowsOnlyEnabledCategoriesAndReloadsAfterTheSettings() throws Exception {
        // Disabling id 100 stores a value, so the feed counts as configured and its settings
        // screen does not open on start.
        CustomFeedRepository.disableCategoryId(100, "PC");
        CategoryRepository.setDefaultTopLevelCategory(Category.getCustomFeedTopLevelCategory());
        MainActivity activity = startMain();

        assertEquals("Custom", activity.getTitle());
        idleUntil("the custom feed's tabs", () -> tabTitles(activity).size() == 16);
        assertFalse(tabTitles(activity).contains("PC"));
        assertTrue(tabTitles(activity).contains("Console"));
        // The feed was configured, so the settings screen is not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The settings screen, opened from the toolbar, returns a change: the tabs are loaded again.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_custom_feed_settings));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Console is disabled while the settings screen is open, as the screen would store it; the
        // RESULT_OK reply then makes the main screen reload its tabs from the stored ids, going
        // from 16 to 15.
        CustomFeedRepository.disableCategoryId(101, "Console");
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idleUntil("the reloaded tabs", () -> tabTitles(activity).size() == 15);
        assertFalse(tabTitles(activity).contains("Console"));
    }

    @Test
    public void anUnconfiguredCustomFeedOpensItsSettings() throws Exception {
        MainActivity activity = startMain();
        // Nothing is stored for the custom feed in this test, so choosing it starts the settings
        // screen instead of showing the feed.
        activity.onNavigationItemSelected(drawerCategories(activity).findItem(DrawerAdapter.CUSTOM_TOP_LEVEL_CATEGORY_ITEM_ID));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.belnerex.chillmo.ui.activities.CustomFeedSettingsActivity", started.getComponent().getClassName());
    }

    @Test
    public void categoriesComeFromTheDiskCacheOnTheNextStart() throws Exception {
        // The first start loads the categories while the API still works, and the test waits until
        // the drawer has them.
        drawerCategories(startMain());

        // With the API broken, the second start can show Games and its 17 tabs only from what the
        // first start kept.
        ShoutboxActivityTest.breakTheApi();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Games", drawerCategories(activity).getItem(2).getTitle());
        idleUntil("the tabs", () -> tabTitles(activity).size() == 17);
    }
}
