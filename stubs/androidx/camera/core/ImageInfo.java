// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: the facts of a frame.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
