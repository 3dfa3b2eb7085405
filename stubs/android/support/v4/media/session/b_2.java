package android.support.v4.media.session;

/**
 * Stand-in for a shrinker-made helper, not a library class: the first commit's
 * RolloutsListenerRegistrar calls b_2.a(provider.get()) where Crashlytics' RemoteConfigDeferredProxy
 * casts the provided object to FirebaseRemoteConfigInterop (an interface with no implementation in
 * the app, so the shrinker left a cast helper and "throw null"). No served library has this class.
 */
public final class b_2 {
    public static void a(Object object) {
    }
}
