// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: hands frames to an analyzer.
package androidx.camera.core;

import java.util.concurrent.Executor;

public class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public enum ImageReaderMode { ACQUIRE_LATEST_IMAGE, ACQUIRE_NEXT_IMAGE }

    /** Takes each frame; the older API also passes the frame's rotation. Implement one of the two. */
    public interface Analyzer {
        default void analyze(ImageProxy image) {
            analyze(image, image.getImageInfo().getRotationDegrees());
        }

        default void analyze(ImageProxy image, int rotationDegrees) {
            analyze(image);
        }
    }

    private Analyzer mAnalyzer;
    private Executor mExecutor;

    public ImageAnalysis(ImageAnalysisConfig config) {
        if (config.callbackHandler != null) {
            mExecutor = config.callbackHandler::post;
        }
    }

    private ImageAnalysis() {
    }

    public Analyzer getAnalyzer() {
        return mAnalyzer;
    }

    public void setAnalyzer(Analyzer analyzer) {
        mAnalyzer = analyzer;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        mExecutor = executor;
        mAnalyzer = analyzer;
    }

    public void clearAnalyzer() {
        mAnalyzer = null;
    }

    public static final class Builder {
        private int mStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setBackpressureStrategy(int strategy) {
            mStrategy = strategy;
            return this;
        }

        public Builder setTargetResolution(android.util.Size resolution) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
