package com.talletia.softda.takepicturecamera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while the camera preview runs: when the phone has moved and comes to
 * rest again, it asks its listener to focus anew. A focus that has started locks it until the
 * camera reports the focus done (unlockFocus), so that one movement gives one refocus.
 */
public class SensorController implements SensorEventListener {

    /** The change of acceleration (m/s² on any axis) that counts as a movement. */
    private static final float MOVE_THRESHOLD = 1.4f;
    /** How long (ms) the phone must be still after a movement before it refocuses. */
    private static final long STILL_DELAY = 500;

    private static SensorController instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private CameraFocusListener cameraFocusListener;
    private boolean focusLocked;
    private boolean moved;
    private long lastMoveTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean hasLast;

    public interface CameraFocusListener {
        void onFocus();
    }

    private SensorController(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized SensorController getInstance(Context context) {
        if (instance == null) {
            instance = new SensorController(context);
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        this.cameraFocusListener = listener;
    }

    public void start() {
        hasLast = false;
        moved = false;
        focusLocked = false;
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    public void lockFocus() {
        focusLocked = true;
    }

    public void unlockFocus() {
        focusLocked = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (hasLast && (Math.abs(x - lastX) > MOVE_THRESHOLD || Math.abs(y - lastY) > MOVE_THRESHOLD
                || Math.abs(z - lastZ) > MOVE_THRESHOLD)) {
            moved = true;
            lastMoveTime = now;
        } else if (moved && now - lastMoveTime > STILL_DELAY) {
            moved = false;
            if (cameraFocusListener != null) {
                cameraFocusListener.onFocus();
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
