/*
 * Shows an image slider for one add-on, serves ads from the network chosen by Splashscreen, and
 * downloads one file that it then offers to open. onCreate builds the slider, copies the ad
 * settings from Splashscreen's static fields, creates only the ad objects for that network, asks
 * for storage permission and builds the DownloadManager. A tap on the download button goes to
 * onClick, which queues a request whose Callback updates the progress bar and speed text. On
 * success the Callback gives the same button a new listener that opens the file through a chooser.
 * adsType decides which ad fields exist, and ShowInterstitial depends on that. Show records
 * whether the first-run timer fired, and ids maps a slot index to a download id.
 */
package com.quavelor.mcpemod;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.androidsx.rateme.RateMeDialog;
import com.appodeal.ads.Appodeal;
import com.bumptech.glide.request.RequestOptions;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.Logger;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.BaseSliderView;
import com.glide.slider.library.slidertypes.TextSliderView;
import com.glide.slider.library.tricks.ViewPagerEx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import mehdi.sakout.fancybuttons.FancyButton;

import okhttp3.OkHttpClient;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click, slider-click and page-change listener, so onCreate can pass this
 * to the button and the slider. Only onClick does any work; the slider and page callbacks are
 * empty.
 */
public class Map2 extends AppCompatActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener{

    /**
     * Slot keys for the ids map. Only INDEX_0 is ever stored, and it is the slot the progress UI
     * reacts to.
     */
    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;
    private static final int INDEX_2 = 2;
    private static final int INDEX_3 = 3;
    private static final int INDEX_4 = 4;
    /**
     * Log tag shared by the download callbacks and the Facebook interstitial listener.
     */
    private static final String TAG = "HttpDownloadManager";
    /**
     * Copied from Splashscreen in onCreate. It holds "admob", "appodeal" or "fbads", and every ad
     * branch in this class compares against those strings.
     */
    public static String adsType;

    /**
     * Only URL[0] is read, in onClick. The file name at the end of this address is repeated by
     * hand in the run handler in onSuccess.
     */
    private static final String[] URL = new String[]{
            "https://ia601403.us.archive.org/35/items/pikachu-eevee/Pikachu_Eevee.mcaddon",
    };
    //End url

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * The inflated native ad row, kept so inflateAd can look up its child views.
     */
    private LinearLayout adView;
    private NativeAd nativeAd;
    /**
     * 0 until onCreate runs, 1 once the first-run timer has fired, and 2 on later launches.
     * onSuccess skips its delayed dialog only when this is 1.
     */
    int Show;

    private NativeAdLayout nativeAdLayout;


    Dialog mDialog;
    ProgressDialog progress;


    CardView nativecard;


    public String banner;
    public String inter;
    public String nativefb;
    public String idAd;
    String destPath;
    {
        // The instance initializer runs before onCreate, so destPath is already set when onClick
        // passes it as the download destination directory.
        destPath = Environment.getExternalStorageDirectory() + "/games/com.mojang/";
    }

    /**
     * Maps a slot index to the id returned by DownloadManager.add. onClick reads it to decide
     * between cancelling and starting, and queryIndex reads it in reverse.
     */
    private SparseIntArray ids = new SparseIntArray();

    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private ProgressBar progressBar3;
    private ProgressBar progressBar4;
    private RoundCornerProgressBar progressBar;

    private TextView textSpeed1;
    private TextView textSpeed2;
    private TextView textSpeed3;
    private TextView textSpeed4;
    private TextView textSpeed;
    private FancyButton button1;

    private SliderLayout mDemoSlider;

    //Appodeal
    String packName;
    //Facebook ads
    com.facebook.ads.InterstitialAd interstitialAd;
    AdView AdView;

    //Admob ads
    InterstitialAd interstitial;
    InterstitialAd mInterstitialAd;
    com.google.android.gms.ads.AdView mAdView;
    String VersionUpdate;
    private DownloadManager downloadManager;
    RelativeLayout relativeAdView;

