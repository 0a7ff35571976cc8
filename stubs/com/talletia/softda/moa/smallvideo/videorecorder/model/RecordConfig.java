// Stand-in for the small-video recorder engine (camera capture and encoding to MP4 segments; a device and
// codec engine that is not in the tree). This machine has no camera: nothing is captured or written.
package com.talletia.softda.moa.smallvideo.videorecorder.model;

/** What the recorder is asked for: video size, square crop, camera rotation modes and the file. */
public class RecordConfig {
    private Size targetVideoSize = new Size(640, 480);
    private boolean square;
    private int frontCameraDirectionMode;
    private int backCameraDirectionMode;
    private String saveVideoPath;

    public static RecordConfig obtain() {
        return new RecordConfig();
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }

    public void setTargetVideoSize(Size targetVideoSize) {
        this.targetVideoSize = targetVideoSize;
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setFrontCameraDirectionMode(int mode) {
        frontCameraDirectionMode = mode;
    }

    public void setBackCameraDirectionMode(int mode) {
        backCameraDirectionMode = mode;
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }
}
