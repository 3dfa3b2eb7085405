/*
 * Carries the debug settings for a consent request. ConsentRequestBuilder decides in build()
 * whether debug mode is on, and copies its geography value, which defaults to 0.
 */
package consent;

import android.content.Context;

import consentimpl.DeviceIds;
import consentimpl.TestModeCheck;

import java.util.ArrayList;
import java.util.List;

public class ConsentRequest {
  private final int debugGeography;
  private final boolean debugEnabled;

  ConsentRequest(boolean debugEnabled, ConsentRequestBuilder builder) {
    this.debugEnabled = debugEnabled;
    this.debugGeography = builder.debugGeography;
  }

  public int getDebugGeography() {
    return this.debugGeography;
  }

  public boolean isDebugEnabled() {
    return this.debugEnabled;
  }

  public static class ConsentRequestBuilder {
    private final List testDeviceIds = new ArrayList();
    private int debugGeography = 0;
    private boolean forceDebug;
    private final Context context;

    public ConsentRequestBuilder(Context context) {
      // Keeps the application context, so the builder holds no reference to an Activity.
      this.context = context.getApplicationContext();
    }

    public ConsentRequest build() {
      // Debug is on if test mode is reported, if this device's id is in testDeviceIds, or if
      // forceDebug is set; any one of these is enough.
      boolean forceDebugEnabled = TestModeCheck.isEnabled(true) || this.testDeviceIds.contains(DeviceIds.getDeviceId(this.context)) || this.forceDebug;
      return new ConsentRequest(forceDebugEnabled, this);
    }
  }
}
