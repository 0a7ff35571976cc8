/*
 * Plays one video at a time on this surface through a MediaPlayer that is replaced on every
 * setVideoPath. setVideoPath releases any earlier player, wires its prepared and completion
 * callbacks to the listeners set here, and attaches the display if the surface is already valid;
 * otherwise surfaceCreated attaches it later. Preparation is asynchronous, so start() is meant to
 * follow the prepared callback. Volume is kept as a level plus a silent switch and is applied to
 * each new player and on every change. When the surface is destroyed, the view saves the position,
 * pauses, detaches the display and hands the position to the surface listener so that playback can
 * resume there.
 */
package com.talletia.softda.moa.smallvideo.videorecorder;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.talletia.softda.moa.smallvideo.videorecorder.listener.PlayVideoListener;

/**
 * A surface that plays one video file with Android's MediaPlayer. It tells its listeners when the
 * video is prepared, starts or stops playing, ends, and when its surface goes away (with the
 * position reached) or the screen turns.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /** Told when the surface is destroyed (with the position reached) and when the screen turns. */
    public interface OnSurfaceListener {
        void onSurfaceDestroyed(int currentPos);

        void onOrientationChanged(int orientation);
    }

    /** Told whether the video is playing after each start or pause. */
    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    /**
     * Null before setVideoPath, after a failed open and after release(); every method checks it
     * before use.
     */
    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private OnPlayStateListener playStateListener;
    private OnSurfaceListener surfaceListener;
    private PlayVideoListener playListener;
    /**
     * silent overrides volume without losing it, so turning silent off restores the earlier level.
     */
    private boolean silent;
    private float volume = 1f;

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view for its own surface lifecycle callbacks.
        getHolder().addCallback(this);
    }

    /** The music stream's volume as a fraction of its maximum. */
    public static float getSystemVolumn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, max 15 and current 6 give 0.4; a max of 0 or below returns 0 instead of
        // dividing by zero.
        return max <= 0 ? 0f : (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        playStateListener = listener;
    }

    public void setOnSurfaceDestroyListener(OnSurfaceListener listener) {
        surfaceListener = listener;
    }

    /** Prepares the video at path; a file that can't be opened is reported to listener, and its start too. */
    public void setVideoPath(String path, PlayVideoListener listener) {
        // The earlier player is released first, so at most one player exists for this view.
        release();
        player = new MediaPlayer();
        playListener = listener;
        // The wrappers read the listener fields when the callback fires, so a listener set after
        // setVideoPath still receives it.
        player.setOnPreparedListener(mp -> {
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(mp -> {
            notifyState();
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        try {
            player.setDataSource(path);
            // The display is attached only to a valid surface; otherwise surfaceCreated attaches
            // it when the surface appears.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            // Applied before preparing, so the new player starts at the current silent/volume
            // setting.
            applyVolume();
            player.prepareAsync();
        } catch (Exception e) {
            // Only errors thrown by these calls land here; the player is released and set to null,
            // so later start, pause and seek calls do nothing.
            release();
            if (listener != null) {
                listener.playError("play video error: " + e.getMessage());
            }
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
        applyVolume();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            float v = silent ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    public void start() {
        if (player != null) {
            // playSuccess is called on each start, including a resume after pause.
            player.start();
            notifyState();
            if (playListener != null) {
                playListener.playSuccess();
            }
        }
    }

    public void pause() {
        // Pauses only a playing player, so pausing twice sends no second state event.
        if (player != null && player.isPlaying()) {
            player.pause();
            notifyState();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Sizes the surface to width x height (pixels) for the given orientation. */
    public void adjustSize(int orientation, int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // orientation is not used; the size stays unchanged when there are no layout params or
        // either side is 0 or below.
        if (lp != null && width > 0 && height > 0) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    private void notifyState() {
        if (playStateListener != null) {
            playStateListener.onStateChanged(isPlaying());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (surfaceListener != null) {
            surfaceListener.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // A surface that is created again, for example when the view comes back, gets the
            // existing player reattached.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The position is read before pausing and detaching, so the listener receives the point
        // that was reached.
        int pos = getCurrentPosition();
        pause();
        if (player != null) {
            player.setDisplay(null);
        }
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed(pos);
        }
    }
}
