/*
 * Sets up process-wide services when the app starts and exposes them through static getters.
 * onCreate stores the application context, then starts crash reporting and runs cache,
 * preferences, REST client, icon font, push and time-format setup in that order. Each static field
 * stays null until its setup step has run. The push step turns the feed categories into on/off
 * OneSignal tags and sends them only when the list of category names differs from the list stored
 * last time.
 */
package com.belnerex.chillmo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.iainconnor.objectcache.CacheManager;
import com.iainconnor.objectcache.DiskCache;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.onesignal.OneSignal;
import com.pixplicity.easyprefs.library.Prefs;
import com.belnerex.chillmo.onesignal.OneSignalNotificationOpenedHandler;
import com.belnerex.chillmo.onesignal.OneSignalNotificationReceivedHandler;
import com.belnerex.chillmo.repositories.CustomFeedRepository;
import com.belnerex.chillmo.repositories.RepositoryCallback;
import com.belnerex.chillmo.rest.RestApi;
import com.belnerex.chillmo.rest.models.CustomFeedCategory;
import com.belnerex.eon.CustomTimeFramesBuilder;
import com.belnerex.eon.Eon;
import com.uphyca.galette.TrackerProvider;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationController extends Application implements TrackerProvider {

    private static final String TAG = ApplicationController.class.getSimpleName();
    protected static RestApi restApi;
    protected static CacheManager cacheManager;
    /**
     * Set at the start of onCreate. Before that, getGlobalContext returns null and
     * getStringFromGlobalContext throws a NullPointerException.
     */
    protected static Context applicationContext;

    /**
     * Built on the first getDefaultTracker call and reused after that.
     */
    protected static Tracker tracker;

    public static RestApi getRestApi() {
        return restApi;
    }

    public static CacheManager getCacheManager() {
        return cacheManager;
    }

    public static String getStringFromGlobalContext(@StringRes int id) {
        return getGlobalContext().getString(id);
    }

    public static Context getGlobalContext() {
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because the push handler, the push callback's preferences lookup and
        // getDefaultTracker all read this field.
        applicationContext = getApplicationContext();

        Fabric.with(this, new Crashlytics());

        setupCache();
        setupSharedPrefs();
        setupRestApi();
        setupFonts();
        setupPush();

        setupEon();
    }

    protected void setupCache() {
        String cachePath = getCacheDir().getPath();
        File cacheFile = new File(cachePath + File.separator + "com.belnerex.chillmo");

        try {
            // The third argument works out to 10 * 1024 * 1024 = 10,485,760.
            DiskCache diskCache = new DiskCache(cacheFile, 4, 10 * 1024 * 1024);
            cacheManager = CacheManager.getInstance(diskCache);
        } catch (IOException e) {
            // On failure the error is only printed and cacheManager stays null, so getCacheManager
            // then returns null.
            e.printStackTrace();
        }
    }

    protected void setupSharedPrefs() {
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }

    protected void setupRestApi() {
        // Credentials come from build constants and keys from string resources. The URL is the
        // live base joined with the API path, and the last argument passes BuildConfig.DEBUG.
        restApi = new RestApi(BuildConfig.HTTP_USER, BuildConfig.HTTP_PASS, getString(R.string.api_consumer_key), getString(R.string.api_consumer_secret), getUserAgent(), getString(R.string.api_base_url_live) + getString(R.string.api_url_path), BuildConfig.DEBUG);
    }

    protected void setupFonts() {
        Iconify.with(new MaterialCommunityModule());
    }

    protected void setupPush() {
        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(applicationContext))
                .setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        // Tags are only sent from onDataRetrieved, and onError is empty, so a failed lookup leaves
        // the OneSignal tags as they were.
        CustomFeedRepository.getCustomFeedCategories(false, new RepositoryCallback<List<CustomFeedCategory>>() {
            @Override
            public void onDataRetrieved(@Nullable List<CustomFeedCategory> data) {
                // tags maps each lowercased category name to "true" or "false". tagNames keeps the
                // names in list order, and its text is what gets stored and compared.
                JSONObject tags = new JSONObject();
                JSONArray tagNames = new JSONArray();

                SharedPreferences prefs = applicationContext.getSharedPreferences("chillmo", Context.MODE_PRIVATE);

                // A null list, as the repository may deliver, has no categories to tag.
                if (prefs != null && data != null) {
                    for (CustomFeedCategory cat:data) {
                        try {
                            List<Long> disabledCategories = CustomFeedRepository.getDisabledCategoryIds();

                            // A category is tagged "false" only when its id is in the disabled
                            // list, so a null list enables every category. Example: Music (id 3)
                            // and News (id 7) with disabled [7] give
                            // {"music":"true","news":"false"}.
                            if (disabledCategories != null && disabledCategories.contains(cat.getId())) {
                                tags.put(cat.getName().toLowerCase(), "false");
                            } else {
                                tags.put(cat.getName().toLowerCase(), "true");
                            }

                            // Names are lowercased, so two categories that differ only in case
                            // share one tag key and the later value wins. tagNames still lists
                            // both names.
                            tagNames.put(cat.getName().toLowerCase());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // first run, never registered tags before
                    if (prefs.getString("lastRegisteredTags", null) == null) {
                        OneSignal.sendTags(tags);

                        // After this write the next check finds an equal string, so tags are sent
                        // only once on the first run.
                        prefs.edit().putString("lastRegisteredTags", tagNames.toString()).apply();
                    }

                    // old config detected - resync
                    if (prefs.getString("lastRegisteredTags", null) != null && !prefs.getString("lastRegisteredTags", null).equalsIgnoreCase(tagNames.toString())) {
                        // The stored JSONArray text, e.g. ["music","news"], is compared ignoring
                        // case. An added, removed or reordered category triggers a resend.
                        // Enabling or disabling a category leaves the names unchanged, so it sends
                        // nothing here.
                        OneSignal.sendTags(tags);

                        prefs.edit().putString("lastRegisteredTags", tagNames.toString()).apply();
                    }
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    protected void setupEon() {
        // Registers short, medium and full plural resources for each unit, from milliseconds to
        // years, and installs them as Eon's time frames.
        CustomTimeFramesBuilder builder = new CustomTimeFramesBuilder()
                .millis(R.plurals.milliseconds_short, R.plurals.milliseconds_med, R.plurals.milliseconds)
                .seconds(R.plurals.seconds_short, R.plurals.seconds_med, R.plurals.seconds)
                .minutes(R.plurals.minutes_short, R.plurals.minutes_med, R.plurals.minutes)
                .hours(R.plurals.hours_short, R.plurals.hours_med, R.plurals.hours)
                .days(R.plurals.days_short, R.plurals.days_med, R.plurals.days)
                .weeks(R.plurals.weeks_short, R.plurals.weeks_med, R.plurals.weeks)
                .months(R.plurals.months_short, R.plurals.months_med, R.plurals.months)
                .years(R.plurals.years_short, R.plurals.years_med, R.plurals.years);

        Eon.init(builder.build());
    }

    protected String getUserAgent() {
        // Gives text such as "<app name> ANDROID [v2.1.1] [26 | 8.0.0] [@3.0x]", where the last
        // part is the screen density.
        return getString(R.string.app_name) + " ANDROID [v" + BuildConfig.VERSION_NAME +
                "] [" + Build.VERSION.SDK_INT + " | " + Build.VERSION.RELEASE + "] [@" + getResources().getDisplayMetrics().density + "x]";
    }

    @Override
    public Tracker getByName(String trackerName) {
        // The name is ignored, so every request gets the one shared default tracker.
        return getDefaultTracker();
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker. It reads the global
     * context, which is set only in onCreate.
     */
    synchronized public static Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(getGlobalContext()).newTracker(R.xml.analytics);
        }

        return tracker;
    }
}
