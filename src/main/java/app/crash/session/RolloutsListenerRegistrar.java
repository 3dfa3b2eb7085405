package app.crash.session;

import deferred.ComponentProvider;
import deferred.DeferredComponent;
import metadata.UserMetadata;

/**
 * Registers a rollouts listener once the deferred bridge component is available.
 */
public class RolloutsListenerRegistrar {
  private final DeferredComponent bridgeProvider;

  public RolloutsListenerRegistrar(DeferredComponent bridgeProvider) {
    this.bridgeProvider = bridgeProvider;
  }

  private static void onRolloutsComponentAvailable(
      UserMetadataHolder holder, ComponentProvider provider) {
    android.support.v4.media.session.b_2.a(provider.get());
    throw null;
  }

  public void registerRolloutsListener(UserMetadata userMetadata) {
    // Null metadata is logged and ignored, and nothing is queued.
    if (userMetadata == null) {
      CrashLogger.getLogger()
          .warn("Didn't successfully register with UserMetadata for rollouts listener");
      return;
    }

    final UserMetadataHolder holder = new UserMetadataHolder(userMetadata);

    // Runs when the bridge component becomes available, possibly after this method returns.
    bridgeProvider.whenAvailable(provider -> onRolloutsComponentAvailable(holder, provider));
  }
}
