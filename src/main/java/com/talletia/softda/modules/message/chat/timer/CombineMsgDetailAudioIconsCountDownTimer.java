/*
 * Animates the playback icon of one audio message in the combined-message detail list by
 * repeatedly telling CombineMsgDetailAdapter which icon frame to show for msgId. Each tick
 * advances a frame counter, and the finish callback sends a final state and marks the audio as
 * stopped. After that, isPlaying and isPlayingSameAudio report false. Callers use them with
 * getPlayingMsgId to tell whether a given message's audio is still running.
 */
package com.talletia.softda.modules.message.chat.timer;

import android.os.CountDownTimer;

import com.talletia.softda.moa.adapter.CombineMsgDetailAdapter;
import com.talletia.softda.util.UcsLog;

//CountDownTimer模拟自动刷图标
public class CombineMsgDetailAudioIconsCountDownTimer extends CountDownTimer 
{    
    private final String TAG = "CombineMsgDetailAudioIconsCountDownTimer";
    
    /**
     * Counts ticks; only its remainder modulo 3 reaches the adapter.
     */
    private int iconIndex;
    private String msgId;
    /**
     * Set only in onFinish, so a timer reports playing from its construction until it finishes.
     */
    private boolean isAudioHasStoped;
    private CombineMsgDetailAdapter messageAdapter;
    
    public CombineMsgDetailAudioIconsCountDownTimer(long millisInFuture, long countDownInterval, String msgId, CombineMsgDetailAdapter messageAdapter)
    {
        super(millisInFuture, countDownInterval);
        this.msgId = msgId;
        this.messageAdapter = messageAdapter;
    }
    
    @Override
    public void onFinish()
    {
        UcsLog.d(TAG, "Enter into RefreshCombineMsgDetailAudioIcons onFinish()... ");

        isAudioHasStoped = true;
        if (null != messageAdapter)
        {
            // Index 3 lies outside the 0 to 2 range sent while ticking, which marks the stopped
            // state.
            messageAdapter.autoRefreshAudioIcons(msgId, 3);
        }
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        UcsLog.d(TAG, "Enter into RefreshCombineMsgDetailAudioIcons onTick()... ");
        
        iconIndex++;
        if (null != messageAdapter)
        {
            // Successive ticks send 1, 2, 0, 1 and so on, because the counter is incremented
            // before the modulo.
            messageAdapter.autoRefreshAudioIcons(msgId, iconIndex%3);
        }
    }
    
    public boolean isPlaying()
    {
        UcsLog.d(TAG, "Enter into isPlaying()... ");

        boolean isPlaying = !isAudioHasStoped;
        
        UcsLog.d(TAG, "Method isPlaying() end. isPlaying="+ isPlaying);
        
        return isPlaying;
    }
    
    public boolean isPlayingSameAudio(String msgId)
    {
        UcsLog.d(TAG, "Enter into isPlayingSameAudio(msgId="+ msgId + ")" + ", this.msgId=" + this.msgId + ", isAudioHasStoped=" + isAudioHasStoped);

        boolean isPlaying = false;
        // A null id never matches, and no id matches once the timer has finished.
        if (!isAudioHasStoped && (null != msgId) && msgId.equals(this.msgId))
        {
            isPlaying = true;
        }

        UcsLog.d(TAG, "Method isPlayingSameAudio(...), isPlayingSameAudio="+ isPlaying);
        
        return isPlaying;
    }
    
    public String getPlayingMsgId()
    {
        return msgId;
    }
}
