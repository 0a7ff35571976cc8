/*
 * Bundles a video to send, its smallPicPath thumbnail, video path, size, timeInterval,
 * orientation, resolution and id, as public mutable fields.
 */
package com.talletia.softda.modules.message.bean;

public class SendVideoParam {
    public String smallPicPath;
    public String videoPath;
    public long fileSize=0;
    public int timeInterval=0;
    public int orientation=0;

    public String videoResolution;
    public String videoId;
    /**
     * Leaves videoResolution and videoId null; the no-argument constructor also leaves both paths
     * null and the numbers at 0.
     */
    public SendVideoParam ( String smallPicPath, String videoPath, long fileSize, int timeInterval, int orientation)
    {
        this.smallPicPath = smallPicPath ;
        this.videoPath = videoPath ;
        this.fileSize = fileSize ;
        this.timeInterval = timeInterval;
        this.orientation = orientation;
    }

    public SendVideoParam (){

    }

    /**
     * Prints every field except videoResolution.
     */
    @Override
    public String toString() {
        return "SendVideoParam{" +
                "smallPicPath='" + smallPicPath + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", fileSize=" + fileSize +
                ", timeInterval=" + timeInterval +
                ", orientation=" + orientation +
                ", videoId="+ videoId +
                '}';
    }
}
