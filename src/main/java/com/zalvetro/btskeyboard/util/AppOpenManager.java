/*
 * MyApplication registers this class as a process lifecycle observer, and its constructor
 * registers it for activity lifecycle callbacks. The activity callbacks only track which activity
 * is current. The process ON_START fires when the app as a whole comes to the foreground; it
 * starts a fresh ad load and shows the ad on whatever activity is current when loading finishes.
 */
package com.zalvetro.btskeyboard.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zalvetro.btskeyboard.AppUtil;

/**
 * Each time the app comes to the foreground, loads an app-open ad and shows it on the current
 * activity, once the ad gate (AppUtil.isCheckDate) is open.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Placeholder unit id, as the banner and interstitial ids in strings.
     */
    private static final String AD_UNIT_ID = "app-open-unit";
    private final Application myApplication;
    /**
     * Set on start and resume and cleared on destroy only if it is the same activity, so a late
     * destroy of an older activity does not wipe the newer one.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        myApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!AppUtil.isCheckDate()) {
            return;
        }
        // Nothing is cached between starts: each return to the foreground loads a new ad.
        AppOpenAd.load(myApplication, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // If no activity is current when the load finishes, the ad is dropped.
                        if (currentActivity != null) {
                            ad.show(currentActivity);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
