package com.talletia.softda.moa.smallvideo.videocompressor;

/** A video of the device's media store: its path, thumbnail, time added (seconds) and duration. */
public class LocalVideoBean {
    private String videoPath;
    private String videoThumb;
    private String addTime;
    private String videoDuration;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }
}
