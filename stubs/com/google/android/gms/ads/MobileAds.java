// Plain stand-in for the AdMob ads SDK: no network, blank test ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
