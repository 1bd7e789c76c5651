// Stand-in for android-http-download-manager, which no registry serves.
package com.coolerfall.download;

public interface Logger {
    void log(String message);
}
