package com.belnerex.chillmo;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The tags that the OneSignal SDK holds to send to its server, which can't be reached here.
 */
public final class PushTags {
    private PushTags() {}

    static Object userState() throws Exception {
        Method getToSyncUserState = Class.forName("com.onesignal.OneSignalStateSynchronizer").getDeclaredMethod("getToSyncUserState");
        getToSyncUserState.setAccessible(true);
        return getToSyncUserState.invoke(null);
    }

    static JSONObject syncValues() throws Exception {
        Object userState = userState();
        Field syncValues = userState.getClass().getDeclaredField("syncValues");
        syncValues.setAccessible(true);
        return (JSONObject) syncValues.get(userState);
    }

    /**
     * The tags sent since the last clear, an empty object if none.
     */
    public static JSONObject get() throws Exception {
        JSONObject tags = syncValues().optJSONObject("tags");
        return tags != null ? tags : new JSONObject();
    }

    public static void clear() throws Exception {
        syncValues().remove("tags");
    }
}
