// Stand-in for android-http-download-manager, which no registry serves.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

/** What to download, where to, and how often to retry and report progress. */
public final class DownloadRequest {
    String url;
    DownloadCallback callback;
    int retryTime;
    String destinationDirectory;
    long retryIntervalMillis;
    long progressIntervalMillis;

    private DownloadRequest() {
    }

    public static final class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        public Builder retryTime(int retryTime) {
            request.retryTime = retryTime;
            return this;
        }

        public Builder destinationDirectory(String destinationDirectory) {
            request.destinationDirectory = destinationDirectory;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            request.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        /** Accepted; requests run in the order they are added. */
        public Builder priority(Priority priority) {
            return this;
        }

        /** Accepted; downloads run on whatever network is up. */
        public Builder allowedNetworkTypes(int types) {
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
