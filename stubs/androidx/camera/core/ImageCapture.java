// Stand-in for CameraX (androidx.camera, not served by the registry). This machine has no camera, so no frames
// or pictures come from it: taking a picture into a file, which ends in
// an error here, since there is no camera to take it.
package androidx.camera.core;

import java.io.File;

public class ImageCapture extends UseCase {
    public enum CaptureMode { MIN_LATENCY, MAX_QUALITY }

    public enum UseCaseError { UNKNOWN_ERROR, FILE_IO_ERROR }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError useCaseError, String message, Throwable cause);
    }

    private final CaptureMode mCaptureMode;

    public ImageCapture(ImageCaptureConfig config) {
        mCaptureMode = config.captureMode;
    }

    public void takePicture(File file, OnImageSavedListener listener) {
        listener.onError(UseCaseError.UNKNOWN_ERROR, "No camera on this device", null);
    }
}
