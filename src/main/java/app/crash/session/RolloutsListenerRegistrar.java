/*
 * Registers user metadata with a component that is delivered through a deferred provider. The
 * metadata is wrapped in a UserMetadataHolder and captured by a callback that runs once the
 * component becomes available.
 */
package app.crash.session;

import com.google.firebase.inject.Provider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.crashlytics.internal.Logger;

public class RolloutsListenerRegistrar {
  private final Deferred bridgeProvider;

  public RolloutsListenerRegistrar(Deferred bridgeProvider) {
    this.bridgeProvider = bridgeProvider;
  }

  private static void onRolloutsComponentAvailable(
      UserMetadataHolder holder, Provider provider) {
    android.support.v4.media.session.CastHelper.castToRemoteConfigInterop(provider.get());
    throw null;
  }

  public void registerRolloutsListener(UserMetadata userMetadata) {
    // With null metadata, a warning is logged and no callback is registered.
    if (userMetadata == null) {
      Logger.getLogger()
          .w("Didn't successfully register with UserMetadata for rollouts listener");
      return;
    }

    final UserMetadataHolder holder = new UserMetadataHolder(userMetadata);

    bridgeProvider.whenAvailable(provider -> onRolloutsComponentAvailable(holder, provider));
  }
}
