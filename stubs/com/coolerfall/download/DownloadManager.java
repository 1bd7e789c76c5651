// Stand-in for android-http-download-manager, which no registry serves.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads each request on a pool of worker threads into its destination directory, under the
 * last path segment of its URL, and reports to its callback on the main thread.
 */
public final class DownloadManager {
    /** The failure code of an I/O error. */
    private static final int ERROR_IO = -1;

    private final OkHttpDownloader downloader;
    private final Logger logger;
    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();
    private final Set<Integer> running = ConcurrentHashMap.newKeySet();

    private DownloadManager(Builder builder) {
        downloader = builder.downloader;
        logger = builder.logger;
        pool = Executors.newFixedThreadPool(builder.threadPoolSize, r -> {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        });
    }

    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        running.add(id);
        pool.execute(() -> run(id, request));
        return id;
    }

    public boolean isDownloading(int id) {
        return running.contains(id);
    }

    /** Stops the download; it sends no more events and leaves no file. */
    public void cancel(int id) {
        running.remove(id);
    }

    public void release() {
        running.clear();
        pool.shutdownNow();
    }

    private void run(int id, DownloadRequest request) {
        int code = ERROR_IO;
        String message = null;
        for (int attempt = 0; attempt <= request.retryTime && isDownloading(id); attempt++) {
            if (attempt > 0) {
                post(id, false, () -> request.callback.onRetry(id));
                try {
                    Thread.sleep(request.retryIntervalMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
            try (Response response = downloader.get(request.url)) {
                if (response.isSuccessful()) {
                    String path = save(id, request, response.body());
                    post(id, true, () -> request.callback.onSuccess(id, path));
                    return;
                }
                code = response.code();
                message = response.message();
            } catch (IOException e) {
                code = ERROR_IO;
                message = e.toString();
            }
            logger.log("download " + id + " failed: " + code + " " + message);
        }
        int failureCode = code;
        String failureMessage = message;
        post(id, true, () -> request.callback.onFailure(id, failureCode, failureMessage));
    }

    /** Writes the body to its file and returns its path; a broken or cancelled write leaves no file. */
    private String save(int id, DownloadRequest request, ResponseBody body) throws IOException {
        long total = body.contentLength();
        post(id, false, () -> request.callback.onStart(id, total));
        new File(request.destinationDirectory).mkdirs();
        List<String> segments = HttpUrl.get(request.url).pathSegments();
        File file = new File(request.destinationDirectory, segments.get(segments.size() - 1));
        boolean complete = false;
        try {
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long written = 0;
                long lastReport = 0;
                for (int n; (n = in.read(buffer)) != -1; written += n) {
                    if (!isDownloading(id)) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= request.progressIntervalMillis) {
                        lastReport = now;
                        long soFar = written + n;
                        post(id, false, () -> request.callback.onProgress(id, soFar, total));
                    }
                }
            }
            complete = true;
            logger.log("download " + id + " saved to " + file);
            return file.getPath();
        } finally {
            if (!complete) {
                file.delete();
            }
        }
    }

    /** Runs an event on the main thread unless its download was cancelled; the last one ends it. */
    private void post(int id, boolean last, Runnable event) {
        mainHandler.post(() -> {
            if (last ? running.remove(id) : isDownloading(id)) {
                event.run();
            }
        });
    }

    public static final class Builder {
        private OkHttpDownloader downloader;
        private Logger logger;
        private int threadPoolSize = 1;

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
