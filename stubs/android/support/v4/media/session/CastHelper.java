package android.support.v4.media.session;

/**
 * Stand-in for a shrinker-made helper, not a library class: app.crash.session's
 * RolloutsListenerRegistrar calls castToRemoteConfigInterop(provider.get()) where Crashlytics'
 * RemoteConfigDeferredProxy casts the provided object to FirebaseRemoteConfigInterop (an interface
 * with no implementation in the app, so the shrinker left a cast helper and "throw null"). No
 * served library has this class.
 */
public final class CastHelper {
    public static void castToRemoteConfigInterop(Object object) {
    }
}
