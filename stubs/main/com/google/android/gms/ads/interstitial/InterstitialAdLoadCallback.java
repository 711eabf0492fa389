/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no network, nothing is
 * shown. Only what the app calls is here.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
