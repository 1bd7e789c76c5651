// Plain stand-in for the Appodeal ads SDK: no network, blank test ads.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Ad types are bits: initialize loads the given types, show shows a loaded one. */
public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 128;

    private static int loaded;
    private static int bannerViewId;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        new Handler(Looper.getMainLooper()).post(() -> loaded |= adTypes);
    }

    public static boolean isLoaded(int adType) {
        return (loaded & adType) == adType;
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    /** An interstitial opens and closes at once and must load again; the banner shows in its view. */
    public static void show(Activity activity, int adType) {
        if (adType == INTERSTITIAL && isLoaded(INTERSTITIAL)) {
            loaded &= ~INTERSTITIAL;
        } else if (adType == BANNER_VIEW) {
            activity.findViewById(bannerViewId).setVisibility(View.VISIBLE);
        }
    }
}
