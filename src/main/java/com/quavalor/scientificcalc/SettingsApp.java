/*
 * Holds the interstitial ad unit id as a mutable static that tests overwrite.
 */
package com.quavalor.scientificcalc;

public class SettingsApp {
    public static String interstitialID = "ca-app-pub-3940256099942544/1033173712";
}
