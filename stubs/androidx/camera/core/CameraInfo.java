// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: what a bound camera reports.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
