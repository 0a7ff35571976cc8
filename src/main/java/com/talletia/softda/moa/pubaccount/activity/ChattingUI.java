/*
 * Base screen for a public-account chat: it keeps a deduplicated, sorted list of ImMessage objects
 * that a ChattingListAdapter shows in an XListView, and it reacts to EventBus events for
 * translation, audio-to-text, voice playback and long-press menu actions. Incoming messages go
 * through addMsg, addMsgList or saveOrUpdateMessage, which keep chatMessageList and msgIdSet in
 * step and then refresh the adapter. Each instance gets a unique chatTag in onCreate, and most
 * event handlers drop events whose tag differs, so two open chat screens do not act on each
 * other's events. During voice playback, dealAudioPlayResource(false) takes the wake lock and
 * registers the sensor listener; the listener flips isNearEar and isSensorActive and replays audio
 * through changeMediaPlayMode, and dealAudioPlayResource(true) undoes all of this.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.jos.tech.android.platformtools.IAfterDownload;
import com.talletia.jos.tech.android.platformtools.LoadBitmapUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.media.AudioPlayManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.moa.pubaccount.adapter.ChattingListAdapter;
import com.talletia.softda.moa.pubaccount.event.AudioClickEvent;
import com.talletia.softda.moa.pubaccount.event.AutoRefreshAudioIconsEvent;
import com.talletia.softda.moa.pubaccount.event.ChatViewMonitorEvent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.AudioPlayNextEvent;
import com.talletia.softda.modules.message.event.LongMenuClickEvent;
import com.talletia.softda.modules.message.event.RemoveLongClickMenuEvent;
import com.talletia.softda.modules.message.event.UpdataTranslateMessageEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_ucsp.view.dialog.FirstEnterChatSessionDialog;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SoftKeyBoardListener;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.LongClickMenu;
import com.talletia.softda.widget.XListView.XListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the LoadBitmapUtil download callback through notifyRefresh; its item-click handlers do
 * nothing, and its long-click handler only consumes the event, because the long-press menu is
 * driven by LongMenuClickEvent instead.
 */
