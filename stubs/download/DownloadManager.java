/*
 * One shared manager runs at most three downloads at once, each streaming into name.part and
 * renamed to name when it ends unstopped; callbacks after onStarted are posted to the main looper.
 * Tasks are keyed by tag, so reusing a tag drops the earlier task from the map. pauseAll and
 * cancelAll only set a flag that each task checks between buffer reads.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the unserved multi-thread download library: downloads each request over HTTP
 * on a background thread into folder/name (through a .part file), reporting progress on the main
 * thread. Requests are keyed by their tag; pauseAll and cancelAll stop the running ones.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(DownloadRequest request, String tag, DownloadListener listener) {
        Task task = new Task(request, tag, listener);
        tasks.put(tag, task);
        listener.onStarted();
        executor.execute(task);
    }

    public void pauseAll() {
        for (Task task : tasks.values()) {
            task.stop = Task.PAUSED;
        }
    }

    public void cancelAll() {
        for (Task task : tasks.values()) {
            task.stop = Task.CANCELED;
        }
    }

    private class Task implements Runnable {
        static final int PAUSED = 1;
        static final int CANCELED = 2;
        final DownloadRequest request;
        final String tag;
        final DownloadListener listener;
        volatile int stop;

        Task(DownloadRequest request, String tag, DownloadListener listener) {
            this.request = request;
            this.tag = tag;
            this.listener = listener;
        }

        @Override
        public void run() {
            File target = new File(request.folder, request.name);
            File part = new File(request.folder, request.name + ".part");
            try {
                main.post(listener::onConnecting);
                request.folder.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + request.url);
                }
                long total = connection.getContentLengthLong();
                main.post(() -> listener.onConnected(total, false));
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (stop != 0) {
                            break;
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        long finished = done;
                        main.post(() -> listener.onProgress(finished, total, total > 0 ? (int) (finished * 100 / total) : 0));
                    }
                }
                tasks.remove(tag);
                if (stop == PAUSED) {
                    main.post(listener::onPaused);
                } else if (stop == CANCELED) {
                    part.delete();
                    main.post(listener::onCanceled);
                } else if (part.renameTo(target)) {
                    main.post(listener::onCompleted);
                } else {
                    throw new IOException("cannot write " + target);
                }
            } catch (IOException e) {
                tasks.remove(tag);
                part.delete();
                main.post(() -> listener.onFailed(new DownloadException(e.getMessage(), e)));
            }
        }
    }
}
