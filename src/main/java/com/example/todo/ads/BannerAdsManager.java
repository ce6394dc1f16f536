package com.example.todo.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.example.todo.MyApplicationSubclass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * One entry point for the screens' ads: the banners, and the interstitial that the application
 * (MyApplicationSubclass) loads and keeps.
 */
public class BannerAdsManager {
    static final String BANNER_AD_UNIT_ID = "banner-ad-unit";
    private static BannerAdsManager instance;

    /**
     * Told when the interstitial is closed, failed to show or was not loaded.
     */
    public interface Listener extends MyApplicationSubclass.Listener {
    }

    public static BannerAdsManager getInstance() {
        if (instance == null) {
            instance = new BannerAdsManager();
        }
        return instance;
    }

    public void initializeAds(Context context) {
        MobileAds.initialize(context);
    }

    public void loadAdMobInterstitialAds(Context context) {
        ((MyApplicationSubclass) context.getApplicationContext()).loadAdMobInterstitialAds(context);
    }

    public void showAdMobBanner(Context context, Activity activity, LinearLayout bannerLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        bannerLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial; without one the listener is told at once. The flag is the
     * callers' own and changes nothing here.
     */
    public void showInterstitialAd(Activity activity, Listener listener, boolean fromSplash) {
        ((MyApplicationSubclass) activity.getApplicationContext()).showInterstitialAd(activity, listener);
    }
}
