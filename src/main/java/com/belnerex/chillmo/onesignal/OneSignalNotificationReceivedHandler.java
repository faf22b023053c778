package com.belnerex.chillmo.onesignal;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Received notifications are shown by OneSignal itself; nothing else is done with them.
 */
public class OneSignalNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
    }
}
