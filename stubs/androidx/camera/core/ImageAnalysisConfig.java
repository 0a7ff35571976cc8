// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: the settings of frame analysis (older API).
package androidx.camera.core;

import android.os.Handler;
import android.util.Rational;
import android.util.Size;

public final class ImageAnalysisConfig {
    final Handler callbackHandler;

    private ImageAnalysisConfig(Builder builder) {
        callbackHandler = builder.callbackHandler;
    }

    public static final class Builder {
        private Handler callbackHandler;
        private Rational aspectRatio;
        private Size resolution;
        private ImageAnalysis.ImageReaderMode readerMode = ImageAnalysis.ImageReaderMode.ACQUIRE_NEXT_IMAGE;

        public Builder setCallbackHandler(Handler handler) {
            callbackHandler = handler;
            return this;
        }

        public Builder setTargetAspectRatio(Rational ratio) {
            aspectRatio = ratio;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            resolution = size;
            return this;
        }

        public Builder setImageReaderMode(ImageAnalysis.ImageReaderMode mode) {
            readerMode = mode;
            return this;
        }

        public ImageAnalysisConfig build() {
            return new ImageAnalysisConfig(this);
        }
    }
}
