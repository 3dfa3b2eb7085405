package app.crash.session;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.File;

/**
 * Stand-in for Crashlytics' NativeSessionFileProvider (com.google.firebase.crashlytics.internal).
 * The served interface (19.3.0, and 20.0.6 alike) has eight getters (minidump, app, device and os
 * files among them), while NativeCrashBridge's NullSessionFiles implements these seven.
 */
public interface SessionFileProvider {
  File getFilesDir();

  File getCacheDir();

  File getReportsDir();

  CrashlyticsReport.ApplicationExitInfo getApplicationExitInfo();

  File getMetadataFile();

  File getSessionFile();

  File getBinaryImagesFile();
}
