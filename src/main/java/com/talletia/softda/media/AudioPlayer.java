/*
 * Plays one local audio file at a time through a MediaPlayer, running every start, end and player
 * callback on a single worker thread so they never overlap. startOrEndPlay is the only public
 * entry point; it queues startPlay or playEnd. startPlay ends any player that is still playing,
 * picks a decrypted copy of the file when one is returned, creates and starts the player, and
 * reports problems through playFailed. Completion and error callbacks are queued back onto the
 * same worker and are ignored unless they come from the current player. Results reach the caller
 * through onPlayEnd or onError of AudioPlayerListener.
 */
package com.talletia.softda.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {
    public static final String TAG = "AudioPlayer";

    /**
     * These codes are passed to AudioPlayerListener.onError from this class; MediaPlayer error
     * callbacks pass their extra value through the same parameter.
     */
    public static final int AUDIO_UNKNOW_EXCEPTION = 0;
    public static final int AUDIO_FILE_PATH_NULL = 1;
    public static final int AUDIO_FILE_NOT_EXIST = 2;

    private static volatile AudioPlayer instance;

    /**
     * Path of the file being handled; both playEnd and playFailed clear it.
     */
    private volatile String dealFilePath;
    private volatile MediaPlayer mediaPlayer;
    private volatile int playState; //0-空闲，1-就绪，2-播放中
    /**
     * One thread with an unbounded queue, so tasks run strictly in submission order and a stop
     * queued before a start always completes first.
     */
    private ExecutorService mExecutorService = new ThreadPoolExecutor(1,
            1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new WorkerThreadFactory("AudioPlayer"));

    private AudioPlayer(){
    }

    public static AudioPlayer getInstance() {
        if(null == instance){
            synchronized (AudioPlayer.class){
                if(null == instance){
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once. The work happens on the worker thread, so listener callbacks arrive there
     * and not on the caller's thread.
     */
    public void startOrEndPlay(boolean start, String path, AudioPlayerListener playerListener) {
        mExecutorService.submit(() -> {
            if (start) {
                startPlay(path, playerListener);
            } else {
                playEnd(playerListener);
            }
        });
    }

    private void startPlay(String filePath, AudioPlayerListener playerListener) {
        if ((playState == 1) && !TextUtils.isEmpty(dealFilePath) && dealFilePath.equals(filePath)) {
            UcsLog.d(TAG, "startPlay dealFilePath equals filePath so return. filePath:" + filePath);
            return;
        }
        // An empty path is reported as AUDIO_FILE_PATH_NULL without touching the current player or
        // the state.
        if (TextUtils.isEmpty(filePath)) {
            if(null != playerListener){
                playerListener.onError(AUDIO_FILE_PATH_NULL, "FILE_PATH_NULL");
            }
            return;
        }

        // A player that is still running is released with no listener, so the previous caller gets
        // no onPlayEnd from this switch.
        if (playState == 2) {
            playEnd(null);
        }

        // The state is marked ready before the slow decrypt and create calls; playFailed also
        // leaves the state at 1.
        playState = 1;
        dealFilePath = filePath;
        try {
            UcsLog.d(TAG, "startPlay start filePath:" + filePath);
            // When decryptFile yields a path, that file is played; when it returns null, the given
            // path is played as it is.
            String decryptedFilePath = MoaEnAndDecryptFileUtil.decryptFile(filePath);
            String playFilePath;
            if(null != decryptedFilePath){
                playFilePath = decryptedFilePath;
            } else {
                playFilePath = filePath;
            }
            File file = new File(playFilePath);
            // A missing file is reported as AUDIO_FILE_NOT_EXIST and the state goes back to idle.
            if (!file.exists()) {
                UcsLog.e(TAG, "startPlay error filePath is not exists:" + playFilePath);
                if(null != playerListener){
                    playerListener.onError(AUDIO_FILE_NOT_EXIST, null);
                }
                playState = 0;
                return;
            }
            // create prepares the player synchronously and returns null on failure. In that case
            // nothing starts and the listener is told through playFailed.
            mediaPlayer = MediaPlayer.create(MainService.context, Uri.fromFile(file));
            UcsLog.d(TAG, "startPlay MediaPlayer.create start filePath:" + playFilePath + " mediaPlayer:" + mediaPlayer);
            if(null != mediaPlayer){
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                final AudioPlayerListener listener = playerListener;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer playerParam) {
                        //播放完了。释放播放器
                        UcsLog.d(TAG, "startPlay Enter into onCompletion(playerParam=" + playerParam + ")");

                        // The completion is handled on the worker, and only if this player is
                        // still the current one, so a late completion from a replaced player
                        // cannot end the new one.
                        mExecutorService.submit(() -> {
                            if (playerParam == mediaPlayer) {
                                playEnd(listener);
                            }
                        });
                    }
                });


                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer playerParam, int what, int extra) {
                        //播放失败，释放播放器
                        UcsLog.e(TAG, "Enter into onError(playerParam=" + playerParam + ", what=" + what + ", extra=" + extra + ")");

                        // The same current-player check applies to errors, so a stale error cannot
                        // tear down a newer player.
                        mExecutorService.submit(() -> {
                            if (playerParam == mediaPlayer) {
                                playFailed(listener, extra, null);
                            }
                        });
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener as well.
                        return true;
                    }
                });
                // Set before start, so that a start queued next sees a running player and ends it
                // first.
                playState = 2;
                mediaPlayer.start();
            } else {
                playFailed(playerListener, AUDIO_UNKNOW_EXCEPTION, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            playFailed(playerListener, AUDIO_UNKNOW_EXCEPTION, SystemUtil.getErrorInfo(e));
        }
    }

    private void playEnd(AudioPlayerListener playerListener){
        UcsLog.d(TAG, "playEnd. filePath:" + dealFilePath + " playState:" + playState + " mediaPlayer:" + mediaPlayer);
        // The state is reset before the null check, so an end request with no player still leaves
        // the class idle.
        playState = 0;
        dealFilePath = null;
        if(null == mediaPlayer){
            return;
        }
        try {
            // Callbacks are detached first so that the player being torn down cannot queue another
            // end or failure.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onPlayEnd is sent only when a player existed; with no player the method returns earlier.
        if(null != playerListener){
            playerListener.onPlayEnd();
        }
    }

    private void playFailed(AudioPlayerListener playerListener, int errorCode, String errorInfo){
        UcsLog.d(TAG, "playFailed errorCode:" + errorCode + " filePath:" + dealFilePath + " playState:" + playState);
        // After a failure the state is 1 with no path, so the early-return check in startPlay
        // cannot match and a retry of the same file goes ahead.
        playState = 1;
        dealFilePath = null;
        try {
            if (null != mediaPlayer) {
                UcsLog.d(TAG, "playFailed. filePath:" + dealFilePath + " playState:" + playState + " mediaPlayer:" + mediaPlayer);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                // stop can throw IllegalStateException when the player is not in a stoppable
                // state; catching it here still lets reset and release run.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller hears about a failure even if tearing down the player threw.
        if(null != playerListener){
            playerListener.onError(errorCode, errorInfo);
        }
    }
}
