/*
 * Drives one video page inside a swipeable pager, with a thumbnail, play button, seek bar, time
 * labels and a download-progress overlay around a SurfaceVideoView. The constructor inflates the
 * layout, wires every listener in initPlayer and registers with the pager. Play requests go out
 * through NeedDownLoadVideoListener, which either downloads the file or calls back into
 * setVideoPathAndPlay, play or pause. Playback starts through a main-looper Handler message, and
 * VideoPlayerRunnable then polls the position every 100 ms while isPlaying is true. Seek bar
 * progress and mDuration are in seconds, while seek and the video view's positions are in
 * milliseconds.
 */
package com.talletia.softda.moa.smallvideo.videorecorder;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.R;
import com.talletia.softda.moa.smallvideo.videorecorder.listener.PlayVideoListener;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.CircleProgressView;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;

/**
 * Each instance owns one inflated page view and listens both to its own controls and to the shared
 * pager, so it can stop itself when another page is selected.
 */
public class VideoPlayer
        implements View.OnClickListener, View.OnLongClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "VideoPlayer";
    private SurfaceVideoView mVideoView;
    private ImageView palyPause;
    private Activity context;
    private TextView currentDuration;
    private TextView allDuration;
    private SeekBar playProgress;
    private VideoThumbnailImageView videoThumbnail;
    private ImageView playStatus;
    private View playerVideoView;
    /**
     * Resume position in milliseconds; seekTo() consumes it and resets it to 0, and pause(), the
     * seek bar and surface destruction refill it.
     */
    private int seek = 0;
    private String mVideoThumbnailPath;
    private String mVideoPath;
    /**
     * Thumbnail width divided by height, used as the aspect ratio of the video when sizing the
     * surface; it stays 0 until getScale finds a readable thumbnail file.
     */
    private float mVideoThumbnailScale;
    /**
     * Each VideoPlayer instance (one per pager page) has its own flag, so another page's player
     * starting, pausing or completing doesn't change what isPlaying() and the progress runnable see here.
     */
    boolean isPlaying;
    private RelativeLayout rlRoot;
    private LinearLayout playStatusRoot;
    /**
     * True from the first scrolled frame with a pixel offset until the pager settles again, so the
     * control bar is hidden and restored only once per drag.
     */
    private boolean isScrolled;
    /**
     * Pager index this player was built for, compared in onPageSelected to tell whether another
     * page became current.
     */
    private int currentPosition;
    private long delayMillis = 100;
    private int msPerSecond = 1000;
    private int srcWidth;
    private int srcHeight;
    private int currnetOrientation;
    private RelativeLayout surfaceRoot;
    private RelativeLayout rlVideoLoadingPercent;
    private TextView tvVideoLoadingPercent;
    private CircleProgressView circleProgressView;
    private ButtonClickListener mButtonClickListener;
    /**
     * Total length in seconds, used both as the seek bar maximum and as input to getTimeFormat.
     */
    private int mDuration;
    private boolean isShowPlayButton;
    private NeedDownLoadVideoListener mNeedDownLoadVideoListener;
    private PlayVideoListener mPlayVideoListener;
    private VideoPlayerRunnable mPlayRunnable;
    /**
     * Message code that the handler turns into a play() call after a short delay.
     */
    private static final int PLAY_NOW_MSG = 153;
    private int ten = 10;
    private boolean silentPlay;

    public VideoPlayer(Activity context, String videoPath, String videoThumbnailPath, HackyViewPager pager,
                       ViewGroup parentView, int currentPosition, int currnetOrientation, int mDuration, boolean isShowPlayButton,
                       PlayVideoListener mPlayVideoListener,
                       boolean silentPlay) {
        // Inflated with attachToRoot false, so the caller must add getVideoPlayerView() to the
        // pager page itself.
        playerVideoView = context.getLayoutInflater().inflate(R.layout.video_player_view, parentView, false);
        this.currentPosition = currentPosition;
        this.currnetOrientation = currnetOrientation;
        mVideoThumbnailPath = videoThumbnailPath;
        mVideoPath = videoPath;
        this.context = context;
        this.mDuration = mDuration;
        this.isShowPlayButton = isShowPlayButton;
        this.mPlayVideoListener = mPlayVideoListener;
        this.silentPlay = silentPlay;
        UcsLog.i(TAG, "initPlayer videoPath=" + videoPath
                + ",videoThumbnailPath=" + videoThumbnailPath + ",duration=" + mDuration);
        initPlayer(playerVideoView);
        // With a pager, onPageScrolled and onPageSelected fire for every page change, which lets
        // this player hide controls while swiping and stop when swiped away.
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getSmallImgPath() {
        return mVideoThumbnailPath;
    }

    public int getCurrnetOfPagePosition() {
        return currentPosition;
    }

    public View getVideoPlayerView() {
        return playerVideoView;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public void setPlayVideoListener(PlayVideoListener mPlayVideoListener) {
        this.mPlayVideoListener = mPlayVideoListener;
    }

    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Reads only the image header (inJustDecodeBounds) to get the thumbnail's pixel size without
     * loading the bitmap, e.g. 1280x720 gives a scale of about 1.78. An empty path or missing file
     * leaves the previous size and scale untouched.
     */
    private void getScale(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 1;
        BitmapFactory.decodeFile(path, opts);
        srcWidth = opts.outWidth;
        srcHeight = opts.outHeight;
        mVideoThumbnailScale = srcWidth * 1.0f / srcHeight * 1.0f;
    }

    /**
     * Finds all child views, sets the initial visibility and installs every listener. getScale
     * must run before setScreenOrientation, because the sizing reads srcWidth, srcHeight and the
     * scale.
     */
    private void initPlayer(View view) {
        rlRoot = view.findViewById(R.id.rl_video_root);
        // Tags the root with its pager index so code holding only the view can match it to a page.
        rlRoot.setTag(R.id.adapter_position, currentPosition);
        View root = view.findViewById(R.id.root);
        root.setOnClickListener(this);
        circleProgressView = view.findViewById(R.id.loading);
        rlVideoLoadingPercent = view.findViewById(R.id.rl_send_video_loading_layout);
        tvVideoLoadingPercent = view.findViewById(R.id.text_video_loading_progress);
        playStatus = view.findViewById(R.id.play_status);
        if (isShowPlayButton) {
            playStatus.setVisibility(View.VISIBLE);
        } else {
            playStatus.setVisibility(View.GONE);
        }
        playProgress = view.findViewById(R.id.play_progress);
        playProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are handled; the progress runnable's own setProgress
                // calls arrive with fromUser false, so they never trigger a seek loop.
                if (fromUser) {
                    // Bar progress is in seconds, so dragging to 42 stores and seeks to 42000 ms.
                    seek = progress * msPerSecond;
                    if (mNeedDownLoadVideoListener != null) {
                        mNeedDownLoadVideoListener.onPlayProgressChanged();
                    }
                    if (currentDuration != null) {
                        currentDuration.setText(getTimeFormat(progress));
                    }
                    if (mVideoView != null) {
                        mVideoView.seekTo(seek);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        currentDuration = view.findViewById(R.id.current_duration);
        palyPause = view.findViewById(R.id.paly_pause);
        playStatusRoot = view.findViewById(R.id.play_status_root);
        rlRoot.setOnClickListener(this);
        currentDuration.setText("0:00");
        allDuration = view.findViewById(R.id.all_duration);
        videoThumbnail = view.findViewById(R.id.video_thumbnail);
        ImageView back = view.findViewById(R.id.small_video_show_back);
        back.setOnClickListener(v -> {
            if (mButtonClickListener != null) {
                mButtonClickListener.onBtnClick(v);
            }
        });
        ImageView exit = view.findViewById(R.id.exit);
        exit.setOnClickListener(this);
        videoThumbnail.setVisibility(View.VISIBLE);
        surfaceRoot = view.findViewById(R.id.surface_root);
        mVideoView = view.findViewById(R.id.videoview);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnLongClickListener(this);
        getScale(mVideoThumbnailPath);
        setScreenOrientation(currnetOrientation);
        if (!TextUtils.isEmpty(mVideoThumbnailPath)) {
            videoThumbnail.setImageURI(Uri.parse(mVideoThumbnailPath));
        }
        // Shares the same bar, video view and label with this player, and reads the outer
        // isPlaying flag to decide whether to keep polling.
        mPlayRunnable = new VideoPlayerRunnable(playProgress, mVideoView, currentDuration);
        palyPause.setOnClickListener(v -> chekCanplay());
        // Once the media is prepared, the loading spinner is hidden and the total time is shown
        // from mDuration, not from the player.
        mVideoView.setOnPreparedListener(mp -> {
            circleProgressView.setVisibility(View.GONE);
            playProgress.setMax(mDuration);
            String time = getTimeFormat(mDuration);
            allDuration.setText(time);
        });
        // The large play button is visible exactly when the video view reports it is not playing.
        mVideoView.setOnPlayStateListener(playState -> playStatus.setVisibility(playState ? View.GONE : View.VISIBLE));
        // Same checks as chekCanplay, but a missing thumbnail is also reported through playError,
        // nothing happens without a NeedDownLoadVideoListener, and play is always requested with
        // isPlaying false.
        playStatus.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mVideoThumbnailPath)) {
                ToastUtil.showToast(context, R.string.file_not_found);
                if (mPlayVideoListener != null) {
                    mPlayVideoListener.playError("play video error of VideoThumbnailPath is null or no download");
                }
                return;
            }
            if (UcspManager.getInstance().isMeeting()) {
                ToastUtil.showToast(context, R.string.str_ucsp_ismeeting);
                return;
            }
            if (mNeedDownLoadVideoListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mVideoPath)) {
                mNeedDownLoadVideoListener.downVideo(this);
                return;
            }
            mNeedDownLoadVideoListener.playVideo(this, false);
        });
        mVideoView.setOnCompletionListener(mp -> onCompletion(mp));
        mVideoView.setOnSurfaceDestroyListener(new SurfaceVideoView.OnSurfaceListener() {
            @Override
            public void onSurfaceDestroyed(int currentPos) {
                seek = currentPos;
                isPlaying = false;
                // While the download overlay is up, every control stays hidden; otherwise the
                // thumbnail and play button come back to cover the missing surface.
                if (rlVideoLoadingPercent.getVisibility() == View.VISIBLE) {
                    playStatus.setVisibility(View.GONE);
                    playProgress.setVisibility(View.GONE);
                    currentDuration.setVisibility(View.GONE);
                    allDuration.setVisibility(View.GONE);
                    palyPause.setVisibility(View.GONE);
                } else {
                    playStatus.setVisibility(View.VISIBLE);
                    videoThumbnail.setVisibility(View.VISIBLE);
                }
                palyPause.setImageResource(R.drawable.small_video_play);
            }

            @Override
            public void onOrientationChanged(int orientation) {
                setScreenOrientation(orientation);
            }
        });
        UcsLog.i(TAG, " 0213>>initPlayer mVideoPath=" + mVideoPath + ",videoThumbnailPath="
                + mVideoThumbnailPath + ",mDuration=" + mDuration);
        // The path may be empty when the video is not yet downloaded; setVideoPath or
        // setVideoPathAndPlay supplies it later.
        if (!TextUtils.isEmpty(mVideoPath)) {
            mVideoView.setVideoPath(mVideoPath, mPlayVideoListener);
        }
        mVideoView.setSilent(silentPlay);
        if (mDuration > 0) {
            setVideoDuration(mDuration);
            playProgress.setMax(mDuration);
        }
        // Stores this player on its root view so it can be retrieved from the view alone.
        rlRoot.setTag(R.id.video_player, this);
    }

    /**
     * Formats a second count as minutes and seconds. Under one minute the minutes are a bare 0,
     * e.g. 7 gives "0:07" and 45 gives "0:45"; from one minute on, minutes are padded to two
     * digits, e.g. 75 gives "01:15", and 605 gives "10:05".
     */
    private String getTimeFormat(int mDuration) {
        String time;
        int m = mDuration / 60;
        int s = mDuration % 60;
        if (m == 0) {
            String format;
            if (s < 10) {
                format = "0:0%d";
            } else {
                format = "0:%d";
            }
            // When m is 0, mDuration equals s, so passing the whole value prints only the seconds.
            time = String.format(format, mDuration);
        } else {
            String format;
            if (m < 10) {
                if (s < 10) {
                    format = "0%d:0%d";
                } else {
                    format = "0%d:%d";
                }
            } else {
                if (s < 10) {
                    format = "%d:0%d";
                } else {
                    format = "%d:%d";
                }
            }
            time = String.format(format, m, s);
        }
        return time;
    }

    /**
     * Updates the size data before showing the new image, so a later setScreenOrientation uses
     * this thumbnail's ratio.
     */
    public void setVideoThumbnail(String path) {
        mVideoThumbnailPath = path;
        getScale(path);
        videoThumbnail.setImageURI(Uri.parse(path));
        videoThumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the video into the screen using the thumbnail's aspect ratio and applies the same box
     * to the surface and the thumbnail. Nothing is resized without a thumbnail path, because the
     * ratio comes from that image.
     */
    public void setScreenOrientation(int orientation) {
        if (TextUtils.isEmpty(mVideoThumbnailPath)) {
            return;
        }
        if (mVideoView == null || videoThumbnail == null) {
            return;
        }
        ViewGroup.LayoutParams surfaceParams = surfaceRoot.getLayoutParams();
        surfaceParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        surfaceRoot.setLayoutParams(surfaceParams);
        int width;
        int height;
        // Landscape source, e.g. 1280x720 on a 1080-wide screen: width 1080, height 1080 / 1.78,
        // about 607.
        if (srcWidth > srcHeight) {
            width = getScreenWidth();
            height = (int) (width / mVideoThumbnailScale);
        } else {
            height = getScreenHeight();
            int scaleW = (int) (getScreenHeight() * mVideoThumbnailScale);
            if (scaleW > getScreenWidth()) {
                UcsLog.d(TAG, "setScreenOrientation start getScreenHeight():" + getScreenHeight() + " getScreenWidth:" + getScreenWidth()
                        + " scaleW:" + scaleW);
                // E.g. a 720x1280 thumbnail (scale 0.5625) on a 1080x2340 screen gives scaleW
                // 1316; rate is 1316/1080, about 1.22, so width becomes 1080 and height 2340 /
                // 1.22, about 1920.
                float rate = (float) scaleW / getScreenWidth();
                // keep the video within the screen bounds
                width = getScreenWidth();
                float height1 = getScreenHeight() / rate;
                height = (int) height1;
                UcsLog.d(TAG, "setScreenOrientation end width:" + width + " height:" + height);
            } else {
                width = scaleW;
            }
        }
        mVideoView.adjustSize(orientation, width, height);
        videoThumbnail.adjustSize(orientation, width, height, srcWidth, srcHeight);
    }

    public int getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Takes milliseconds like seek, but shows whole seconds on the bar, e.g. 12500 gives progress
     * 12.
     */
    public void setCurrentPosition(int seek) {
        this.seek = seek;
        if (playProgress != null) {
            playProgress.setProgress(seek / msPerSecond);
        }
    }

    /**
     * Shows the bar and label at the end, clears the resume position so the next start begins at
     * 0, and stops the progress runnable by clearing isPlaying.
     */
    private void onCompletion(MediaPlayer mp) {
        playStatus.setVisibility(View.VISIBLE);
        playProgress.setMax(mDuration);
        currentDuration.setText(getTimeFormat(mDuration));
        playProgress.setProgress(mDuration);
        palyPause.setImageResource(R.drawable.small_video_play);
        seek = 0;
        isPlaying = false;
        if (mPlayVideoListener != null) {
            mPlayVideoListener.playEndReason("0");// 播放到结尾停止
        }
    }

    /**
     * Runs on the small play/pause button: refuses without a thumbnail or during a meeting, asks
     * for a download when no local path is known, and otherwise leaves play or pause to the
     * listener, passing the current isPlaying state.
     */
    private void chekCanplay() {
        UcsLog.d(TAG, "chekCanplay isPlaying=" + isPlaying + ",seek=" + seek);
        if (TextUtils.isEmpty(mVideoThumbnailPath)) {
            ToastUtil.showToast(context, R.string.file_not_found);
            return;
        }
        if (UcspManager.getInstance().isMeeting()) {
            ToastUtil.showToast(context, R.string.str_ucsp_ismeeting);
            return;
        }
        if (TextUtils.isEmpty(mVideoPath)) {
            if (mNeedDownLoadVideoListener != null) {
                mNeedDownLoadVideoListener.downVideo(this);
            }
        } else {
            // A stop reason is reported only when the press will pause a running video.
            if (isPlaying) {
                if (mPlayVideoListener != null) {
                    mPlayVideoListener.playEndReason("1");// 主动停止
                }
            }
            if (mNeedDownLoadVideoListener != null) {
                mNeedDownLoadVideoListener.playVideo(this, isPlaying);
            }
        }
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        mVideoView.setVideoPath(videoPath, mPlayVideoListener);
    }

    /**
     * Hides the play button at once and plays through a delayed handler message, giving the video
     * view about 100 ms after receiving the new path.
     */
    public void setVideoPathAndPlay(String videoPath) {
        mVideoPath = videoPath;
        mVideoView.setVideoPath(videoPath, mPlayVideoListener);
        playStatus.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(PLAY_NOW_MSG, delayMillis);
    }

    /**
     * Same as the one-argument form, but first stores a resume point in milliseconds that seekTo()
     * will jump to.
     */
    public void setVideoPathAndPlay(String videoPath, int currentPosition) {
        UcsLog.i(TAG, "setVideoPathAndPlay videoPath=" + videoPath + "seek=" + currentPosition);
        seek = currentPosition;
        mVideoPath = videoPath;
        if (silentPlay) {
            mVideoView.setVolume(0);
        }
        mVideoView.setVideoPath(videoPath, mPlayVideoListener);
        playStatus.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(PLAY_NOW_MSG, delayMillis);
    }

    public void setSmallImg(String mSmallImg) {
        mVideoThumbnailPath = mSmallImg;
    }

    /**
     * Takes seconds; updates both the total-time label and the seek bar maximum so they stay in
     * step.
     */
    public void setVideoDuration(int duration) {
        mDuration = duration;
        if (allDuration != null) {
            allDuration.setVisibility(View.VISIBLE);
            allDuration.setText(getTimeFormat(duration));
            UcsLog.i(TAG, " 0213>>setVideoDuration =" + mDuration);
        }
        if (playProgress != null) {
            playProgress.setMax(mDuration);
        }
    }

    public void setNeedDownLoadVideoListener(NeedDownLoadVideoListener needDownLoadVideoListener) {
        mNeedDownLoadVideoListener = needDownLoadVideoListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.videoview) {
            if (mButtonClickListener != null) {
                mButtonClickListener.onBtnClick(v);
            }
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Shows the surface before starting, since seekTo() does the actual start and seek.
     */
    public void play() {
        mVideoView.setVisibility(View.VISIBLE);
        UcsLog.d(TAG, "play seek = " + seek);
        seekTo();
        handler.postDelayed(mPlayRunnable, 100);
    }

    /**
     * Starts playback and jumps to the stored seek position, then sets seek back to 0 so a later
     * start without a new position begins at the start. isPlaying is set before the runnable is
     * posted, so its first run keeps polling.
     */
    public void seekTo() {
        UcsLog.d(TAG, "0213>>Seekto() videoPath=" + mVideoPath);
        isPlaying = true;
        mVideoView.start();
        if (silentPlay) {
            mVideoView.setVolume(0);
        } else {
            // When not silent, playback volume follows the system volume read from the context.
            mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(context));
        }
        videoThumbnail.setVisibility(View.GONE);
        playStatus.setVisibility(View.GONE);
        mVideoView.seekTo(seek);
        palyPause.setImageResource(R.drawable.small_video_pause);
        seek = 0;
        if (allDuration != null) {
            setVideoDuration(mDuration);
        }
        handler.postDelayed(mPlayRunnable, 100);
    }

    /**
     * Saves the current position in milliseconds before pausing, so the next seekTo() resumes
     * where playback stopped; clearing isPlaying ends the progress loop.
     */
    public void pause() {
        UcsLog.d(TAG, "0213>>pause()");
        seek = mVideoView.getCurrentPosition();
        mVideoView.pause();
        palyPause.setImageResource(R.drawable.small_video_play);
        isPlaying = false;
    }

    /**
     * Pausing first captures the resume position, and clearing the handler drops both a pending
     * play message and the progress runnable so neither touches the view after release.
     */
    public void relese() {
        if (isPlaying) {
            pause();
        }
        handler.removeCallbacksAndMessages(null);
        mVideoView.release();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffsetPixels > 0) {
            if (!isScrolled) {
                isScrolled = true;
                if (playStatusRoot != null) {
                    playStatusRoot.setVisibility(View.GONE);
                }
            }
        }
        if (isScrolled && positionOffsetPixels == 0) {
            isScrolled = false;
            if (playStatusRoot != null) {
                playStatusRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the control bar without telling the visibility listener, unlike a tap in onClick.
     */
    public void setPlayStatusRootGone() {
        if (playStatusRoot != null) {
            if (playStatusRoot.getVisibility() == View.VISIBLE) {
                playStatusRoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position != currentPosition) {
            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    isPlaying = false;
                    playProgress.setProgress(0);
                    seek = 0;
                    mVideoView.seekTo(0);
                    mVideoView.pause();
                    if (mPlayVideoListener != null) {
                        mPlayVideoListener.playEndReason("2");// 翻页导致停止播放
                    }
                    currentDuration.setText("0:00");
                    palyPause.setImageResource(R.drawable.small_video_play);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit) {
            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    mVideoView.release();
                }
            }
            if (mPlayVideoListener != null) {
                mPlayVideoListener.playEndReason("1");// 主动停止
            }
            context.finish();
        } else if (v.getId() == R.id.videoview || v.getId() == R.id.root) {
            if (playStatusRoot.getVisibility() == View.VISIBLE) {
                playStatusRoot.setVisibility(View.GONE);
                if (mPlayStatusVisibilityListener != null) {
                    mPlayStatusVisibilityListener.visibility(View.GONE);
                }
            } else {
                playStatusRoot.setVisibility(View.VISIBLE);
                if (mPlayStatusVisibilityListener != null) {
                    mPlayStatusVisibilityListener.visibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 100 means the download finished and the controls return, -1 shows only the play button with
     * the other controls hidden, and any other value shows the percentage overlay, e.g. 37 shows
     * "37%" and fills the circle to 37.
     */
    public void setLoadingPercent(int percent) {
        UcsLog.d(TAG, "setLoadingPercent percent = " + percent);
        if (percent == ten * ten) {
            rlVideoLoadingPercent.setVisibility(View.GONE);
            if (isShowPlayButton) {
                playStatus.setVisibility(View.VISIBLE);
            }
            playProgress.setVisibility(View.VISIBLE);
            currentDuration.setVisibility(View.VISIBLE);
            allDuration.setVisibility(View.VISIBLE);
            palyPause.setVisibility(View.VISIBLE);
        } else if (percent == -1) {
            playStatus.setVisibility(View.VISIBLE);
            playProgress.setVisibility(View.GONE);
            currentDuration.setVisibility(View.GONE);
            palyPause.setVisibility(View.GONE);
            rlVideoLoadingPercent.setVisibility(View.GONE);
        } else {
            rlVideoLoadingPercent.setVisibility(View.VISIBLE);
            tvVideoLoadingPercent.setText(String.valueOf(percent) + "%");
            circleProgressView.setCurrent(percent);
            playStatus.setVisibility(View.GONE);
            playProgress.setVisibility(View.GONE);
            currentDuration.setVisibility(View.GONE);
            allDuration.setVisibility(View.GONE);
            palyPause.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the owner of the player, which decides whether to download or to play or
     * pause the video; playVideo receives the state at the moment of the press.
     */
    public interface NeedDownLoadVideoListener {
        void downVideo(VideoPlayer videoPlayer);

        void playVideo(VideoPlayer videoPlayer, boolean isPlaying);

        void onPlayProgressChanged();
    }

    /**
     * Told View.VISIBLE or View.GONE each time a tap toggles the control bar.
     */
    public interface PlayStatusVisibilityListener {
        void visibility(int status);
    }

    public void setPlayStatusVisibilityListener(PlayStatusVisibilityListener playStatusVisibilityListener) {
        mPlayStatusVisibilityListener = playStatusVisibilityListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }

    /**
     * Receives long presses on the video view and clicks on the back button, with the view that
     * was pressed.
     */
    public interface ButtonClickListener {
        void onBtnClick(View v);
    }

    private PlayStatusVisibilityListener mPlayStatusVisibilityListener;

    /**
     * Polls the position of the video view to keep the seek bar and the elapsed time label current
     * while playing.
     */
    private class VideoPlayerRunnable implements Runnable {

        private SurfaceVideoView mVideoView;
        private ProgressBar mProgressBar;
        private TextView mTime;

        public VideoPlayerRunnable(SeekBar bar, SurfaceVideoView videoView, TextView tv) {
            mProgressBar = bar;
            mTime = tv;
            mVideoView = videoView;
        }

        @Override
        public void run() {
            // Reschedules itself only while this player's isPlaying flag is true, so any pause,
            // completion or page change ends the loop. It converts the millisecond position to
            // seconds for the bar and the label, e.g. 12500 ms -> 12 -> "0:12".
            if (isPlaying) {
                mProgressBar.setProgress(mVideoView.getCurrentPosition() / msPerSecond);
                mTime.setText(getTimeFormat(mVideoView.getCurrentPosition() / msPerSecond));
                handler.postDelayed(this, delayMillis);
            }
        }
    }

    /**
     * Bound to the main looper, so the play message and the progress runnable both run on the UI
     * thread and may touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PLAY_NOW_MSG) {
                play();
            }
        }
    };
}
