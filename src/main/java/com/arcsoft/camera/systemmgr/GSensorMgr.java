/*
 * Forwards accelerometer readings to an IBase callback: registerMgr subscribes a listener at game
 * rate, each sensor event passes its raw values array to onNotify with code 65, and unregisterMgr
 * removes the listener. The mbRegistered flag turns repeated register or unregister calls into
 * no-ops, so registration and release alternate.
 */
package com.arcsoft.camera.systemmgr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class GSensorMgr {
    public final static float MIN_ACCELEROMETER_DISTANCE = 0.5f;
    public final static float MAX_ACCELEROMETER_DISTANCE = 1.0f;

    private static final String TAG = "GSensorMgr";
    IBase mIBase = null;
    /**
     * Set on register and cleared on unregister; it also keeps unregisterMgr from using sensorMgr
     * before registerMgr has assigned it.
     */
    private boolean mbRegistered = false;
    protected Sensor accelerometerSensor = null;
    protected SensorEventListener accelerometerEventListener = null;
    protected Sensor orientationSensor = null;
    protected SensorEventListener orientationEventListener = null;
    private SensorManager sensorMgr = null;

    public GSensorMgr(IBase base) {
        mIBase = base;
    }

    /**
     * Also stores the SensorManager and listener that unregisterMgr later needs to remove the
     * subscription.
     */
    public void registerMgr(Context context) {
        if (mbRegistered == false) {

            mbRegistered = true;
            sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            accelerometerSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            accelerometerEventListener = new SensorEventListener() {

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Events arriving while no base is set are dropped.
                    if (mIBase != null) {
                        mIBase.onNotify(65, event.values);
                    }
                }
            };
            sensorMgr.registerListener(accelerometerEventListener,
                    accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);

        }
    }

    public void unregisterMgr(Context context) {
        if (mbRegistered == true) {
            mbRegistered = false;
            sensorMgr.unregisterListener(accelerometerEventListener, accelerometerSensor);
        }
    }
}
