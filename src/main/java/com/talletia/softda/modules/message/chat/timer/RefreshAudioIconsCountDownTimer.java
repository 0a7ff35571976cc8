/*
 * Animates the icon of the audio message being played: each tick tells the adapter to show frame
 * iconIndex % 3, cycling 1, 2, 0, and onFinish shows frame 3 and marks playback as stopped.
 * isPlaying and isPlayingSameAudio read that flag, so they report playback until the countdown
 * ends; the caller must start the timer for any of this to happen.
 */
package com.talletia.softda.modules.message.chat.timer;

import android.os.CountDownTimer;

import com.talletia.softda.adapter.DialogueMessageAdapter;
import com.talletia.softda.util.UcsLog;

public class RefreshAudioIconsCountDownTimer extends CountDownTimer {

    //当前log TAG
    private final String TAG ="RefreshAudioIconsCountDownTimer";

    /**
     * 音频消息的msgid，标志哪一个音频文件正在被播放
     */
    private String msgId;

    /**
     * 音频消息是否显示在左侧
     */
    private boolean isLeftDisplay;

    /**
     * 标志是否已经停止播放
     */
    private boolean isAudioHasStoped;

    /**
     * 消息适配器引用
     */
    private DialogueMessageAdapter messageAdapter;

    /**
     * 控制是哪个图标
     */
    private int iconIndex;

    /**
     * 构造函数
     * @param millisInFuture 直到倒计时结束的毫秒数
     * @param countDownInterval 接收onTick(long)回调之间的间隔时间
     * @param msgId 音频消息的msgid，标志哪一个音频文件正在被播放
     * @param isLeftDisplay 音频消息是否显示在左侧
     * @param messageAdapter 消息适配器引用
     */
    public RefreshAudioIconsCountDownTimer(long millisInFuture, long countDownInterval,
                                           String msgId, boolean isLeftDisplay,
                                           DialogueMessageAdapter messageAdapter) {
        super(millisInFuture, countDownInterval);
        this.msgId = msgId;
        this.isLeftDisplay = isLeftDisplay;
        this.messageAdapter = messageAdapter;
    }


    @Override
    public void onFinish() {
        UcsLog.d(TAG, "Enter into RefreshAudioIconsCountDownTimer onFinish()... ");
        // The flag is set before the adapter call, so a query made while the icon is being reset
        // already reports that playback has stopped.
        isAudioHasStoped = true;
        if (null != messageAdapter) {
            messageAdapter.autoRefreshAudioIcons(msgId, isLeftDisplay, 3);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The counter starts at 0 and is increased before use, so the first tick shows frame 1.
        iconIndex = iconIndex + 1;
        if (null != messageAdapter) {
            messageAdapter.autoRefreshAudioIcons(msgId, isLeftDisplay, iconIndex % 3);
        }
    }

    /**
     * Only onFinish sets the stopped flag, so this turns false only once the countdown has run
     * out.
     */
    public boolean isPlaying() {
        UcsLog.d(TAG, "Enter into isPlaying()... ");
        boolean isPlaying = !isAudioHasStoped;
        UcsLog.d(TAG, "Method isPlaying() end. isPlaying=" + isPlaying);
        return isPlaying;
    }

    public boolean isPlayingSameAudio(String msgId) {
        UcsLog.d(TAG, "Enter into isPlayingSameAudio(msgId=" + msgId + "), this.msgId=" + this.msgId + ", isAudioHasStoped="
                + isAudioHasStoped);
        boolean result =  false;
        // A null id never matches, and a finished timer never matches even with the same id.
        if (!isAudioHasStoped && msgId != null && msgId.equals(this.msgId)) {
            result = true;
        }
        UcsLog.d(TAG, "Method isPlayingSameAudio(...), isPlayingSameAudio=" + result);
        return result;
    }

    public String getPlayingMsgId() {
        return msgId;
    }
}
