/*
 * Relays native crash-handling calls to a component that may only become available later. The
 * constructor registers a callback that stores the component in an atomic reference once the
 * deferred provider delivers it. Query methods read that reference and return empty answers while
 * it is null. openSession is queued through whenAvailable instead, so it reaches the component
 * whenever it arrives.
 */
package app.crash.session;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.inject.Provider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.crashlytics.internal.Logger;

public final class NativeCrashBridge implements NativeCrashHandler {
  /**
   * One shared, stateless instance is returned while no component is present; each of its getters
   * returns null.
   */
  private static final SessionFileProvider EMPTY_SESSION_FILES = new NullSessionFiles();

  /**
   * Holds null until the component arrives; AtomicReference makes the write from the availability
   * callback visible to callers on other threads.
   */
  private final AtomicReference nativeComponentRef = new AtomicReference(null);
  private final Deferred nativeComponentProvider;

  public NativeCrashBridge(Deferred nativeComponentProvider) {
    this.nativeComponentProvider = nativeComponentProvider;
    nativeComponentProvider.whenAvailable(provider -> onNativeComponentReady(provider));
  }

  private void onNativeComponentReady(Provider provider) {
    Logger.getLogger().d("Crashlytics native component now available.");
    nativeComponentRef.set(provider.get());
  }

  /**
   * The provider is resolved only when the deferred callback runs.
   */
  private static void openSessionOnNative(
      String sessionId,
      String startedAt,
      long startTimestamp,
      StaticSessionData sessionData,
      Provider provider) {
    ((NativeCrashHandler) provider.get())
        .openSession(sessionId, startedAt, startTimestamp, sessionData);
  }

  @Override
  public SessionFileProvider getSessionFiles(String nativeSessionId) {
    NativeCrashHandler handler = (NativeCrashHandler) nativeComponentRef.get();
    // Callers must expect null files while the native component is not yet loaded.
    return handler == null ? EMPTY_SESSION_FILES : handler.getSessionFiles(nativeSessionId);
  }

  @Override
  public void openSession(
      String sessionId, String startedAt, long startTimestamp, StaticSessionData sessionData) {
    Logger.getLogger().v("Deferring native open session: " + sessionId);
    // Deferring instead of dropping means a session opened before the component loads still
    // reaches it.
    nativeComponentProvider.whenAvailable(
        provider ->
            openSessionOnNative(sessionId, startedAt, startTimestamp, sessionData, provider));
  }

  @Override
  public boolean isNativeReady() {
    NativeCrashHandler handler = (NativeCrashHandler) nativeComponentRef.get();
    // Both a missing component and one that is not ready give false.
    return handler != null && handler.isNativeReady();
  }

  @Override
  public boolean hasNativeCrashFor(String nativeSessionId) {
    NativeCrashHandler handler = (NativeCrashHandler) nativeComponentRef.get();
    return handler != null && handler.hasNativeCrashFor(nativeSessionId);
  }

  private static final class NullSessionFiles implements SessionFileProvider {
    @Override
    public File getFilesDir() {
      return null;
    }

    @Override
    public File getCacheDir() {
      return null;
    }

    @Override
    public File getReportsDir() {
      return null;
    }

    @Override
    public CrashlyticsReport.ApplicationExitInfo getApplicationExitInfo() {
      return null;
    }

    @Override
    public File getMetadataFile() {
      return null;
    }

    @Override
    public File getSessionFile() {
      return null;
    }

    @Override
    public File getBinaryImagesFile() {
      return null;
    }
  }
}
