/*
 * Turns a request to play a voice message into an AudioPlayer job, then translates the player's
 * outcome into EventBus events and monitor reports. Each play first stops the previous job and
 * marks its listener as canceled. It then creates a fresh AudioPlayListener that holds the message
 * id, the message object, the post tag and the auto-advance flag. The listener maps errors to
 * monitor codes and posts AudioPlayErrorEvent; on a normal end it posts either AudioResumeEvent or
 * AudioPlayNextEvent. replay reuses the auto-advance flag of the last listener.
 */
package com.talletia.softda.media;

import android.text.TextUtils;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.AudioPlayErrorEvent;
import com.talletia.softda.modules.message.event.AudioPlayNextEvent;
import com.talletia.softda.modules.message.event.AudioResumeEvent;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class MediaMsgPlayTool {

	private static volatile MediaMsgPlayTool instance;

	private AudioPlayListener audioPlayListener;

	public static MediaMsgPlayTool getInstance() {
		if(null == instance){
			synchronized (MediaMsgPlayTool.class){
				if(null == instance){
					instance = new MediaMsgPlayTool();
				}
			}
		}
		return instance;
	}

    public static final String TAG = "MediaMsgPlayTool";

	public void play(ImMessage imMessage, boolean isNeedPlayNext, String postTag){
		UcsLog.d(TAG, "Enter into play(imMessage=" + imMessage + ",postTag=" + postTag
				+ ", isNeedPlayNext=" + isNeedPlayNext + ")... ");
		if(null == imMessage){
			return;
		}
		// Uses the message's own id and file path.
		play(imMessage.messageId, imMessage, imMessage.filePath, isNeedPlayNext, postTag);
	}

	/**
	 * 音频播放
	 * @param messageId 消息 ID
	 * @param obj 消息对象
	 * @param filePath 文件路径
	 * @param isNeedPlayNext 是否需要播放下一条语音消息
	 * @param postTag 应用内广播播放 Tag
	 */
	public void play(String messageId, Object obj, final String filePath, boolean isNeedPlayNext, String postTag){
		UcsLog.d(TAG, "Enter into play(messageId=" + messageId
				+ ", filePath=" + filePath
				+ ", postTag=" + postTag
				+ ", isNeedPlayNext=" + isNeedPlayNext + ")... ");

		try {

			// stop queues an end task on the single worker of AudioPlayer ahead of the start
			// queued below, so the old player is released before the new one starts.
			stop();
			audioPlayListener = new AudioPlayListener(messageId, obj, postTag);
			audioPlayListener.setNeedPlayNext(isNeedPlayNext);
			AudioPlayer.getInstance().startOrEndPlay(true, filePath, audioPlayListener);
		} catch (Exception e) {
			UcsLog.e(TAG, "MediaMsgPlayTool play(...) ocured exception: "+e.getMessage());
			// Failures while queuing are reported like an unknown error, with event code 0 and
			// monitor code -99.
			EventBus.getDefault().post(new AudioPlayErrorEvent(0, obj, postTag));
			MonitorManager.getInstance().audioPlayEnd(messageId, -99, e.toString());
		}
	}

	public void stop(){
		if(null != audioPlayListener){
			audioPlayListener.cancel();
		}
		AudioPlayer.getInstance().startOrEndPlay(false, "", null);
	}

	public void replay(ImMessage imMessage, String postTag){
		// onError clears the flag after a failure, so replaying a message that failed does not
		// auto-advance; with no earlier listener the flag defaults to true.
		boolean isNeedPlayNext = audioPlayListener != null ? audioPlayListener.isNeedPlayNext() : true;
		play(imMessage, isNeedPlayNext, postTag);
	}

	private class AudioPlayListener extends AudioPlayerListener {
		private String postTag;
		private boolean isUserCanceled;
		private Object object;
		private boolean isNeedPlayNext;
		private String msgId;

		public AudioPlayListener(String msgId, Object object, String postTag) {
			this.msgId = msgId;
			this.object = object;
			this.postTag = postTag;
		}

		@Override
		public void onError(final int errorCode, String errorInfo) {
			UcsLog.d(TAG, "Enter into onError(errorCode=" + errorCode + ")... obj:" + object);

			// -1004 is treated as a normal end: onPlayEnd runs, so the next or resume event and a
			// monitor code of 0 follow, and the auto-advance flag is kept.
			if(-1004 == errorCode){
				UcsLog.d(TAG, "Because errorCode=-1004, evoked onPlayEnd().");
				onPlayEnd();
				return;
			}
			// 播放失败后不再自动播放下一条
			isNeedPlayNext = false;

			final boolean[] needReportMonitor = new boolean[1];
			needReportMonitor[0] = true;
			int code = -1;
			// Monitor codes are mapped here: AUDIO_FILE_NOT_EXIST becomes -1 and
			// AUDIO_UNKNOW_EXCEPTION becomes -99. Anything else is reported as received, so
			// AUDIO_FILE_PATH_NULL is reported as 1.
			if(errorCode == AudioPlayer.AUDIO_FILE_NOT_EXIST) {
				code = -1;
				if(object != null && (object instanceof ImMessage)) {
					ImMessage imMessage = (ImMessage) object;
					UcsLog.d(TAG, "onError imMessage:" + imMessage);

					// When a missing local file belongs to a message that has a server path, the
					// message is stored with putRePairMsg and is not reported to the monitor.
					if(!TextUtils.isEmpty(imMessage.serverFilePath)) {

						AudioPlayErrorEvent.putRePairMsg(imMessage.messageId, imMessage);

						needReportMonitor[0] = false;
					}
				}
			} else if(errorCode == AudioPlayer.AUDIO_UNKNOW_EXCEPTION){
				code = -99;
			} else {
				code = errorCode;
			}

			// The event carries the raw errorCode, not the mapped code.
			EventBus.getDefault().post(new AudioPlayErrorEvent(errorCode, object, postTag));

			if(needReportMonitor[0]) {
				MonitorManager.getInstance().audioPlayEnd(msgId, code, errorInfo);
			}
		}

		@Override
		public void onPlayEnd() {

			// Set by stop, so an end delivered to this listener after a newer play or stop posts
			// AudioResumeEvent and skips the monitor report.
			if(isUserCanceled){
				EventBus.getDefault().post(new AudioResumeEvent(postTag));
			}else {
				if(isNeedPlayNext){
					EventBus.getDefault().post(new AudioPlayNextEvent(msgId, postTag));
				} else {
					UcsLog.d(TAG, "onPlayEnd() send MSG_AUDIO_PLAY_NEXT with msg.obj=null"
							+ " to end and release audio resource.");
					// With auto-advance off, the event carries a null id instead of this message's
					// id.
					EventBus.getDefault().post(new AudioPlayNextEvent(null, postTag));
				}
				MonitorManager.getInstance().audioPlayEnd(msgId, 0, "");
			}
		}

		public void cancel(){
			// Only flags the listener; it does not stop the player by itself.
			isUserCanceled = true;
		}

		public void setNeedPlayNext(boolean needPlayNext) {
			isNeedPlayNext = needPlayNext;
		}
		public boolean isNeedPlayNext(){
			return isNeedPlayNext;
		}
	}
}
