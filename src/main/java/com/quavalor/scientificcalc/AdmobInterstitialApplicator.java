/*
 * Shows full-screen interstitial ads through the Google Mobile Ads SDK from one lazily created
 * shared instance. initAds stores the activity and requests the first ad once the SDK reports that
 * initialization is complete. showInterstitial shows a loaded ad if one is ready. Otherwise it
 * starts a new load and calls the caller's listener at once, so the caller can continue. When an
 * ad is shown, the listener is kept until the ad is dismissed or fails to show, and a dismissal
 * starts loading the next ad. The isAdLoading flag keeps at most one load request in flight.
 */
package com.quavalor.scientificcalc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialApplicator {
    private static final String TAG = "AdmobLogger";
    /**
     * The loaded ad waiting to be shown. It is null while no ad is ready and after an ad has been
     * shown.
     */
    private static InterstitialAd mInterstitialAd = null;

    private Context mContext;
    private static AdmobInterstitialApplicator instance = null;
    /**
     * The caller's callback for the ad on screen. It is cleared after being called so a later
     * event cannot run it again.
     */
    private InterstitialAdClosedListener adListener;

    private boolean isAdFailedToLoad = false;

    private int clicksCounter = 2;
    /**
     * True from the moment a request is sent until a load callback fires. While it is true, new
     * requests are blocked.
     */
    private boolean isAdLoading = false;

    /**
     * Creates the single shared instance on the first call and returns it afterwards.
     */
    public static AdmobInterstitialApplicator getInstance() {
        if (instance == null)
            instance = new AdmobInterstitialApplicator();
        return instance;
    }

    /**
     * The context is kept for later load requests. The first ad is requested only after SDK
     * initialization completes.
     */
    public void initAds(Activity context) {
        mContext = context;
        if (mContext != null) {
            MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        } else {
            Log.i(TAG, "initAds: Context is null please check init Ads method");
        }
    }

    /**
     * Requests an ad unless a request is already pending. The result reaches mInterstitialAd only
     * through the callback.
     */
    private void loadInterstitialAd() {
        if (!isAdLoading) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Set before calling load, so a second call during the request only logs and returns.
            isAdLoading = true;
            Log.i(TAG, "loadInterstitialAd: New Ad Requested");
            InterstitialAd.load(mContext, SettingsApp.interstitialID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            isAdLoading = false;
                            Log.i(TAG, "onAdLoaded: Ad Loaded Successfully");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG, "onAdFailedToLoad: Ad was failed to load errorCode: " + loadAdError.getMessage());
                            // Cleared so the next showInterstitial call takes the reload path.
                            mInterstitialAd = null;
                            isAdLoading = false;
                        }
                    });
        } else {
            Log.i(TAG, "mInterstitial is " + mInterstitialAd + " isLoading is " + isAdLoading);
        }
    }

    /**
     * Replaces any stored listener. The listener is called right here when no ad is shown, and
     * otherwise later from the full-screen callbacks.
     */
    public void showInterstitial(Activity context, InterstitialAdClosedListener adListener) {
        this.adListener = adListener;
        mContext = context;
        ++clicksCounter;
        if (clicksCounter >= 1) {
            if (mInterstitialAd != null && !isAdLoading) {
                clicksCounter = 0;
                // The callbacks must be attached before show, so that dismissal and show failure
                // reach the listener.
                setFullScreenAdListeners();
                mInterstitialAd.show(context);
            } else {
                // The mInterstitialAd wasn't loaded yet.
                Log.i(TAG, "showInterstitial: Ad was not loaded previously so Load again");
                loadInterstitialAd();
                // The caller is released at once instead of waiting for the new load.
                adListener.onAdClosed();
                this.adListener = null;
            }
        } else {
            adListener.onAdClosed();
            this.adListener = null;
        }
    }

    private void setFullScreenAdListeners() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.i(TAG, "onAdDismissedFullScreenContent: Ad Closed.");
                    if (adListener != null) {
                        adListener.onAdClosed();
                        // Cleared before reloading, so a repeated dismissal event does nothing.
                        adListener = null;
                        Log.i(TAG, "Advertientie dicht");
                        loadInterstitialAd();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.i(TAG, "onAdFailedToShowFullScreenContent: Ad failed to show.");
                    if (adListener != null) {
                        adListener.onAdClosed();
                        adListener = null;
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Dropped once on screen so the same ad is not shown twice. A new ad is loaded
                    // on dismissal.
                    mInterstitialAd = null;
                    Log.i(TAG, "onAdShowedFullScreenContent: Ad shown successfully");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        }
    }
}
