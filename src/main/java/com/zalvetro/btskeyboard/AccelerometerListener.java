/*
 * Contract for receiving each raw accelerometer reading and each rate-limited shake.
 */
package com.zalvetro.btskeyboard;

/**
 * Receives the readings and shakes that AccelerometerManager detects.
 */
public interface AccelerometerListener {

    void onAccelerationChanged(float x, float y, float z);

    void onShake(float force);
}
