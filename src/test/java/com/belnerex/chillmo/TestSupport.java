package com.belnerex.chillmo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iainconnor.objectcache.CacheManager;
import com.squareup.okhttp.Dispatcher;
import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.repositories.UserRepository;
import com.belnerex.chillmo.rest.RestApi;
import com.belnerex.chillmo.ui.adapters.SubCategoryPostListAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import retrofit.Retrofit;

/**
 * Waits for the app's asynchronous answers and finds what the screens show.
 */
public final class TestSupport {
    private TestSupport() {}

    /**
     * Clears the repositories' static caches, which outlive an application in one sandbox.
     */
    public static void resetRepositories() throws Exception {
        for (Class<?> repository : new Class<?>[]{CustomFeedRepository.class, UserRepository.class}) {
            for (Field field : repository.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Idles the main looper until the condition holds, for at most twenty seconds.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Idles the main looper until the app has no request in flight and its cache thread no work,
     * for at most ten seconds, so that no answer reaches a screen after the test has ended.
     */
    public static void finishBackgroundWork(RestApi... apis) throws Exception {
        Field executor = CacheManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ExecutorService cache = (ExecutorService) executor.get(ApplicationController.getCacheManager());
        Field retrofit = RestApi.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        int quietRounds = 0;
        for (int i = 0; i < 500 && quietRounds < 2; i++) {
            cache.submit(() -> {}).get();
            boolean quiet = true;
            for (RestApi api : apis) {
                Dispatcher requests = ((Retrofit) retrofit.get(api)).client().getDispatcher();
                quiet &= requests.getRunningCallCount() + requests.getQueuedCallCount() == 0;
            }
            shadowOf(Looper.getMainLooper()).idle();
            quietRounds = quiet ? quietRounds + 1 : 0;
            if (!quiet) {
                Thread.sleep(20);
            }
        }
    }

    /**
     * Ends the snackbars of the test's screens. The design library's SnackbarManager is one static
     * instance that outlives the test: a snackbar left showing makes the next test's snackbar wait
     * for its dismissal, and a waiting snackbar is held only weakly, so it can be collected unseen.
     */
    public static void endSnackbars() throws Exception {
        Class<?> manager = Class.forName("android.support.design.widget.SnackbarManager");
        Method getInstance = manager.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object instance = getInstance.invoke(null);
        for (String record : new String[]{"mCurrentSnackbar", "mNextSnackbar"}) {
            Field field = manager.getDeclaredField(record);
            field.setAccessible(true);
            field.set(instance, null);
        }
    }

    /**
     * Idles the main looper for a while, so that answers that should not come would have come.
     */
    public static void idleFor(int millis) throws Exception {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static SubCategoryPostListAdapter pages(Activity mainActivity) {
        return (SubCategoryPostListAdapter) ((ViewPager) mainActivity.findViewById(R.id.view_pager)).getAdapter();
    }

    /**
     * The post list of the page shown, or null before it has been built.
     */
    public static RecyclerView currentPostList(Activity mainActivity) {
        Fragment fragment = pages(mainActivity) == null ? null : pages(mainActivity).getCurrentFragment();
        return fragment == null || fragment.getView() == null ? null
                : (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    public static int itemCount(RecyclerView recyclerView) {
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    /**
     * The texts of the views with this id among the list's rows that are laid out.
     */
    public static List<String> texts(RecyclerView recyclerView, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    public static List<String> tabTitles(Activity mainActivity) {
        SubCategoryPostListAdapter pages = pages(mainActivity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; pages != null && i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
        }
        return titles;
    }

    /**
     * The first view in the tree whose text is the given one.
     */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
