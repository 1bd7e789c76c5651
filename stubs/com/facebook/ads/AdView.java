// Plain stand-in for the Audience Network ads SDK: no network, blank test ads.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a solid block of its size's height with the word "Ad", shown once loaded. */
public final class AdView extends TextView {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF90CAF9);
        setTextColor(0xFF000000);
        setText("Ad");
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
        setVisibility(GONE);
    }

    public void loadAd() {
        post(() -> setVisibility(VISIBLE));
    }
}
