// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: marks the use of ImageProxy.getImage.
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {
}
