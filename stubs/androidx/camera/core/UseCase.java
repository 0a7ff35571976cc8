// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: the base of what is bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
}
