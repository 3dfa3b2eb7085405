package app.crash.session;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

/**
 * Stand-in for Crashlytics' CrashlyticsNativeComponent (com.google.firebase.crashlytics.internal),
 * which NativeCrashBridge implements. The served interface's getSessionFileProvider returns the
 * served NativeSessionFileProvider, which NativeCrashBridge's own NullSessionFiles cannot be (see
 * SessionFileProvider), so the bridge's four members are declared here under the names it uses.
 */
public interface NativeCrashHandler {
  SessionFileProvider getSessionFiles(String nativeSessionId);

  void openSession(
      String sessionId, String startedAt, long startTimestamp, StaticSessionData sessionData);

  boolean isNativeReady();

  boolean hasNativeCrashFor(String nativeSessionId);
}
