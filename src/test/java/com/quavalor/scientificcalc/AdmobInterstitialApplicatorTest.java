/*
 * Drives the ad singleton with a Robolectric activity, counting listener calls and tagged log
 * lines across four cases: a preloaded show, a failed load, a failed show and a null context.
 */
package com.quavalor.scientificcalc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialApplicatorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdmobInterstitialApplicator ads = AdmobInterstitialApplicator.getInstance();
    private int closed;
    /**
     * Each listener call increments closed, so tests can assert how often the close path ran.
     */
    private final InterstitialAdClosedListener listener = () -> closed++;

    /**
     * Counts AdmobLogger entries whose message contains text, so assertions check exact occurrence
     * counts.
     */
    private long logged(String text) {
        return ShadowLog.getLogsForTag("AdmobLogger").stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void showsPreloadedAdThenTheNextOneAfterClose() {
        ads.initAds(activity);
        ads.showInterstitial(activity, listener);
        // Expects a second shown log, which needs an ad to be loaded again after the first one
        // closed.
        ads.showInterstitial(activity, listener);
        assertEquals(2, closed);
        assertEquals(2, logged("Ad shown successfully"));
    }

    @Test
    public void failedLoadClosesAtOnce() {
        String id = SettingsApp.interstitialID;
        // An empty id makes the load fail, so show must call the listener without displaying
        // anything.
        SettingsApp.interstitialID = "";
        try {
            ads.initAds(activity);
            assertEquals(1, logged("failed to load"));
            ads.showInterstitial(activity, listener);
        } finally {
            // Restored in finally because the static field outlives this test.
            SettingsApp.interstitialID = id;
        }
        assertEquals(1, closed);
        assertEquals(0, logged("Ad shown successfully"));
    }

    @Test
    public void failedShowCallsListener() {
        ads.initAds(activity);
        // A finishing activity makes show report a failure instead of displaying.
        activity.finish();
        ads.showInterstitial(activity, listener);
        assertEquals(1, closed);
        assertEquals(1, logged("Ad failed to show"));
        assertEquals(0, logged("Ad shown successfully"));
    }

    @Test
    public void nullActivityIsOnlyLogged() {
        ads.initAds(null);
        // Exactly one log entry means the null context is logged and nothing else is.
        assertEquals(1, ShadowLog.getLogsForTag("AdmobLogger").size());
        assertEquals(1, logged("Context is null"));
    }
}
