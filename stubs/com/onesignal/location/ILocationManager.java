package com.onesignal.location;

/**
 * Stand-in part of the OneSignal SDK: the location manager's sharing setting.
 */
public interface ILocationManager {
    boolean isShared();

    void setShared(boolean shared);
}
