/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no network, nothing is
 * shown. Only what the app calls is here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: a load fetches nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
