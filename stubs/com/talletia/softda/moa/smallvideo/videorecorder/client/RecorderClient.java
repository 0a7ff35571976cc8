// Stand-in for the small-video recorder engine (camera capture and encoding to MP4 segments; a device and
// codec engine that is not in the tree). This machine has no camera: nothing is captured or written.
package com.talletia.softda.moa.smallvideo.videorecorder.client;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.talletia.softda.moa.smallvideo.videorecorder.core.listener.IVideoChange;
import com.talletia.softda.moa.smallvideo.videorecorder.filter.softaudiofilter.SetVolumeAudioFilter;
import com.talletia.softda.moa.smallvideo.videorecorder.listener.ErrorListener;
import com.talletia.softda.moa.smallvideo.videorecorder.model.RecordConfig;
import com.talletia.softda.moa.smallvideo.videorecorder.model.Size;

/**
 * Records segments of camera video with sound to the file that updatePath names. Here no camera
 * delivers frames: starting a recording reports that to the error listener and writes no file.
 */
public class RecorderClient {
    private RecordConfig config;
    private ErrorListener errorListener;
    private IVideoChange videoChangeListener;
    private SetVolumeAudioFilter audioFilter;
    private String filePath;
    private boolean frontCamera;
    private boolean flashOn;

    public void setErrorLinenter(ErrorListener listener) {
        errorListener = listener;
    }

    public boolean prepare(Context context, RecordConfig config) {
        this.config = config;
        filePath = config.getSaveVideoPath();
        return true;
    }

    /** The size of the recorded video: the target size, cut to a square when the config asks. */
    public Size getVideoSize() {
        Size target = config.getTargetVideoSize();
        if (config.isSquare()) {
            int side = Math.min(target.getWidth(), target.getHeight());
            return new Size(side, side);
        }
        return target;
    }

    public void setVideoChangeListener(IVideoChange listener) {
        videoChangeListener = listener;
    }

    public void setSoftAudioFilter(SetVolumeAudioFilter filter) {
        audioFilter = filter;
    }

    public void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
    }

    public void updatePreview(int width, int height) {
    }

    public void stopPreview(boolean releaseTexture) {
    }

    public void updatePath(String path) {
        filePath = path;
    }

    public String getFilePath() {
        return filePath;
    }

    public void startRecording() {
        if (errorListener != null) {
            errorListener.error("no camera: nothing recorded to " + filePath);
        }
    }

    public void stopRecording() {
    }

    public void swapCamera() {
        frontCamera = !frontCamera;
        if (videoChangeListener != null) {
            Size size = getVideoSize();
            videoChangeListener.onVideoSizeChanged(size.getWidth(), size.getHeight());
        }
    }

    public boolean toggleFlashLight() {
        flashOn = !flashOn;
        return flashOn;
    }

    public void destroy() {
        errorListener = null;
        videoChangeListener = null;
    }
}
