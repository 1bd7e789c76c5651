// Stand-in for android-http-download-manager, which no registry serves.
package com.coolerfall.download;

/** A request's priority; this replacement runs requests in the order they are added. */
public enum Priority {
    NORMAL
}
