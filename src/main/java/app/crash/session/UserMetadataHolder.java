/*
 * Wraps a UserMetadata reference in a final field that is set once at construction.
 */
package app.crash.session;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

public final class UserMetadataHolder {
  private final UserMetadata userMetadata;

  public UserMetadataHolder(UserMetadata userMetadata) {
    this.userMetadata = userMetadata;
  }
}
