/*
 * Tracks which audio message is playing and in which chat, hands playback to MediaMsgPlayTool, and
 * drives an icon-animation timer alongside it. startPlay and rePlay record the state, start
 * playback and then restart the timer for the message id. stopPlay stops playback, clears the
 * timer and only then drops the state. While it runs, the timer posts an
 * AutoRefreshAudioIconsEvent on the default EventBus every 200 ms with a frame index and the
 * current chat tag, so a chat screen can animate the bar of the matching message.
 */
package com.talletia.softda.media;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.event.AutoRefreshAudioIconsEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayManager {
    private static final String TAG = "AudioPlayManager";

    private static volatile AudioPlayManager instance;

    private boolean isPlaying = false;
    private ImMessage currMsg;
    /**
     * Passed to MediaMsgPlayTool only by startPlay; rePlay keeps the auto-advance choice of the
     * previous playback instead.
     */
    boolean autoPlayNext;
    private String mChatTag;

    public static AudioPlayManager getInstance() {
        if(null == instance){
            synchronized (AudioPlayManager.class){
                if(null == instance){
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        UcsLog.i(TAG, "setAutoPlayNext chatTag=" + mChatTag + ",autoPlayNext=" + autoPlayNext);
        this.autoPlayNext = autoPlayNext;
    }

    /**
     * 开始播放音频
     * @param postTag 对话框的 tag
     * @param msg 音频消息体
     */
    public void startPlay(String postTag, ImMessage msg){
        UcsLog.i(TAG, "startPlay chatTag=" + postTag + ",msg=" + msg);
        if(null == msg  || TextUtils.isEmpty(postTag)){
            return;
        }
        isPlaying = true;
        currMsg = msg;
        mChatTag = postTag;
        // Messages whose type is not 1 are flagged as left-display; the flag only travels with the
        // icon events.
        boolean isLeftDisplay = currMsg.type != 1;
        MediaMsgPlayTool.getInstance().play(currMsg, autoPlayNext, mChatTag);
        // isPlaying is already true here, so the helper cancels the timer of any previous message
        // before it starts one for this id.
        freshAudioIconsCountDownTimer(currMsg.messageId, isLeftDisplay);
    }

    /**
     * 重新播放上次播放的音频
     */
    public void rePlay(){
        UcsLog.i(TAG, "rePlay chatTag=" + mChatTag + ",msg=" + currMsg);
        if(null == currMsg  || TextUtils.isEmpty(mChatTag)){
            return;
        }
        isPlaying = true;
        boolean isLeftDisplay = (currMsg.type != 1);
        MediaMsgPlayTool.getInstance().replay(currMsg, mChatTag);
        freshAudioIconsCountDownTimer(currMsg.messageId, isLeftDisplay);
    }

    public String getChatTag(){
        return mChatTag;
    }

    /**
     * 停止音频播放
     */
    public void stopPlay(){
        UcsLog.i(TAG, "[MEDIA PLAY] stopPlay chatTag=" + mChatTag);
        MediaMsgPlayTool.getInstance().stop();
        // This must run before isPlaying is cleared, because the helper cancels the old timer only
        // while isPlaying is true; the empty id means no new timer is started.
        freshAudioIconsCountDownTimer("", false);
        isPlaying = false;
        currMsg = null;
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    public String getCurrentMsgId(){
        // Returns an empty string, not null, when nothing is playing.
        if(currMsg == null){
            return "";
        }else {
            return currMsg.messageId;
        }
    }

    //region 自动刷新音频条的CountDownTimer
    private class RefreshAudioIconsCountDownTimer extends CountDownTimer {
        private String msgId ;
        private boolean isLeftDisplay;
        private int iconIndex;
        public RefreshAudioIconsCountDownTimer(String msgId, boolean isLeftDisplay) {
            // The 200 ms interval sets the frame rate; the timer is stopped through cancel in
            // freshAudioIconsCountDownTimer, not by running out its span.
            super(Long.MAX_VALUE,  200L);
            this.msgId = msgId;
            this.isLeftDisplay = isLeftDisplay;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // The index is incremented before posting, so the frames go 1, 2, 0, 1, and so on.
            iconIndex += 1;
            autoRefreshAudioIcons(msgId, isLeftDisplay, iconIndex % 3);
        }
        @Override
        public void onFinish() {
            UcsLog.i(TAG, "[MEDIA PLAY] AudioIconsCountDownTimer onFinish");
            // Called directly after cancel; it posts an empty id and index 3, which is outside the
            // 0 to 2 range used while ticking.
            autoRefreshAudioIcons("", isLeftDisplay, 3);
        }
    }
    /**
     * Synchronized so that two callers cannot interleave while countDownTimer is cancelled and
     * replaced.
     */
    private synchronized void freshAudioIconsCountDownTimer(String id, boolean isLeft){
        UcsLog.i(TAG, "[MEDIA PLAY] freshAudioIconsCountDownTimer=" + countDownTimer + ",isPlaying" + isPlaying);
        if(null != countDownTimer && isPlaying){
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        if(!TextUtils.isEmpty(id)){
            countDownTimer = new RefreshAudioIconsCountDownTimer(id, isLeft);
            countDownTimer.start();
        }
    }

    private void autoRefreshAudioIcons(String msgId, boolean left, int index){
        // mChatTag is read when the event is posted, so each event carries the tag from the latest
        // startPlay.
        EventBus.getDefault().post(new AutoRefreshAudioIconsEvent(msgId, left, mChatTag, index));
    }
    /**
     * The last timer started; it is read and replaced only inside freshAudioIconsCountDownTimer.
     */
    private RefreshAudioIconsCountDownTimer countDownTimer;
    //endregion
}
