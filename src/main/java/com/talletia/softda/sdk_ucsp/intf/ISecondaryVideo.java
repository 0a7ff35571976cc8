/*
 * Contract for starting a secondary video stream from a MediaProjection and stopping it with a
 * boolean result.
 */
package com.talletia.softda.sdk_ucsp.intf;

import android.media.projection.MediaProjection;

public interface ISecondaryVideo {
    void startSecondVideo(MediaProjection mediaProjection);

    boolean stopSecondVideo();
}
