package com.onesignal.notifications;

import kotlin.coroutines.Continuation;

/**
 * Stand-in part of the OneSignal SDK: the notifications manager's permission request (a suspend
 * function, so Java passes a continuation that is told the answer).
 */
public interface INotificationsManager {
    Object requestPermission(boolean fallbackToSettings, Continuation<? super Boolean> continuation);
}
