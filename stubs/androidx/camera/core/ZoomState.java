// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: a zoom ratio within the camera's range, and its linear form (0 at the minimum, 1 at the maximum).
package androidx.camera.core;

public final class ZoomState {
    private final float mRatio;
    private final float mMin;
    private final float mMax;

    ZoomState(float ratio, float min, float max) {
        mRatio = ratio;
        mMin = min;
        mMax = max;
    }

    public float getZoomRatio() {
        return mRatio;
    }

    public float getMinZoomRatio() {
        return mMin;
    }

    public float getMaxZoomRatio() {
        return mMax;
    }

    public float getLinearZoom() {
        return mMax == mMin ? 0f : (mRatio - mMin) / (mMax - mMin);
    }
}
