/*
 * Loads an interstitial ad and then continues the user's navigation in one of two ways: by
 * starting a given Intent, or by finishing the calling Activity. Both methods store the caller in
 * a shared static field and the loaded ad in another. The load callback shows the ad at once and
 * registers full-screen callbacks. The dismissal, show-failure and load-failure callbacks then
 * perform the continuation. Each call sends a fresh request and waits for it, so no ad is kept
 * ready in advance.
 */
package com.zalvetro.btskeyboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalvetro.btskeyboard.R;

public class AdUtil {

    /**
     * Set when a load succeeds, and cleared to null once the ad is shown or a load fails.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Activity used for loading, showing and continuing. The callbacks read this field when they
     * fire, so they act on whichever Activity the most recent call stored.
     */
    private static Activity mainCont;

    /**
     * The Intent is started only when the ad flow ends: on dismissal, on failure to show, or on
     * failure to load.
     */
    public static void displayInterstitialThenStart(Context mCont, Intent inte) {

        // mCont must be an Activity; any other Context makes this cast throw ClassCastException.
        mainCont = (Activity) mCont;

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, so this method returns before either the ad or the Intent
        // appears; the ad unit id comes from a string resource.
        InterstitialAd.load(mainCont, mainCont.getString(R.string.INTRESTITIAL_AD_PUB_ID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The ad is displayed as soon as it loads, with no delay between load and
                        // display.
                        mInterstitialAd.show(mainCont);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mainCont.startActivity(inte);
                                Log.d("AD_TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("AD_TAG", "The ad failed to show.");
                                // A failure to show still starts the Intent, so the user reaches
                                // the next screen without an ad.
                                mainCont.startActivity(inte);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("AD_TAG", "The ad was shown.");
                            }
                        });

                        Log.i("AD_TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        Log.i("AD_TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                        // A load failure falls back to starting the Intent straight away.
                        mainCont.startActivity(inte);
                    }
                });

    }
    /**
     * Same flow as displayInterstitialThenStart, but it finishes the Activity instead of starting another
     * one.
     */
    public static void displayInterstitialThenFinish(Context mCont) {

        mainCont = (Activity) mCont;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mainCont, mainCont.getString(R.string.INTRESTITIAL_AD_PUB_ID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(mainCont);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mainCont.finish();
                            }

                            // Both dismissal and failure to show end in finish(), so the Activity
                            // closes whether or not the ad appeared.
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                mainCont.finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("AD_TAG", "The ad was shown.");
                            }
                        });

                        Log.i("AD_TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        Log.i("AD_TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                        // On a load failure the Activity finishes at once, without an ad.
                        mainCont.finish();
                    }
                });

    }
}
