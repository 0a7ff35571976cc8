// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: a camera set up for a preview view.
package androidx.camera.view;

import android.content.Context;

public class LifecycleCameraController {
    private final Context mContext;

    public LifecycleCameraController(Context context) {
        mContext = context;
    }
}
