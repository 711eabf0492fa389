/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no network, nothing is
 * shown. Only what the app calls is here.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    final String adUnitId;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Hands the callback a new ad on the main thread, as a load that succeeded would. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    /** Shows nothing; the log line is all that marks the showing. */
    public void show(Activity activity) {
        Log.i("InterstitialAd", "show " + adUnitId);
    }
}
