// Stand-in for the CameraView library (com.google.android.cameraview, the fork that react-native-camera carries;
// not served by the registry). A camera is a device that this machine lacks: a width:height ratio.
package com.google.android.cameraview;

public final class AspectRatio {
    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    /** Reads "x:y", such as "16:9". */
    public static AspectRatio parse(String s) {
        int colon = s.indexOf(':');
        if (colon <= 0) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        return new AspectRatio(Integer.parseInt(s.substring(0, colon)), Integer.parseInt(s.substring(colon + 1)));
    }

    public float toFloat() {
        return (float) mX / mY;
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }
}
