package com.talletia.softda.moa.smallvideo.videorecorder.listener;

/** Told when a small video can't be played, and why its playing ended ("0" end, "1" stopped, "2" paged away). */
public interface PlayVideoListener {
    void playError(String errorString);

    void playEndReason(String reason);
}
