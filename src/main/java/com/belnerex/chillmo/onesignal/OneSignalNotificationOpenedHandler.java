package com.belnerex.chillmo.onesignal;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.belnerex.chillmo.ui.activities.DetailedPostActivity;
import com.belnerex.chillmo.ui.activities.MainActivity;

import org.json.JSONObject;

/**
 * Opens the post that a tapped notification carries under "post_id", or the main screen without
 * one.
 */
public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    public static final String DATA_KEY_POST_ID = "post_id";

    Context context;

    public OneSignalNotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification != null && result.notification.payload != null
                ? result.notification.payload.additionalData : null;
        long postId = data != null ? data.optLong(DATA_KEY_POST_ID, 0) : 0;

        Intent intent;
        if (postId > 0) {
            intent = new Intent(context, DetailedPostActivity.class);
            intent.putExtra(DetailedPostActivity.ARG_KEY_POST_ID, postId);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // Started from the application context, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
