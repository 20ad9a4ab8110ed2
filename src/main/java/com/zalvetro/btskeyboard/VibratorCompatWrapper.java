/*
 * Keeps a single instance tied to the application context and rebuilds it only when a different
 * application context arrives, so callers can pass any Context and share one Vibrator. vibrate
 * uses VibrationEffect on API 26 and later, where it exists, and the plain millisecond call below
 * that.
 */
package com.zalvetro.btskeyboard;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * One vibrator per application, with the one-shot call that suits the platform version.
 */
public class VibratorCompatWrapper {
    private static VibratorCompatWrapper sInstance;
    private final Context mContext;
    private final Vibrator mVibrator;

    private VibratorCompatWrapper(Context context) {
        mContext = context;
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorCompatWrapper getInstance(Context context) {
        // Using the application context keeps any activity out of the static instance.
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new VibratorCompatWrapper(app);
        }
        return sInstance;
    }

    public void vibrate(long ms) {
        if (Build.VERSION.SDK_INT >= 26) {
            mVibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibrator.vibrate(ms);
        }
    }
}
