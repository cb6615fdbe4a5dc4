/* Stand-in for the mobile ads SDK, a service not rebuilt here: it fills no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** An interstitial that never loads, so its listener never hears of an ad. */
public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "no ad to fill interstitial " + adUnitId);
    }

    public void show() {
    }
}
