/*
 * Joins MP4 segments into one MP4 file without re-encoding. The constructor stores the segment
 * paths and the output path. joinVideo creates the muxer tracks from the first segment's formats
 * and records each track's MIME type. For each segment in list order, and for each recorded MIME
 * type, it opens a fresh extractor, finds the matching track and copies its samples with their
 * times shifted by a running offset. Each segment's tracks are written one after another rather
 * than interleaved. After a segment, the offset moves to its latest sample time plus 33333 us. An
 * empty list or any exception gives false.
 */
package com.talletia.softda.moa.smallvideo.videorecorder.tools;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.talletia.softda.util.UcsLog;

import java.nio.ByteBuffer;
import java.util.List;

/** Joins MP4 segments of the same format, one after another, into one MP4 file. */
public class VideoSplicer {
    private static final String TAG = "VideoSplicer";
    /**
     * Each sample must fit in this one reused buffer.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * Kept as passed; joinVideo reads it only when it is called.
     */
    private final List<String> videoList;
    private final String outPath;

    public VideoSplicer(List<String> videoList, String outPath) {
        this.videoList = videoList;
        this.outPath = outPath;
    }

    /** @return whether every segment was written to the output file. */
    public boolean joinVideo() {
        // Returns before any muxer or output file is created.
        if (videoList == null || videoList.isEmpty()) {
            return false;
        }
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // the tracks are added from the first segment's formats
            MediaExtractor first = new MediaExtractor();
            int trackCount;
            int[] muxerTracks;
            // MIME types match tracks in later segments by kind, because their track order may
            // differ from the first segment's.
            String[] mimes;
            try {
                first.setDataSource(videoList.get(0));
                trackCount = first.getTrackCount();
                muxerTracks = new int[trackCount];
                mimes = new String[trackCount];
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = first.getTrackFormat(i);
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        // The orientation comes from the first segment only.
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                    mimes[i] = format.getString(MediaFormat.KEY_MIME);
                    muxerTracks[i] = muxer.addTrack(format);
                }
            } finally {
                // Released even when reading a format throws, before the muxer is started.
                first.release();
            }
            muxer.start();

            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (String path : videoList) {
                // Starting at the offset means a segment with no samples still moves the next one
                // forward by 33333 us.
                long segmentEndUs = offsetUs;
                for (int i = 0; i < trackCount; i++) {
                    // A new extractor for each track lets every track be read from the start on
                    // its own.
                    MediaExtractor extractor = new MediaExtractor();
                    try {
                        extractor.setDataSource(path);
                        int track = findTrack(extractor, mimes[i]);
                        // A segment without a track of this MIME type adds nothing for that kind.
                        if (track < 0) {
                            continue;
                        }
                        extractor.selectTrack(track);
                        while (true) {
                            int size = extractor.readSampleData(buffer, 0);
                            if (size < 0) {
                                break;
                            }
                            info.offset = 0;
                            info.size = size;
                            // For example, if the first segment's last sample is at 4,966,667 us,
                            // the offset becomes 5,000,000, and the second segment's sample at 0
                            // is written at 5,000,000.
                            info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            muxer.writeSampleData(muxerTracks[i], buffer, info);
                            // Taken over all tracks of the segment, so the longer of audio and
                            // video sets the next offset.
                            segmentEndUs = Math.max(segmentEndUs, info.presentationTimeUs);
                            extractor.advance();
                        }
                    } finally {
                        extractor.release();
                    }
                }
                // the next segment starts a frame (about 1/30 s) after this one's last sample
                offsetUs = segmentEndUs + 33333;
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            UcsLog.e(TAG, "joinVideo Exception:" + e.getMessage());
            return false;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    // A failed release is only logged; the result already chosen is kept.
                    UcsLog.e(TAG, "joinVideo release Exception:" + e.getMessage());
                }
            }
        }
    }

    private static int findTrack(MediaExtractor extractor, String mime) {
        // Returns the first track whose MIME type equals mime, skips tracks without one, and
        // returns -1 when none matches.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String trackMime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (trackMime != null && trackMime.equals(mime)) {
                return i;
            }
        }
        return -1;
    }
}
