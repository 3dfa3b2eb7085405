package com.onesignal;

import android.content.Context;

import com.onesignal.location.ILocationManager;
import com.onesignal.notifications.INotificationsManager;

import kotlin.coroutines.Continuation;

/**
 * Stand-in for the OneSignal push notifications SDK (not served): initWithContext only keeps the
 * app id, a notification permission request answers at once as granted, and the location sharing
 * setting is kept.
 */
public final class OneSignal {
    private static final INotificationsManager NOTIFICATIONS = new INotificationsManager() {
        @Override
        public Object requestPermission(boolean fallbackToSettings, Continuation<? super Boolean> continuation) {
            continuation.resumeWith(Boolean.TRUE);
            return Boolean.TRUE;
        }
    };
    private static final ILocationManager LOCATION = new ILocationManager() {
        private boolean shared;

        @Override
        public void setShared(boolean shared) {
            this.shared = shared;
        }
    };
    private static String appId;

    private OneSignal() {
    }

    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
    }

    public static INotificationsManager getNotifications() {
        return NOTIFICATIONS;
    }

    public static ILocationManager getLocation() {
        return LOCATION;
    }
}
