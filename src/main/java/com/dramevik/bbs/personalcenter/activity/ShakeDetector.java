/*
 * Turns accelerometer readings into shake callbacks. The constructor registers this object with
 * the system sensor manager. Each reading that arrives at least minInterval ms after the last
 * accepted one is compared with the previous accepted reading, and a large enough change per
 * millisecond calls the listener given to setListener. unregister stops further readings.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 类描述: 摇一摇监听
 */
public class ShakeDetector implements SensorEventListener {

    private Context context;
    /**
     * 传感器管理器
     */
    private SensorManager sensorManager;
    /**
     * 传感器
     */
    private Sensor accelerometer;

    /**
     * 上次检测时间
     */
    private long lastTime;

    /**
     * 记录上次传感器的值
     */
    private float lastX;
    private float lastY;
    private float lastZ;

    /**
     * 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感
     */
    private static final int shakeThreshold = 2000;
    /**
     * 两次检测的时间间隔
     */
    private static final int minInterval = 100;

    /**
     * Registration happens inside the constructor, so readings can begin as soon as the object
     * exists.
     */
    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // If there is no sensor service or no accelerometer, nothing is registered and
        // onSensorChanged is never called.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    public interface OnShakeListener {
        void onShake();
    }

    private OnShakeListener listener;

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        //两次检测的时间间隔
        long diffTime = currentTime - lastTime;
        // Readings closer than minInterval to the last accepted one are dropped. lastTime starts
        // at 0, so the first reading always passes.
        if (diffTime < minInterval) {
            return;
        }
        //当前时间作为上次的最后时间
        lastTime = currentTime;
        //传感器信息
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        //这里把移动距离平方后求和，算出移动速度v
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        //记录上次传感器的值
        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: deltas 3, 4, 0 give a length of 5. Over 100 ms that is 5 / 100 * 10000 = 500,
        // below 2000, so a change of length 20 or more within 100 ms is needed to fire.
        double v = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)/diffTime*10000;
        if (v >= shakeThreshold) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
