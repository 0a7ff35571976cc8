// Stand-in for the small-video recorder engine (camera capture and encoding to MP4 segments; a device and
// codec engine that is not in the tree). This machine has no camera: nothing is captured or written.
package com.talletia.softda.moa.smallvideo.videorecorder.core.listener;

/** Told when the recorded video's size changes (after a camera swap). */
public interface IVideoChange {
    void onVideoSizeChanged(int width, int height);
}
