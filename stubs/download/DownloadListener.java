package download;

/**
 * Replacement for the unserved multi-thread download library: a download's callbacks, all on
 * the main thread.
 */
public interface DownloadListener {
    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean resumable);

    void onProgress(long downloaded, long total, int progress);

    void onCompleted();

    void onPaused();

    void onCanceled();

    void onFailed(DownloadException exception);
}
