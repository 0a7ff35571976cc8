/*
 * Immutable event object carrying one flag, whether the camera is open, set only by the
 * constructor.
 */
package com.talletia.softda.sdk_ucsp.event;

/** Posted on the event bus. */
public class ConfOpenCameraEvent
{
    private boolean cameraOpen;

    public ConfOpenCameraEvent(boolean cameraOpen)
    {
        this.cameraOpen = cameraOpen;
    }

    public boolean isCameraOpen()
    {
        return cameraOpen;
    }
}
