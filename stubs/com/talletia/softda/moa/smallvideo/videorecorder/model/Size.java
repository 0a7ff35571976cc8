// Stand-in for the small-video recorder engine (camera capture and encoding to MP4 segments; a device and
// codec engine that is not in the tree). This machine has no camera: nothing is captured or written.
package com.talletia.softda.moa.smallvideo.videorecorder.model;

/** A video size in pixels. */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
