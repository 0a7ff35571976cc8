// Stand-in for the small-video recorder engine (camera capture and encoding to MP4 segments; a device and
// codec engine that is not in the tree). This machine has no camera: nothing is captured or written.
package com.talletia.softda.moa.smallvideo.videorecorder.filter.softaudiofilter;

/** The filter that sets the recorded sound's volume; with nothing recorded it has no samples to scale. */
public class SetVolumeAudioFilter {
}
