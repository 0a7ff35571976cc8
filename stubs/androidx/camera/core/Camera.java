// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: a camera bound to a lifecycle, whose zoom
// the control sets (within 1x to 4x) and the info reports.
package androidx.camera.core;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class Camera implements CameraControl, CameraInfo {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;
    private final MutableLiveData<ZoomState> mZoom = new MutableLiveData<>(new ZoomState(MIN_ZOOM, MIN_ZOOM, MAX_ZOOM));
    private boolean mTorch;

    public CameraControl getCameraControl() {
        return this;
    }

    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return mZoom;
    }

    @Override
    public void setZoomRatio(float ratio) {
        ZoomState state = new ZoomState(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, ratio)), MIN_ZOOM, MAX_ZOOM);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mZoom.setValue(state);
        } else {
            mZoom.postValue(state);
        }
    }

    @Override
    public void setLinearZoom(float linearZoom) {
        setZoomRatio(MIN_ZOOM + Math.max(0f, Math.min(1f, linearZoom)) * (MAX_ZOOM - MIN_ZOOM));
    }

    @Override
    public void enableTorch(boolean torch) {
        mTorch = torch;
    }
}
