/*
 * Requests and releases audio focus for voice calls, and switches the native speaker back on when
 * focus is gained. On API 26 and above, the constructor builds one AudioFocusRequest with
 * voice-communication and speech attributes, delayed gain allowed, and this object as the
 * listener; requestAudioFocus and abandonAudioFocus reuse that request. Below API 26 they use the
 * older calls that take a listener. The AudioManager comes from the SDK's app context, so if that
 * context is null at construction, both methods do nothing.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.talletia.softda.sdk.SdkManager;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    private final static String TAG = "AudioFocusHelper";
    AudioManager audioManager;
    AudioFocusRequest focusRequest; //获取焦点请求

    public AudioFocusHelper() {
        //获取Context
        Context context = SdkManager.getInstance().getAppContext();
        if (context != null) {
            //获取相应的音频服务
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // 表示一个获取焦点请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // USAGE_MEDIA用于音乐、电影、游戏或任何其他应用程序媒体播放。USAGE_VOICE_COMMUNICATION用于语音通信，例如VoIP或VideoIP等。具体值请参考文档。
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            // Built once here, so the same request object is passed to both request and abandon,
            // which pairs the two calls.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes) // builder时必须设置 AudioAttributes
                    .setAcceptsDelayedFocusGain(true) // 表示电话结束回来可以获得焦点，不设置电话结束无法播放
                    .setOnAudioFocusChangeListener(this) // 需要设置listener
                    .build();
        }
    }

    /**
     * 释放焦点
     */
    public void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocus(this);
        } else {
            // 释放音频焦点
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        }
    }

    /**
     * 获取焦点
     */
    public void requestAudioFocus() {
        if (audioManager != null) {
            int requestCode;//申请结果

            // 表示一个获取焦点请求
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // STREAM_VOICE_CALL 用于语音通话
                requestCode = audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                // 如果上面参数error，这里返回false，不会请求正常
                if (focusRequest == null) {
                    ConfLog.d(TAG, "requestAudioFocus focusRequest is null,so return");
                    return;
                }
                // The result code is only logged. Because delayed gain is accepted, the system can
                // answer with a delayed grant, and focus then arrives later through
                // onAudioFocusChange.
                requestCode = audioManager.requestAudioFocus(focusRequest);
                ConfLog.d(TAG, "requestAudioFocus focusRequest requestCode:" + requestCode);
            }
        }

    }

    // 恢复继续播放音频
    private void resumeVoice() {
        ConfLog.i(TAG, "resumeVoice");
        MediaControlAgentNative.setSpeakerEnabled(true);
    }


    /***
     * 当获取焦点变化的时候该方法回调
     * @param focusChange 焦点变化类型
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        ConfLog.d(TAG, "onAudioFocusChange focusChange:" + focusChange);
        // Only a focus gain triggers an action. Losses of focus are logged and otherwise ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:  // 获取焦点的情况
                // 恢复声音播放
                resumeVoice();
                break;
        }
    }
}
