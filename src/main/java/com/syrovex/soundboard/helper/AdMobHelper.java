package com.syrovex.soundboard.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syrovex.soundboard.R;

/**
 * Places the sound screen's banner and prepares interstitials, which show once loaded.
 */
public class AdMobHelper {
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static AdMobHelper instance;
    private final Activity activity;

    private AdMobHelper(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        instance = new AdMobHelper(activity);
    }

    public static AdMobHelper getInstance() {
        return instance;
    }

    /** Puts a smart banner into the screen's ad container and loads it. */
    public void prepareSmartBanner() {
        ViewGroup container = activity.findViewById(R.id.adContainer);
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void prepareInterstitial(String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(instance.activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
