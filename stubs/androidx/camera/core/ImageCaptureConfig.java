// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: the settings of picture taking (older API).
package androidx.camera.core;

import android.util.Rational;

public final class ImageCaptureConfig {
    final ImageCapture.CaptureMode captureMode;

    private ImageCaptureConfig(Builder builder) {
        captureMode = builder.captureMode;
    }

    public static final class Builder {
        private Rational aspectRatio;
        private ImageCapture.CaptureMode captureMode = ImageCapture.CaptureMode.MIN_LATENCY;

        public Builder setTargetAspectRatio(Rational ratio) {
            aspectRatio = ratio;
            return this;
        }

        public Builder setCaptureMode(ImageCapture.CaptureMode mode) {
            captureMode = mode;
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(this);
        }
    }
}
