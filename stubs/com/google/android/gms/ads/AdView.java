// Plain stand-in for the AdMob ads SDK: no network, blank test ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a solid block of its size's height with the word "Ad", shown once loaded. */
public final class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -2));
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFB0BEC5);
        setTextColor(0xFF000000);
        setText("Ad");
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        post(() -> setVisibility(VISIBLE));
    }
}
