// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: the preview; with no camera it gets no output.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.util.Size;

public class Preview extends UseCase {
    /** The texture that camera frames go to. */
    public interface PreviewOutput {
        SurfaceTexture getSurfaceTexture();
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    /** Gives the surface that a preview draws on. */
    public interface SurfaceProvider {
    }

    private final Size mResolution;
    private OnPreviewOutputUpdateListener mOutputListener;
    private SurfaceProvider mSurfaceProvider;

    public Preview(PreviewConfig config) {
        mResolution = config.resolution;
    }

    private Preview(Size resolution) {
        mResolution = resolution;
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        mOutputListener = listener;
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        mSurfaceProvider = provider;
    }

    public static final class Builder {
        private Size mResolution;
        private int mRotation;

        public Builder setTargetResolution(Size size) {
            mResolution = size;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            mRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(mResolution);
        }
    }
}
