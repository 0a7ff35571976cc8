package com.talletia.softda.takepicturecamera;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.List;

/**
 * Follows how the phone is held (0, 90, 180 or 270 degrees) while the camera screen stays in
 * portrait, and turns the given views (buttons, icons) so that they stay upright. getCurAngle is
 * the angle a picture taken now has to be turned back by.
 */
public class RotateSensorUtil {

    private final List<View> views;
    private final OrientationEventListener listener;
    private int curAngle;

    public RotateSensorUtil(Context context, List<View> views) {
        this.views = views;
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int angle = ((orientation + 45) / 90 * 90) % 360;
                if (angle != curAngle) {
                    curAngle = angle;
                    rotateViews(-angle);
                }
            }
        };
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    private void rotateViews(int rotation) {
        for (View view : views) {
            view.animate().rotation(rotation).setDuration(200).start();
        }
    }

    public int getCurAngle() {
        return curAngle;
    }

    public void unregisterSensor() {
        listener.disable();
    }
}