public class ChattingUI extends PermissionDialogActivity implements IAfterDownload, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private static final int AUDIO_SIZE_MAX = 60;
	/**
	 * Appended to chatRoomUri when a screen other than PubAccMsgActivity forwards a message, so
	 * the contact chooser can tell a history screen apart from the live chat.
	 */
	private static final String HISTORY_ACTIVITY_TAG = "_history";

	public static String TAG = "ChattingUI";
	/**
	 * Set to a fresh unique id in onCreate and cleared in onDestroy; events whose tag does not
	 * equal this value are ignored.
	 */
	public String chatTag = "";
	protected Handler handler;

	private AudioManager audioManager = null;
	private PowerManager localPowerManager;
	/**
	 * True while the sensor last reported near. onStop and onRestart read it to decide whether to
	 * keep playing instead of stopping.
	 */
	protected boolean isSensorActive;
	private PowerManager.WakeLock localWakeLock;
	private Sensor proximitySensor;
	private SensorManager sensorManager;
	/**
	 * Remembers which side of the half-range threshold the last reading fell on, so work is done
	 * only when a reading crosses it, not on every event.
	 */
	private boolean isNearEar;
	private volatile SensorEventListener sensorEventListener;
	protected String pubAccNo, pubAccName;
	public XListView xlvPubAccMsgList;
	public ChattingListAdapter chattingListAdapter;
	/**
	 * Copy-on-write, so the background scan in playNextAudio iterates a stable snapshot while the
	 * main thread rebuilds the list. Every rebuild is a clear followed by an addAll of a newly
	 * sorted copy.
	 */
	protected CopyOnWriteArrayList<ImMessage> chatMessageList = new CopyOnWriteArrayList<ImMessage>();
	protected HashSet<String> msgIdSet = new HashSet<String>();// 消息ID集合，在列表加消息时进行去重
	private View bottomAddActionView;
	/**
	 * Stays -1 while the keyboard is hidden; otherwise it holds the maxY reported by the keyboard
	 * listener. getShowSelectTextMaxY turns it into the target position.
	 */
	private int showSelectTextMaxY = -1;// 选择文本控件弹出时，需放到该位置
	/**
	 * Replaced by a new unique id on each favorite request sent from the long-press menu.
	 */
	private String addFavoriteMsgId;
	/**
	 * Id of the most recent audio-to-text request. Translate events of type 2 that carry another
	 * id are dropped, so stale results are not applied.
	 */
	private String convertReqId = "";

	private FirstEnterChatSessionDialog mFirstEnterChatSessionDialog;
	private LongClickMenu mLongClickMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// chatTag and handler are created before anything else in the screen can post or filter
		// events.
		chatTag = StringUtils.getUniqueStrId();
		handler = new ChattingUIHandler(this);
		UcsLog.i(TAG, "onCreate chatTag-----" + chatTag);
		initSensor();
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created but not acquired here; dealAudioPlayResource(false) acquires it and
		// dealAudioPlayResource(true) releases it.
		localWakeLock = localPowerManager.newWakeLock(32, TAG);

		// 添加键盘监听事件
		SoftKeyBoardListener.setListener(ChattingUI.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int maxY) {
				hideSelectTextHelper();
				showSelectTextMaxY = maxY;
			}

			@Override
			public void keyBoardHide(int maxY) {
				hideSelectTextHelper();
				showSelectTextMaxY = -1;
			}
		});
	}

	/**
	 * 控制音量键控制播放音量大小，仅在播放音频时生效
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key code comes from the event. Volume keys are consumed only while AudioPlayManager
		// is playing, and then they change STREAM_MUSIC with the system volume UI and a sound.
		// Returning true skips the superclass handling, and every other key falls through to it.
		int mediaKeyCode = event.getKeyCode();
		if (KeyEvent.KEYCODE_VOLUME_DOWN == mediaKeyCode && AudioPlayManager.getInstance().isPlaying()) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		} else if (KeyEvent.KEYCODE_VOLUME_UP == mediaKeyCode && AudioPlayManager.getInstance().isPlaying()) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void notifyRefresh(String imgPath, Bitmap bitmap) {
		// Ignores the callback until the list view exists, and ignores null bitmaps. The refresh
		// is posted to the handler built in onCreate, so notifyDataSetChanged runs on that
		// thread's looper.
		if (xlvPubAccMsgList == null || bitmap == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public final void run() {
				if (chattingListAdapter != null) {
					chattingListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so image downloads report back to this screen only
		// while it is in the foreground.
		LoadBitmapUtil.add(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UcsLog.d(TAG, "onRestart()... ");
		// The lifecycle runs onRestart before onStart, so this still sees the isSensorActive value
		// from before onStart resets it. Playback is resumed only if audio is still playing with
		// the sensor reading near.
		if (AudioPlayManager.getInstance().isPlaying() && isSensorActive) {
			replayAudioMsg();
		}
	}

	@Override
	protected void onStart() {
		UcsLog.d(TAG, "onStart");
		super.onStart();
		// Starting the screen always begins with the sensor flag cleared; only a new near reading
		// sets it again.
		isSensorActive = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		LoadBitmapUtil.remove(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UcsLog.d(TAG, TAG + " Enter into onStop()... ");
		// If audio is playing and the sensor reads near, playback is restarted with the current
		// routing instead of stopped. Otherwise playback stops and every playback resource is
		// released.
		if (AudioPlayManager.getInstance().isPlaying()) {
			if (isSensorActive) {
				replayAudioMsg();
			} else {
				AudioPlayManager.getInstance().stopPlay();
				dealAudioPlayResource(true);
			}
		}
	}

	public String getTalkerToName() {
		return pubAccName;
	}

	/**
	 * 会话名称
	 */
	public String getRContactUsername() {
		return pubAccName;
	}

	/**
	 * 会话Id
	 */
	public String getPubAccId() {
		return pubAccNo;
	}

	@Override
	protected void onDestroy() {
		UcsLog.d(TAG, "onDestroy start");
		super.onDestroy();
		// Clearing chatTag makes events posted with the old non-empty tag fail the equality checks
		// after destruction.
		pubAccNo = "";
		chatTag = "";
	}

	private void initSensor() {
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(8);
		sensorEventListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor paramSensor, int paramInt) {
				UcsLog.d(TAG, "Enter into onAccuracyChanged(sensor=" + paramSensor + ", accuracy=" + paramInt + ")... ");

			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				if (event != null) {
					// Example: with a maximum range of 5.0, a reading of 1.0 is below 2.5 and
					// counts as near, and a reading of 5.0 counts as far. Only a change between
					// the two sides updates the flags and replays.
					float currRange = event.values[0];
					float maxRange = proximitySensor.getMaximumRange();
					UcsLog.d(TAG, "onSensorChanged currRange=" + currRange + ", maxRange=" + maxRange + ", isNearEar=" + isNearEar + ", isSensorActive=" + isSensorActive);
					if (currRange < maxRange / 2.0f) {
						if (!isNearEar) {
							isNearEar = true;
							// isSensorActive is set on a move to near. It is cleared by a move to
							// far, by onStart and by dealAudioPlayResource(true), and onStop and
							// onRestart read it.
							isSensorActive = true;
							UcsLog.d(TAG, "onSensorChanged reset isSensorActive to true.");
							UcsLog.d(TAG, "distance sensor change to near, xiaomi phone try to replay.");
							// Replaying after a change lets changeMediaPlayMode move the sound
							// between speaker and earpiece in the middle of a message.
							replayAudioMsg();
						}
					} else {
						if (isNearEar) {
							isNearEar = false;
							isSensorActive = false;
							UcsLog.d(TAG, "distance sensor change to far, xiaomi phone try to replay.");
							replayAudioMsg();
						}
					}
				}
			}
		};
	}

	/**
	 * 重新播放音频
	 */
	protected void replayAudioMsg() {
		// Routing is chosen before rePlay so that the restarted playback already uses the new
		// output.
		changeMediaPlayMode();
		AudioPlayManager.getInstance().rePlay();
	}

	/**
	 * 处理语音播放过程中释放相关资源
	 *
	 * @param isNeedRelease
	 */
	protected synchronized void dealAudioPlayResource(boolean isNeedRelease) {
		UcsLog.d(TAG, "dealAudioPlayResource (isNeedRelease=" + isNeedRelease + ")start ... ");
		// Turning off reference counting lets one release free the lock however often it was
		// acquired. Every call first releases the lock and unregisters the listener, and the false
		// branch then takes them again, so repeated calls do not stack.
		localWakeLock.setReferenceCounted(false);
		localWakeLock.release();
		sensorManager.unregisterListener(sensorEventListener);
		if (isNeedRelease) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
			isSensorActive = false;
			// The audio mode is reset on a worker thread. The lock on audioManager keeps this from
			// interleaving with other code that locks on the same manager.
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					if (audioManager != null) {
						synchronized (audioManager) {
							audioManager.setSpeakerphoneOn(true);
							audioManager.setMode(AudioManager.MODE_NORMAL);
						}
					}
				}
			});
		} else {
			// Re-acquires the lock released just above and registers the listener at the fastest
			// rate, so near and far changes are seen quickly during playback. The window is also
			// kept on and kept from locking.
			localWakeLock.acquire();
			sensorManager.registerListener(sensorEventListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		}
		UcsLog.d(TAG, " dealAudioPlayResource(isNeedRelease=" + isNeedRelease + ") end. ");
	}

	/**
	 * 切换语音播放模式<br>
	 */
	private void changeMediaPlayMode() {
		// The speaker is turned off when the sensor reads near or when MainService reports the
		// speaker as fixed off; in every other case it is turned on.
		boolean isFixedSpeakerOff = MainService.getSpeakerOff();
		UcsLog.d(TAG, "changeMediaPlayMode isNearEar=" + isNearEar + ", isFixedSpeakerOff=" + isFixedSpeakerOff);
		if (isNearEar || isFixedSpeakerOff) {
			setSpeakerphoneOn(audioManager, false);
		} else {
			setSpeakerphoneOn(audioManager, true);
		}
	}

	public List<ImMessage> getChatMessageList() {
		return chatMessageList;
	}

	/**
	 * A message whose id is already in msgIdSet is ignored. Otherwise it is appended, and the
	 * whole list is copied, sorted and written back: direct 2 sorts by ImMessage's natural order,
	 * and any other value sorts in reverse. Iterators taken before the rebuild keep the old
	 * snapshot.
	 */
	protected void addMsg(int direct, ImMessage msg) {
		if (!msgIdSet.contains(msg.messageId)) {
			msgIdSet.add(msg.messageId);
			chatMessageList.add(msg);
			List<ImMessage> tempList = new ArrayList<>();
			tempList.addAll(chatMessageList);
			if (direct == 2) {
				Collections.sort(tempList);
			} else {
				Collections.sort(tempList, Collections.reverseOrder());
			}
			chatMessageList.clear();
			chatMessageList.addAll(tempList);
		}
	}

	/**
	 * 增加消息
	 *
	 * @param direct 排序方向
	 * @param list   消息
	 */
	protected void addMsgList(int direct, List<ImMessage> list) {
		for (ImMessage msg : list) {
			if (null != msg) {
				if (!msgIdSet.contains(msg.messageId)) {
					msgIdSet.add(msg.messageId);
					chatMessageList.add(msg);
					msg.readState = 1;
					int type = msg.getPubAccMsgType();

					boolean needDownLoad = false;

					// On the history screen, voice messages (type 5) start out as played, so
					// playNextAudio skips them when only unread audio should be played.
					if (5 == type && this instanceof PubAccMsgHisActivity) {
						msg.isPlay = true;
					}

					// Only types 5 and 4 with fileState 2 are checked for a local file; all other
					// messages keep the file state they came with.
					if ((5 == type || 4 == type)
							&& msg.fileState == 2) {
						needDownLoad = true;
					}

					if (needDownLoad) {
						// The local path is resolved in order: the path already on the message,
						// then the PSManager path for the room and server path, then the path
						// FileUtil derives from the server path. If all three are empty, nothing
						// is downloaded.
						if (TextUtils.isEmpty(msg.filePath)) {
							msg.filePath = PSManager.getInstance().getPathOfPubAccMsg(msg.chatRoomUri, msg.serverFilePath);
							if (TextUtils.isEmpty(msg.filePath)) {
								msg.filePath = FileUtil.getUrlSavePath(msg.serverFilePath);
							}
						}
						if (!TextUtils.isEmpty(msg.filePath)) {
							File file = new File(msg.filePath);
							// A missing or zero-length file sets pubAccRealFileStatus to 0 and
							// starts a download; an existing non-empty file sets it to 2.
							if (FileUtil.getFileSize(file) <= 0) {
								msg.pubAccRealFileStatus = 0;
								MessageHelper.downLoadPubAccMsgfile(msg);
							} else {
								msg.pubAccRealFileStatus = 2;
							}
						}
					}
				}

			}
		}
		List<ImMessage> tempList = new ArrayList<>();
		tempList.addAll(chatMessageList);
		if (direct == 2) {
			Collections.sort(tempList);
		} else {
			Collections.sort(tempList, Collections.reverseOrder());
		}
		chatMessageList.clear();
		chatMessageList.addAll(tempList);
	}

	/**
	 * 设置时间的显示格式
	 */
	protected void setShowTimeFormat() {
		// Shows a timestamp on the first message and on each message that is at least 300000 away
		// from the last shown one. Example: show times 0, 100000 and 350000 give shown, hidden,
		// shown, and 350000 becomes the new anchor.
		int i = 0, size;
		long preTime = 0, currentTime = 0;
		if (null == chatMessageList || chatMessageList.size() < 1) {
			return;
		}
		size = chatMessageList.size();
		for (i = 0; i < size; i++) {
			ImMessage msg = chatMessageList.get(i);
			// Image display sizes are recomputed for every message on each pass, not only for
			// messages whose timestamp flag changes.
			msg.initImageShowWidthAndHeight();
			if (0 == i) {
				preTime = msg.getShowTime();
				msg.tmIsShow = true;
			} else {
				currentTime = msg.getShowTime();
				if (currentTime - preTime < 300000L) {
					msg.tmIsShow = false;
				} else {
					preTime = currentTime;
					msg.tmIsShow = true;
				}

			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealUpdateTranslateMessageEvent(UpdataTranslateMessageEvent event) {
		UcsLog.d(TAG, "dealUpdateTranslateMessageEvent event:" + event);
		if (null == event) {
			return;
		}
		// Audio-to-text events (type 2) must carry the current convertReqId. Events of other types
		// skip this check.
		if(event.eventType == 2){
			if(TextUtils.isEmpty(event.getReqId())){
				return;
			}
			if(!event.getReqId().equals(convertReqId)){
				return;
			}
		}
		List<ImMessage> list = event.getMsgs();
		// Success and failure both copy the returned translate fields into the list. Failure also
		// shows a toast that depends on the event type and result code.
		if (event.isSuccess()) {
			if (null == list || list.isEmpty()) {
				UcsLog.d(TAG, "dealUpdateTranslateMessageEvent list is empty" + pubAccNo);
				return;
			}
			for (ImMessage msg : list) {
				UcsLog.d(TAG, "dealUpdateTranslateMessageEvent msg:" + msg.testTranslateMsg());
				updataTranslateMessge(msg);
			}
		} else {
			if (null == list || list.isEmpty()) {
				UcsLog.d(TAG, "dealUpdateTranslateMessageEvent list is empty" + pubAccNo);
				return;
			}
			for (ImMessage msg : list) {
				UcsLog.d(TAG, "dealUpdateTranslateMessageEvent msg:" + msg.testTranslateMsg());
				updataTranslateMessge(msg);
			}
			if(event.eventType == 2) {
				// Only 408 shows the formatted failure text with the code; 200 and every other
				// code show the empty-result text.
				if (event.resultCode  ==200) {
					ToastUtil.showCenterToast(this, getString(R.string.str_audio_to_text_failed_of_empty));
				}else if(event.resultCode  ==408){
					ToastUtil.showCenterToast(this, String.format(getString(R.string.str_audio_to_text_failed), event.resultCode));
				}else{
					ToastUtil.showCenterToast(this, getString(R.string.str_audio_to_text_failed_of_empty));
				}
			}else if(event.eventType == 1){
				ToastUtil.showCenterToast(this, String.format(getString(R.string.str_translate_fail_tip), event.resultCode));
			}
		}
		if (null != chattingListAdapter) {
			chattingListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies status, content and target into the first list entry with the same id. Entries with
	 * empty ids are skipped, and a message with no match changes nothing. The caller must refresh
	 * the adapter.
	 */
	protected void updataTranslateMessge(ImMessage msg) {
		if (null == msg) {
			return;
		}
		if (null == chatMessageList) {
			return;
		}
		synchronized (chatMessageList) {
			for (ImMessage tmp : chatMessageList) {
				if (TextUtils.isEmpty(tmp.messageId)) {
					continue;
				}

				if (tmp.messageId.equals(msg.messageId)) {
					tmp.translateStatus = msg.translateStatus;
					tmp.translateContent = msg.translateContent;
					tmp.translateTarget = msg.translateTarget;
					break;
				}
			}
		}
	}


	/**
	 * 根据消息ID，更新消息
	 *
	 * @param direct 排序方向
	 * @param isAdd  消息不存在时是否新增
	 * @param field  增量更新内容
	 * @param msg    消息
	 * @return 是否新增了消息
	 */

	public boolean saveOrUpdateMessage(int direct, boolean isAdd, int field, ImMessage msg) {
		// Finds the existing entry by id. If there is none, the message is added only when isAdd
		// is true, and the method returns true only in that case. A found message with isUpdate
		// set receives only the translate fields and returns without an adapter refresh. Otherwise
		// the bits of field choose which groups of data are copied.
		UcsLog.d(TAG, "saveOrUpdateMessage isSaveWhenNotExists:" + isAdd + " changeType:" + field + " msg:" + msg);
		ImMessage updateMsg = null;
		boolean added = false;
		// This local hides the field of the same name; it is filled through getChatMessageList, so
		// an override of that getter decides which list is searched.
		List<ImMessage> chatMessageList = getChatMessageList();
		if (null == chatMessageList || null == msg) {
			return false;
		}
		for (ImMessage tmp : chatMessageList) {
			if (null == tmp){
				continue;
			}
			if (TextUtils.isEmpty(tmp.messageId)) {
				continue;
			}
			if (tmp.messageId.equals(msg.messageId)) {
				updateMsg = tmp;
				break;
			}
		}
		UcsLog.d(TAG, "saveOrUpdateMessage existMsg:" + updateMsg);
		if (updateMsg == null) {
			// 新增消息
			if (isAdd) {
				addMsg(direct, msg);
				added = true;
			}
		} else if (msg.isUpdate){
			updateMsg.translateStatus = msg.translateStatus;
			updateMsg.translateContent = msg.translateContent;
			updateMsg.translateTarget = msg.translateTarget;
			UcsLog.d(TAG, "saveOrUpdateMessage  updateMsg:" + updateMsg + " confStatus:"+updateMsg.confStatus);
			return false;
		}else {
			// field is a bit set, and several groups can apply at once. Example: field 6 (2 | 4)
			// copies the file state and then the file path and image data.
			if ((field & 2) != 0) {// 更新消息状态
				UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_STATE fileState:" + msg.fileState);
				// A zero in the incoming message never overwrites a stored file state or real file
				// status.
				if (msg.fileState != 0) {
					updateMsg.fileState = msg.fileState;
				}
				if (msg.pubAccRealFileStatus != 0) {
					updateMsg.pubAccRealFileStatus = msg.pubAccRealFileStatus;
				}
				// serverFilePath and subContent are filled only while they are empty here, so a
				// value already stored is kept.
				if (TextUtils.isEmpty(updateMsg.serverFilePath)) {
					updateMsg.serverFilePath = msg.serverFilePath;
				}
				if (TextUtils.isEmpty(updateMsg.subContent) ) {
					updateMsg.subContent = msg.subContent;
				}
			}
			// Bit 0x40 copies mid only when the incoming mid is non-zero.
			if ((field & 0x40) != 0 && msg.mid !=0) {
				updateMsg.mid = msg.mid;
			}
			if ((field & 4) != 0) {// 更新文件路径
				UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_PATH filePath:" + msg.filePath);
				updateMsg.filePath = msg.filePath;
				if (TextUtils.isEmpty(updateMsg.serverFilePath)) {
					updateMsg.serverFilePath = msg.serverFilePath;
				}
				if (TextUtils.isEmpty(updateMsg.subContent) ) {
					updateMsg.subContent = msg.subContent;
				}
				if (msg.isPubAccImgMsg() || msg.isImgMsg()){
					String imgSmallDecryptUrl = msg.getImgSmallDecryptUrl();
					String imgBigDecryptUrl = msg.getImgBigDecryptUrl();
					int tmpmap_h = msg.getImageShowHeight();
					int tmpmap_w = msg.getImageShowWidth();

					if (!TextUtils.isEmpty(msg.imgSmallPath)){
						updateMsg.imgSmallPath = msg.imgSmallPath;
					}
					if (!TextUtils.isEmpty(msg.imgBigPath)){
						updateMsg.imgBigPath = msg.imgBigPath;
					}
					if (!TextUtils.isEmpty(imgSmallDecryptUrl)){
						updateMsg.setImgSmallDecryptUrl(imgSmallDecryptUrl);
					}
					if (!TextUtils.isEmpty(imgBigDecryptUrl)){
						updateMsg.setImgBigDecryptUrl(imgBigDecryptUrl);
					}
					if (!msg.longPicIsNull()){
						updateMsg.setLongPic(msg.getLongPic());
					}
					updateMsg.setImageShowUrl(null);
					// The display size is copied only when both incoming dimensions are non-zero,
					// so a message whose image has not been measured keeps its old size.
					if (tmpmap_h!=0 && tmpmap_w!=0){
						updateMsg.setImageShowHeight(tmpmap_h);
						updateMsg.setImageShowWidth(msg.getImageShowWidth());
					}
				}
			}
			if ((field & 8) != 0) {// 更新文本内容
				updateMsg.contentForShow = msg.contentForShow;
				updateMsg.content = msg.content;
				if (TextUtils.isEmpty(updateMsg.subContent)) {
					updateMsg.subContent = msg.subContent;
				}
			}
			if ((field & 0x10) != 0) {// 更新名片内容
				updateMsg.card = msg.card;
			}

			if ((field & 0x20) != 0) {// 更新公众号消息列表
				UcsLog.d(TAG, "saveOrUpdateMessage CHANGE_TYPE_MSG_PUBACCMSGLIST");
				updateMsg.content = msg.content;
				updateMsg.pubAccountMsgArrayList = msg.pubAccountMsgArrayList;

				if (TextUtils.isEmpty(updateMsg.subContent) ) {
					updateMsg.subContent = msg.subContent;
				}
			}
		}
		// Runs after an add and after bit-based updates, including the case where nothing matched
		// and isAdd was false.
		if (null != chattingListAdapter) {
			chattingListAdapter.notifyDataSetChanged();
		}
		return added;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealAutoRefreshAudioIcons(AutoRefreshAudioIconsEvent event) {
		// An empty message id means playback ended, so icon index 3 is shown. Otherwise the
		// adapter is told which message is playing and which animation frame to show.
		if (event.getChatTag().equals(chatTag)) {
			if (TextUtils.isEmpty(event.getMsgId())) {
				chattingListAdapter.reFreshAudioIcons(event.isLeft(), 3);
			} else {
				chattingListAdapter.setCurrentPlayMsgId(event.getMsgId());
				chattingListAdapter.reFreshAudioIcons(event.isLeft(), event.getIconIndex());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealAudioPlayNextEvent(AudioPlayNextEvent event) {
		UcsLog.d(TAG, "[MEDIA PLAY] dealAudioPlayNextEvent event" + ":" + event);
		if (null == event) {
			return;
		}
		// Only play-next events from this screen's own playback chain are handled.
		if (TextUtils.isEmpty(event.getPostTag()) || !event.getPostTag().equals(chatTag)) {
			return;
		}
		String msgid = event.getMessageId();
		// An empty id ends auto-play: playback stops and the sensor, wake lock and audio mode are
		// released.
		if (TextUtils.isEmpty(msgid)) {
			UcsLog.d(TAG, "[MEDIA PLAY] dealAudioPlayNextEvent msgid is null,so terminate audio play.");
			AudioPlayManager.getInstance().stopPlay();
			dealAudioPlayResource(true);
		} else {
			playNextAudio(msgid);
		}
	}

	/**
	 * Scans the list on a worker thread. It first finds the current message by id, then takes the
	 * first later entry that is a received voice message with fileState 2 and an existing file,
	 * and that passes the unread filter. It posts an AudioClickEvent with that message, or with
	 * null when none is found.
	 */
	private void playNextAudio(final String msgId) {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<ImMessage> chatMessageList = getChatMessageList();
					int size = chatMessageList.size();
					ImMessage currImMessage = null;
					ImMessage nextImMessage = null;
					for (int i = 0; i < size; i++) {
						ImMessage tmp = chatMessageList.get(i);
						if (null == currImMessage) {
							if (msgId.equals(tmp.messageId)) {
								currImMessage = tmp;
								UcsLog.d(TAG, "Find current audio message success, currImMessage=" + currImMessage + ", i=" + i);
							}
						} else {
							// 接收，公众号，语音消息，语音文件是否下载成功,该类型的消息，fileState是对应于文件的下载状态
							if (null == tmp || 5 != tmp.getPubAccMsgType() || 2 != tmp.type) {
								continue;
							}
							if (2 != tmp.fileState || TextUtils.isEmpty(tmp.filePath) || !new File(tmp.filePath).exists()) {
								UcsLog.e(TAG, "tmp=" + tmp + " is not a receive success message, so continue.");
								continue;
							}
							// 是否只播放未读取语音
							if (MainService.isOnlyPlayUnreadAudioMsg && tmp.isPlay) {
								continue;
							}
							// Entries that compare below the current message are skipped even when
							// they come later in the list. With a reverse-sorted list, the entries
							// after the current one are older, so no next message is found.
							if (tmp.compareTo(currImMessage) >= 0) {
								nextImMessage = tmp;
								UcsLog.d(TAG, "[MEDIA PLAY] Find next audio message success, nextImMessage=" + nextImMessage + ", i=" + i);
								break;
							} else {
								UcsLog.d(TAG, "Because tmp=" + tmp + " is older date than currImMessage=" + currImMessage + ", so continue.");
							}
						}
					}
					EventBus.getDefault().post(new AudioClickEvent(pubAccNo, chatTag, nextImMessage));
				} catch (Exception e) {
					AudioPlayManager.getInstance().stopPlay();
					// The release touches the window and so is sent back to the UI thread; the
					// stop runs right here on the worker thread.
					runOnUiThread(() -> dealAudioPlayResource(true));
					e.printStackTrace();
					UcsLog.e(TAG, "[MEDIA PLAY] AutoPlayAudioThread this=" + this + ", occured exception: " + e.getMessage() + ", so send MSG_AUDIO_PLAY " + "width msg.obj=null. ");
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealLongMenuEvent(LongMenuClickEvent event) {
		UcsLog.d(TAG, "dealLongMenuEvent  event=" + event);
		// Menu events with an empty tag or another screen's tag are ignored, as are events without
		// a message.
		if (TextUtils.isEmpty(event.getChatTag())) {
			return;
		}

		if (!event.getChatTag().equals(chatTag)) {
			return;
		}
		int menuType = event.menuType;
		int index = event.index;
		ImMessage clickedMsg = event.message;
		if (clickedMsg == null) {
			return;
		}

		if (menuType == 10) {
			// 删除消息
			showDeleteDialog(clickedMsg);
		} else if (menuType == 3) {
			// 选择文本后复制
			if (clickedMsg.messageType == 0 || clickedMsg.messageType == 8 || clickedMsg.getPubAccMsgType() == 3 || clickedMsg.getPubAccMsgType() == 5) {
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if (clipboardManager != null) {
					if (TextUtils.isEmpty(event.copyContent)) {
						ClipData clip = ClipData.newPlainText(null, clickedMsg.content);
						clipboardManager.setPrimaryClip(clip);
					} else {
						ClipData clip = ClipData.newPlainText(null, event.copyContent);
						clipboardManager.setPrimaryClip(clip);
					}
					String monitorInfo = MessageHelper.buildCopyTextTraceContent(clickedMsg.messageId,
							clickedMsg.msgDirection, clickedMsg.getChatType(), clickedMsg.chatRoomUri, clickedMsg.senderUri, clickedMsg.displayName);
					// Every successful copy is also reported to MonitorManager under the 1002
					// trace code with the message's identifying fields.
					MonitorManager.getInstance().traceUiCustomContent(1002, monitorInfo);
					ToastUtil.showToastInThreadAndCenter(getString(R.string.chat_text_copied));
				}
			}
		} else if (menuType == 4) {
			// 转发消息
			String tmp_contentforshow = "";
			// While the forward is prepared, the message content is replaced by the selected text,
			// and it is put back after packaging.
			if (!TextUtils.isEmpty(event.copyContent)) {
				tmp_contentforshow = clickedMsg.content;
				clickedMsg.content = event.copyContent;
			}
			// A type 1 message is forwarded whole, with fileState forced to 2. Only the live
			// screen posts ChatViewMonitorEvent, and the history screen sends the tagged room URI.
			if (clickedMsg.type == 1) {
				clickedMsg.fileState = 2;
				if (this instanceof PubAccMsgActivity) {
					EventBus.getDefault().post(new ChatViewMonitorEvent(chatTag, 1));
					MessageHelper.choseContact(103, clickedMsg.chatRoomUri, clickedMsg);
				} else {
					MessageHelper.choseContact(103, clickedMsg.chatRoomUri + HISTORY_ACTIVITY_TAG, clickedMsg);
				}

			} else {
				ArrayList<PubAccountMsg> pubAccountMsgArrayList = clickedMsg.getPubAccountMsgArrayList();
				if (pubAccountMsgArrayList == null) {
					return;
				}
				// index selects the item inside a multi-item public-account message. Before
				// packaging, that item is stamped with the account's name, English name and logo
				// path so the recipient can display where it came from.
				PubAccountMsg pubAccountMsg = pubAccountMsgArrayList.get(index);
				if (this instanceof PubAccMsgActivity) {
					PubAccount pubAccount = ((PubAccMsgActivity) this).getPubAcc();
					if (null == pubAccount) {
						return;
					}
					if (null != pubAccountMsg) {
						pubAccountMsg.reserve1 = pubAccount.name;
						pubAccountMsg.reserve2 = pubAccount.enName;
						pubAccountMsg.reserve3 = pubAccount.logoPath;
					}
					ImMessage sendData = packageForwardMessage(clickedMsg, index);
					if (null == sendData) {
						return;
					}
					EventBus.getDefault().post(new ChatViewMonitorEvent(chatTag, 1));
					MessageHelper.choseContact(103, clickedMsg.chatRoomUri, sendData);
				} else if (this instanceof PubAccMsgHisActivity) {
					PubAccount pubAccount = ((PubAccMsgHisActivity) this).getPubAcc();
					if (null == pubAccount) {
						return;
					}
					if (null != pubAccountMsg) {
						pubAccountMsg.reserve1 = pubAccount.name;
						pubAccountMsg.reserve2 = pubAccount.enName;
						pubAccountMsg.reserve3 = pubAccount.logoPath;
					}
					ImMessage sendData = packageForwardMessage(clickedMsg, index);
					if (null == sendData) {
						return;
					}
					MessageHelper.choseContact(103, clickedMsg.chatRoomUri + HISTORY_ACTIVITY_TAG, sendData);
				}
			}
			if (!TextUtils.isEmpty(tmp_contentforshow)) {
				clickedMsg.content = tmp_contentforshow;
			}
		} else if (menuType == 5) {
			// 收藏消息
			String originContent = clickedMsg.content;
			String tempMsgId = clickedMsg.messageId;
			int tempMsgType = clickedMsg.messageType;
			int tempSdkMsgType = clickedMsg.sdkMsgType;
			if (!TextUtils.isEmpty(event.copyContent)) {
				clickedMsg.content = event.copyContent;
				if (event.isTrans_Long_Click) {
					// 音频转文件，收藏时，需要对新转文件对应的msgId进行修改，避免收藏引起的更新操作
					if (clickedMsg.getPubAccMsgType() == 5) {
						clickedMsg.messageId = clickedMsg.messageId + "avconv" + TimeUtil.getCompleteTimeStr1();
						clickedMsg.content = event.copyContent;
						clickedMsg.messageType = 0;
						clickedMsg.sdkMsgType = 1;
					} else {// 用于复文本消息收藏添加全文
						clickedMsg.messageId = clickedMsg.messageId + "_trans_" + TimeUtil.getCompleteTimeStr1();
					}
				} else if (!event.copyContent.equals(originContent)) {// 截取长文本选择消息时，复制消息前添加下划线对发送内容进行区分
					clickedMsg.messageId = clickedMsg.messageId + "_part_" + TimeUtil.getCompleteTimeStr1();
				}
			}
			addFavoriteMsgId = StringUtils.getUniqueStrId();
			MessageHelper.addPubPushToFavoriteMsg(this, addFavoriteMsgId, 1, index, pubAccNo, clickedMsg);
			clickedMsg.content = originContent;
			clickedMsg.messageId = tempMsgId;
			clickedMsg.messageType = tempMsgType;
			clickedMsg.sdkMsgType = tempSdkMsgType;
		} else if (menuType == 8) {
			doTranslate(clickedMsg);
		} else if (menuType == 11) {
			// Marks the translation as hidden (status 4) in the list and saves that status through
			// MessageHelper.
			clickedMsg.translateStatus = 4;
			updataTranslateMessge(clickedMsg);
			chattingListAdapter.notifyDataSetChanged();
			MessageHelper.updateMultiMessageTranslateStatus(clickedMsg);
		} else if (menuType == 12) {
			UcsLog.d(TAG, "onclick:btn_audio_to_text!");
			convertAudioMsg(clickedMsg);
		}
	}

	protected void convertAudioMsg(ImMessage clickedMsg) {
		// A message at status 4 is only switched back to 3 locally, with no new request. In the
		// other branch, a non-zero status check, empty duration text or too long audio stops the
		// method before any request is made.
		if (clickedMsg.translateStatus == 4) {
			clickedMsg.translateStatus = 3;
			updataTranslateMessge(clickedMsg);
		} else {
			if (0 != MainService.checkMoaStatus()) {
				return;
			}
			UcsLog.d(TAG, "convertAudioMsg message:" + clickedMsg.testTranslateMsg());
			if (TextUtils.isEmpty(clickedMsg.contentForShow)) {
				return;
			}
			if (MessageHelper.isMaxThanLimit(clickedMsg.contentForShow)) {
				ToastUtil.showToast(this, String.format(getString(R.string.str_audio_size_above_limit_second), PSManager.getInstance().getAudioConvertMaxDuration()));
				return;
			}
			clickedMsg.translateStatus = 1;
			updataTranslateMessge(clickedMsg);
			// A new request id replaces the old one, so failure events for earlier requests no
			// longer match.
			convertReqId = StringUtils.getUniqueStrId();
			MessageHelper.convertAudioMsg(convertReqId, pubAccNo, clickedMsg);
		}

		// Both branches refresh the list and, if the message is the last one, scroll to it.
		chattingListAdapter.notifyDataSetChanged();
		translateIsNeedScrollBottom(clickedMsg);
	}

	protected void doTranslate(ImMessage clickedMsg) {
		UcsLog.d(TAG, "do translate message:" + clickedMsg.testTranslateMsg());
		// The pending status (1) is shown before the request is sent.
		clickedMsg.translateStatus = 1;
		updataTranslateMessge(clickedMsg);
		chattingListAdapter.notifyDataSetChanged();
		translateIsNeedScrollBottom(clickedMsg);
		// 获取全局配置中的翻译语言
		String targetLanguage = "";
		// Uses the system-wide auto-translate session's target when one exists. Otherwise it falls
		// back to Simplified Chinese or English according to the app language.
		AutoTransSession autoTransSession = PsModuleDatacache.getAutoTransSession("SystemTranslateSessionURI");
		if (autoTransSession != null) {
			targetLanguage = autoTransSession.target;
		} else {
			if (PreferenceUtil.checkIsCnLanguage()) {
				targetLanguage = "Simplified Chinese";
			} else {
				targetLanguage = "English";
			}
		}
		MessageHelper.translateMsg(pubAccNo, clickedMsg, targetLanguage);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealRemoveLongMenuEvent(RemoveLongClickMenuEvent event) {
		// Re-enables the list for this screen once its long-press menu is removed.
		if (chatTag.equals(event.chatTag)) {
			xlvPubAccMsgList.setEnabled(true);
		}

	}

	/**
	 * Scrolls only when the clicked message is the last entry. Header views are counted: with 1
	 * header and 10 messages, the selection is position 10. An empty list throws an index error,
	 * which the catch absorbs.
	 */
	public void translateIsNeedScrollBottom(ImMessage clickedMsg) {
		try {
			if (chatMessageList.get(chatMessageList.size() - 1).messageId.equals(clickedMsg.messageId)) {
				xlvPubAccMsgList.setSelection(xlvPubAccMsgList.getHeaderViewsCount() + chatMessageList.size() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deletePubAccMsg(ImMessage msg) {
		UcsLog.d(TAG, "deletePubAccMsg pubAccMsg[" + msg + "]");
		try {
			// The same action id goes to the monitor record and to the delete call. This method
			// does not remove the message from chatMessageList.
			String actionID = StringUtils.getUniqueStrId();
			MonitorManager.getInstance().deleteMsg(actionID, "2", pubAccNo, "", MessageHelper.getChatName(2, pubAccNo), msg.sdkMsgType, msg.messageId);
			MsgManager.getInstance().delMsg(actionID, msg.messageId, msg.chatRoomUri);
		} catch (SdkException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the message has no public-account items. Type 3 and type 5 messages become
	 * plain text messages; type 4 keeps its local and server file paths. Any other type returns
	 * only the base fields set below.
	 */
	private ImMessage packageForwardMessage(ImMessage clickedMsg, int index) {
		List<PubAccountMsg> pubAccountMsgArrayList = clickedMsg.pubAccountMsgArrayList;
		if (pubAccountMsgArrayList == null || pubAccountMsgArrayList.isEmpty()) {
			return null;
		}
		ImMessage sendData = new ImMessage();
		sendData.messageId = StringUtils.getUniqueStrId();
		sendData.chatRoomType = clickedMsg.chatRoomType;
		sendData.groupType = 0;
		sendData.fileState = 2;
		sendData.chatRoomUri = clickedMsg.chatRoomUri;
		sendData.senderUri = LoginUtil.getLoginUserUri();
		sendData.loginUserUri = clickedMsg.loginUserUri;
		if (clickedMsg.getPubAccMsgType() == 3) {
			sendData.messageType = 0;
			sendData.content = clickedMsg.content;
			sendData.sdkMsgType = 1;
			sendData.filePath = clickedMsg.filePath;
		} else if (clickedMsg.getPubAccMsgType() == 4) {
			sendData.sdkMsgType = 3;
			sendData.messageType = 1;
			sendData.filePath = clickedMsg.filePath;
			sendData.serverFilePath = clickedMsg.serverFilePath;
		} else if (clickedMsg.getPubAccMsgType() == 1 || clickedMsg.getPubAccMsgType() ==
				2 || clickedMsg.getPubAccMsgType() == 7) {
			if (index == 0) {
				clickedMsg.fileState = 2;
				// For index 0, the clone replaces sendData, so the fresh id and the other fields
				// set above are discarded and the original message id is kept.
				sendData = (ImMessage) clickedMsg.clone();
				UcsLog.d(TAG, "[packageForwardMessage]index=" + index + "sendData[" + sendData + "]");
			} else {
				// send each of them
				sendData.messageId = clickedMsg.messageId;
				sendData.messageType = 22;
				sendData.sdkMsgType = 11;
				sendData.senderUri =  LoginUtil.getLoginUserUri();
				sendData.content = clickedMsg.content;
				PubAccountMsg pubAccountMsg = pubAccountMsgArrayList.get(index);
				if (null != pubAccountMsg) {
					sendData.subContent = pubAccountMsg.formatForXml();
					sendData.type = clickedMsg.type;
					sendData.setMsgTime(clickedMsg.getMsgTime());
					sendData.msgDirection = clickedMsg.msgDirection;
					sendData.mid = clickedMsg.mid;
					sendData.pubAccountMsgArrayList.add(0, clickedMsg.pubAccountMsgArrayList.get(index));
				}
				UcsLog.d(TAG, "[packageForwardMessage]index=" + index + "sendData[" + sendData + "]");
			}
		} else if (clickedMsg.getPubAccMsgType() == 5) {
			sendData.messageType = 0;
			sendData.content = clickedMsg.content;
			sendData.sdkMsgType = 1;
		}
		return sendData;
	}

	public void setLongClickMeun(LongClickMenu longClickMenu) {
		mLongClickMenu = longClickMenu;
	}

	/**
	 * 记录添加控件，其目的是为了在选择文本时，调用键盘相关接口，取到准确的Y坐标高度。
	 *
	 * @param bottomAddActionView
	 */
	public void setAdditionView(View bottomAddActionView) {
		this.bottomAddActionView = bottomAddActionView;
	}

	/**
	 * Example: keyboard maxY 1200 with a visible add view 300 high gives 1200 + 300 - dip2px(22).
	 * With no keyboard, a visible view gives 300 - dip2px(25); with neither, the result is -1.
	 */
	public int getShowSelectTextMaxY() {
		if (-1 != showSelectTextMaxY) {
			if (null != bottomAddActionView && View.VISIBLE == bottomAddActionView.getVisibility()) {
				return showSelectTextMaxY + bottomAddActionView.getHeight() - DisplayUtil.dip2px(22);
			} else {
				return showSelectTextMaxY;
			}
		} else {
			if (null != bottomAddActionView && View.VISIBLE == bottomAddActionView.getVisibility()) {
				return bottomAddActionView.getHeight() - DisplayUtil.dip2px(25);
			} else {
				return -1;
			}
		}
	}

	/**
	 * 隐藏SelectableTextHelper
	 */
	private void hideSelectTextHelper() {
		// Only works after setLongClickMeun has supplied a menu that has a selection helper.
		if (null != mLongClickMenu && null != mLongClickMenu.getSelectableTextHelper()) {
			mLongClickMenu.getSelectableTextHelper().onScollHide();
		}
	}

	private void showDeleteDialog(final ImMessage message) {
		// Confirming closes the dialog before the delete request is sent. Each call builds a new
		// dialog and overwrites the field.
		mFirstEnterChatSessionDialog = new FirstEnterChatSessionDialog(ChattingUI.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFirstEnterChatSessionDialog.dismiss();
				deletePubAccMsg(message);
			}
		});
		mFirstEnterChatSessionDialog.setContentText(getString(R.string.str_sure_delete));
		mFirstEnterChatSessionDialog.setRightBtnText(getString(R.string.str_delete_msg));
		mFirstEnterChatSessionDialog.setRightBtnTextColor(ContextCompat.getColor(ChattingUI.this, R.color.font_btn_tip));
		mFirstEnterChatSessionDialog.setLeftBtnText(getString(R.string.cancle));
		TextView ok = (TextView) mFirstEnterChatSessionDialog.findViewById(R.id.btn_sure);
		TextView cancel = (TextView) mFirstEnterChatSessionDialog.findViewById(R.id.btn_cancel);
		ok.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mFirstEnterChatSessionDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns true to consume the long click, so no regular item click follows it.
		return true;
	}

	/**
	 * Holds the screen only through a WeakReference, so queued messages do not keep a finished
	 * activity in memory. Apart from the null check and logging, it handles messages only through
	 * the default Handler behaviour.
	 */
	public static class ChattingUIHandler extends Handler {
		private WeakReference<ChattingUI> mActivity;

		public ChattingUIHandler(ChattingUI activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UcsLog.d(TAG, " ChattingUIHandler handleMessage start");
			if (null == msg) {
				UcsLog.d(TAG, " ChattingUIHandler handleMessage return msg is null");
				return;
			}
			super.handleMessage(msg);
		}
	}
}
