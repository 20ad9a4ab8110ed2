/*
 * Turns accelerometer readings into calls on a single listener, and keeps all its state in static
 * fields, so only one listener is registered at a time. isSupported must run before
 * startListening, because it stores the Context that startListening later uses to reach the sensor
 * service. Each reading is passed on raw and also compared with the previous one. A large enough
 * jump is reported as a shake, at most once per interval.
 */
package com.zalvetro.btskeyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Feeds accelerometer readings to one AccelerometerListener and reports a shake when the
 * acceleration changes sharply between two readings.
 */
public class AccelerometerManager {
    /**
     * Change in m/s² between two readings that counts as a shake. Turning the phone alone changes
     * it by at most g·√2 (about 13.9).
     */
    private static final float SHAKE_THRESHOLD = 15f;
    /**
     * Shortest time between two reported shakes, in ms.
     */
    private static final long SHAKE_INTERVAL = 1000;

    private static Context aContext;
    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    private static boolean running;
    /**
     * Only lastZ starts at gravity, while lastX and lastY start at 0, so the first reading is
     * compared with a phone lying flat.
     */
    private static float lastX, lastY, lastZ = SensorManager.GRAVITY_EARTH;
    /**
     * Starting one interval in the past lets the very first shake be reported, since uptime is
     * never negative.
     */
    private static long lastShake = -SHAKE_INTERVAL;

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Force is the length of the change between readings, not of the reading itself, so a
            // phone held still gives about 0 at any tilt. A jolt from (0, 0, 9.8) to (12, 0, -3)
            // gives about 17.6 and counts as a shake.
            float force = (float) Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY)
                    + (z - lastZ) * (z - lastZ));
            // The previous reading is updated on every event, even inside the quiet interval, so
            // each comparison is with the reading just before.
            lastX = x;
            lastY = y;
            lastZ = z;
            listener.onAccelerationChanged(x, y, z);
            long now = SystemClock.uptimeMillis();
            // Both tests must pass, so a strong jolt within the interval after a reported shake is
            // dropped, not queued.
            if (force > SHAKE_THRESHOLD && now - lastShake >= SHAKE_INTERVAL) {
                lastShake = now;
                listener.onShake(force);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * True when the device has an accelerometer. Also keeps context for startListening.
     */
    public static boolean isSupported(Context context) {
        aContext = context;
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static boolean isListening() {
        return running;
    }

    /**
     * Needs isSupported to have run first. A listener already registered is replaced.
     */
    public static void startListening(AccelerometerListener accelerometerListener) {
        // Stopping first keeps the same sensor listener from being registered twice when this is
        // called again.
        stopListening();
        listener = accelerometerListener;
        sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // running becomes true only if a sensor exists and registration succeeded.
        running = sensor != null && sensorManager.registerListener(sensorEventListener, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        running = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }
}
