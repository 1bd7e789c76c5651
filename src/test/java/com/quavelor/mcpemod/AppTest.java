/*
 * Robolectric tests of Map2 for each ad network: the action bar and up navigation, the first-open
 * progress dialog and interstitial, the banner or native ad picked by the ads type, and the image
 * slider's captions and auto-advance. Most tests go through Start.launch, which runs the real
 * launcher so Map2 gets the resource settings. The ad-network tests instead set Splashscreen's
 * statics and build Map2 directly. Time moves only as the tests idle the main looper on
 * Robolectric's simulated clock.
 */
package com.quavelor.mcpemod;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdOptionsView;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.tricks.ViewPagerEx;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs main-looper tasks due within the given simulated seconds; idle(0) runs only those
     * already due, such as posted ad loads.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens Map2 with the given ads type, as Splashscreen would have set it. */
    private static Map2 open(String adsType) {
        // Fills the statics Splashscreen would set, without running the launcher; the nativefb
        // value is what the fbads test later looks for in the native ad title.
        Splashscreen.adsType = adsType;
        Splashscreen.nativefb = "native-1";
        Map2 map2 = Robolectric.buildActivity(Map2.class).setup().get();
        // Lets the posted initial ad loads run before a test inspects the ads.
        idle(0);
        return map2;
    }

    @Test
    public void launcherFillsTheAdsSettingsAndOpensMap2WithUpArrow() throws Exception {
        // Start.launch runs the manifest's launcher first, so these five values come from the test
        // resources that Splashscreen reads.
        Map2 map2 = Start.launch().get();
        assertEquals(Arrays.asList("admob", "test-banner", "test-interstitial", "test-native", "test-app"),
                Arrays.asList(map2.adsType, map2.banner, map2.inter, map2.nativefb, map2.idAd));
        ActionBar actionBar = map2.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        // DISPLAY_HOME_AS_UP is one bit of the display options mask, so it is checked with a
        // bitwise and.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void upNavigationFinishesMap2() throws Exception {
        Map2 map2 = Start.launch().get();
        // Clicking android.R.id.home acts as the action bar's up arrow; Map2 is expected to finish
        // rather than open another screen.
        shadowOf(map2).clickMenuItem(android.R.id.home);
        assertTrue(map2.isFinishing());
    }

    @Test
    public void destroyingMap2DismissesItsProgressDialog() throws Exception {
        // The controller is kept, not just the activity, so the test can drive onDestroy and see
        // that the still-showing dialog is dismissed there.
        ActivityController<Map2> controller = Start.launch();
        ProgressDialog progress = controller.get().progress;
        assertTrue(progress.isShowing());
        controller.destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void firstOpenShowsProgressThenAnInterstitialAndLaterOpensDoNot() throws Exception {
        Map2 first = Start.launch().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.load), shadowOf(progress).getTitle());
        assertEquals(first.getString(R.string.wait), shadowOf(progress).getMessage());
        // Two simulated seconds let the progress delay run out, so the dialog has closed and an
        // interstitial has been shown.
        idle(2);
        assertFalse(progress.isShowing());
        // Only the close of a shown interstitial loads the next one, whose listener logs this.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("onAdLoaded")));
        // A second launch in the same test finds progress null, so the first-open branch runs once
        // only; the state that decides this outlives a single Map2 instance.
        assertNull(Start.launch().get().progress);
    }

    @Test
    public void admobShowsBannerAndReloadsTheInterstitialAfterTheFirstCloseOnly() {
        Map2 map2 = open("admob");
        // The admob layout uses no native card.
        assertEquals(View.GONE, map2.nativecard.getVisibility());
        View banner = ((ViewGroup) map2.findViewById(R.id.relative_adView)).getChildAt(0);
        assertTrue(banner instanceof com.google.android.gms.ads.AdView && banner.isShown());
        assertTrue(map2.mInterstitialAd.isLoaded());
        // The first show uses up the loaded ad; idling then lets its close handler load a new one.
        map2.ShowInterstitial();
        assertFalse(map2.mInterstitialAd.isLoaded());
        idle(0);
        assertTrue(map2.mInterstitialAd.isLoaded());
        // After the second show and close, nothing loads again, so only the first close triggers a
        // reload.
        map2.ShowInterstitial();
        idle(0);
        assertFalse(map2.mInterstitialAd.isLoaded());
    }

    @Test
    public void fbadsFillsTheNativeAdAndBannerAndShowsTheInterstitialOnLoad() {
        Map2 map2 = open("fbads");
        TextView title = map2.findViewById(R.id.native_ad_title);
        // The native title carries the nativefb value set in open, which shows the native ad was
        // built from that placement.
        assertTrue(title.isShown() && title.getText().toString().contains("native-1"));
        ViewGroup adChoices = map2.findViewById(R.id.ad_choices_container);
        // Exactly one AdChoices view is added to its container.
        assertTrue(adChoices.getChildCount() == 1 && adChoices.getChildAt(0) instanceof AdOptionsView);
        View banner = ((ViewGroup) map2.findViewById(R.id.relative_adView)).getChildAt(0);
        assertTrue(banner instanceof com.facebook.ads.AdView && banner.isShown());
        // This log shows the interstitial was displayed without any call from the test, so fbads
        // shows it as soon as it loads.
        assertTrue(ShadowLog.getLogsForTag("HttpDownloadManager").stream()
                .anyMatch(log -> log.msg.equals("Interstitial ad onInterstitialDisplayed.")));
    }

    @Test
    public void appodealShowsItsBanner() {
        Map2 map2 = open("appodeal");
        // Appodeal also hides the native card, and its banner is the view already in the layout
        // rather than one added in code.
        assertEquals(View.GONE, map2.nativecard.getVisibility());
        assertTrue(map2.findViewById(R.id.appodealBannerView).isShown());
    }

    @Test
    public void sliderHoldsTheFiveCaptionsAndMovesOnAfter4Seconds() throws Exception {
        Map2 map2 = Start.launch().get();
        SliderLayout slider = map2.findViewById(R.id.slider);
        // The slider's first child is taken to be its ViewPager, whose page titles are the
        // captions.
        ViewPager pager = (ViewPager) slider.getChildAt(0);
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            captions.add(pager.getAdapter().getPageTitle(i).toString());
        }
        String caption = "Pikachu & Eevee – Pokemon Add-on";
        // Five pages share one caption, and the first ends with a space, so the list has to match
        // exactly and in order.
        assertEquals(Arrays.asList(caption + " ", caption, caption, caption, caption), captions);
        List<Integer> selected = new ArrayList<>();
        // The listener is added after launch, so only page changes from here on are recorded.
        slider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // After four simulated seconds the slider moves exactly once, from page 0 to page 1, and
        // selects no other page.
        idle(4);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(1), selected);
    }
}
