/*
 * Callback run when an interstitial flow ends, letting the caller continue.
 */
package com.quavalor.scientificcalc;

public interface InterstitialAdClosedListener {
    void onAdClosed();
}
