// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: the settings of a bound camera.
package androidx.camera.core;

public interface CameraControl {
    void setZoomRatio(float ratio);

    void setLinearZoom(float linearZoom);

    void enableTorch(boolean torch);
}
