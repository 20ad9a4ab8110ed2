/*
 * Runs once per process start. It registers the app-open ad observer with the process lifecycle,
 * loads the saved settings into Utils, and starts the ShowNotification service once the stored
 * "tomorrowMili" time has passed.
 */
package com.zalvetro.btskeyboard;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.zalvetro.btskeyboard.util.AppOpenManager;

/**
 * Loads the saved settings, watches the app coming to the foreground for the app-open ad, and
 * starts the daily reminder once its stored time has passed.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppOpenManager(this));
        Utils.setStaticVariables(this);
        // A missing value reads as 0, so the first launch always starts the service.
        long tomorrowMili = PreferenceManager.getDefaultSharedPreferences(this).getLong("tomorrowMili", 0);
        if (System.currentTimeMillis() >= tomorrowMili) {
            startService(new Intent(this, ShowNotification.class));
        }
    }
}
