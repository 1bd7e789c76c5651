/*
 * Copies five ad settings from string resources into public static fields, then starts Map2 and
 * finishes, so back from Map2 does not return here. The fields are all set before startActivity,
 * and being static they keep the last values for the process, which tests also assign directly.
 */
package com.quavelor.mcpemod;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: hands the ads settings in the string resources to Map2, then opens it. */
public class Splashscreen extends AppCompatActivity {

    public static String adsType;
    public static String bannerChoice;
    public static String interChoice;
    public static String nativefb;
    public static String idADMB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsType = getString(R.string.ads_type);
        bannerChoice = getString(R.string.banner_id);
        interChoice = getString(R.string.inter_id);
        nativefb = getString(R.string.native_id);
        idADMB = getString(R.string.admob_app_id);
        startActivity(new Intent(this, Map2.class));
        finish();
    }
}
