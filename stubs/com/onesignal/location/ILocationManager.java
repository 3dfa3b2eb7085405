package com.onesignal.location;

/**
 * Stand-in part of the OneSignal SDK: the location manager's sharing switch.
 */
public interface ILocationManager {
    void setShared(boolean shared);
}
