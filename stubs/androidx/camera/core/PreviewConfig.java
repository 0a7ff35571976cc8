// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: the settings of a preview (older API).
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

public final class PreviewConfig {
    final Rational aspectRatio;
    final Size resolution;

    private PreviewConfig(Builder builder) {
        aspectRatio = builder.aspectRatio;
        resolution = builder.resolution;
    }

    public static final class Builder {
        private Rational aspectRatio;
        private Size resolution;

        public Builder setTargetAspectRatio(Rational ratio) {
            aspectRatio = ratio;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            resolution = size;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(this);
        }
    }
}
