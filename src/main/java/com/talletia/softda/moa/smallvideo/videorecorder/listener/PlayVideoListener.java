package com.talletia.softda.moa.smallvideo.videorecorder.listener;

/** Told when a small video can't be played, when it is ready to play, and why its playing ended ("0" end, "1" stopped, "2" paged away). */
public interface PlayVideoListener {
    void playError(String errorString);

    void playSuccess();

    void playEndReason(String reason);
}
