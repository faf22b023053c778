package com.belnerex.chillmo;

import com.belnerex.chillmo.rest.RestApi;

import apiserver.ApiServer;

import java.io.IOException;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's Application with the REST client pointed at the API replacement: the address comes
 * from the system property "api.url", else from a server started here for the tests.
 */
public class TestApplicationController extends ApplicationController implements TestLifecycleApplication {
    public static ApiServer apiServer;
    public static String apiUrl = System.getProperty("api.url");
    private RestApi ownRestApi;

    static {
        if (apiUrl == null) {
            try {
                apiServer = ApiServer.start(0, "stubs/api-server/seed.json");
                apiUrl = apiServer.getApiUrl();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onCreate() {
        // The tracker is kept in a static field; a new application gets its own.
        tracker = null;
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {}

    @Override
    public void prepareTest(Object test) {}

    /**
     * The next test's screens share the repositories' request slots with this test's, which stay
     * alive, so this test's answers are let in before it ends, and its snackbars end with it.
     */
    @Override
    public void afterTest(Method method) {
        try {
            TestSupport.finishBackgroundWork(ownRestApi, restApi);
            TestSupport.endSnackbars();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void setupRestApi() {
        restApi = ownRestApi = new RestApi(BuildConfig.HTTP_USER, BuildConfig.HTTP_PASS, getString(R.string.api_consumer_key), getString(R.string.api_consumer_secret), getUserAgent(), apiUrl(), BuildConfig.DEBUG);
    }

    protected String apiUrl() {
        return apiUrl;
    }
}
