/*
 * Sets up the default Realm database for the whole app and manages one interstitial ad at a time.
 * loadAdMobInterstitialAds starts a load whose callback stores the ad in the interstitialAd field.
 * showInterstitialAd shows that ad, or calls the listener straight away when none is stored. After
 * the ad is dismissed the field is cleared, a new load starts with the stored application context,
 * and the listener is called, so callers continue their flow inside the listener.
 */
package com.example.todo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplicationSubclass extends Application {
    public static final String TAG = "MyApplicationSubclass";
    /**
     * Set to this application in onCreate and used as the context for reloading an ad after one is
     * dismissed, so reloads do not depend on the activity that showed the ad.
     */
    private Context AppContext = null;
    static final String INTERSTITIAL_AD_UNIT_ID = "interstitial-ad-unit";
    /**
     * The loaded interstitial, or null while none is loaded or after it was shown.
     */
    InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = this;
        //Realm
        Realm.init(getApplicationContext());
        RealmConfiguration config = new RealmConfiguration.Builder().allowWritesOnUiThread(true).name("todo.realm").schemaVersion(0).deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
    }

    public void loadAdMobInterstitialAds(Context context) {
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
    }

    /**
     * Shows the loaded interstitial. Without one the listener is told at once, so the caller's
     * flow continues.
     */
    public void showInterstitialAd(Activity activity, Listener listener) {
        if (interstitialAd == null) {
            listener.intersitialAdClosedCallback();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this, listener));
        interstitialAd.show(activity);
    }

    public interface Listener {
        void intersitialAdClosedCallback();
    }

    /**
     * These static callbacks hold the application explicitly, so the loaded ad is written to the
     * application's field rather than kept by the caller.
     */
    static class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        final MyApplicationSubclass application;

        InterstitialLoadCallback(@NonNull MyApplicationSubclass app) {
            this.application = app;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            Log.e(TAG, "add loaded");
            super.onAdLoaded(interstitialAd);
            application.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // With the field cleared, the next showInterstitialAd call skips showing and notifies
            // its listener at once.
            application.interstitialAd = null;
            Log.e(TAG, "onAdFailedToLoad: Inter" + loadAdError);
        }
    }

    static class InterstitialFullScreenCallback extends FullScreenContentCallback {
        final MyApplicationSubclass application;
        final MyApplicationSubclass.Listener listener;

        InterstitialFullScreenCallback(@NonNull MyApplicationSubclass app, @NonNull MyApplicationSubclass.Listener listener) {
            this.application = app;
            this.listener = listener;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // Called when fullscreen content failed to show.
            listener.intersitialAdClosedCallback();
            Log.e("MyApplicationSubclass", "The ad failed to show.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            super.onAdShowedFullScreenContent();
            Log.d("MyApplicationSubclass", "The ad was shown.");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed: drop the used ad and load the next one.
            application.interstitialAd = null;
            application.loadAdMobInterstitialAds(application.AppContext);
            listener.intersitialAdClosedCallback();

        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();

        }
    }
}
