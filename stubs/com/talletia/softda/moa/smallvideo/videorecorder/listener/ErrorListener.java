// Stand-in for the small-video recorder engine (camera capture and encoding to MP4 segments; a device and
// codec engine that is not in the tree). This machine has no camera: nothing is captured or written.
package com.talletia.softda.moa.smallvideo.videorecorder.listener;

/** Told of the recorder's errors, as text. */
public interface ErrorListener {
    void error(String s);
}