    /**
     * Work happens in this order: layout, slider, ad setup for the chosen network, permission
     * request, download manager, then the first-run or later-run dialog. ShowInterstitial depends
     * on the ad objects created earlier in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource2);

        nativecard = findViewById(R.id.nativecard);


        if (!isFinishing() && progress != null) {
            progress.dismiss();
        }



        if (!isFinishing() && mDialog != null) {
            mDialog.dismiss();


            ShowInterstitial();

            RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name));

            RateMeDialog rateMeDialog = builder.build();

            rateMeDialog.show(getFragmentManager(), "plain-dialog");



        }



        mDemoSlider = findViewById(R.id.slider);

        // The two lists are parallel: entry i of listName is the caption for the image at entry i
        // of listUrl, so every add must go to both.
        ArrayList<String> listUrl = new ArrayList<String>();
        ArrayList<String> listName = new ArrayList<String>();

        //Slider images and captions


                listUrl.add("https://my.mcpedl.com/storage/addons/3291/images/pikachu-and-eevee-v35--pokemon-addon_2.png");
                listName.add("Pikachu & Eevee – Pokemon Add-on ");

                listUrl.add("https://my.mcpedl.com/storage/addons/3291/images/pikachu-and-eevee-v20--pokemon-addon_2.png");
                listName.add("Pikachu & Eevee – Pokemon Add-on");

                listUrl.add("https://my.mcpedl.com/storage/addons/3291/images/pikachu-and-eevee-v20--pokemon-addon_3.png");
                listName.add("Pikachu & Eevee – Pokemon Add-on");

                listUrl.add("https://my.mcpedl.com/storage/addons/3291/images/pikachu-and-eevee-v35--pokemon-addon_3.png");
                listName.add("Pikachu & Eevee – Pokemon Add-on");

                listUrl.add("https://my.mcpedl.com/storage/addons/3291/images/pikachu-and-eevee-v20--pokemon-addon_4.png");
                listName.add("Pikachu & Eevee – Pokemon Add-on");




        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        // Each URL becomes one TextSliderView with the same centre-crop options. Its bundle
        // carries the caption under the key "extra".
        for (int i = 0; i < listUrl.size(); i++) {
            //initialize a TextSliderView
            TextSliderView textSliderView = new TextSliderView(this);


            textSliderView
                    .image(listUrl.get(i))
                    .description(listName.get(i))
                    .setRequestOption(requestOptions)
                    .setProgressBarVisible(true)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", listName.get(i));

            // Slides appear in the order they are added, which is the order of the lists above.
            mDemoSlider.addSlider(textSliderView);
        }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Time per slide in milliseconds, so each slide shows for 4 seconds.
        mDemoSlider.setDuration(4000);
                mDemoSlider.stopCyclingWhenTouch(false);

        mDemoSlider.addOnPageChangeListener(this);
        mDemoSlider.stopCyclingWhenTouch(false);




        //Ads
        adsType = Splashscreen.adsType;
        // These values must be set by Splashscreen before this activity starts. banner and inter
        // are the unit ids for whichever network adsType names.
        banner = Splashscreen.bannerChoice;
        inter = Splashscreen.interChoice;
        nativefb = Splashscreen.nativefb;
        idAd = Splashscreen.idADMB;



        // Only one branch runs. The native card is hidden for AdMob and Appodeal, and only the
        // fbads branch fills it, through loadNativeAd.
        if (adsType.equals("admob")) {
            nativecard.setVisibility(View.GONE);



            MobileAds.initialize(this,idAd);

            relativeAdView = findViewById(R.id.relative_adView);
            // The banner is created in code with the application context and added to the
            // relative_adView container, not declared in the layout.
            mAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            mAdView.setAdUnitId(banner);
            relativeAdView.addView(mAdView);


            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The interstitial starts loading at once. ShowInterstitial shows it later only if
            // isLoaded() is true by then.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(inter);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // After the first interstitial closes, a new one is requested and this listener is
            // replaced by one that only logs. Later closes therefore start no further load.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.d("TAG", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.d("TAG", "xxxxxxonAdFailedToLoad");
                        }

                        @Override
                        public void onAdOpened() {
                            Log.d("TAG", "onAdFailedToLoad");
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
            });
        }

        else if (adsType.equals("appodeal")) {
            nativecard.setVisibility(View.GONE);
            // Appodeal is initialized and asked to show an interstitial and a banner right away,
            // on entering the screen.
            Appodeal.initialize(this, inter, 128 + 4 + 3, true);
            Appodeal.isLoaded(Appodeal.INTERSTITIAL);
            Appodeal.show(this, Appodeal.INTERSTITIAL);
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, Appodeal.BANNER_VIEW);


        }


         else if (adsType.equals("fbads")) {
            // The native ad fills the nativecard area, which stays visible only in this branch.
            loadNativeAd();

            AdView = new AdView(this, banner, com.facebook.ads.AdSize.BANNER_HEIGHT_90);

            // Find the Ad Container
            RelativeLayout adContainer = findViewById(R.id.relative_adView);

            // Add the ad view to the relative layout
            adContainer.addView(AdView);

            // Request an ad
            AdView.loadAd();

            // Instantiate an InterstitialAd object.
            interstitialAd = new com.facebook.ads.InterstitialAd(this, inter);


            // Request an ad
            interstitialAd.loadAd();
            // The listener is attached after loadAd is called. Its onAdLoaded shows the
            // interstitial as soon as it arrives.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e(TAG, "Interstitial ad onInterstitialDisplayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e(TAG, "Interstitial ad onInterstitialDismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad onError.");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    interstitialAd.show();
                    Log.e(TAG, "Interstitial ad show.");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e(TAG, "Interstitial ad displayed.");
                }
            });

        }



        // Requested on every launch. onClick checks the permission again and requests it if it is
        // still missing.
        EasyPermissions.requestPermissions(this, "Download need external permission", 1, PERMISSIONS);
        // Shows the up arrow, which onSupportNavigateUp handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        button1 = findViewById(R.id.download_btn_start);
        // Both button1 and this listener refer to the same view. onSuccess later replaces this
        // listener, after which taps no longer reach onClick.
        findViewById(R.id.download_btn_start).setOnClickListener(this);


        progressBar = findViewById(R.id.download_progress);

        textSpeed = findViewById(R.id.download_tv_speed0);

        OkHttpClient client = new OkHttpClient.Builder().build();
        // Up to three downloads can run at once on the OkHttp client. The library's log messages
        // go to logcat, and the manager is released in onDestroy.
        downloadManager = new DownloadManager.Builder().context(this)
                .downloader(OkHttpDownloader.create(client))
                .threadPoolSize(3)
                .logger(new Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("TAG", message);
                    }
                })
                .build();


        // isFirstTime writes its flag on the first call, so this branch runs on a device only
        // once. A fresh install of preferences runs it again.
        if (isFirstTime())
        {

            // The dialog cannot be cancelled by the user. Only the delayed runnable below closes
            // it.
            if (progress == null) {
                progress = new ProgressDialog(this);
                progress.setTitle(R.string.load);
                progress.setCancelable(false);
                progress.setMessage(getText(R.string.wait));

            }
            progress.show();

            // Show the interstitial and close the dialog after 2s


            final Runnable r = new Runnable()
            {

                // Runs 2 seconds after the dialog appears. It tries the interstitial, sets Show to
                // 1 so the post-download dialog in onSuccess is skipped, and closes the progress
                // dialog.
                public void run() {
                    ShowInterstitial();



                    Show = 1;
                    progress.cancel();

                }

            };


            new Handler().postDelayed(r, 2000);


        }
        else
        {
            // Something you only want to do the second and later times the app is run...

            Show = 2;

            // nextInt(10) gives 0 to 9, and only 9 passes the test below. A later launch therefore
            // shows the rate dialog about 1 time in 10.
            Random rand = new Random();
            //I generate random number
            int value = rand.nextInt(10);

            //And I print result into log
            Log.d(getClass ().getName(), "value = " + value);

            if (value > 8) {
                // The spots dialog is created once and reused. onSuccess checks the same field, so
                // it may reuse a dialog built here with this message.
                if (mDialog == null) {
                    // Create Spots Dialog
                    mDialog = new SpotsDialog.Builder()
                            .setContext(Map2.this)
                            .setMessage(R.string.load)
                            .setCancelable(false)
                            .build();
                }
                mDialog.show();

                // After 1.2 seconds, shows the rate-me dialog and closes the spots dialog.
                final Runnable r = new Runnable() {

                    public void run() {


                        RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name));
                        RateMeDialog rateMeDialog = builder.build();
                        rateMeDialog.show(getFragmentManager(), "plain-dialog");

                        mDialog.dismiss();

                    }


                };


                new Handler().postDelayed(r, 1200);

            }

        }



    }
    /**
     * Creates a new NativeAd in the field and loads it with a listener. Only onAdLoaded acts, by
     * calling inflateAd.
     */
    void loadNativeAd() {
        nativeAd = new NativeAd(this, nativefb);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Ignores a load result that does not belong to the NativeAd currently in the
                    // field.
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Puts the loaded ad's title, body, social text, sponsor label and call-to-action into the
     * native_ad_unit layout. It then registers the title and the button as the ad's clickable
     * views.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Detaches any views tied to an earlier registration before new ones are registered.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdLayout, false);
        // Inflated with attachToRoot false, so the view is added by hand here.
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing the container first leaves exactly one AdOptionsView, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView mediaView = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The button stays in the layout but becomes INVISIBLE when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, mediaView, nativeAdIcon, clickableViews);
    }




    @Override
    public void onSliderClick(BaseSliderView slider) {

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows an interstitial only when the AdMob or Facebook one has finished loading. For
     * Appodeal, or when nothing is ready, the call does nothing.
     */
    public void ShowInterstitial() {

        // mInterstitialAd is created only in onCreate's AdMob branch, and interstitialAd only in
        // the fbads branch. Each branch here uses only the object its own network created.
        if (adsType.equals("admob")) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }

        else if (adsType.equals("fbads")) {

            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }


        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Releasing the manager stops its worker threads. Closing the dialogs prevents them from
     * staying attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.release();
        dismissProgressDialog();
        dismissSpotsDialog();
    }



    /**
     * Shared by onDestroy. It is a no-op when the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    private void dismissSpotsDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Handles the download button until onSuccess replaces its listener. A first tap starts the
     * download, and a tap while it runs cancels it.
     */
    @Override
    public void onClick(View v) {
        // Without storage permission the tap only asks again and stops. Nothing is queued and no
        // ad is shown.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "Download need external permission", 1, PERMISSIONS);
            return;
        }
        ShowInterstitial();
        if (v.getId() == R.id.download_btn_start) {
            findViewById(R.id.download_btn_start).setEnabled(true);
            button1.setText(getString(R.string.loading));
        }

        //Start the download, or cancel it if it is already running
        int did0 = ids.get(INDEX_0, -1);
        if (downloadManager.isDownloading(did0)) {
            downloadManager.cancel(did0);
        } else {
            // Writes into destPath and retries up to 3 times, 3 seconds apart. Progress is
            // reported once per second to a new Callback, so byte and time counters start fresh
            // for each request.
            DownloadRequest request0 = new DownloadRequest.Builder()
                    .url(URL[0])
                    .downloadCallback(new Callback())
                    .retryTime(3)
                    .destinationDirectory(destPath)
                    .retryInterval(3, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.NORMAL)
                    .allowedNetworkTypes(1)
                    .build();
            int id0 = downloadManager.add(request0);
            // Saving the new id under INDEX_0 lets the next tap find and cancel this download, and
            // lets queryIndex route progress to the INDEX_0 UI.
            ids.put(INDEX_0, id0);
        }
    }



    /**
     * Reverse lookup from a download id to its slot index. An unknown id falls back to INDEX_0, so
     * its progress still updates the single progress bar.
     */
    private int queryIndex(int did) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.valueAt(i) == did) {
                return ids.keyAt(i);
            }
        }

        return INDEX_0;
    }

    /**
     * One instance per request. startTimestamp and startSize hold the time and byte count of the
     * last report, so speed is measured only over the latest interval.
     */
    private class Callback extends DownloadCallback {
        private long startTimestamp = 0;
        private long startSize = 0;

        @Override
        public void onStart(int did, long total) {
            Log.d(TAG, "start download: " + did);
            Log.d(TAG, "totalBytes: " + total);
            // The first interval of the speed calculation starts here, while startSize is still 0.
            startTimestamp = System.currentTimeMillis();
            progressBar.setVisibility(View.VISIBLE);
            //Button download

            findViewById(R.id.download_btn_start).setVisibility(View.VISIBLE);


        }

        @Override
        public void onRetry(int did) {
            Log.d(TAG, "retry downloadId: " + did);
        }

        @Override
        public void onProgress(int did, long completedBytes, long totalBytes) {
            // Percent complete. For example, 512 of 2048 bytes gives (int)(100f * 512 / 2048) =
            // 25. A result of exactly 100 is shown as 0.
            int progress = (int) (100f * completedBytes / totalBytes);
            if (progress == 100) {
                progress = 0;
            }
            long currentTimestamp = System.currentTimeMillis();
            Log.d(TAG, "progress: " + progress);
            // Adding 1 ms keeps the divisor above zero when two reports share a timestamp.
            int speed = (int) ((currentTimestamp - startTimestamp) + 1);
            // Bytes in this interval, scaled to per second, then divided by 1024. For example,
            // 204800 new bytes over 999 ms gives 204800 * 1000 / 1000 = 204800 B/s, which is 200
            // kb/s.
            speed = (int) (((completedBytes - startSize) * 1000L) / speed) / 1024;
            // Remembering the byte count and time means the next report only counts bytes that
            // arrived after this one, over the time since it.
            startSize = completedBytes;
            startTimestamp = currentTimestamp;
            // Only INDEX_0 has UI. Any other slot's progress is ignored.
            switch (queryIndex(did)) {
                case INDEX_0:
                    progressBar.setProgress(progress);
                    textSpeed.setText(getString(R.string.loadkbps) + speed + "kb/s");
                    break;

                default:
                    break;
            }
        }

        /**
         * Hides the progress bar and turns the download button into a run button. After that, taps
         * open the file instead of reaching onClick.
         */
        @Override
        public void onSuccess(int did, String path) {
            Log.d(TAG, "success: " + did + " size: " + new File(path).length());
            textSpeed.setText(getString(R.string.finished));
            progressBar.setVisibility(View.INVISIBLE);
            //Button run


            findViewById(R.id.download_btn_start).setVisibility(View.VISIBLE);
            findViewById(R.id.download_btn_start).setEnabled(true);
            button1.setIconResource("\uf090");

            button1.setText(getString(R.string.run));
            // This listener replaces the activity as the button's listener, so later taps no
            // longer start or cancel downloads.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {




                    // The wait dialog cannot be cancelled by the user. The runnable below closes
                    // it 3 seconds later, while the import chooser and ads open without waiting
                    // for it.
                    final android.app.AlertDialog dialog = new SpotsDialog.Builder()
                            .setContext(Map2.this)
                            .setMessage(R.string.instrun)
                            .setCancelable(false)
                            .build();

                    dialog.show();

                    final Runnable r = new Runnable() {

                        public void run() {

                            // Dismiss the dialog after 3s
                            dialog.dismiss();

                        }


                    };


                    new Handler().postDelayed(r, 3000);

                    ShowInterstitial();


                    RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name));
                    RateMeDialog rateMeDialog = builder.build();

                    rateMeDialog.show(getFragmentManager(), "plain-dialog");




                    try {


                        // The path is built separately from destPath and URL, so the file name
                        // here must be kept in step with both.
                        File file = new File(Environment.getExternalStorageDirectory(), "/games/com.mojang/Pikachu_Eevee.mcaddon");
                        //intent to open file
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The file is shared through a FileProvider content URI. The authority
                        // string must match the provider declared for the app, or getUriForFile
                        // throws and the catch below only prints the trace.
                        intent.setDataAndType(FileProvider.getUriForFile(Map2.this,
                                "get.mod.minecraftpe.pokecraft.map.provider",
                                file), "application/mcworld");

                        // Read permission on the content URI is granted to the app that receives
                        // the intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The intent is limited to one target package, so the chooser lists only
                        // that app. If it is not installed, startActivity throws and the catch
                        // prints the trace.
                        intent.setPackage("com.mojang.minecraftpe");
                        startActivity(Intent.createChooser(intent, "Import"));


                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // Appodeal is not handled by ShowInterstitial, so this branch initializes it
                    // again and shows its interstitial directly.
                    if (adsType.equals("appodeal")) {
                        nativecard.setVisibility(View.GONE);
                        Appodeal.initialize(Map2.this, inter, 128 + 4 + 3, true);
                        Appodeal.isLoaded(Appodeal.INTERSTITIAL);
                        Appodeal.show(Map2.this, Appodeal.INTERSTITIAL);


                    }








                }
            });





            // nextInt(10) gives 0 to 9, and values 6 to 9 pass the test below. That is about 4
            // downloads in 10 when Show is not 1.
            Random rand = new Random();
            //I generate random number
            int value = rand.nextInt(10);

            //And I print result into log
            Log.d(getClass ().getName(), "value = " + value);

            // Skipped when the first-run timer has set Show to 1, so a new user does not get this
            // dialog after the first download.
            if (Show != 1) {
                if (value > 5) {
                    // Reuses the spots dialog if onCreate already built one. In that case it keeps
                    // the message set there.
                    if (mDialog == null) {
                        // Create Spots Dialog
                        mDialog = new SpotsDialog.Builder()
                                .setContext(Map2.this)
                                .setMessage(R.string.refr)
                                .setCancelable(false)
                                .build();
                    }
                    mDialog.show();

                    final Runnable r = new Runnable() {

                        public void run() {

                            // After 1.2 seconds, shows an Appodeal interstitial or goes through
                            // ShowInterstitial for the other networks. Either way it then shows
                            // the rate-me dialog and closes the spots dialog.
                            if (adsType.equals("appodeal")) {
                                nativecard.setVisibility(View.GONE);
                                Appodeal.initialize(Map2.this, inter, 128 + 4 + 3, true);
                                Appodeal.isLoaded(Appodeal.INTERSTITIAL);
                                Appodeal.show(Map2.this, Appodeal.INTERSTITIAL);

                                RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name));
                                RateMeDialog rateMeDialog = builder.build();
                                rateMeDialog.show(getFragmentManager(), "plain-dialog");
                            }

                            else {


                                ShowInterstitial();

                                RateMeDialog.Builder builder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name));
                                RateMeDialog rateMeDialog = builder.build();
                                rateMeDialog.show(getFragmentManager(), "plain-dialog");
                            }

                            mDialog.dismiss();


                        }


                    };


                    new Handler().postDelayed(r, 1200);
                }
            }


        }


        /**
         * A failure is only logged. The progress bar and button stay as they were, so the user
         * sees no change.
         */
        @Override
        public void onFailure(int did, int errorCode, String msg) {
            Log.d(TAG, "fail: " + did + " " + errorCode + " " + msg);
        }
    }




    /**
     * Returns true only on the first call ever for this activity's preferences. That first call
     * also stores RanBefore, so every later call returns false.
     */
    private boolean isFirstTime()
    {
        // getPreferences is private to this activity, so the flag is separate from any other
        // activity's first-run state.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("RanBefore", true);
            // commit writes the flag synchronously, so the flag is stored before onCreate
            // continues.
            editor.commit();
        }
        return !ranBefore;
    }


}
