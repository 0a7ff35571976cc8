/*
 * Copies a video file into a new MP4 for sending. The code keeps each track's own encoding and
 * only moves its samples. convertVideo opens the source with a MediaExtractor and adds every track
 * to an MPEG-4 MediaMuxer with its original format. It takes the orientation hint from the track
 * formats and uses the longest track duration as the basis for progress. It then copies samples in
 * the extractor's order until none are left, reporting progress after each sample and 100 at the
 * end. Any exception is logged and turned into false, and the finally block releases the extractor
 * and, once it exists, the muxer.
 */
package com.talletia.softda.moa.smallvideo.videocompressor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.talletia.softda.util.UcsLog;

import java.nio.ByteBuffer;

/**
 * Writes a small video for sending: the audio and video tracks of the source copied into a new MP4
 * file, in their own encoding, with the progress (0 to 100) told along the way.
 */
public class VideoController {
    private static final String TAG = "VideoController";
    /**
     * Created eagerly; the class keeps no instance fields, so each call's state lives in its own
     * locals.
     */
    private static final VideoController INSTANCE = new VideoController();

    /** Told the percentage of the source written so far. */
    public interface CompressProgressListener {
        void onProgress(float percent);
    }

    public static VideoController getInstance() {
        return INSTANCE;
    }

    /** Copies srcPath into destPath; false when the source can't be read or the file can't be written. */
    public boolean convertVideo(String srcPath, String destPath, int quality, CompressProgressListener listener) {
        // Built before the try so that finally can always release it; the muxer stays null until
        // its constructor succeeds, which is why finally checks it.
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps an extractor track index to the muxer's index, because writeSampleData needs
            // the muxer's index while getSampleTrackIndex returns the extractor's.
            int[] outTracks = new int[trackCount];
            long durationUs = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // The hint has to be set before muxer.start(); when several tracks carry a
                // rotation, the last one read wins.
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                }
                // Every track is selected, so readSampleData hands out the samples of all tracks
                // in the extractor's interleaved order.
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // Progress is measured against the longest track; for example, video 10 s and
                    // audio 10.2 s give 10,200,000 us.
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means the extractor has no samples left.
                if (info.size < 0) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                // Only the sync flag is carried over, as the key-frame flag the muxer understands.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                if (listener != null && durationUs > 0) {
                    // For example, a sample at 2,500,000 us of 10,000,000 reports 25; min caps a
                    // late sample at 100, and the durationUs check avoids dividing by zero when no
                    // track has a duration.
                    listener.onProgress(Math.min(100f, 100f * info.presentationTimeUs / durationUs));
                }
                extractor.advance();
            }
            muxer.stop();
            if (listener != null) {
                // Sent even when no duration was known, so a listener always ends at 100 on
                // success.
                listener.onProgress(100f);
            }
            return true;
        } catch (Exception e) {
            UcsLog.e(TAG, "convertVideo failed: " + e);
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // Runs after the extractor is released; a release that throws after a failed
                    // start is swallowed, so the result already chosen stands.
                    muxer.release();
                } catch (Exception ignored) {
                    // released after a failed start
                }
            }
        }
    }
}
