/*
 * Loads one interstitial ad for the unit id in MainActivity.intr_ad and keeps it in a static field
 * that ShowIAd reads. Because the field is static, a load started from any instance is visible to
 * every caller. LoadIAd must succeed before ShowIAd can show anything; until then ShowIAd only
 * logs.
 */
package com.norvovex.cuteglitterwallpaper.Classes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norvovex.cuteglitterwallpaper.MainActivity;

public class Intersti_Ads {
    /**
     * Null until a load succeeds, and set back to null when a later load fails.
     */
    static InterstitialAd mInterstitialAd;

    public void LoadIAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, MainActivity.intr_ad, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("TAG", loadAdError.toString());
                        // Clearing here keeps ShowIAd from showing an ad left over from an earlier
                        // successful load after a later load fails.
                        mInterstitialAd = null;
                    }
                });

    }

    public static void ShowIAd(Activity context) {
        // Shows whatever ad was last loaded; this method neither clears the field nor starts a new
        // load.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(context);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
