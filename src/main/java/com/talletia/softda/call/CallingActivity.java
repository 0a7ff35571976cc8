/*
 * Runs the screen for a single VoIP call, outgoing or incoming, audio or video, from the intent
 * extras to a two-step delayed close. onCreate and onNewIntent lead to initCall, which resets the
 * per-call state, reads and checks the extras, saves the audio settings and starts the call or the
 * ringing; a redial runs it again in the same activity. Progress arrives both as CallingHandler
 * messages and as EventBus status events on the main thread. Both update the status text, the hint
 * line, the error pair and the stage node, and most end in delayedToFinish. That method runs
 * callFinished once and queues step 1, which restores the audio and queues step 2, which finishes
 * the activity; while the call is in the background, onPause shows a draggable floating view and a
 * service notification that onResume removes.
 */
package com.talletia.softda.call;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.call.event.VoipCallStatusNotifyEvent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.ContactsSearchResult;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.modules.message.event.AudioStopEvent;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.receiver.WatchService;
import com.talletia.softda.sdk.SdkManager;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.Commons;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.LogUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.MoaLogicFlagsManager;
import com.talletia.softda.util.MoaVoipManager;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles every button click itself through onClick, which dispatches on view id, and implements
 * the surface callbacks, which only log and update the bFirstIn and bActivityOut flags.
 */
public class CallingActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    public static final String TAG = "CallingActivity";
    
    /**
     * Step-1 finish delay of 100 ms, used by most endings that come from the remote side or the
     * network, such as busy, reject, remote hang-up and timeout; voipDelayToFinish then queues
     * step 2.
     */
    private static final int DELAYFINISH_TIME = 100;
    
    /**
     * Step-1 delay of 200 ms for endings the local user starts: cancel or hang-up in closeCalling,
     * refuse, and a SIM call going off-hook.
     */
    private static final int DEALYFINISH_TIME_OPR = 200;
    
    /**
     * Step-2 delay of 500 ms, chosen in voipDelayToFinish when isMyselfTerminateCall is set, so a
     * user-ended call closes shortly after the audio is restored.
     */
    private static final int DEALYFINISH_CLOSE_OPR = 500;
    
    /**
     * Step-2 delay of 2000 ms for callee-side endings; also the direct step-2 delay in
     * dealCanNotConnect, in the logged-out caller path of dealLeaveStatus and in the incoming
     * timeout.
     */
    private static final int DEALYFINISH_CLOSE_FORCALLEE = 2000;
    /**
     * Step-2 delay of 30 s for an outgoing call that the other side or the network ended;
     * callFinished shows Close, Redial and the system-phone option, and this wait keeps them on
     * screen until the user picks one.
     */
    private static final int DEALYFINISH_CLOSE = 30000;
    
    /**
     * Used as a Handler message code, not as a delay; CallingHandler turns it into
     * changeVideoHide, and the two video touch listeners queue and remove it to toggle the
     * operation bar.
     */
    public static final int CHNAGE_VEDIO_HIDE_VISIBLE = 6000;
    
    public static SurfaceHolder mLocalSurfaceHolder = null;
    
    /**
     * Static, so the value is shared by every instance; when true, initWidget shows the call-out
     * button, onResume hides the camera, speaker and mic toggles, and initCall switches to
     * landscape.
     */
    public static boolean isCallForwardType = false;
    
    /**
     * 10 s period of the contact request loop in sendReqMsgToContact; also reused as the delay
     * before a headset or near-ear hint is hidden and before a later-call notice is cleared.
     */
    private final long SEND_MSG_INTERVAL_TIME = 10000;
    /**
     * Minimum gap between two registration attempts in sendRegMsgToSBC; an attempt inside the
     * window is deferred to its end instead of run.
     */
    private final long SEND_SBC_REG_INTERVAL_TIME = 3000;
    /**
     * Delay after which MSG_DISMISS_GUIDELAYOUT hides the volume guide image.
     */
    private final long DIMISS_GUIDELAYOUT_DELAY = 10000;
    
    /**
     * True until the first surfaceCreated of a call; initData sets it back, so after a redial the
     * next surface again counts as the first.
     */
    private boolean bFirstIn = true;
    
    /**
     * Set in onStop when the activity leaves without finishing, and cleared by surfaceCreated once
     * the surface comes back during a call.
     */
    private boolean bActivityOut = false;
    
    /**
     * Holds the last hint that recordHintResId marked as final. Once it equals one of the ids
     * listed in dealHintMsg, every later hint, including a request to hide the hint, is ignored,
     * so the closing message stays visible.
     */
    private int hintResid;
    
    /**
     * Last non-zero status text id set by setCallStatusText; a call with 0 falls back to it to
     * choose the floating view's text.
     */
    private volatile int hCallStatusResid = R.string.calling;
    
    private String strTelNumber;
    
    private String strTelName;
    
    /**
     * Peer URI from the userUri extra, cut before any [ and with every voipw removed; used for
     * display, for the engine calls and for the call record.
     */
    private String strCallerUri;
    
    /**
     * Copy of the URI taken before voipw is removed; voipStopRing may replace it with the
     * peersoftphone value of an accepted request.
     */
    private String strCalleeUriToCall;
    
    /**
     * Direction and media of the call: the incomingCallType extra plus 1, so negative means
     * outgoing and positive incoming, with magnitude 1 for audio and 2 for video; initCall rejects
     * any other value.
     */
    private int incomingType;
    
    /**
     * The four accepted values of incomingType. For example, an extra of -2 gives -1, outgoing
     * audio, and an extra of 1 gives 2, incoming video.
     */
    private static final int IN_COMING_TYPE_OUTPUT_AUDIO = -1;
    
    private static final int IN_COMING_TYPE_INPUT_AUDIO = 1;
    
    private static final int IN_COMING_TYPE_OUTPUT_VIDEO = -2;
    
    private static final int IN_COMING_TYPE_INPUT_VIDEO = 2;
    
    /**
     * Static proximity wake lock shared across instances; created by isLocalWakeLock for audio
     * calls, released non-reference-counted in onPause and set to null in onDestroy, so the next
     * call builds a new one.
     */
    private static PowerManager.WakeLock localWakeLock;
    
    private String recordTime;
    
    /**
     * Id of the request sent to the contact, made lazily in sendReqMsgToContact; voipReportNotice
     * ignores reports whose ReportID differs from it.
     */
    private String voipId;
    
    private String missedCallMsgId;
    
    private SensorManager sensorMgr = null;
    
    private Sensor sensor = null;
    
    private SensorEventListener lsn;
    
    /**
     * 1 when the fromPstn extra marks the call as PSTN; then the contact request loop does not
     * run, noticeCallLater shows the no-reply hint, and saveChatRecord takes its PSTN branch.
     */
    private int isFromPstn = 0;
    
    /**
     * Scene value from the evokeScene extra, -1 when absent, passed unchanged to createCall.
     */
    private int evokeScene;
    
    /**
     * Layout of the floating call view; createFloatView builds it, and the drag listener changes x
     * and y in place before each updateViewLayout.
     */
    private WindowManager.LayoutParams params;
    
    /**
     * Application window manager that holds the floating view; it is assigned at the end of
     * createFloatView, so until that method has run it stays null and showing or hiding the
     * floating view does nothing.
     */
    private volatile WindowManager wm;
    
    /**
     * CallingHandler created once in registerHandler and shared with MainService and the IM
     * callbacks; the call's timers, retries and finish steps are all queued on it.
     */
    private Handler hHandler;
    
    /**
     * When true, the name line shows a meeting title with the number, and acceptCall leaves the
     * operation bar alone.
     */
    private boolean isConfType = false;
    
    /**
     * True while flowLayout is added to wm; every addView and removeView checks and flips it, so
     * the view is not added twice or removed when absent.
     */
    private boolean isShowFlowIcon;
    
    private String mCallRecordStartTime = "";
    
    /**
     * Set once the user taps a speaker control; callingTime then keeps the user's choice instead
     * of reapplying the default route for the call type.
     */
    private boolean isUserHasClickedLoudSpeakIcon;
    
    /**
     * Wired-headset state from HeadSetReceiver; while true, speaker taps in onClick are ignored.
     */
    private boolean isWiredHeadsetOn;
    
    /**
     * Records the last user or call action for this call: setMediaByIncomingType sets 0 for an
     * outgoing call, and later paths set 1 to 5, for example callingTime 3 and dealReject 4;
     * initData resets it to -1.
     */
    private int userOptCode = -1;
    
    /**
     * Stage marker of the call. It goes from 00 to 10 when a registration or contact request
     * starts, from 10 to 20 or from 30 to 40 on a self-registration result, to 50 once the call is
     * evoked, and then to a final value such as 60, 70, 80, 90 or 100 and above; voiceCallActivity
     * picks its error pair from it.
     */
    private String currentCallingNode = "00";
    
    /**
     * Error code and description are kept as a pair; the default is the caller-cancel pair, and
     * each ending path overwrites both, for example callingTime sets 0 and Success.
     */
    private int errorCode = 15;
    
    private String errorDes = "Call is canceled by caller";
    
    private String receiveLog = " | |U| |99| | | | ";
    
    /**
     * Contact registration result, 999 at the start of each call; the values 0, 998, 3104 and 3105
     * stop sendReqMsgToContact.
     */
    private int contactRegSbcResult = 999;
    
    /**
     * Wall-clock ms of the last contact request; initData sets 0, so the first request is never
     * held back by the 10 s window.
     */
    private long lastSendReqMsgToContactTime;
    
    /**
     * Own registration result, 999 until set; 0 makes sendRegMsgToSBC and selfRegSoftphoneResult
     * return at once, and a CALLSTATUS_SSFAIL status puts it back to 999.
     */
    private int selfRegSbcResult = 999;
    
    /**
     * Wall-clock ms of the last registration attempt, compared against the 3 s window.
     */
    private long lastSendSbcRegTime;
    
    /**
     * Start of the current stage in whole seconds. dealRing measures connectingTime from it and
     * callingTime measures ringTime, each then moving it forward; both durations are clamped to at
     * least 1.
     */
    private long lastNodeTime = 0;
    
    private long connectingTime = 0;
    
    private long ringTime = 0;
    
    private long timeSinceLastMsg = 0;
    
    /**
     * Set first thing in callFinished; from then on beforeHandler drops most handler messages and
     * delayedToFinish skips callFinished.
     */
    private boolean isCallEnd;
    
    /**
     * True once the local side ended the call by cancel, hang-up, refuse, a SIM call or a
     * system-phone dial; it blocks repeated taps and Redial and picks the 500 ms step-2 delay.
     */
    private boolean isMyselfTerminateCall;
    
    /**
     * Cleared when the peer rings, is busy, rejects or connects; dealLeaveStatus resets it to
     * !isLineOk, and an outgoing timeout sets it true when the peer never answered the signalling.
     */
    private boolean isNeedSendMissedCallMsg = true;
    
    /**
     * Set before acceptCall when the user accepts, and again in callingTime when media starts;
     * acceptCalling and refuseCalling both refuse to act once it is true.
     */
    private boolean isCallConnected;
    
    private boolean isUserRejectCall;
    
    /**
     * True once the call is set up on the engine side; it stops the contact request loop and the
     * registration resends, and decides whether a timeout must hang up.
     */
    private boolean isCallAlreadyEvoked;
    
    private boolean isMoaLogout = false;
    
    /**
     * Both isNetUnstable and isAQosUnreachable must be true for dealLeaveStatus to end a connected
     * call with the logout hint and node 106.
     */
    private boolean isNetUnstable = false;
    
    /**
     * Cleared on a device or recording error; dealLeaveStatus then ends a connected call with node
     * 107, and saveChatRecord records a connected audio call as missed.
     */
    private boolean isRecordOk = true;
    
    private boolean isSimPhoneOffhook = false;
    
    private boolean isRetryInvite = false;
    
    private boolean isCalleeDisable = false;
    
    private boolean isCallerCancel = false;
    
    private boolean isSomeoneCallMeWhenCalling = false;
    
    private boolean isCallStatusError = false;
    
    private boolean isRouteFailed = false;
    
    private boolean isAQosUnreachable = false;
    
    private boolean isContactRegSoftphoneOk;
    
    private boolean isCallTimeout;
    
    private boolean isContactBusy;
    
    private boolean isContactReject;
    
    /**
     * True once the peer answered the signalling with ring, busy or reject; it decides whether
     * timeouts and cancels report a no-answer error or a reachability error.
     */
    private boolean isLineOk;
    
    private boolean isRinging;
    
    /**
     * Guards stopSoundPromote, so the saved audio state is written back only once per call.
     */
    private volatile boolean hasPlayStopRingTone = false;
    
    /**
     * Set just before finish() or before leaving for the system dialer; onPause and onStop then
     * skip moving the task back and showing the floating view.
     */
    private boolean mbActivityWillFinish = false;
    
    private int calleeCallStatus = 1;
    
    private boolean isPeerDoubleVibrate = false;
    
    /**
     * Becomes true once a directory result gives the peer's mobile number; normalPhone dials only
     * after that, and handleSearchFinished ignores later results.
     */
    private boolean getTelephoneNoReady = false;
    
    /**
     * Peer mobile number used by dialPhoneNum; empty or * counts as none.
     */
    private String mTelNo = "";
    
    /**
     * Request id passed to the engine when creating, accepting, rejecting, hanging up and ending
     * the call: a new unique id for outgoing calls, the reqId extra for incoming ones, with a
     * fresh id if the extra is missing.
     */
    private String reqId = "";
    
    NotificationManager nManager;
    
    private RelativeLayout llAudioCall;
    private ImageView callingPortait;
    private TextView callingType;
    private TextView callingName;
    private TextView callingNumber;
    private ProgressBar pbWait;
    private TextView tvCallStatus;
    private Chronometer chronometer;
    
    private LinearLayout llCallingCancel;
    private LinearLayout llCallingRefuse;
    private LinearLayout llCallingAccept;
    private LinearLayout llCallingHangup;
    private LinearLayout llCallingClose;
    private LinearLayout llCallingRedial;
    private ToggleButton callingCancel;
    private ToggleButton callingRefuse;
    private ToggleButton callingAccept;
    private ToggleButton callingHangup;
    private ToggleButton callingClose;
    private ToggleButton callingRedial;
    private ImageButton ibShowFloatWindow;
    private TextView tvLoudSpeaker2;
    private TextView tvLoudSpeaker2Green;
    private TextView tvMicMute2;
    private TextView tvMicMute2Green;
    private TextView tvSuggestWifi;
    private LinearLayout llOperationBtns;
    private TextView tvSystemPhone;
    
    private View flowLayout;
    private TextView tvWait;
    private Chronometer flowLayoutTime;
    
    private RelativeLayout rlVedioCall;
    private GLSurfaceView surfaceviewRemote;
    private SurfaceView surfaceviewLocal;
    private RelativeLayout rlOperation;
    private ToggleButton tbLoudSpeaker;
    private Button btVideoHangup;
    private Button btCallOut;
    private RelativeLayout rlMemberManage;
    private ToggleButton tbMemberManage;
    private TextView tvMember;
    private ImageButton btnClose;
    private Button btnAddMember;
    private ListView lvMemberList;
    private ToggleButton tbMicMute;
    private ToggleButton tbChangeCamera;
    private ToggleButton tbCallForward;
    private Chronometer videoTime;
    
    private LocalVedioOnTouchListner localVedioOnTouchListener;
    
    private View.OnTouchListener remoteVedioOnTouchListener;
    
    private RelativeLayout rlRootLayout;
    
    private ScreenSize localVedioNormalScreenSize;
    private ScreenSize localVedioHideScreenSize;
    private ScreenSize remoteVedioNormalScreenSize;
    private ScreenSize fullScreenSize;
    
    private ArrayList<FriendItem> userList;
    
    private ProgressDialog progress;
    
    private AlertDialog confirmDlg;
    
    /**
     * Audio settings read in initCall before this activity changes them; stopSoundPromote writes
     * back the mode, speaker state and music volume, while the ringer mode only steers the ringing
     * and volume choices.
     */
    private int oldMode;
    private boolean oldIsSpeakerphoneOn;
    private int oldMusicVolumn;
    private int oldRingMode;
    
    /**
     * Local mute state; starts false and micMute2Green flips it. tbMicMute is shown checked while
     * the mic is not muted.
     */
    private boolean isMicMute;
    
    /**
     * Width and height pair for the local preview; changeLocalVedioSize swaps the two in
     * landscape.
     */
    private class ScreenSize {
        public ScreenSize(int setWidth, int setHeight) {
            width = setWidth;
            height = setHeight;
        }
        public int width;
        public int height;
        @Override
        public String toString() {
            return "{width: " + width + ", height: " + height + "}";
        }
    }
    
    /**
     * Probes the microphone at 44100 Hz, stereo, 16-bit PCM. If recording cannot start, the
     * handler gets MSG_VOIP_RECORD_PERMISSION_ERROR. The recorder is always stopped and released, and any failure there is
     * only printed.
     */
    private class CheckRecordPermission implements Runnable {
        private int audioSource = MediaRecorder.AudioSource.MIC;   //音频来源
        private int sampleRateInHz = 44100;    //录音率
        private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;    // 立体声
        private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private int bufferSizeInBytes = 0;
        
        @Override
        public void run() {
            UcsLog.d(TAG, "Enter CheckRecordPermission...");
            // Each run starts from a fresh size; getMinBufferSize gives the smallest buffer for
            // 44100 Hz stereo 16-bit capture.
            bufferSizeInBytes = 0;
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            //开始录制
            try {
                audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断是否在录制状态
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING && hHandler != null) {
                hHandler.sendEmptyMessage(ConstMsgType.MSG_VOIP_RECORD_PERMISSION_ERROR);
                UcsLog.d(TAG, "CheckRecordPermission error: not record permission!");
            }
            //暂停(停止)录制
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // release runs in finally, so the recorder is freed even when stop throws.
                audioRecord.release();
            }
        }
    }
    
    /**
     * Receives headset plug broadcasts, where the state extra is 0 for unplugged and 1 for
     * plugged. It is registered in initWidget and unregistered in onDestroy.
     */
    public class  HeadSetReceiver extends BroadcastReceiver {
        /**
         * Speaker state just before the last plug-in, null until a plug-in is seen; on unplug the
         * speaker is turned back on if it was on then.
         */
        private Boolean isSpeakerOn;
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a state extra are ignored, since the default 0 would otherwise be
            // read as an unplug.
            if (intent == null || !intent.hasExtra("state")) {
                return;
            }
            
            int state = intent.getIntExtra("state", 0);
            UcsLog.d(TAG, "HeadSetReceiver state=" + state);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (state == 0) {
                isWiredHeadsetOn = false;
                // While an incoming call is still ringing only the flag changes, so the ringtone
                // route set in initCall is left alone.
                if (incomingType > 0 && !isCallConnected) {
                    return;
                }
                
                // No plug-in was recorded, so the controls just mirror the current speaker state.
                if (null == isSpeakerOn) {
                    changeLoudSpeakerDisplay(audioManager.isSpeakerphoneOn());
                } else {
                    if (isSpeakerOn && !audioManager.isSpeakerphoneOn()) {
                        operLoudSpeaker(true);
                    }
                    
                    changeLoudSpeakerDisplay(isSpeakerOn);
                }
                
                dealHintMsg(null);
            } else if (1 == state) {
                isWiredHeadsetOn = true;
                if (incomingType > 0 && !isCallConnected) {
                    return;
                }
                
                // Stores the speaker state before forcing it off, so audio moves to the headset
                // and a later unplug can restore the speaker.
                isSpeakerOn = audioManager.isSpeakerphoneOn();
                if (isSpeakerOn) {
                    operLoudSpeaker(false);
                }
                
                changeLoudSpeakerDisplay(false);
                // Shows the headset hint with the volume percentage; dealHintMsg hides it again
                // after 10 s.
                dealHintMsg(R.string.voip_use_headset);
            }
        }
        
        /**
         * Only updates the controls: the toggle always, and the two speaker labels only while
         * llOperationBtns is visible, in the same way as openLoudSpeaker.
         */
        private void changeLoudSpeakerDisplay(boolean isOn) {
            if (isOn) {
                
                tbLoudSpeaker.setChecked(true);
                if (llOperationBtns.getVisibility() == View.VISIBLE) {
                    tvLoudSpeaker2.setVisibility(View.GONE);
                    tvLoudSpeaker2Green.setVisibility(View.VISIBLE);
                }
            } else {
                
                tbLoudSpeaker.setChecked(false);
                if (llOperationBtns.getVisibility() == View.VISIBLE) {
                    tvLoudSpeaker2.setVisibility(View.VISIBLE);
                    tvLoudSpeaker2Green.setVisibility(View.GONE);
                }
            }
        }
    }
    private HeadSetReceiver headSetReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags light the screen and show the call over the lock screen, so an incoming call
        // can be answered without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                 | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                 | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_call_info);
        // initWidget must run before initCall, which writes to the views it finds and relies on
        // the headset receiver being registered.
        initWidget();
        
        Intent intent = getIntent();
        evokeScene = intent.getIntExtra("evokeScene", -1);
        nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        clearVideoConfNotification();
        
        // The handler must exist before initCall: doSomethingByIncomingType skips starting the
        // call when hHandler is null, and later steps queue their messages on it.
        registerHandler();
        
        // An AudioStopEvent with an empty argument goes out on EventBus before transient audio
        // focus is requested; onDestroy abandons that focus again.
        EventBus.getDefault().post(new AudioStopEvent(""));
        muteAudioFocus(this, true);
        
        initCall();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UcsLog.d(TAG, "Enter into onNewIntent(intent=" + intent + ")... ");
        // setIntent makes getDataFromIntent read the new extras; an intent without extras leaves
        // the current call as it is.
        setIntent(intent);
        if (getIntent().getExtras() != null) {
            initCall();
        }
        
        MoaVoipManager.getInstance().cancelResetFlagMsg();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        UcsLog.d(TAG, "Enter into onRestart()... ");
        // Reacquires the proximity lock that onPause released: always for an outgoing audio call,
        // and for an incoming audio call only once connected, matching when isLocalWakeLock and
        // callingTime acquire it.
        if (localWakeLock != null && 
                (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType 
                        || (IN_COMING_TYPE_INPUT_AUDIO == incomingType
                        && isCallConnected))) {
            localWakeLock.acquire();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        UcsLog.d(TAG, "Enter into CallingActivity  onResume() ... ");
        // While true, hints are only shown in the view; recordHintResId and setSuggestWifi add a
        // toast only when the screen is not on top.
        isActivityOnTop = true;
        MainService.cancelAllMsgNotify();
        
        // The sensor listener registered here is unregistered again in onStop.
        if ((sensorMgr != null) && (sensor != null) && (lsn != null)) {
            UcsLog.d(TAG, "[onResume]Start sensorMgr's registerListener");
            sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        
        // Call-forward mode hides the camera, speaker and mic toggles, and both branches bring
        // tbCallForward in line with the mode.
        if (isCallForwardType) {
            tbChangeCamera.setVisibility(View.GONE);
            tbLoudSpeaker.setVisibility(View.GONE);
            tbMicMute.setVisibility(View.GONE);
            tbCallForward.setChecked(true);
        } else {
            tbCallForward.setChecked(false);
        }
        
        if (hHandler != null) {
            // Message MSG_VOIP_CANCEL_CLICK_DELAY_ENABLE runs cancelClickDelay about 1 s after the screen comes back.
            hHandler.sendEmptyMessageDelayed(ConstMsgType.MSG_VOIP_CANCEL_CLICK_DELAY_ENABLE, 1000);
        }
        
        // Coming back to the screen removes the floating view and tells WatchService to drop its
        // call notification.
        showNotificationAndFlowIcon(false);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Volume keys always act on the music stream, which carries the call audio here. Lowering
        // stops at 1: at volume 2 a press gives 1, and at 1 nothing changes, so the keys cannot
        // silence the call.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 1) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            }
            // Returning true consumes the key, so the default key handling does not run.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MainService.cancelAllMsgNotify();
        boolean isScreenLightOn = MoaGlobalVarManager.isScreenLightOn();
        UcsLog.d(TAG, "Enter into onPause() isScreenLightOn=" + isScreenLightOn + ", localWakeLock="
                + localWakeLock + ", mbActivityWillFinish=" + mbActivityWillFinish
                + ", isUserRejectCall=" + isUserRejectCall + ", isMyselfTerminateCall="
                + isMyselfTerminateCall + ", isCallEnd=" + isCallEnd);
        // Only when the screen is on; a screen turned off by the proximity lock also pauses the
        // activity, and that must not move the call to the background.
        if (isScreenLightOn) {
            if (localWakeLock != null) {
                // With reference counting off, this single release frees the lock however many
                // times it was acquired; onRestart takes it again.
                localWakeLock.setReferenceCounted(false);
                localWakeLock.release();
            }
            
            // Unless the activity is finishing, the task goes to the background and the floating
            // view and notification are shown, on M and above only with overlay permission.
            if (!mbActivityWillFinish) {
                moveTaskToBack(true);
                if (PermissionCheckUtil.checkFloatWindowPermission(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showNotificationAndFlowIcon(true);
                } else {
                    return;
                }                
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        UcsLog.d(TAG, "Enter into onStop() ... ");
        // From here on, final hints are also shown as toasts.
        isActivityOnTop = false;
        if (!mbActivityWillFinish) {
            bActivityOut = true;
        }
        
        if (sensorMgr != null && lsn != null) {
            UcsLog.d(TAG, "onStop() evoke sensorMgr's unregisterListener");
            sensorMgr.unregisterListener(lsn);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "Enter into onDestroy() ...");
        // These run before the early return, so the global calling flags and the headset receiver
        // are cleared even when an earlier instance already did the rest of the teardown.
        MainService.setIsVoipCalling(false);
        VoipModuleController.getInstance().setExternalRelateStatus(4, false);
        
        if (headSetReceiver != null) {
            this.unregisterReceiver(headSetReceiver);
            headSetReceiver = null;
        }
        
        // The finished flag is kept in MoaVoipManager; once an instance has run the teardown
        // below, later onDestroy calls stop here.
        if (MoaVoipManager.getInstance().isCallingActAlreadyFinished()) {
            UcsLog.d(TAG, "CallingActivity already finished, so return.");
            return;
        }
        
        // Remaining teardown, in this order: floating view and notification, the static wake lock,
        // handler registrations and pending messages, global flags, audio focus and the permission
        // dialog.
        showNotificationAndFlowIcon(false);
        if (localWakeLock != null) {
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release();
            // Nulled because the field is static; the next call's isLocalWakeLock builds a new
            // lock.
            localWakeLock = null;
        }
        // Removes every pending message, including any queued finish step, and unregisters from
        // EventBus.
        unRegisterHandler();
        SystemUtil.isCalling = false;
        MoaVoipManager.getInstance().setCallingActAlreadyFinished(true);
        muteAudioFocus(this, false);

        
        if (null != confirmDlg) {
            if (confirmDlg.isShowing()) {
                confirmDlg.dismiss();
            }
            confirmDlg = null;
        }
        UcsLog.d(TAG, "CallingActivity onDestroy() end.");
    }
    
    /**
     * Finds every view, sets up the progress dialog, and registers the click listeners, the
     * headset receiver and the video touch listeners; it runs once per activity, while initCall
     * may run again for a new intent or a redial.
     */
    private void initWidget() {
        ibShowFloatWindow = (ImageButton) findViewById(R.id.ib_show_float_window);
        rlRootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        llAudioCall = (RelativeLayout) findViewById(R.id.ll_audio_call);
        callingPortait = (ImageView) findViewById(R.id.calling_portait);
        callingType = (TextView) findViewById(R.id.calling_type);
        callingName = (TextView) findViewById(R.id.calling_name);
        callingNumber = (TextView) findViewById(R.id.calling_number);
        pbWait = (ProgressBar) findViewById(R.id.pb_wait);
        tvCallStatus = (TextView) findViewById(R.id.tv_call_status);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // The %s format keeps the default MM:SS or H:MM:SS text, which getVoiceChatTimeSeconds
        // parses by its length of 5 or 7.
        chronometer.setFormat("%s");
        llCallingCancel = (LinearLayout) findViewById(R.id.ll_calling_cancel);
        llCallingRefuse = (LinearLayout) findViewById(R.id.ll_calling_refuse);
        llCallingAccept = (LinearLayout) findViewById(R.id.ll_calling_accept);
        llCallingHangup = (LinearLayout) findViewById(R.id.ll_calling_hangup);
        llCallingClose = (LinearLayout) findViewById(R.id.ll_calling_close);
        llCallingRedial = (LinearLayout) findViewById(R.id.ll_calling_redial);
        callingCancel = (ToggleButton) findViewById(R.id.calling_cancel);
        callingRefuse = (ToggleButton) findViewById(R.id.calling_refuse);
        callingAccept = (ToggleButton) findViewById(R.id.calling_accept);
        callingHangup = (ToggleButton) findViewById(R.id.calling_hangup);
        callingClose = (ToggleButton) findViewById(R.id.calling_close);
        callingRedial = (ToggleButton) findViewById(R.id.calling_redial);
        tvLoudSpeaker2 = (TextView) findViewById(R.id.tv_loud_speaker2);
        tvLoudSpeaker2Green = (TextView) findViewById(R.id.tv_loud_speaker2_green);
        tvMicMute2 = (TextView) findViewById(R.id.tv_mic_mute2);
        tvMicMute2Green = (TextView) findViewById(R.id.tv_mic_mute2_green);
        tvSuggestWifi = (TextView) findViewById(R.id.tv_suggest_wifi);
        llOperationBtns = (LinearLayout) findViewById(R.id.ll_operation_btns);
        tvSystemPhone = (TextView) findViewById(R.id.tv_normal_phone);
        
        rlVedioCall = (RelativeLayout) findViewById(R.id.rl_vedio_call);
        surfaceviewRemote = (GLSurfaceView) findViewById(R.id.surfaceview_remote1);
        surfaceviewLocal = (SurfaceView) findViewById(R.id.surfaceview_local);
        rlOperation = (RelativeLayout) findViewById(R.id.rl_operation);
        tbLoudSpeaker = (ToggleButton) findViewById(R.id.tb_loud_speaker);
        btVideoHangup = (Button) findViewById(R.id.bt_video_hangup);
        btCallOut = (Button) findViewById(R.id.btn_call_out);
        rlMemberManage = (RelativeLayout) findViewById(R.id.rl_member_manage);
        tbMemberManage = (ToggleButton) findViewById(R.id.tb_memberManage);
        tvMember = (TextView) findViewById(R.id.tv_member);
        btnClose =  (ImageButton) findViewById(R.id.btn_close);
        btnAddMember = (Button) findViewById(R.id.btn_add_member);
        lvMemberList = (ListView) findViewById(R.id.lv_member_list);
        tbMicMute = (ToggleButton) findViewById(R.id.tb_mic_mute);
        tbChangeCamera = (ToggleButton) findViewById(R.id.tb_change_camera);
        tbCallForward = (ToggleButton) findViewById(R.id.tb_call_forward);
        videoTime = (Chronometer) findViewById(R.id.video_time);
        videoTime.setFormat("%s");
        
        rlMemberManage.setVisibility(View.GONE);
        rlOperation.setVisibility(View.GONE);
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.dealing_wait));
        progress.setCancelable(true);
        // Returning false leaves every key to the dialog's normal handling, so Back can cancel it
        // as setCancelable(true) allows.
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        
        ibShowFloatWindow.setOnClickListener(this);
        callingCancel.setOnClickListener(this);
        callingRefuse.setOnClickListener(this);
        callingAccept.setOnClickListener(this);
        callingHangup.setOnClickListener(this);
        callingClose.setOnClickListener(this);
        callingRedial.setOnClickListener(this);
        tbLoudSpeaker.setOnClickListener(this);
        tvLoudSpeaker2.setOnClickListener(this);
        tvLoudSpeaker2Green.setOnClickListener(this);
        btVideoHangup.setOnClickListener(this);
        tbMemberManage.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnAddMember.setOnClickListener(this);
        tbMicMute.setOnClickListener(this);
        tvMicMute2.setOnClickListener(this);
        tvMicMute2Green.setOnClickListener(this);
        tbChangeCamera.setOnClickListener(this);
        tbCallForward.setOnClickListener(this);
        btCallOut.setOnClickListener(this);
        tvSystemPhone.setOnClickListener(this);
        
        if (isCallForwardType) {
            btCallOut.setVisibility(View.VISIBLE);
        } else {
            btCallOut.setVisibility(View.GONE);
        }
        
        // Unregistered in onDestroy.
        headSetReceiver = new HeadSetReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headSetReceiver, headsetFilter);
        
        localVedioOnTouchListener =  new LocalVedioOnTouchListner();
        remoteVedioOnTouchListener =  new RemoteVedioOnTouchListener();
    }
    
    /**
     * Resets every per-call field to its starting value, so a redial or a new intent begins like a
     * fresh call; strCallerUri becomes empty, so initCall finishes if the new intent has no usable
     * extras.
     */
    private void initData() {
        bFirstIn = true;
        bActivityOut = false;
        hintResid = 0;
        hCallStatusResid = R.string.calling;
        strTelNumber = "";
        strTelName = "";
        strCallerUri = "";
        strCalleeUriToCall = "";
        incomingType = -1;
        // recordTime is taken again at the start of each call.
        recordTime = DateFormatUtil.getVoipDateStr();
        voipId = "";
        missedCallMsgId = "";
        userOptCode = -1;
        currentCallingNode = "00";
        errorCode = 15;
        errorDes = "Call is canceled by caller";
        receiveLog = " | |U| |99| | | | ";
        contactRegSbcResult = 999;
        lastSendReqMsgToContactTime = 0;
        selfRegSbcResult = 999;
        lastSendSbcRegTime = 0;
        lastNodeTime = 0;
        connectingTime = 0;
        ringTime = 0;
        timeSinceLastMsg = 0;
        isCallEnd = false;
        isMyselfTerminateCall = false;
        isNeedSendMissedCallMsg = true;
        isCallConnected = false;
        isUserRejectCall = false;
        isCallAlreadyEvoked = false;
        isMoaLogout = false;
        isNetUnstable = false;
        isRecordOk = true;
        isSimPhoneOffhook = false;
        isRetryInvite = false;
        isCalleeDisable = false;
        isCallerCancel = false;
        isSomeoneCallMeWhenCalling = false;
        isCallStatusError = false;
        isRouteFailed = false;
        isAQosUnreachable = false;
        isContactRegSoftphoneOk = false;
        isCallTimeout = false;
        isContactBusy = false;
        isContactReject = false;
        isLineOk = false;
        isRinging = false;
        hasPlayStopRingTone = false;
        mbActivityWillFinish = false;
        calleeCallStatus = 1;
        isPeerDoubleVibrate = false;
        getTelephoneNoReady = false;
        mTelNo = "";
        voipTest = "";
        MainService.setIsShowFloatIcon(false);
    }
    
    /**
     * Sets up one call, in an order that matters: state is reset, any queued finish is removed so
     * a redial during the 30 s close wait is not closed by the old timer, the intent is read and
     * checked, the pre-call audio settings are saved before anything changes them, and only then
     * is the call started or the ringing begun.
     */
    private void initCall() {
        MainService.setIsVoipCalling(true);
        initData();
        if (hHandler != null && hHandler.hasMessages(ConstMsgType.MSG_VOIP_DELAY_TO_FINISH)) {
            hHandler.removeMessages(ConstMsgType.MSG_VOIP_DELAY_TO_FINISH);
        }
        
        getDataFromIntent();
        // Rejects a missing peer or any type outside the four constants; for example, an
        // incomingCallType extra of 5 gives 6 and the screen closes at once.
        if (SystemUtil.isEmpty(strCallerUri)
                || (!(IN_COMING_TYPE_INPUT_AUDIO == incomingType || IN_COMING_TYPE_INPUT_VIDEO == incomingType
                        || IN_COMING_TYPE_OUTPUT_AUDIO == incomingType || IN_COMING_TYPE_OUTPUT_VIDEO == incomingType))) {
            UcsLog.d(TAG, "Params not fit, so finish this activity and return.");
            finish();
            return;
        }
        
        // An outgoing call always gets a fresh request id; an incoming call reuses the one in the
        // extras, so the engine calls refer to the same call.
        if (incomingType < 0) {
            reqId = StringUtils.getUniqueStrId();
        } else {
            reqId = getIntent().getExtras().getString("reqId", StringUtils.getUniqueStrId());
        }
        UcsLog.d(TAG, "[initCall] reqId = " + reqId);
        
        MoaVoipManager.getInstance().cancelResetFlagMsg();
        
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read before setMediaByIncomingType raises the volume, so stopSoundPromote can put back
        // the user's own level.
        oldMode = audioManager.getMode();
        oldIsSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        oldMusicVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        oldRingMode = audioManager.getRingerMode();
        
        setMediaByIncomingType(audioManager);
        
        // The permission probe runs on a worker thread. When recording cannot start, it posts
        // MSG_VOIP_RECORD_PERMISSION_ERROR to show the permission dialog.
        ThreadUtil.execute(new CheckRecordPermission());
        
        isLocalWakeLock();

        // Returns true only when an outgoing audio call is attempted while not logged in;
        // dealCanNotConnect has already queued the close, so the rest of the screen setup is
        // skipped.
        if (doSomethingByIncomingType()) {
            return;
        }
        
        // The floating view is built now but only shown from onPause.
        createFloatView();

        boolean isHasProximitySensor = MoaLogicFlagsManager.isHasProximitySensor();
        UcsLog.d(TAG, "[initCall] isHasProximitySensor=" + isHasProximitySensor);
        // The slide-to-adjust-volume gesture on the root layout is installed only on devices
        // flagged with a proximity sensor, as is the guide image in showGuideLayout.
        if (isHasProximitySensor) {
            registerAdjustVolumeBySlide(rlRootLayout);
        }
        
        displayUserInfoFromUri(strCallerUri);
        
        callingNumber.setText(strTelNumber);
        
        callingType.setText(String.valueOf(incomingType));
        setViewByIncomingType();
        
        // A ringing incoming call starts on the speaker so the ringtone is heard; outgoing calls
        // take the default route per type from resetVoIpDefaultLoudSpeaker, the earpiece for audio
        // and the speaker for video.
        if (1 == incomingType || 2 == incomingType) {
            operLoudSpeaker(true);
            
        } else {
            resetVoIpDefaultLoudSpeaker();
        }
        
        // Start time in ms, stored as text.
        mCallRecordStartTime = String.valueOf(System.currentTimeMillis());
        
        // resetVedioParam re-applies the video layouts after the orientation request.
        if (isCallForwardType && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            resetVedioParam();  
        }
        
        showGuideLayout();
    }

    /**
     * Outgoing calls show Cancel with the speaker and mic labels and the progress bar; incoming
     * calls show only Refuse and Accept, and the labels appear later when acceptCall or
     * callingTime switches the layout.
     */
    private void setViewByIncomingType() {
        if (incomingType < 0) {
            llCallingCancel.setVisibility(View.VISIBLE);
            llCallingRefuse.setVisibility(View.GONE);
            llCallingAccept.setVisibility(View.GONE);
            llCallingHangup.setVisibility(View.GONE);
            llCallingClose.setVisibility(View.GONE);
            llCallingRedial.setVisibility(View.GONE);
            
            tvLoudSpeaker2.setVisibility(View.VISIBLE);
            tvLoudSpeaker2Green.setVisibility(View.GONE);
            tvMicMute2.setVisibility(View.GONE);
            tvMicMute2Green.setVisibility(View.VISIBLE);  

            tvSystemPhone.setVisibility(View.GONE);
            pbWait.setVisibility(View.VISIBLE);
            tvCallStatus.setVisibility(View.VISIBLE);
        } else {
            llCallingCancel.setVisibility(View.GONE);
            llCallingRefuse.setVisibility(View.VISIBLE);
            llCallingAccept.setVisibility(View.VISIBLE);
            llCallingHangup.setVisibility(View.GONE);
            
            tvLoudSpeaker2.setVisibility(View.GONE);
            tvLoudSpeaker2Green.setVisibility(View.GONE);
            tvMicMute2.setVisibility(View.GONE);
            tvMicMute2Green.setVisibility(View.GONE);
            
            tvSystemPhone.setVisibility(View.GONE);
        }
    }

    /**
     * The music stream carries the call, so it is raised to its maximum for every outgoing call,
     * but for an incoming call only in normal ringer mode, so vibrate and silent modes are kept.
     * For outgoing calls it also stamps the start second that dealRing later measures
     * connectingTime from.
     */
    private void setMediaByIncomingType(AudioManager audioManager) {
        if (incomingType < 0) {
            adjustMediaVolumeToMax();
            userOptCode = 0;
            lastNodeTime = System.currentTimeMillis() / 1000;
        } else if (AudioManager.RINGER_MODE_NORMAL == oldRingMode) {
            adjustMediaVolumeToMax();
        }
    }

    /**
     * Starts the call side by type: outgoing audio is created on the engine right away, outgoing
     * video only gets its status text, and incoming types start the ringtone and vibration by the
     * saved ringer mode. Returns true only when the screen is already being closed.
     */
    private boolean doSomethingByIncomingType() {
        // Without the handler or the hint view the call is not started, but false keeps initCall
        // going so the screen is still built.
        if (hHandler == null || tvSuggestWifi == null) {
            UcsLog.e(TAG, "doSomethingByIncomingType hHandler or view is null,so return.");
            return false;
        }
        
        if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType) {
            setCallStatusText(R.string.calling);
            // A login status other than 0 ends the attempt through dealCanNotConnect, which shows
            // the server hint and queues a 2 s close.
            if (LoginManager.getInstance().getLoginStatus() != 0) {
                displayUserInfoFromUri(strCallerUri);
                dealCanNotConnect();
                return true;
            }
            
            // Marked as evoked before createCall, which stops the contact request loop and the
            // registration resends for this call.
            isCallAlreadyEvoked = true;
            VoipModuleController.getInstance().createCall(strCallerUri, 0, reqId, evokeScene);
        } else if (IN_COMING_TYPE_OUTPUT_VIDEO == incomingType) {
            setCallStatusText(R.string.vedio_calling_out);
        } else if (IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
            // Normal ringer mode plays the ringtone and vibrates, vibrate mode only vibrates, and
            // silent mode stays quiet; the last two also show a matching hint below.
            if (AudioManager.RINGER_MODE_NORMAL == oldRingMode) {
                PhoneRingPlayer.play(R.raw.incoming_call_tone);
                
                PhoneRingPlayer.startVibrate();
            } else if (AudioManager.RINGER_MODE_VIBRATE == oldRingMode) {
                PhoneRingPlayer.startVibrate();
            }
            
            // The shared bundle bean is flagged while the screen rings; callingTime clears the
            // flag on connect.
            VoipBundleBean voipBundleBean = MoaGlobalVarManager.getVoipBundleBean();
            if (null != voipBundleBean) {
                voipBundleBean.setCallingActivityStarted(true);
            }
            setCallStatusText(R.string.voice_calling_in);
            
            int netType = NetWorkReceiver.getNetworkType();
            // Any network type other than 0 or 1 shows the Wi-Fi suggestion text.
            if (0 != netType && 1 != netType) {
                tvSuggestWifi.setVisibility(View.VISIBLE);
                tvSuggestWifi.setText(R.string.voip_no_wifi);
            }
            
            if (AudioManager.RINGER_MODE_VIBRATE == oldRingMode) {
                dealHintMsg(R.string.voip_vibrate_mode);
            } else if (oldRingMode == AudioManager.RINGER_MODE_SILENT) {
                dealHintMsg(R.string.voip_silent_mode);
            }
        } else if (IN_COMING_TYPE_INPUT_VIDEO == incomingType) {
            if (AudioManager.RINGER_MODE_NORMAL == oldRingMode) {
                PhoneRingPlayer.startVibrate();
                
                PhoneRingPlayer.play(R.raw.incoming_call_tone);
            } else if (AudioManager.RINGER_MODE_VIBRATE == oldRingMode) {
                PhoneRingPlayer.startVibrate();
            }
            setCallStatusText(R.string.vedio_calling_in);
            
            int netType = NetWorkReceiver.getNetworkType();
            if (0 != netType && 1 != netType) {
                tvSuggestWifi.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Creates the static proximity lock for audio calls only, if none exists yet. An outgoing call
     * takes it now; an incoming call takes it in callingTime once connected, so the screen stays
     * on while ringing. The isHeld check skips acquiring a lock that is already held.
     */
    private void isLocalWakeLock() {
        if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType 
            || IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (localWakeLock == null) {
                localWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            }
            if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType) {
                if (localWakeLock != null && !localWakeLock.isHeld()) {
                    localWakeLock.acquire();
                }
            }
        }
    }
    
    /**
     * Test value copied from MoaGlobalVarManager for each call; callFinished clears the global
     * copy.
     */
    private String voipTest;
    private void getDataFromIntent() {
        // With no extras the fields stay as initData set them, and initCall then closes the
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        
        strCallerUri = bundle.getString("userUri");
        // Cuts a display name in brackets, so abc[xyz] becomes abc. The check is > 0, so a value
        // that starts with [ is kept whole.
        int indexOf = strCallerUri.indexOf("[");
        if (indexOf > 0) {
            strCallerUri = strCallerUri.substring(0, indexOf);
            UcsLog.d(TAG, "getDataFromIntent strCallerUri contain nickname, cut to be "
                    + strCallerUri);
        }
        
        // Taken before voipw is removed, so this copy keeps the original form.
        strCalleeUriToCall = strCallerUri;
        if (strCallerUri.indexOf("voipw") > 0) {
            strCallerUri = strCallerUri.replace("voipw", "");
        }
        // The extra is shifted by one to reach the constants: -2 gives -1, 0 gives 1, -3 gives -2
        // and 1 gives 2; a missing extra reads as 0 and so becomes an incoming audio call.
        incomingType = bundle.getInt("incomingCallType") + 1;
        voipTest = MoaGlobalVarManager.getVoipTest();
        isFromPstn = bundle.getInt("fromPstn");
        isPeerDoubleVibrate = bundle.getBoolean("isPeerDoubleVibrate");
        // Set for the rest of the app and cleared again in callFinished.
        MoaVoipManager.getInstance().setCalleeNumber(strCallerUri);
    }
    
    /**
     * Runs once per call and is reached only through delayedToFinish. It marks the end, stops
     * timers, ringing and vibration, switches the views to their ended state, completes the stage
     * timings, reports the duration and saves the call record.
     */
    private void callFinished() {
        isCallEnd = true;
        SystemUtil.isCalling = false;
        clearDelayMsg();
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        // Only an outgoing call ended by the other side or the network gets the Close, Redial and
        // system-phone options; an ending the user caused goes straight to the short close.
        if (!isMyselfTerminateCall && incomingType < 0) {
            tvMicMute2.setVisibility(View.GONE);
            tvMicMute2Green.setVisibility(View.GONE);
            tvLoudSpeaker2.setVisibility(View.GONE);
            tvLoudSpeaker2Green.setVisibility(View.GONE);  
            llCallingCancel.setVisibility(View.GONE);
            llCallingHangup.setVisibility(View.GONE);
            
            tvSystemPhone.setVisibility(View.VISIBLE);
            llCallingClose.setVisibility(View.VISIBLE);
            llCallingRedial.setVisibility(View.VISIBLE);
        }
        
        if (chronometer != null) {
            chronometer.stop();
            chronometer.setVisibility(View.GONE);
        }
        
        if (flowLayoutTime != null) {
            flowLayoutTime.stop();
            flowLayoutTime.setVisibility(View.GONE);
        }
        
        if (tvWait != null) {
            tvWait.setVisibility(View.VISIBLE);
            // The floating view tells a finished conversation apart from a call that never
            // connected.
            if (isCallConnected) {
                tvWait.setText(R.string.voip_float_voice_end);
            } else {
                tvWait.setText(R.string.voip_float_call_end);
            }
        }
        
        if (pbWait != null) {
            pbWait.setVisibility(View.GONE);
        }
        
        // Fills in the stage duration that was still open: if the peer never rang, connectingTime
        // runs from the start, and if it was ringing, ringTime runs from the ring. Example: a
        // start at 1000 s and an end at 1000 s gives 0, which is clamped to 1.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        if (!isCallConnected) {
            if (0 == connectingTime) {
                connectingTime = currentTimeMillis - lastNodeTime;
                if (0 == connectingTime) {
                    connectingTime = 1;
                }
            } else if (isRinging && 0 == ringTime) {
                ringTime = currentTimeMillis - lastNodeTime;
                if (0 == ringTime) {
                    ringTime = 1;
                }
            }
        }
        
        // The duration comes from the longer of the two timer texts and is -1 when both are empty;
        // for example 01:05 reports 65.
        int voiceChatTimeSeconds = getVoiceChatTimeSeconds(getVoiceChatTime());
        VoipModuleController.getInstance().setEndParamter(reqId, voiceChatTimeSeconds);
        
        saveChatRecord();
        MoaVoipManager.getInstance().setCalleeNumber("");
        MoaGlobalVarManager.setVoipBundleBean(null);
        MoaGlobalVarManager.setVoipTest(null);
    }
    
    /**
     * Handles one attempt at the caller's own registration. It returns when selfRegSbcResult is 0
     * or there is no network, defers to the end of the 3 s window if too soon, and skips when the
     * softphone is busy with an awaited invite. Otherwise it marks the first registration, clears
     * the busy flag, moves the stage from 00 to 10 and stamps the time.
     */
    private void sendRegMsgToSBC() {
        LogUtil.i(TAG, "Enter into sendRegMsgToSBC... hHandler=" + hHandler);
        if (selfRegSbcResult == 0) {
            LogUtil.i(TAG, "selfRegSbcResult=" + selfRegSbcResult + ", so return.");
            return;
        }
        
        boolean isNetworkConnected = MoaGlobalVarManager.isNetworkConnected();
        if (!isNetworkConnected) {
            LogUtil.i(TAG, "isNetworkConnected=" + isNetworkConnected + ", so return.");
            return;
        }
        
        final long currTime = System.currentTimeMillis();
        if (currTime - lastSendSbcRegTime < SEND_SBC_REG_INTERVAL_TIME) {
            if (hHandler != null && !hHandler.hasMessages(ConstMsgType.MSG_VOIP_REQ_SBC_FOR_SELF)) {
                // Waits for the rest of the 3 s window. For example, if the last send was at 10000
                // ms and it is now 11000 ms, MSG_VOIP_REQ_SBC_FOR_SELF is queued for 2000 ms, and only one such
                // message is kept pending.
                final long delayTime = SEND_SBC_REG_INTERVAL_TIME - (currTime - lastSendSbcRegTime);
                LogUtil.d(TAG, "delayed " + delayTime + "ms to resend " +
                        "MSG_VOIP_REQ_SBC_FOR_SELF message");
                hHandler.sendEmptyMessageDelayed(ConstMsgType.MSG_VOIP_REQ_SBC_FOR_SELF, delayTime);
            }
            
            return;
        }
        
        // While the softphone is busy and an invite is awaited, the registration is skipped.
        // Message MSG_SELF_REGISTER_SOFTPHONE_RESULT is posted instead so that selfRegSoftphoneResult runs.
        if (MoaGlobalVarManager.isSoftphoneBusy()) {
            if (null != MoaGlobalVarManager.getVoipBundleBean()) {
                MoaGlobalVarManager.setVoipBundleBean(null);
            }
            if (WatchHandler.getInstance().isWaitingInvite() && hHandler != null) {
                LogUtil.d(TAG, "isWaitingInvite is true, send " +
                        "MSG_SELF_REGISTER_SOFTPHONE_RESULT");
                hHandler.sendEmptyMessage(ConstMsgType.MSG_SELF_REGISTER_SOFTPHONE_RESULT);
                WatchHandler.getInstance().cleanWaitingForInvite();
                return;
            }
        }
        
        WatchHandler.getInstance().setFirstReg(true);
        
        MoaGlobalVarManager.setSoftphoneBusy(false);
        if ("00".equals(currentCallingNode)) {
            currentCallingNode = "10";
        }
   
        lastSendSbcRegTime = currTime;
        LogUtil.i(TAG, "Method sendRegMsgToSBC end, currTime=" + currTime);
    }
    
    /**
     * Requests to the contact repeat every 10 s. Each send re-queues MSG_VOIP_REQ_SBC_MSG_TO_CONTACT, which runs again
     * until isCallAlreadyEvoked is set or clearDelayMsg removes it. Results 0, 998, 3104 and 3105
     * stop the loop, as do PSTN calls, no network and not being logged in.
     */
    private void sendReqMsgToContact() {
        LogUtil.i(TAG, "Enter into sendReqMsgToContact... ");
        if (contactRegSbcResult == 0 || 998 == contactRegSbcResult || 3104 == contactRegSbcResult
                || 3105 == contactRegSbcResult) {
            return;
        }
        
        if (1 == isFromPstn) {
            return;
        }
        
        if (!MoaGlobalVarManager.isNetworkConnected()) {
            return;
        }
        
        if (LoginManager.getInstance().getLoginStatus() != 0) {
            return;
        }
        
        final long currTime = System.currentTimeMillis();
        if (currTime - lastSendReqMsgToContactTime < SEND_MSG_INTERVAL_TIME) {
            if (hHandler != null && !hHandler.hasMessages(ConstMsgType.MSG_VOIP_REQ_SBC_MSG_TO_CONTACT)) {
                // Example: if the last send was at 2000 ms and it is now 5000 ms, MSG_VOIP_REQ_SBC_MSG_TO_CONTACT is queued
                // for 7000 ms.
                final long delayTime = SEND_MSG_INTERVAL_TIME - (currTime - lastSendReqMsgToContactTime);
                hHandler.sendEmptyMessageDelayed(ConstMsgType.MSG_VOIP_REQ_SBC_MSG_TO_CONTACT, delayTime);
            }
            return;
        }
        
        // The request id is made once per call and kept across repeats, so voipReportNotice can
        // match the reports for any of them.
        if (TextUtils.isEmpty(voipId)) {
            voipId = ImUtil.getSpecialMsgId("$ac");
        }
        if (missedCallMsgId == null) {
            missedCallMsgId = ImUtil.getSendMsgId();
        }
        if ("00".equals(currentCallingNode)) {
            currentCallingNode = "10";
        }
        
        // Queues the next round 10 s later; voipReqSbcMsgToContact runs it unless the call has
        // been evoked by then.
        if (hHandler != null) {
            hHandler.sendEmptyMessageDelayed(ConstMsgType.MSG_VOIP_REQ_SBC_MSG_TO_CONTACT,
                    SEND_MSG_INTERVAL_TIME);
        }
        lastSendReqMsgToContactTime = currTime;
    }

    /**
     * bFocus true asks for transient focus on the music stream, which lets other players pause and
     * resume; false abandons it. No listener is passed, so later focus changes are not tracked,
     * and the result is only logged.
     */
    private void muteAudioFocus(Context context, boolean bFocus) {
        if (context == null) {
            return;
        }
        
        UcsLog.d(TAG, "muteAudioFocus isPause[" + bFocus + "]");
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result;
        if (bFocus) {
            result = am.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            result = am.abandonAudioFocus(null);
        }
        
        UcsLog.d(TAG, "muteAudioFocus result[" + result + "]");
    }
    
    private void showProgressDialog() {
        if (progress != null) {
            progress.show();
        }
    }
    
    /**
     * Sets the number line from the URI and the name line from the roster name plus the number.
     * The parameter only decides the number; the roster name and portrait are always looked up
     * with the strCallerUri field, which userinfoUpdate makes sure is the same URI.
     */
    private void displayUserInfoFromUri(String strCallerUri) {
        UcsLog.d(TAG, "Enter into displayUserInfoFromUri(uri=" +
                strCallerUri + ") ... ");
        if (strCallerUri == null) {
            return;
        }

        // URIs with sip: go through the SIP username parser, others through the generic number
        // parser.
        if (strCallerUri.contains("sip:")) {
            strTelNumber = SystemUtil.getUsernameFromUriNumber(strCallerUri);
        } else {
            strTelNumber = SystemUtil.getUserNumFromUri(strCallerUri);
        }
        
        if (isConfType) {
            callingPortait.setImageResource(R.drawable.default_portrait);
            callingName.setText(getString(R.string.str_meet_title) + strTelNumber);
            return;
        }
        
        String strAcc = "sip:" + strTelNumber + SystemUtil.DOMAIN;
        strTelName = PsModuleDatacache.getRosterName(this.strCallerUri);
        // A missing roster name leaves just the number on the name line.
        if (strTelName == null) {
            strTelName = "";
        }
        
        PortraitUtil.fillIcenterPortrait(this, this.strCallerUri, callingPortait);
        callingName.setText(strTelName + strTelNumber);
    }
    
    /**
     * Reassigns the current layout params to both surfaces so they are laid out again after an
     * orientation change, then keeps the local preview above the remote GL view.
     */
    private void resetVedioParam() {
        if (null == surfaceviewLocal || null == surfaceviewRemote) {
            UcsLog.d(TAG, "surfaceviewLocal=" + surfaceviewLocal + ", surfaceviewRemote=" + surfaceviewRemote);
            return;
        }
        
        ViewGroup.LayoutParams localLayout = surfaceviewLocal.getLayoutParams();
        final ViewGroup.LayoutParams remoteLayout = surfaceviewRemote.getLayoutParams();
        surfaceviewLocal.setLayoutParams(localLayout);
        surfaceviewRemote.setLayoutParams(remoteLayout);
        
        UcsLog.d(TAG, "localLayout.width=" + localLayout.width + ", localLayout.height="
                + localLayout.height + ", remoteLayout.width=" + remoteLayout.width
                + ", remoteLayout.height=" + remoteLayout.height);
        
        surfaceviewLocal.setZOrderOnTop(true);
        surfaceviewLocal.bringToFront();
    }
    
    /**
     * In landscape the size is applied with width and height swapped; for example, width 120 and
     * height 160 give a 160 by 120 preview.
     */
    private void changeLocalVedioSize(ScreenSize screenSizeParam) {
        UcsLog.d(TAG, "Enter into changeLocalVedioSize(), screenSizeParam=" +
                screenSizeParam + ", surfaceviewLocal=" + surfaceviewLocal);
        if (null == screenSizeParam || null == surfaceviewLocal) {
            return;
        }
        
        ViewGroup.LayoutParams localLayout = surfaceviewLocal.getLayoutParams();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            localLayout.width = screenSizeParam.width;
            localLayout.height = screenSizeParam.height;
        } else {
            localLayout.width = screenSizeParam.height;
            localLayout.height = screenSizeParam.width;
        }
            
        surfaceviewLocal.setLayoutParams(localLayout);
        Log.i(TAG, "changeLocalVedioSize method set " +
                "localLayout.height=" + localLayout.height + ", localLayout.width=" + localLayout.width);
    }

    /**
     * Routes every click registered in initWidget by view id; the three end buttons share
     * closeCalling, and the three speaker and the three mic controls each share one toggle.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_show_float_window) {
            // On M and above, without overlay permission the floating view cannot be drawn, so
            // only a toast is shown and the call screen stays in front.
            if (!PermissionCheckUtil.checkFloatWindowPermission(this) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Toast.makeText(CallingActivity.this, R.string.toast_whether_disable_floatwindow, Toast.LENGTH_LONG).show();
            } else {
                showFloatWindow();
            }
        } else if (id == R.id.calling_accept) {
            acceptCalling();
        } else if (id == R.id.calling_refuse) {
            refuseCalling();
        } else if (id == R.id.calling_hangup
                || id == R.id.calling_cancel
                || id == R.id.calling_close) {
            closeCalling();
        } else if (id == R.id.tb_loud_speaker
                || id == R.id.tv_loud_speaker2
                || id == R.id.tv_loud_speaker2_green) {
            // With a wired headset plugged in the route is fixed, so speaker taps are ignored.
            if (isWiredHeadsetOn) {
                UcsLog.d(TAG, "isWiredHeadsetOn is true, so return");
                return;
            }
            isUserHasClickedLoudSpeakIcon = true;
            UcsLog.d(TAG, "Click change loud speaker button.");
            setOpenLoudSpeaker();
        } else if (id == R.id.tb_mic_mute
                || id == R.id.tv_mic_mute2
                || id == R.id.tv_mic_mute2_green) {
            micMute2Green();
        } else if (id == R.id.tb_change_camera) {
            // switching the camera is not handled here
        } else if (id == R.id.tb_memberManage) {
            tbMemberManage();
        } else if (id == R.id.tb_call_forward) {
            UcsLog.d(TAG, "tb_call_forward clicked!tbCallForward.isChecked():"+tbCallForward.isChecked());
            tbCallForward();  
        } else if (id == R.id.btn_close){
            tbMemberManage.setChecked(false);
            rlMemberManage.setVisibility(View.GONE);
            changeLocalVedioSize(localVedioNormalScreenSize);            
        } else if (id == R.id.btn_add_member){
            UcsLog.d(TAG, "---->btn_add_member clicked!");                       
        } else if (id == R.id.btn_call_out){
            UcsLog.d(TAG, "---->btCallOut clicked!");
        } else if (id == R.id.tv_normal_phone) {
            normalPhone();
        } else if (id == R.id.calling_redial) {
            // Redial starts a new call through initCall in the same activity; it is refused after
            // a local ending, and callFinished only shows the Redial button after a remote or
            // network ending.
            if (isMyselfTerminateCall) {
                return;
            }
            
            initCall();
        }
    }
    
    /**
     * Toggles from the actual AudioManager state rather than the button state, so the two cannot
     * drift apart.
     */
    private void setOpenLoudSpeaker() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean isSpeakerOn = audioManager.isSpeakerphoneOn();
        if (isSpeakerOn) {
            openLoudSpeaker(false);
        } else {
            openLoudSpeaker(true);
        }
    }
    
    /**
     * The member panel and the smaller preview go together; closing the panel restores the normal
     * preview size.
     */
    private void tbMemberManage() {
        if(tbMemberManage.isChecked()){
            rlMemberManage.setVisibility(View.VISIBLE);
            changeLocalVedioSize(localVedioHideScreenSize);
        }else{
            rlMemberManage.setVisibility(View.GONE);
            changeLocalVedioSize(localVedioNormalScreenSize);
        }        
    }
    
    /**
     * Checked opens the capture screen with the peer URI as conferenceIdentifier; unchecked shows
     * the progress dialog.
     */
    private void tbCallForward() {
        if(tbCallForward.isChecked()){
            Intent it = new Intent().setClassName(this, "com.talletia.softda.moa.qrcode.CaptureActivity");
            it.putExtra("conferenceIdentifier", strCallerUri);            
            startActivity(it);
        } else {
            
            showProgressDialog();
        }        
    }
    
    /**
     * Checks in order: SIM present, operator name known, phone number found. On M and above
     * without READ_PHONE_STATE the state stays 0 and the operator empty, so the signal toast is
     * shown, because 0 is not SIM_STATE_ABSENT.
     */
    private void normalPhone() {
        int iSimState = 0;
        String operatorName = "";
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                iSimState = manager.getSimState();
                operatorName = manager.getNetworkOperatorName();
            } else if (ContextCompat.checkSelfPermission(SdkManager.getInstance().getAppContext(),
                    "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                iSimState = manager.getSimState();
                operatorName = manager.getNetworkOperatorName();
            }
        }
        if (iSimState == TelephonyManager.SIM_STATE_ABSENT) {
            Toast.makeText(this, getString(R.string.voip_check_whether_insert_SIM),
                    Toast.LENGTH_SHORT).show();
        } else if ("".equals(operatorName)) {
            Toast.makeText(this, getString(R.string.voip_check_whether_signal_normal),
                    Toast.LENGTH_SHORT).show();
        } else if (!getTelephoneNoReady) {
            Toast.makeText(this, getString(R.string.voip_getting_phone_no), Toast.LENGTH_SHORT)
                    .show();
        } else {
            dialPhoneNum();
        }
    }
    
    /**
     * Flips the local mute flag, shows the toggle checked while the mic is live, swaps the labels
     * while they are visible, and passes the new state to the engine.
     */
    private void micMute2Green() {
        if (isMicMute) {
            isMicMute = false;
            tbMicMute.setChecked(true);
            if (llOperationBtns.getVisibility() == View.VISIBLE) {
                tvMicMute2.setVisibility(View.GONE);
                tvMicMute2Green.setVisibility(View.VISIBLE);
            }
        } else {
            isMicMute = true;
            tbMicMute.setChecked(false);
            if (llOperationBtns.getVisibility() == View.VISIBLE) {
                tvMicMute2.setVisibility(View.VISIBLE);
                tvMicMute2Green.setVisibility(View.GONE);
            }
        }
        
        VoipModuleController.getInstance().setMicMute(isMicMute);        
    }
    
    /**
     * Ends the call from the user's side, once. If the call has already ended it only shortens the
     * close: the pending finish becomes step 1 after 200 ms, which then queues step 2 after 500
     * ms. Otherwise it records the ending, hangs up with reason 0 and schedules the same short
     * close.
     */
    private void closeCalling() {
        UcsLog.d(TAG, "user clicked button to terminate call");
        if (isMyselfTerminateCall) {
            UcsLog.d(TAG, "isMyselfTerminateCall is true, so ignore user CLICK");
            return;
        }
        // Set before dealCallEnd, so a second tap during the close is ignored.
        isMyselfTerminateCall = true;
        if (dealCallEnd()) {
            return;
        }
        dealByIncomingType();
        VoipModuleController.getInstance().hungUpCall(reqId, strCallerUri, 0);
        reDelayedToFinish(1, DEALYFINISH_TIME_OPR);
    }

    /**
     * Records how the local ending looks. For outgoing calls, connected means opt code 2 and node
     * 100; not connected means opt code 1 and the cancel text, with the ring-time cancel error
     * when the peer had answered the signalling. A call where the peer was reached sends no
     * missed-call message.
     */
    private void dealByIncomingType() {
        if (incomingType < 0) {
            if (isCallConnected) {
                userOptCode = 2;
                currentCallingNode = "100";
                dealHintMsg(R.string.voip_chat_over); 
            } else {
                userOptCode = 1;
                if (isLineOk) {
                    errorCode = 17;
                    errorDes = "Call is canceled by caller when ring";
                }
                setCallStatusText(R.string.voip_call_cancel);
                dealHintMsg(null);
            }
            if (isLineOk) {
                isNeedSendMissedCallMsg = false;
            }
        } else if (1 == incomingType && isCallConnected) {
            dealHintMsg(R.string.voip_chat_over);
        }
    }
    
    /**
     * Returns true when the call already ended, after replacing the pending finish with a 200 ms
     * step 1 and showing the closing hint; closeCalling then does not hang up again.
     */
    private boolean dealCallEnd() {
        if (isCallEnd) {
            reDelayedToFinish(1, DEALYFINISH_TIME_OPR);
            if (incomingType < 0) {
                if (isCallConnected) {
                    dealHintMsg(R.string.voip_chat_over);
                } else {
                    setCallStatusText(R.string.voip_call_cancel);
                    dealHintMsg(null);
                }
            } else {
                dealHintMsg(R.string.voip_chat_over);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Rejects a ringing incoming call once; the four flags block it after connect, after an
     * earlier reject and after any ending. The rejection uses reason 0, and since
     * isMyselfTerminateCall is set, step 2 comes 500 ms after step 1.
     */
    private void refuseCalling() {
        if (!isCallConnected && !isUserRejectCall && !isCallEnd && !isMyselfTerminateCall) {
            
            isUserRejectCall = true; 
            
            isMyselfTerminateCall = true;
            VoipModuleController.getInstance().rejectCall(reqId, strCallerUri, 0);
            if (IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
                setCallStatusText(R.string.voip_refuse_call);
            }
            // delayedToFinish keeps an already queued finish; a fresh reject has none, so the 200
            // ms step is queued.
            delayedToFinish(1, DEALYFINISH_TIME_OPR);
        }
    }
    
    private void acceptCalling() {
        
        if (!isCallConnected && !isUserRejectCall && !isCallEnd && !isMyselfTerminateCall) {
            // Setting the flag before acceptCall blocks a second tap and a later refuse.
            isCallConnected = true;
            acceptCall();
        }
    }
    
    /**
     * Sending the task back triggers onPause, which shows the floating view.
     */
    private void showFloatWindow() {
        moveTaskToBack(true);
    }
    
    /**
     * Stops ringing, raises the music stream to its maximum when the ringer is not in normal mode
     * (normal mode already raised it in initCall), and switches to the in-call layout; only the
     * audio branch calls the engine's acceptCall.
     */
    private void acceptCall() {
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (AudioManager.RINGER_MODE_NORMAL != audioManager.getRingerMode()) {
            adjustMediaVolumeToMax();
        }
        
        if (IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
            rlVedioCall.setVisibility(View.GONE);
            llAudioCall.setVisibility(View.VISIBLE);
            pbWait.setVisibility(View.GONE);
            tvCallStatus.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            
            llCallingCancel.setVisibility(View.GONE);
            llCallingRefuse.setVisibility(View.GONE);
            llCallingAccept.setVisibility(View.GONE);
            llCallingHangup.setVisibility(View.VISIBLE);
            tvLoudSpeaker2.setVisibility(View.VISIBLE);
            tvLoudSpeaker2Green.setVisibility(View.GONE); 
            tvMicMute2.setVisibility(View.GONE);
            tvMicMute2Green.setVisibility(View.VISIBLE); 
            tvSystemPhone.setVisibility(View.GONE);
            
            VoipModuleController.getInstance().acceptCall(reqId, strCallerUri);
        } else if (IN_COMING_TYPE_INPUT_VIDEO == incomingType) {
            rlVedioCall.setVisibility(View.VISIBLE);
            llAudioCall.setVisibility(View.GONE);
        }
        
        if (!isConfType) {
            rlOperation.setVisibility(View.GONE);
            llOperationBtns.setVisibility(View.VISIBLE);
            tbCallForward.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns the larger of the floating and main timer texts. A longer text wins, and texts of
     * equal length compare as strings, which for zero-padded MM:SS matches numeric order: 01:05
     * beats 00:59, and 1:00:00 beats 59:59. Equal texts give the main timer's.
     */
    private String getVoiceChatTime() {
        String flowTime = "";
        if (null != flowLayoutTime) {
            CharSequence cstime = flowLayoutTime.getText();
            if (null != cstime && cstime.length() > 0) {
                flowTime = cstime.toString();
            }
        }
        
        String actTime = "";
        if (null != chronometer) {
            CharSequence cstime = chronometer.getText();
            if (null != cstime && cstime.length() > 0) {
                actTime = cstime.toString();
            }
        }
        UcsLog.d(TAG, "getVoiceChatTime flowTime[" + flowTime + "] actTime[" + actTime + "]");
        if (flowTime.length() > actTime.length() ||
                (flowTime.length() >= actTime.length() && flowTime.compareTo(actTime) > 0)) {
            return flowTime;
        } else {
            return actTime;
        }
    }
    
    /**
     * Builds the call record by direction. A PSTN outgoing audio call derives the number and
     * duration; an outgoing SIP call sends an ImMessage to the MainService handlers; an incoming
     * SIP call builds a type|flag|text record string. A connected audio call records its duration
     * unless the device failed or the time is empty or 00:00, which counts as missed.
     */
    private void saveChatRecord() {
        if (1 == isFromPstn) {
            if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType) {
                UcsLog.d(TAG, "--- isFromPstn begin------");
                String timeLong = "";
                if (isCallConnected) {
                    timeLong = getVoiceChatTime();
                    UcsLog.d(TAG, "--- isFromPstn timelong = " + timeLong);
                }
                
                if (!"".equals(timeLong)) {
                    String strPhoneNum = "";
                    // The tel: prefix is four characters, so substring(4) keeps only the number.
                    if (strCallerUri != null && strCallerUri.toLowerCase().startsWith("tel:")) {
                        strPhoneNum = strCallerUri.substring(4, strCallerUri.length());
                    } else if (strCallerUri != null && strCallerUri.toLowerCase().startsWith("sip:")) {
                        strPhoneNum = SystemUtil.getUsernameFromUriNumber(strCallerUri);
                    }
                    
                    String strPhoneandTime = strPhoneNum + "|" + timeLong;
                    UcsLog.d(TAG, "--- isFromPstn strPhoneandTime : " + strPhoneandTime
                            + "mCallRecordStartTime : " + MainService.mCallRecordStartTime);
                }
            }
        } else if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType
                || IN_COMING_TYPE_OUTPUT_VIDEO == incomingType) {
            if (strCallerUri.contains("sip:")) {
                ImMessage sendData = new ImMessage();
                sendData.messageId = ImUtil.getSendMsgId();
                if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType) {
                    // Message type 25 marks an audio record and 24 a video record.
                    sendData.messageType = 25;
                } else {
                    sendData.messageType = 24;
                }
                
                if (isCallConnected) {
                    sendData.content = getString(R.string.voip_call_time) + " ";
                    if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType) {
                        String audioCallTime = getVoiceChatTime();
                        LogUtil.d(TAG, "audio call time=" + audioCallTime);
                        if (!isRecordOk) {
                            sendData.content = getString(R.string.voip_miss_call);
                        } else if ("00:00".equals(audioCallTime) || "".equals(audioCallTime)) {
                            sendData.content = getString(R.string.voip_miss_call);
                        } else {
                            sendData.content += audioCallTime;
                        }
                    } else {
                        sendData.content += videoTime.getText();
                    }
                } else {
                    sendData.content = getString(R.string.voip_miss_call);
                }
                
                sendData.loginUserUri = MainService.getCurrentAccount();
                sendData.senderUri = strCallerUri;
                sendData.setMsgTime(ImUtil.getSendMsgTime(0,
                        strCallerUri));
                sendData.setShowTime(ImUtil.getMsgShowTime(0,
                        1, strCallerUri, sendData.getMsgTime()));
                sendData.type = 1;
                sendData.readState = 1;
                sendData.fileState = 2;
                sendData.displayName = MainService.getCurrentName();
                
                UcsLog.d(TAG, "[VOIP] save message, incomingType=" + incomingType
                        + ", sendData=" + sendData);
                // Sent through MainService.sendAllMessage as MSG_TYPE_NOTIFY_UI_CHANGE_DATA, with
                // arg1 1 and the ImMessage as obj.
                Message msg = Message.obtain();
                msg.obj = sendData;
                msg.arg1 = 1;
                msg.what = ConstMsgType.MSG_TYPE_NOTIFY_UI_CHANGE_DATA;
                MainService.sendAllMessage(msg);
            }
        } else if (IN_COMING_TYPE_INPUT_AUDIO == incomingType
                || IN_COMING_TYPE_INPUT_VIDEO == incomingType) {
            UcsLog.d(TAG, "---incomingType : " + incomingType + " strCallerUri : " + strCallerUri);
            if (strCallerUri.startsWith("sip:")) { 
                UcsLog.d(TAG, "---ENTER strCallerUri ACOUNT_HEADER---");
                String strRecordMsg = "";
                if (isCallConnected) {
                    // Record strings are type|flag|text; for example, an unanswered incoming audio
                    // call that was not refused gives 1|1| followed by the missed-call text, while
                    // a refused one uses flag 0.
                    String strCallMsgStart = incomingType + "|0|" + getString(R.string.voip_call_time) + " ";
                    if (IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
                        String audioCallTime = getVoiceChatTime();
                        LogUtil.d(TAG, "audio call time=" + audioCallTime);
                        if (!isRecordOk) {
                            strRecordMsg = incomingType + "|0|" + getString(R.string.voip_receive_miss_call);
                        } else if ("00:00".equals(audioCallTime) || "".equals(audioCallTime)) {
                            strRecordMsg = incomingType + "|0|" + getString(R.string.voip_receive_miss_call);
                        } else {
                            strRecordMsg = strCallMsgStart + audioCallTime;
                        }
                    } else {
                        strRecordMsg = strCallMsgStart + videoTime.getText();
                    }
                } else {
                    if (isUserRejectCall) {
                        strRecordMsg = incomingType + "|0|" + getString(R.string.voip_receive_miss_call);
                    } else {
                        strRecordMsg = incomingType + "|1|" + getString(R.string.voip_receive_miss_call);
                    }
                }
                UcsLog.d(TAG, "saveChatRecord callee pMessage[" + strRecordMsg + "]");
                if (MoaGlobalVarManager.getVoipBundleBean() != null) {
                    MoaGlobalVarManager.setVoipBundleBean(null);
                }
            }
        }
    }
    
    /**
     * Reuses an existing handler, registers it under TAG with MainService and the IM callbacks,
     * makes it the SIP network handler, and subscribes to EventBus. It is called only from
     * onCreate, which matters because EventBus rejects a second registration of the same
     * subscriber.
     */
    private void registerHandler() {
        if (hHandler == null) {
            hHandler = new CallingHandler(this);
        }
        
        MainService.registerHandler(TAG, hHandler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, MainService.sipCallNetworkHandler = hHandler);
        EventBus.getDefault().register(this);
    }

    /**
     * Called from onDestroy; removeCallbacksAndMessages(null) drops every pending message,
     * including finish steps and retries.
     */
    private void unRegisterHandler() {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        MainService.sipCallNetworkHandler = null;
        EventBus.getDefault().unregister(this);
        if (hHandler != null) {
            hHandler.removeCallbacksAndMessages(null);
        }
    }
    
    /**
     * Cancels the call timers once the call connects or ends. Outgoing audio drops the softphone
     * wait, the later-call notice, the call timeout and the contact loop; incoming audio drops
     * only the call timeout, and video calls have none removed here.
     */
    private void clearDelayMsg() {
        if (hHandler != null && -1 == incomingType) {
            if (hHandler.hasMessages(ConstMsgType.MSG_WAIT_SOFTPHONE_TIMEROUT)) {
                hHandler.removeMessages(ConstMsgType.MSG_WAIT_SOFTPHONE_TIMEROUT);
            }
            
            if (hHandler.hasMessages(ConstMsgType.MSG_NOTICE_CALL_LATER)) {
                hHandler.removeMessages(ConstMsgType.MSG_NOTICE_CALL_LATER);
            }
            
            if (hHandler.hasMessages(ConstMsgType.MSG_VOICE_CALL_TIMEROUT)) {
                hHandler.removeMessages(ConstMsgType.MSG_VOICE_CALL_TIMEROUT);
            }
            
            if (hHandler.hasMessages(ConstMsgType.MSG_VOIP_REQ_SBC_MSG_TO_CONTACT)) {
                hHandler.removeMessages(ConstMsgType.MSG_VOIP_REQ_SBC_MSG_TO_CONTACT);
            }
        }
        
        if (hHandler != null && 1 == incomingType) {
            if (hHandler.hasMessages(ConstMsgType.MSG_VOICE_CALL_TIMEROUT)) {
                hHandler.removeMessages(ConstMsgType.MSG_VOICE_CALL_TIMEROUT);
            }
        }
    }
    
    /**
     * Audio calls default to the earpiece and video calls to the speaker.
     */
    private void resetVoIpDefaultLoudSpeaker() {
        switch (incomingType) {
        case IN_COMING_TYPE_INPUT_AUDIO:
        case IN_COMING_TYPE_OUTPUT_AUDIO:
            openLoudSpeaker(false);
            break;

        case IN_COMING_TYPE_OUTPUT_VIDEO:
        case IN_COMING_TYPE_INPUT_VIDEO:
            openLoudSpeaker(true);
            break;

        default:
            break;
        }
    }
    
    /**
     * Routes audio through operLoudSpeaker and updates the toggle and labels like
     * changeLoudSpeakerDisplay; turning the speaker off also shows the near-ear hint.
     */
    private void openLoudSpeaker(boolean isOpen) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        UcsLog.d(TAG, "Enter into changeAudioPlayMode(isOpen=" + isOpen + ")... ");
        if (isOpen) {
            UcsLog.d(TAG, "open loud speader");
            operLoudSpeaker(true);
            tbLoudSpeaker.setChecked(true);
            if (llOperationBtns.getVisibility() == View.VISIBLE) {
                tvLoudSpeaker2.setVisibility(View.GONE);
                tvLoudSpeaker2Green.setVisibility(View.VISIBLE);
            }
        } else {
            UcsLog.d(TAG, "close loud speader");
            operLoudSpeaker(false);
            tbLoudSpeaker.setChecked(false);
            if (llOperationBtns.getVisibility() == View.VISIBLE) {
                tvLoudSpeaker2.setVisibility(View.VISIBLE);
                tvLoudSpeaker2Green.setVisibility(View.GONE);
            }
            // This hint clears itself 10 s later through MSG_HIDE_HEADSET_ON_HINT.
            dealHintMsg(R.string.voip_near_ear);
        }
    }
    
    /**
     * The first surface of a call only clears bFirstIn; a later surface counts as a return only if
     * the activity had left and a call is still active, and then clears bActivityOut. Otherwise
     * both cases just log.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        UcsLog.d(TAG, "Enter into local surfaceCreated(holder=" + holder + ") ... , " +
                "bFirstIn=" + bFirstIn + ", bActivityOut=" + bActivityOut + ", SystemUtil.isCalling=" +
                SystemUtil.isCalling + "， incomingType=" + incomingType + ",isCallForwardType=" + isCallForwardType);
        
        if (!bFirstIn) {
            if (bActivityOut && SystemUtil.isCalling) {
                UcsLog.i(TAG, "Begin to open camera");
                
                bActivityOut = false;
            }
        } else {
            bFirstIn = false;
            if (IN_COMING_TYPE_INPUT_VIDEO == incomingType) {
                UcsLog.i(TAG, "surfaceCreated this is incoming vedio call, accept it. " +
                        "evoke ProxyLayer.engine().acceptcall(...)");
                
            }
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        UcsLog.d(TAG, "Enter into local surfaceChanged(holder=" + holder + ", format=" + format +
                ", width" + width + ", height" + height + ") ... ");
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        UcsLog.d(TAG, "Enter into local surfaceDestroyed(holder=" + holder + ") ... ");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed screen in memory; a
     * message that arrives after the activity has been collected is dropped.
     */
    private static class CallingHandler extends Handler {
        private WeakReference<CallingActivity> mActivity;
        
        public CallingHandler(CallingActivity activity) {
            mActivity = new WeakReference<CallingActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            CallingActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            // Messages that arrive after the call end stop here, except the ones beforeHandler
            // lets through.
            if (theActivity.beforeHandler(msg)) {
                return;
            }
            
            switch (msg.what) {
                case ConstMsgType.MSG_LOGIN_SUCCESS:
                    theActivity.loginSuccess();
                    break;
                    
                case ConstMsgType.MSG_USERINFO_UPDATE:
                    theActivity.userinfoUpdate(msg);
                    break;
                    
                case ConstMsgType.MSG_TYPE_VOIP_REPORT_NOTIFY:
                    theActivity.voipReportNotice(msg);
                    break;
                    
                case ConstMsgType.MSG_MOA_XCAP_RESULT:
                    theActivity.moaXcapResult(msg);
                    break;
                    
                case CHNAGE_VEDIO_HIDE_VISIBLE:
                    theActivity.changeVideoHide();
                    break;
                    
                // 10003 carries a call status in arg1 and goes to callingStatus; cancelClickDelay
                // posts one with a leave status.
                case 10003:
                    theActivity.callingStatus(msg);
                    break;
                    
                // 10004 marks the call as connected and starts the timers through callingTime.
                case 10004:
                    theActivity.callingTime();
                    break;
                    
                case ConstMsgType.MSG_VOIP_STOP_RING:
                    theActivity.voipStopRing(msg);
                    break;    
                    
                case ConstMsgType.MSG_SOMEONE_CALL_ME:
                    theActivity.someoneCallMe();
                    break;
                    
                case ConstMsgType.MSG_NOTICE_CALL_LATER:
                    theActivity.noticeCallLater(msg);
                    break;
                    
                case ConstMsgType.MSG_WAIT_SOFTPHONE_TIMEROUT:
                    theActivity.waitSoftphoneTimeout();
                    break;
                    
                case ConstMsgType.MSG_VOICE_CALL_TIMEROUT:
                    theActivity.voiceCallActivity();
                    break;
                    
                case ConstMsgType.MSG_SELF_REGISTER_SOFTPHONE_RESULT:
                    theActivity.selfRegSoftphoneResult();
                    break;
                    
                case ConstMsgType.MSG_START_CALLING_ACT_TO_TOP:
                    UcsLog.d(TAG, "CallingActivity ConstMsgType.MSG_START_CALLING_ACT_TO_TOP:");
                    // Brings the call task to the front; the floating view posts this on a tap.
                    ActivityManager am = (ActivityManager) theActivity.
                    getSystemService(Context.ACTIVITY_SERVICE);
                    am.moveTaskToFront(theActivity.getTaskId(), 0);
                    break;
                    
                case ConstMsgType.MSG_HIDE_HEADSET_ON_HINT:
                    theActivity.dealHintMsg(null);
                    break;
                    
                case ConstMsgType.MSG_SIM_PHONE_STATUS_CHANGE:
                    theActivity.simStatusChange(msg);
                    break;
                    
                case ConstMsgType.MSG_VOIP_DELAY_TO_FINISH:
                    theActivity.voipDelayToFinish(msg);
                    break;
                    
                case ConstMsgType.MSG_CALL_CONNECT_RINGING:
                    theActivity.callConnectRinging();
                    break;
                    
                case ConstMsgType.MSG_VOIP_REQ_SBC_MSG_TO_CONTACT:
                    theActivity.voipReqSbcMsgToContact();
                    break;
                    
                case ConstMsgType.MSG_VOIP_REQ_SBC_FOR_SELF:
                    theActivity.reqSbcForSelf();
                    break;
                    
                case ConstMsgType.MSG_VOIP_RECORD_PERMISSION_ERROR:
                    theActivity.showCheckRecordPermissionResult();
                    break;
                    
                case ConstMsgType.MSG_VOIP_CANCEL_CLICK_DELAY_ENABLE:
                    theActivity.cancelClickDelay();
                    break;
                    
                case ConstMsgType.MSG_DISMISS_GUIDELAYOUT:
                    theActivity.dismissGuidelayout();
                    break;
                    
                case ConstMsgType.MSG_DELAY_TO_PROMOT_VOICE:
                    theActivity.delayToPromotVoice();
                    break;
                    
                default:
                    break;
            }
        }
    }
    
    // once the call has ended only the finish, cancel-click, search-result and bring-to-front messages are handled
    private boolean beforeHandler(Message msg) {
        // MSG_MOA_XCAP_RESULT stays allowed after the end because the system-phone option on the
        // ended screen needs the number lookup to finish.
        if (isCallEnd) {
            if (ConstMsgType.MSG_VOIP_DELAY_TO_FINISH != msg.what && ConstMsgType.MSG_VOIP_CANCEL_CLICK_DELAY_ENABLE != msg.what
                    && ConstMsgType.MSG_MOA_XCAP_RESULT != msg.what
                    && ConstMsgType.MSG_START_CALLING_ACT_TO_TOP != msg.what) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only outgoing calls use the lookup result, because only they show the system-phone option.
     */
    private void moaXcapResult(Message msg) {
        if (incomingType < 0) {
            final int iCode = msg.arg1;
            final String strBody = (String) msg.obj;
            handleSearchFinished(iCode, strBody);
        }
    }
    
    private void userinfoUpdate(Message msg) {
        String uri = (String) msg.obj;
        UcsLog.i(TAG, "ConstMsgType.MSG_USERINFO_UPDATE: uri=" + uri +
                ", msg.arg1=" + msg.arg1 + ", strCallerUri=" + strCallerUri);
        // Refreshes the name and portrait only for an update about this call's peer.
        if (strCallerUri != null && strCallerUri.equals(uri)) {
            displayUserInfoFromUri(uri);
        }
    }
    
    /**
     * Runs the ring handling unless both the global double-vibrate flag and the peer's flag are
     * set; either one being false is enough.
     */
    private void callConnectRinging() {
        if (!MoaGlobalVarManager.isDoubleVibrate || !isPeerDoubleVibrate) {
            dealRing(0);
        }
    }
    
    private void voipReportNotice(Message msg) {
        LogUtil.i(TAG, "ConstMsgType.MSG_TYPE_VOIP_REPORT_NOTIFY");
        Bundle data = msg.getData();
        if (null == data) {
            UcsLog.i(TAG, "CallingActivity handleMessage(...) data is null, so break.");
            return;
        }
        
        String reportID = data.getString("ReportID");
        String reportType = data.getString("ReportType");
        data.getString("DoneTime");
        // The local errorCode string shadows the int field, so the field is written as
        // this.errorCode below.
        String errorCode = data.getString("ErrorCode");
        
        LogUtil.i(TAG, "ConstMsgType.MSG_TYPE_VOIP_REPORT_NOTIFY, reportId=" + reportID +
            ", reportType=" + reportType + ", errorCode=" + errorCode + ", terminal="
            + data.getString("Terminal"));
        
        // Reports for any other request are ignored.
        if (!voipId.equals(reportID)) {
            return;
        }
        
        if ("FAILED".equalsIgnoreCase(reportType)) {
            // Failure code 418 reports the callee offline and closes step 1 after 1.5 s; any other
            // failure reports the callee probably offline and closes after 100 ms.
            if ("418".equals(errorCode)) {
                calleeCallStatus = 0;
                this.errorCode = 18;
                errorDes = "Callee offline";
                setCallStatusText(R.string.sipoffline);
                dealHintMsg(R.string.offline2UseTelphone);
                delayedToFinish(1, 1500);
            } else {
                this.errorCode = 19;
                errorDes = "Callee probably offline";
                setCallStatusText(R.string.voip_cannot_connect);
                dealHintMsg(R.string.probablyoffline2UseTelphone);
                delayedToFinish(1, DELAYFINISH_TIME);
            }
        }
    }
    
    /**
     * Marks that a second call arrived; with double vibrate on an incoming call, the call is
     * accepted right away and the invite wait is cleared.
     */
    private void someoneCallMe() {
        isSomeoneCallMeWhenCalling = true;
        if (MoaGlobalVarManager.isDoubleVibrate && incomingType > 0) {
            VoipModuleController.getInstance().acceptCall(reqId, strCallerUri);
            WatchHandler.getInstance().cleanWaitingForInvite();
        }
    }
    
    /**
     * Runs 1 s after onResume. For an incoming call without double vibrate, if the contact already
     * cancelled while the screen was away, it replays a leave status so dealLeaveStatus closes the
     * screen.
     */
    private void cancelClickDelay() {
        if (!MoaGlobalVarManager.isDoubleVibrate && incomingType > 0) {
            if (MoaVoipManager.getInstance().isContactCanceled()) {
                Message msg = Message.obtain();
                msg.what = 10003;
                msg.arg1 = (int) Commons.CALLSTATUS_LEAVE;
                hHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Two-step close: step 1 writes back the saved audio and queues step 2 with a delay that
     * depends on who ended the call. For example, a remote hang-up on an outgoing call goes 100 ms
     * to step 1, then 30 s to step 2.
     */
    private void voipDelayToFinish(Message msg) {
        if (1 == msg.arg1) {
            stopSoundPromote();
            if (isMyselfTerminateCall) {
                reDelayedToFinish(2, DEALYFINISH_CLOSE_OPR);
            } else if (incomingType < 0) {
                reDelayedToFinish(2, DEALYFINISH_CLOSE);
            } else {
                reDelayedToFinish(2, DEALYFINISH_CLOSE_FORCALLEE);
            }
        } else if (2 == msg.arg1) {
            // Set before finish, so onPause and onStop do not push the task back or show the
            // floating view while closing.
            mbActivityWillFinish = true;
            finish();
        }
    }
    
    /**
     * Toggles the video operation bar unless the member panel is showing; INVISIBLE keeps its
     * space in the layout.
     */
    private void changeVideoHide() {
        if (rlMemberManage.getVisibility() != View.VISIBLE) {
            if (rlOperation.getVisibility() == View.VISIBLE) {
                rlOperation.setVisibility(View.INVISIBLE);
            } else {
                rlOperation.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Handles the connected state. It reapplies mute, drops the call timers, stops ringing,
     * restores the default route unless the user chose one, raises the volume, closes the ring
     * stage for outgoing calls, switches the layout and starts the timers, then sets the connected
     * flags, node 90 and the success error pair.
     */
    private void callingTime() {
        VoipModuleController.getInstance().setMicMute(isMicMute);
        isNeedSendMissedCallMsg = false;
        
        clearDelayMsg();
        dealHintMsg(null);
        
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        
        if (!isUserHasClickedLoudSpeakIcon) {
            resetVoIpDefaultLoudSpeaker();
        }
        
        adjustMediaVolumeToMax();
        
        if (incomingType < 0) {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            // Ring time runs from the stamp dealRing set; for example, a ring at 1004 s and a
            // connect at 1016 s give 12.
            ringTime = currentTimeMillis - lastNodeTime;
            if (0 == ringTime) {
                ringTime = 1;
            }
            lastNodeTime = currentTimeMillis;
            userOptCode = 3;
        }
        
        UcsLog.i(TAG, "case Commons.CALLING_CALLINGTIME: incomingType=" + incomingType);
        switch (incomingType) {
        case IN_COMING_TYPE_INPUT_AUDIO:
        case IN_COMING_TYPE_OUTPUT_AUDIO:    
            rlVedioCall.setVisibility(View.GONE);
            llAudioCall.setVisibility(View.VISIBLE);
            pbWait.setVisibility(View.GONE);
            tvCallStatus.setVisibility(View.GONE);
            
            llCallingCancel.setVisibility(View.GONE);
            llCallingRefuse.setVisibility(View.GONE);
            llCallingAccept.setVisibility(View.GONE);
            llCallingHangup.setVisibility(View.VISIBLE);
            
            tvMicMute2.setVisibility(View.GONE);
            tvMicMute2Green.setVisibility(View.VISIBLE);
            if (IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
                tvSystemPhone.setVisibility(View.GONE);
            }
            
            if (null != tvWait) {
                tvWait.setVisibility(View.GONE);
            }
            if (null != chronometer) {
                chronometer.setVisibility(View.VISIBLE);
                // Both timers start from the same base, so getVoiceChatTime sees matching values.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }
            
            if (null != flowLayoutTime) {
                flowLayoutTime.setVisibility(View.VISIBLE);
                flowLayoutTime.setBase(SystemClock.elapsedRealtime());
                flowLayoutTime.start();
            }
            
            // Incoming audio takes the proximity lock only now that the call is connected.
            if (localWakeLock != null && IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
                localWakeLock.acquire();  
            }
            break;

        case IN_COMING_TYPE_INPUT_VIDEO:
        case IN_COMING_TYPE_OUTPUT_VIDEO:
            rlVedioCall.setVisibility(View.VISIBLE);
            llAudioCall.setVisibility(View.GONE);
            rlVedioCall.setVisibility(View.VISIBLE);
            llAudioCall.setVisibility(View.GONE);
            tbMemberManage.setVisibility(View.GONE);
            tbCallForward.setChecked(true);
            videoTime.setBase(SystemClock.elapsedRealtime());
            videoTime.start();
            // Video calls switch to landscape and re-lay the surfaces once.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                resetVedioParam();  
            }
            if ((sensorMgr != null) && (sensor != null) && (lsn != null)) {
                sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_UI);
            }
            break;
        }
        
        isCallConnected = true;
        SystemUtil.isCalling = true;
        if (incomingType > 0 && null != MoaGlobalVarManager.getVoipBundleBean()) {
            MoaGlobalVarManager.getVoipBundleBean().setCallingActivityStarted(false);
        }
        currentCallingNode = "90";
        errorCode = 0;
        errorDes = "Success";
    }
    
    /**
     * Maps the numeric call status in arg1 to its handler. Busy, reject, unreachable, logout and
     * leave share their handlers with dealVoipCallStatusNotify, and a self-registration failure
     * resets selfRegSbcResult to 999.
     */
    private void callingStatus(Message msg) {
        UcsLog.d(TAG, "Commons.CALLING_CALLINGSTATUS: msg.arg1=" + msg.arg1 
                + ", hintResid=" + hintResid + ", isCallConnected=" + isCallConnected);
        if (Commons.CALLSTATUS_REJECT == msg.arg1) { 
            dealReject(0);
        } else if (Commons.CALLSTATUS_BUSY == msg.arg1) { 
            dealBusy(0);
        } else if (Commons.CALLSTATUS_INNER_ERR == msg.arg1
                || Commons.CALLSTATUS_DEVICE_ERR == msg.arg1) {
            // Device errors mark recording as failed and stop ringing, but do not close the screen
            // by themselves.
            dealHintMsg(R.string.voip_device_error);
            isRecordOk = false;
            PhoneRingPlayer.stop();
            PhoneRingPlayer.stopVibrate();
        } else if (Commons.CALLSTATUS_DISABLE == msg.arg1) {
            currentCallingNode = "60";
            this.errorCode = 8;
            errorDes = "Callee not exist";
            isCalleeDisable = true;
            setCallStatusText(R.string.voip_callee_disable);
            dealHintMsg(R.string.voip_callee_disable);
        } else if (Commons.CALLSTATUS_UNREACHABLE == msg.arg1 
                || Commons.CALLSTATUS_ROUTEFAILED == msg.arg1
                || Commons.CALLSTATUS_AQOS_UNREACHABLE == msg.arg1) { 
            dealNotReach(msg);
        } else if (Commons.CALLSTATUS_WITHLOGOUT == msg.arg1) {
            dealLogout();
        } else if (Commons.CALLSTATUS_LEAVE == msg.arg1) {
            dealLeaveStatus();
        } else if (Commons.CALLSTATUS_QUALITY_LOW == msg.arg1) {
            UcsLog.d(TAG, "Commons.CALLSTATUS_QUALITY_LOW...");
            dealHintMsg(R.string.voip_quality_low);
            isNetUnstable = true;
        } else if (Commons.CALLSTATUS_QUALITY_OK == msg.arg1) {
            dealHintMsg(null);
            isNetUnstable = false;
            isAQosUnreachable = false;
        } else if (Commons.CALLSTATUS_CALL == msg.arg1) {
            isCallStatusError = true;
            UcsLog.d(TAG, "isSomeoneCallMeWhenCalling = "
                    + isSomeoneCallMeWhenCalling + ", isCallStatusError = " + isCallStatusError);
        } else if (Commons.CALLSTATUS_SSFAIL == msg.arg1) {
            selfRegSbcResult = 999;
        }
    }
    
    /**
     * Only records the logout; it does not close the screen. dealLeaveStatus later reads
     * isMoaLogout to choose its text, which is why status 16 calls both.
     */
    private void dealLogout() {
        isMoaLogout = true;
        if (isCallConnected) { 
            currentCallingNode = "102";
        } else {
            this.errorCode = 14;
            errorDes = "Call is broken by relogon";
        } 
    }
    
    /**
     * All three statuses set node 60 and the unreachable error pair; only the plain unreachable
     * status changes the texts, and none of them closes the screen here.
     */
    private void dealNotReach(Message msg) {
        currentCallingNode = "60";
        this.errorCode = 9;
        errorDes = "Callee cannot reach";
        if (Commons.CALLSTATUS_UNREACHABLE == msg.arg1) {
            isCalleeDisable = true;
            setCallStatusText(R.string.voip_callee_disable);
            dealHintMsg(R.string.voip_callee_disable);
        } 
        if (Commons.CALLSTATUS_ROUTEFAILED == msg.arg1) {
            isRouteFailed = true;
        } 
        if (Commons.CALLSTATUS_AQOS_UNREACHABLE == msg.arg1) {
            isAQosUnreachable = true;
        }
    }
    
    /**
     * Handles the peer leaving or the call being dropped. One leave event is skipped, and the flag
     * cleared, when another person's call was flagged; otherwise the text and close follow who
     * ended the call and whether it was connected.
     */
    private void dealLeaveStatus() {
        if (MoaVoipManager.getInstance().isOtherPersonCallMe()) {
            UcsLog.d(TAG, "dealLeaveStatus isOtherPersonCallMe value is true," +
                    " so ignore the Commons.CALLSTATUS_LEAVE event!");
            // 注意设置为false
            MoaVoipManager.getInstance().setOtherPersonCallMe(false);
            return;
        }
        
        // A missed-call message is needed only when the peer was never reached.
        isNeedSendMissedCallMsg = !isLineOk;
        if (incomingType > 0 && !isCallConnected) {
            isCallerCancel = true;
        }
        
        if (1 == isFromPstn && !isCallConnected) {
            isNeedSendMissedCallMsg = false;
            dealHintMsg(R.string.voip_call_contact_reject);
        }
        
        // A local ending already chose its close; this shows the final hint and only queues a
        // close if none is pending.
        if (isMyselfTerminateCall) {
            if (isCallConnected) {
                dealHintMsg(R.string.voip_chat_over);
            } else {
                dealHintMsg(R.string.voip_call_cancel);
            }
            delayedToFinish(1, DELAYFINISH_TIME);
        } else {
            if (isCallConnected) {
                if (incomingType < 0) { 
                    userOptCode = 5;
                    currentCallingNode = "100";
                }
                // For a connected call the hint names the cause in this order: logout (node 102),
                // unstable network with AQoS unreachable (node 106), device error (node 107), or a
                // plain remote hang-up.
                if (isMoaLogout) { 
                    dealHintMsg(R.string.voip_leave_with_logout);
                    delayedToFinish(1, DELAYFINISH_TIME);
                    currentCallingNode = "102";
                } else if (isNetUnstable && isAQosUnreachable) {
                    dealHintMsg(R.string.voip_leave_with_logout);
                    delayedToFinish(1, DELAYFINISH_TIME);
                    currentCallingNode = "106";
                } else if (!isRecordOk) {
                    dealHintMsg(R.string.voip_device_error);
                    delayedToFinish(1, DELAYFINISH_TIME);
                    currentCallingNode = "107";
                } else {
                    dealHintMsg(R.string.voip_contact_hangup);
                    delayedToFinish(1, DELAYFINISH_TIME);
                }
            } else if (IN_COMING_TYPE_INPUT_AUDIO == incomingType) {
                if (isMoaLogout) {
                    setCallStatusText(R.string.voip_link_interrupt);
                } else {
                    setCallStatusText(R.string.voip_call_cancel);
                }
                delayedToFinish(1, 1000);
            } else if (isMoaLogout &&incomingType < 0) {
                setCallStatusText(R.string.voip_cannot_connect);
                dealHintMsg(R.string.voip_connecting_server);
                delayedToFinish(2, DEALYFINISH_CLOSE_FORCALLEE);
            } else {
                delayedToFinish(1, DELAYFINISH_TIME);
            }
        }
    }
    
    /**
     * arg1 1 shows a later-call hint and queues arg1 0 after 10 s, which clears it; dealRing
     * removes a pending notice once the peer rings.
     */
    private void noticeCallLater(Message msg) {
        UcsLog.d(TAG, "CallingActivity ConstMsgType.MSG_NOTICE_CALL_LATER: msg.arg1=" + msg.arg1);
        if (msg.arg1 == 0) {
            dealHintMsg(null);
        } else if (1 == msg.arg1) {
            // PSTN calls get the no-reply hint; other calls get the keep-calling hint only while
            // the peer has not answered the signalling.
            if (isFromPstn == 1) {
                dealHintMsg(R.string.sipnoreply);
            } else if (!isLineOk) { 
                dealHintMsg(R.string.sipphonekeepcalling);
            }
            
            Message msgTmp = Message.obtain();
            msgTmp.what = ConstMsgType.MSG_NOTICE_CALL_LATER;
            msgTmp.arg1 = 0;
            hHandler.sendMessageDelayed(msgTmp, SEND_MSG_INTERVAL_TIME);
        }
    }
    
    /**
     * For outgoing audio, the softphone wait running out marks the call as evoked at node 50,
     * unless the user already ended it.
     */
    private void waitSoftphoneTimeout() {
        UcsLog.d(TAG, "ConstMsgType.MSG_WAIT_SOFTPHONE_TIMEROUT: isCallAlreadyEvoked=" + isCallAlreadyEvoked);
        if (-1 == incomingType) {
            if (!isCallAlreadyEvoked) {
                if (!isMyselfTerminateCall) {
                    isCallAlreadyEvoked = true;
                    this.currentCallingNode = "50";
                }
            }
        }
    }
    
    /**
     * Timeout for the call. An outgoing call reports no answer if the peer rang and cannot-connect
     * otherwise, hangs up if already evoked, picks the error pair from the stage and closes step 1
     * after 100 ms; an incoming call shows the cancel text and closes step 2 after 2 s.
     */
    private void voiceCallActivity() {
        UcsLog.d(TAG, "CallingActivity case ConstMsgType.MSG_VOICE_CALL_TIMEROUT:");
        if (incomingType < 0) {
            isCallTimeout = true;
            
            if (isLineOk) {
                isNeedSendMissedCallMsg = false;
                setCallStatusText(R.string.voip_no_accept);
                dealHintMsg(R.string.sipphonenoresponse);
            } else {
                isNeedSendMissedCallMsg = true;
                setCallStatusText(R.string.voip_cannot_connect);
                dealHintMsg(R.string.probablyoffline2UseTelphone);
            }
            
            if (isCallAlreadyEvoked) {
                UcsLog.d(TAG, "wait for response timeout, do hangup.");
                VoipModuleController.getInstance().hungUpCall(reqId, strCallerUri, 0);
            }
            
            // The stage decides the error: node 10 reports a registration failure, node 20 a
            // response timeout when selfRegSbcResult is 0, node 30 a registration failure when
            // contactRegSbcResult is 0, and node 50 an unreachable callee; other nodes keep the
            // earlier pair.
            if (isLineOk) {
                this.errorCode = 12;
                errorDes = "Callee not answer when ring";
            } else if ("10".equals(currentCallingNode)) { 
                this.errorCode = 2;
                errorDes = "Caller register SBC fail";
            } else if ("20".equals(currentCallingNode)) { 
                if (0 == selfRegSbcResult) {
                    this.errorCode = 5;
                    errorDes = "Caller wait RSP timeout";
                }
            } else if ("30".equals(currentCallingNode)) {
                if (0 == contactRegSbcResult) {
                    this.errorCode = 2;
                    errorDes = "Caller register SBC fail";
                }
            } else if (!"40".equals(currentCallingNode) && "50".equals(currentCallingNode)) {  
                this.errorCode = 9;
                errorDes = "Callee cannot reach";
            }
            
            delayedToFinish(1, DELAYFINISH_TIME);
        } else {
            isCallTimeout = true;
            setCallStatusText(R.string.voip_call_cancel);
            dealHintMsg(null);
            delayedToFinish(2, DEALYFINISH_CLOSE_FORCALLEE);
        }
    }
    
    /**
     * A SIM call going off-hook ends the VoIP call as a local ending. Without double vibrate, an
     * unconnected incoming call is rejected with reason 1 and an unconnected outgoing call hung up
     * with reason 2; a connected call is hung up with reason 2 in any case. The close is step 1
     * after 200 ms.
     */
    private void simStatusChange(Message msg) {
        UcsLog.i(TAG, "ConstMsgType.MSG_SIM_PHONE_STATUS_CHANGE: msg.arg1=" + msg.arg1);
        // Ignored once the screen is closing, for example after dialPhoneNum has started the
        // system dialer.
        if (mbActivityWillFinish) {
            UcsLog.i(TAG, "will finish the Activity, so return.");
            return;
        }
        if (TelephonyManager.CALL_STATE_OFFHOOK == msg.arg1) {
            UcsLog.d(TAG, "TelephonyManager.CALL_STATE_OFFHOOK, terminateVoipWhenSimConnected");
            isSimPhoneOffhook = true;
            
            isUserRejectCall = true; 
            
            isMyselfTerminateCall = true;
            if (isCallConnected) {
                dealHintMsg(R.string.voip_interrupt);
                currentCallingNode = "101";
                userOptCode = 2; 
            } else if (isRinging) {
                dealHintMsg(R.string.voip_call_interrupt);
                currentCallingNode = "71"; 
                userOptCode = 1;
            } else {
                dealHintMsg(R.string.voip_call_interrupt);
                this.errorCode = 13;
                errorDes = "SIM phone connected";
                userOptCode = 1;
            }
            
            if (!isCallConnected) {
                if (!MoaGlobalVarManager.isDoubleVibrate) {
                    if (incomingType > 0) {
                        
                        VoipModuleController.getInstance().rejectCall(reqId, strCallerUri, 1);
                    } else if (incomingType < 0) {
                        
                        VoipModuleController.getInstance().hungUpCall(reqId, strCallerUri, 2);
                    }
                }
            } else {
                
                VoipModuleController.getInstance().hungUpCall(reqId, strCallerUri, 2);
            }
            delayedToFinish(1, DEALYFINISH_TIME_OPR);
        }
    }
    
    private void loginSuccess() {
        UcsLog.d(TAG, "ConstMsgType.MSG_LOGIN_SUCCESS: isCallAlreadyEvoked="
                + isCallAlreadyEvoked + ", incomingType=" + incomingType);
    }
    
    /**
     * Outgoing calls only. An Accept with a non-empty peersoftphone replaces the URI to call,
     * since "".endsWith(callee) is true only for an empty callee; Accept also marks the call
     * evoked at node 50.
     */
    private void voipStopRing(Message msg) {
        String opera = (String) msg.obj;
        Bundle data = msg.getData();
        if (incomingType > 0) {
            UcsLog.i(TAG, "CallingActivityConstMsgType.MSG_VOIP_STOP_RING, theActivity.incomingType > 0, so break.");
            return;
        }
        
        if (null == data) {
            UcsLog.i(TAG, "CallingActivity handleMessage(...) data is null, so break.");
            return;
        }
        
        if ("Accept".equals(opera)) {
            String callee = data.getString("peersoftphone");
            if (null != callee && !"".endsWith(callee)) {
                strCalleeUriToCall = callee;
            }
            isCallAlreadyEvoked = true;
            this.currentCallingNode = "50"; 
        } else {
            "Reject".equals(opera);
        }
    }
    
    /**
     * Each loop step first checks whether the call has been evoked, which ends the loop.
     */
    private void voipReqSbcMsgToContact() {
        if (isCallAlreadyEvoked) {
            return;
        }
        sendReqMsgToContact();
    }

    /**
     * Handles a self-registration result: it moves node 10 to 20 or 30 to 40, closes after 1 s on
     * result 3112, retries through sendRegMsgToSBC on other non-zero results, and maps results 1
     * and 3101 to the bind-failure pair and 3102 to the register-failure pair.
     */
    private void selfRegSoftphoneResult() {
        if (0 == selfRegSbcResult) {
            return;
        }
        if ("10".equals(currentCallingNode)) {
            currentCallingNode = "20";
        } else if ("30".equals(currentCallingNode)) {
            currentCallingNode = "40";
        }
        
        if (0 == selfRegSbcResult) {
            if (1 == errorCode || 2 == errorCode) {
                this.errorCode = 15;
                errorDes = "Call is canceled by caller";
            }
            
            if (MoaGlobalVarManager.isDoubleVibrate) {
                sendReqMsgToContact();
            } else {
                if (0 == contactRegSbcResult || 1 == isFromPstn) {
                    isCallAlreadyEvoked = true; 
                    hHandler.removeMessages(ConstMsgType.MSG_WAIT_SOFTPHONE_TIMEROUT); 
                    currentCallingNode = "50"; 
                }
            }
            
        } else if (3112 == selfRegSbcResult) { 
            this.errorCode = 2;
            errorDes = "Caller register SBC fail";
            setCallStatusText(R.string.voip_connect_fail);
            dealHintMsg(R.string.voip_no_support_ipv6);
            
            delayedToFinish(1, 1000);
        } else {
            sendRegMsgToSBC();
        }
        
        if (1 == selfRegSbcResult || 3101 == selfRegSbcResult) {
            errorCode = 1;
            errorDes = "Caller bind SBC fail";
        } else if (1 == selfRegSbcResult    
                || 3102 == selfRegSbcResult) {
            errorCode = 2;
            errorDes = "Caller register SBC fail";
        } 
    }
    
    private void reqSbcForSelf() {
        UcsLog.d(TAG, "ConstMsgType.MSG_VOIP_REQ_SBC_FOR_SELF:, isCallAlreadyEvoked=" + isCallAlreadyEvoked);
        if (!isCallAlreadyEvoked) {
            sendRegMsgToSBC();
        }
    }
    
    /**
     * Removes any pending MSG_VOIP_DELAY_TO_FINISH first, so this step and delay replace whatever finish was already
     * queued. For example, closeCalling turns a queued 30000 ms step-2 finish into a 200 ms step-1
     * finish.
     */
    private synchronized void reDelayedToFinish(int step, long delayMillis) {
        if (hHandler != null && hHandler.hasMessages(ConstMsgType.MSG_VOIP_DELAY_TO_FINISH)) {
            hHandler.removeMessages(ConstMsgType.MSG_VOIP_DELAY_TO_FINISH);
        }
        delayedToFinish(step, delayMillis);
    }
    
    /**
     * Runs callFinished at most once per call, because callFinished sets isCallEnd first. It then
     * queues a MSG_VOIP_DELAY_TO_FINISH finish step only if none is pending, so the earliest scheduled finish wins.
     * A later call with a shorter delay or a different step is dropped unless reDelayedToFinish is
     * used.
     */
    private synchronized void delayedToFinish(int step, long delayMillis) {
        UcsLog.d(TAG, "delayedToFinish: isCallEnd = " + isCallEnd + ", step = " + step
                + ", delayMillis = " + delayMillis);
        if (!isCallEnd) {
            callFinished();
        }
        
        if (hHandler != null && !hHandler.hasMessages(ConstMsgType.MSG_VOIP_DELAY_TO_FINISH)) {
            Message msg = Message.obtain();
            msg.what = ConstMsgType.MSG_VOIP_DELAY_TO_FINISH;
            msg.arg1 = step;
            // arg1 carries the step that voipDelayToFinish reads.
            hHandler.sendMessageDelayed(msg, delayMillis);
        }
    }
    
    /**
     * Shows a modal notice about the record permission. show() runs before setContentView on the
     * window, so the custom layout replaces the default alert content that the dialog installs
     * when first shown. Only Confirm closes it: the dialog is not cancelable and its key listener
     * consumes every key, Back included.
     */
    private void showCheckRecordPermissionResult() {
        confirmDlg = new AlertDialog.Builder(this).create();
        Window window = confirmDlg.getWindow();
        confirmDlg.setCancelable(false);
        confirmDlg.show();
        
        window.setContentView(R.layout.dlg_confirm_notice);
        TextView tvDlgTitle = (TextView) window.findViewById(R.id.tv_dlg_title);
        TextView tvDlgTxt = (TextView) window.findViewById(R.id.tv_dlg_txt);
        RelativeLayout rlOneOption = (RelativeLayout) window.findViewById(R.id.rl_one_option);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_confirm);

        tvDlgTitle.setVisibility(View.GONE);
        MainService.isShowCNNameByLocaleAndVersionType();
        String appName = "iCenter";
        tvDlgTxt.setText(String.format(getString(
                R.string.voip_record_permission_tip), appName));
        tvConfirm.setText(R.string.str_protect_moa_confirm);
        UcsLog.d(TAG, "showCheckRecordPermissionResult: "
                + getString(R.string.voip_record_permission_tip));


        rlOneOption.setVisibility(View.VISIBLE);

        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDlg.dismiss();
            }
        });
        
        confirmDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });        
    }
    
    /**
     * True between onResume and onStop; when false, final hints and the headset hint are also
     * shown as toasts.
     */
    private boolean isActivityOnTop;
    
    /**
     * Used when an outgoing audio call starts while not logged in: sets the bind-failure pair and
     * the server hint, which dealHintMsg then keeps, and queues step 2 directly after 2 s.
     */
    private void dealCanNotConnect() {
        this.errorCode = 1;
        errorDes = "Caller bind SBC fail";
        setCallStatusText(R.string.voip_cannot_connect);
        dealHintMsg(R.string.voip_connecting_server);
        
        delayedToFinish(2, DEALYFINISH_CLOSE_FORCALLEE);
    }

    /**
     * Writes back the mode, speaker state and music volume saved in initCall and stops ringing,
     * once per call; step 1 of the close calls it.
     */
    private synchronized void stopSoundPromote() {
        if (hasPlayStopRingTone) {
            UcsLog.d(TAG, "Has play stop ringtone, so return");
            return;
        }
        
        UcsLog.d(TAG, "stopSoundPromote()");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(oldMode);
        audioManager.setSpeakerphoneOn(oldIsSpeakerphoneOn);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                oldMusicVolumn, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        PhoneRingPlayer.stop();
        PhoneRingPlayer.stopVibrate();
        hasPlayStopRingTone = true;
    }
    
    /**
     * A non-zero id sets the status text and remembers it; 0 leaves the status as it is and only
     * refreshes the floating view from the remembered id. The three waiting texts map to the
     * floating waiting text, and anything else shows the voice-ended or call-ended text, depending
     * on isCallConnected.
     */
    private synchronized void setCallStatusText(int hresid) {
        boolean visiable = tvCallStatus != null && tvCallStatus.getVisibility() == View.VISIBLE;
        UcsLog.d(TAG, "Enter into setCallStatusText(" +  visiable + ", "
                + (0 == hresid ? "" : getString(hresid)) + ")");
        if (tvCallStatus != null && hresid != 0) {
            tvCallStatus.setText(hresid);
            hCallStatusResid = hresid;
        }
        
        if (null != tvWait) {
            int textResid = (0 == hresid) ? hCallStatusResid : hresid;
            if (textResid == R.string.calling 
                    || textResid == R.string.voice_calling_in
                    || textResid == R.string.voip_wait_for_accept) {
                tvWait.setText(R.string.voip_float_waiting);
            } else if (isCallConnected) {
                tvWait.setText(R.string.voip_float_voice_end);
            } else {
                tvWait.setText(R.string.voip_float_call_end);
            }
        }
    }
    
    /**
     * Unless the call has ended, plays the connecting prompt once, in Chinese or English by the
     * language setting, and without double vibrate starts the contact request loop 1 s later.
     */
    private void delayToPromotVoice() {
        if (isCallEnd) {
            return;
        }
        
        boolean isCnLanguage = PreferenceUtil.checkIsCnLanguage();
        UcsLog.d(TAG, "MSG_DELAY_TO_PROMOT_VOICE: play voip_connecting");
        if (isCnLanguage) { 
            PhoneRingPlayer.play(R.raw.voip_connecting, false);
        } else { 
            PhoneRingPlayer.play(R.raw.voip_connecting_en, false);
        }
        
        if (!MoaGlobalVarManager.isDoubleVibrate) {
            if (hHandler != null) {
                hHandler.sendEmptyMessageDelayed(ConstMsgType.MSG_VOIP_REQ_SBC_MSG_TO_CONTACT, 1000);
            }
        }
    }
    
    private void dismissGuidelayout() {
        UcsLog.d(TAG, "CallingActivity ConstMsgType.MSG_DISMISS_GUIDELAYOUT");
        if (guideImage != null && guideImage.getVisibility() == View.VISIBLE) {
            guideImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Leaves VoIP for the system dialer. It needs a real number, hangs up with reason 2, marks a
     * local ending, and sets mbActivityWillFinish before starting the dialer so onPause does not
     * show the floating view; the pending finish becomes step 2 after 1 s.
     */
    private void dialPhoneNum() {
        UcsLog.i(TAG, "[dialPhoneNum] strCallerUri = " + strCallerUri
                + ", Mobile Phone No. = " + mTelNo);
        if (TextUtils.isEmpty(mTelNo) || "*".equals(mTelNo)) {
            UcsLog.i(TAG, "telephone number is null.");
            ToastUtil.showLongToast(getString(R.string.voip_fail_get_telNo));
            return;
        }
        
        VoipModuleController.getInstance().hungUpCall(reqId, strCallerUri, 2);
        isUserRejectCall = true;
        isMyselfTerminateCall = true;
        mbActivityWillFinish = true;
        reDelayedToFinish(2, 1000);
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mTelNo));
        startActivity(intent);
    }
    
    /**
     * Only result code 200 is processed, and only until a number has been found; after that every
     * result is ignored.
     */
    private void handleSearchFinished(int iCode, String strBody) {
        UcsLog.d(TAG, "[handleSearchFinished] iCode=" + iCode + "; strBody=" + strBody);
        if (getTelephoneNoReady) {
            UcsLog.i(TAG, "[handleSearchFinished] getTelephoneNoReady is ture, so ignored");
            return;
        }
        
        if (iCode == 200) {
            List<CompanyContact> employeeList = new ArrayList<CompanyContact>();
            ContactsSearchResult result = new ContactsSearchResult();
            UcsLog.d(TAG, "[handleSearchFinished] employeeList=" + employeeList + ", result = " + result);
            
            if (employeeList.size() > 0) {
                CompanyContact employee = employeeList.get(0);
                if (null == employee) {
                    return;
                }
                
                String id = employee.getId();
                // The first contact must be this call's peer, compared without case.
                if (!id.equalsIgnoreCase(strCallerUri)) {
                    UcsLog.i(TAG, "[handleSearchFinished] id[" + id + "] is not equals " +
                    		"with strCallerUri[" + strCallerUri + "], so return");
                    return;
                }
                
                getTelephoneNoReady = true;
                if (employee.getMobileList() != null && !employee.getMobileList().isEmpty()) {
                    mTelNo = ((CompanyContact.MobileInfo) employee.getMobileList().get(0)).mobile;
                }
            }
        }
    }
    
    /**
     * Turns a vertical drag on the view into music volume changes: each 100 px of vertical
     * movement is one step, dragging down lowers the volume, and the result stays between 1 and
     * the stream maximum. A tap without movement shows the volume panel or hides the guide image.
     * The listener returns true, so it takes every touch on the view.
     */
    private void registerAdjustVolumeBySlide(View setView) {
        setView.setOnTouchListener(new View.OnTouchListener() {
            private Float lastPressPosX;
            private Float lastPressPosY;
            
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) { 
                Float angleX;
                Float angleY;
                int diffY;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastPressPosX = motionEvent.getX();
                    lastPressPosY = motionEvent.getY();
                } else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()
                        || MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    angleX = motionEvent.getX();
                    angleY = motionEvent.getY();
                    ViewConfiguration vc = ViewConfiguration.get(getApplicationContext());
                    int pixels = DisplayUtil.dip2px(vc.getScaledTouchSlop());
                    // Rounding means 50 px already counts as one step; 250 px down gives
                    // round(2.5) = 3, which lowers volume 7 to 4.
                    diffY = Math.round((angleY - lastPressPosY) / 100);
                    
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int maxVolumeTmp = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currOldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    
                    // A touch that stays within the slop on both axes, with no volume step, is a
                    // tap; it is handled only on ACTION_UP.
                    if (Math.abs(angleX - lastPressPosX) <= pixels
                            && Math.abs(angleY - lastPressPosY) <= pixels) {
                        if (0 == diffY && MotionEvent.ACTION_UP == motionEvent.getAction()
                                && guideImage != null) {
                            // With the guide hidden, a tap sets the current volume again with
                            // FLAG_SHOW_UI to bring up the system volume panel; with the guide
                            // shown, the tap only hides it.
                            if (View.GONE == guideImage.getVisibility()) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currOldVolume,
                                        AudioManager.FLAG_SHOW_UI);
                                if (hHandler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = ConstMsgType.MSG_DISMISS_GUIDELAYOUT;
                                    hHandler.sendMessageDelayed(msg, DIMISS_GUIDELAYOUT_DELAY);
                                }
                            } else {
                                guideImage.setVisibility(View.GONE);
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currOldVolume,
                                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            }
                        }
                    }
                    
                    // Mostly vertical movement changes the volume.
                    if (Math.abs(angleX - lastPressPosX) < Math.abs(angleY - lastPressPosY)) {
                        diffY = Math.round((angleY - lastPressPosY) / 100);
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (diffY != 0) {
                            int setVolume = currVolume - diffY;
                            if (setVolume < 1) {
                                setVolume = 1;
                            } else if (setVolume > maxVolume) {
                                setVolume = maxVolume;
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume,
                                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                            
                            // The anchor moves after each change, so the next step is measured
                            // from here and not from the press.
                            lastPressPosX = angleX;
                            lastPressPosY = angleY;
                        }
                    } else {
                        // A sideways move of more than 100 px resets the anchor, so later vertical
                        // movement is measured afresh.
                        if (Math.abs(angleX - lastPressPosX) > 100) {
                            lastPressPosX = angleX;
                            lastPressPosY = angleY;
                        }
                    }
                }
                return true;
            }
        });
    }
    
    /**
     * Requires the proximity-sensor flag and a FrameLayout parent. The 90 dp guide sits at the
     * right centre, starts hidden, and is dismissed through MSG_DISMISS_GUIDELAYOUT after 10 s.
     */
    private synchronized void showGuideLayout() {
        boolean isHasProximitySensor = MoaLogicFlagsManager.isHasProximitySensor();
        LogUtil.d(TAG, "[showGuideLayout] isHasProximitySensor=" + isHasProximitySensor);
        if (!isHasProximitySensor) {
            LogUtil.e(TAG, "no proximitySensor, showGuideLayout failed.");
            return;
        }
        
        View view = getWindow().getDecorView().findViewById(R.id.rl_root_layout);
        if (view == null) {
            LogUtil.e(TAG, "view is null, showGuideLayout failed.");
            return;
        }
        
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof FrameLayout) {
            FrameLayout rootParent = (FrameLayout) viewParent;
            
            guideImage = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = DisplayUtil.dip2px(90);
            layoutParams.height = layoutParams.width;
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            guideImage.setLayoutParams(layoutParams);
            guideImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            guideImage.setImageResource(R.drawable.guide_volume_adjust_hand);
            guideImage.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideImage.setVisibility(View.GONE);
                }
            });
            rootParent.addView(guideImage);
            guideImage.setVisibility(View.GONE);
            if (hHandler != null) {
                Message msg = Message.obtain();
                msg.what = ConstMsgType.MSG_DISMISS_GUIDELAYOUT;
                hHandler.sendMessageDelayed(msg, DIMISS_GUIDELAYOUT_DELAY);
            }
        }
    }
    
    /**
     * Speaker routing needs a call mode, so MODE_IN_COMMUNICATION is set first, with MODE_IN_CALL
     * if the device keeps refusing; an existing call mode is left as it is. The same choice is
     * then passed to the engine.
     */
    private void operLoudSpeaker(boolean isOpen) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (AudioManager.MODE_IN_COMMUNICATION != audioManager.getMode()
                && AudioManager.MODE_IN_CALL != audioManager.getMode()) {
            UcsLog.d(TAG, "try reset audioManager mode to MODE_IN_COMMUNICATION "
                    + AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            
            if (AudioManager.MODE_IN_COMMUNICATION != audioManager.getMode()) {
                UcsLog.d(TAG, "try reset audioManager mode to MODE_IN_CALL " + AudioManager.MODE_IN_CALL);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
        UcsLog.d(TAG, "operLoudSpeaker audioManager.getMode()=" + audioManager.getMode());
        if (isOpen) {
            audioManager.setSpeakerphoneOn(true);
            VoipModuleController.getInstance().setSpeakerMode(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
            VoipModuleController.getInstance().setSpeakerMode(false);
        }
    }
    
    /**
     * FLAG_REMOVE_SOUND_AND_VIBRATE changes the volume without a feedback beep or vibration.
     */
    private void adjustMediaVolumeToMax() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
    
    /**
     * Integer half of the maximum; a maximum of 15 gives 7.
     */
    private void adjustMediaVolumeToMid() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
    
    /**
     * Shows or hides the background call state. Showing, skipped when the login status is 2,
     * starts WatchService with the peer name and elapsed time and adds the floating view once;
     * hiding tells WatchService to stop and removes the view. The floating content follows the
     * state: end text after the end, the running time once connected, otherwise the status text.
     */
    private synchronized void showNotificationAndFlowIcon(boolean isShow) {
        int loginStatus = LoginManager.getInstance().getLoginStatus();
        UcsLog.d(TAG, "showNotificationAndFlowIcon(isShow=" + isShow + "), loginStatus=" + loginStatus);
        if (isShow 
                && 2 != loginStatus) {
            String timeLong = "";
            if (null != flowLayoutTime) {
                CharSequence cstime = flowLayoutTime.getText();
                if (null != cstime && cstime.length() > 0) {
                    timeLong = cstime.toString();
                }
            }
            // An empty or zero time is left off, so the notification shows just the chatting
            // label.
            if ("".equals(timeLong) || "00:00".equals(timeLong)) {
                timeLong = "";
            }
            
            String chatTime = getString(R.string.sipvoicechatting) + "  " + timeLong;
            Intent intent = new Intent(CallingActivity.this, WatchService.class);
            intent.putExtra("foregroundFlag", "1");
            intent.putExtra("callingName", callingName.getText().toString());
            intent.putExtra("chatTime", chatTime);
            intent.putExtra("fromView", 1);
            startService(intent);
            
            if (null != wm && !isShowFlowIcon) {
                String truetime = getVoiceChatTime();
                UcsLog.d(TAG, "CallingActivity addView flowLayout, time=" + chatTime + ", truetime=" + truetime);
                wm.addView(flowLayout, params);
                isShowFlowIcon = true;
                MainService.setIsShowFloatIcon(true);
                
                if (isCallEnd) {
                    if (null != tvWait) {
                        tvWait.setVisibility(View.VISIBLE);
                    }
                    if (null != flowLayoutTime) {
                        flowLayoutTime.setVisibility(View.GONE);
                    }
                } else if (isCallConnected) {
                    if (null != tvWait) {
                        tvWait.setVisibility(View.GONE);
                    }
                    if (null != flowLayoutTime) {
                        // The floating timer is seeded with the text of the longer-running timer.
                        flowLayoutTime.setText(truetime);
                        flowLayoutTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    setCallStatusText(0);
                }
            }
            
            // Only one MSG_UPDATE_FLOW_LAYOUT is kept pending, due 5 s later.
            if (null != hHandler) {
                hHandler.removeMessages(ConstMsgType.MSG_UPDATE_FLOW_LAYOUT);
                hHandler.sendEmptyMessageDelayed(ConstMsgType.MSG_UPDATE_FLOW_LAYOUT, 5000);
            }
        } else {
            UcsLog.d(TAG, "cancel notification voip chat");
            Intent toIntent = new Intent(CallingActivity.this, WatchService.class);
            toIntent.putExtra("foregroundFlag", "0");
            startService(toIntent);
            
            if (null != hHandler) {
                hHandler.removeMessages(ConstMsgType.MSG_UPDATE_FLOW_LAYOUT);
            }
            if (null != wm && isShowFlowIcon) {
                UcsLog.d(TAG, "CallingActivity removeView flowLayout");
                wm.removeView(flowLayout);
                isShowFlowIcon = false;
                MainService.setIsShowFloatIcon(false);
            }
        }
    }
    
    /**
     * Builds the draggable floating view for this call. A view left from an earlier call is
     * removed first, since the layout is inflated anew on each initCall.
     */
    private void createFloatView() {
        if (null != wm && isShowFlowIcon) {
            wm.removeView(flowLayout);
            isShowFlowIcon = false;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        flowLayout = inflater.inflate(R.layout.voip_flow_layout, null, false);
        tvWait = (TextView) flowLayout.findViewById(R.id.tv_wait);
        flowLayoutTime = (Chronometer) flowLayout.findViewById(R.id.flow_layout_time);
        flowLayoutTime.setFormat("%s");
        
        params = new WindowManager.LayoutParams();
        // The window type depends on the platform level: TYPE_TOAST from KitKat up to below N,
        // TYPE_PHONE otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        
        params.width = DisplayUtil.dip2px(65);
        params.height = DisplayUtil.dip2px(90);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        final int floatWindowWidth = params.width;
        
        // The code treats x and y as offsets from the screen centre. For example, on a 1080 by
        // 1920 screen with a 195 by 270 px view, x = 540 - 195 = 345 and y = 270 - 960 = -690,
        // toward the top right.
        params.x = screenWidth / 2 - floatWindowWidth;
        params.y = params.height - dm.heightPixels / 2;
        
        flowLayout.setOnTouchListener(new View.OnTouchListener() {  
            int paramX, paramY;  
            int lastX;  
            int lastY;  
                  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();  
                switch (action) {  
                    case MotionEvent.ACTION_DOWN:  
                        lastX = (int) event.getRawX();  
                        lastY = (int) event.getRawY();  
                        paramX = params.x;  
                        paramY = params.y;  
                          
                        break;  
                    case MotionEvent.ACTION_MOVE:
                        // While dragging, the view follows the finger by the raw movement since
                        // the press.
                        int curX = (int) event.getRawX();  
                        int curY = (int) event.getRawY();  
                        int dx = curX - lastX;  
                        int dy = curY - lastY;  
                        params.x = paramX + dx;   
                        params.y = paramY + dy;  
                          
                        if (null != wm) {
                            wm.updateViewLayout(flowLayout, params);
                        }
                        
                        break;  
                    case MotionEvent.ACTION_UP:
                        int upX = (int) event.getRawX();  
                        int upY = (int) event.getRawY();  
                        int paramVX = upX - lastX;  
                        int paramVY = upY - lastY;  
                        ViewConfiguration configuration = ViewConfiguration
                                .get(getApplicationContext());
                        int standardDis = DisplayUtil
                                .dip2px(configuration.getScaledTouchSlop());
                        // Squared distances are compared so no square root is needed. With a
                        // threshold of 24 px, a move of (10, 20) gives 100 + 400 = 500 < 576 and
                        // counts as a tap, which brings the call screen to the front through
                        // MSG_START_CALLING_ACT_TO_TOP.
                        standardDis = standardDis * standardDis;
                        int dis = paramVX * paramVX + paramVY * paramVY;
                        if (dis < standardDis) {
                            if (hHandler != null) {
                                hHandler.sendEmptyMessage(ConstMsgType.MSG_START_CALLING_ACT_TO_TOP);
                            }
                        }
                          
                        // On release the view snaps to the nearer side, keeping a border. With the
                        // numbers above and a 42 px border, a release left of centre gives x =
                        // -540 + 97 + 42 = -401, and on the right x = 540 - 97 - 42 = 401.
                        int endX = paramX + paramVX;  
                        int border = DisplayUtil.dip2px(14);
                        if (endX < 0) {
                            endX = screenWidth * -1 / 2 + floatWindowWidth / 2 + border;  
                        } else {
                            endX = screenWidth / 2 - floatWindowWidth  / 2 - border;  
                        }
                          
                        if (null != wm) {
                            params.x = endX;  
                            params.y = paramY + paramVY; 
                            wm.updateViewLayout(flowLayout, params);
                        }
                        UcsLog.d(TAG, "flow layout move diatance=" + dis + ", standardDisPix=" + standardDis);
                        break;  
                    default:  
                        return false;  
                }
                return true;  
            }  
        });
        // Assigned last, so the drag listener and showNotificationAndFlowIcon see a non-null
        // window manager only once the view is ready.
        wm = (WindowManager) getApplicationContext().getSystemService("window");
    }
    
    /**
     * Guide image created by showGuideLayout and added to the root's parent; null until then,
     * which the slide listener and dismissGuidelayout check for.
     */
    private volatile ImageView guideImage;
    
    /**
     * Tapping the remote video toggles the operation bar: a visible bar hides at once, and a
     * hidden bar appears and hides itself after 10 s. Removing the pending message first keeps
     * only one toggle queued.
     */
    private class RemoteVedioOnTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent event){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(rlOperation.getVisibility() == View.VISIBLE){
                    if(hHandler != null){
                        hHandler.removeMessages(CHNAGE_VEDIO_HIDE_VISIBLE);
                        hHandler.sendEmptyMessageDelayed(CHNAGE_VEDIO_HIDE_VISIBLE, 0);
                    }
                }else{
                    rlOperation.setVisibility(View.VISIBLE);
                    if(hHandler != null){
                        hHandler.removeMessages(CHNAGE_VEDIO_HIDE_VISIBLE);
                        hHandler.sendEmptyMessageDelayed(CHNAGE_VEDIO_HIDE_VISIBLE, 10000);
                    }
                }
                return true;
            }
            return false;
        }
    }
    
    /**
     * Lets the local preview be dragged within the canvas and snaps it to the nearest corner on
     * release. It returns false, so the view still gets its own touch handling. The auto-hide of
     * the operation bar is paused while dragging and queued again 10 s after release.
     */
    private class LocalVedioOnTouchListner implements View.OnTouchListener {
        private int lastTouchX;
        private int lastTouchY;
        private int canvasWidth;
        private int canvasHeight;
        private int vedioWidth;
        private int vedioHeight;
        private Handler outerHandler;
        
        private int margin = 4;
        
        /**
         * Stores the canvas and preview sizes and the handler for the auto-hide message, and
         * resets the last touch point.
         */
        public void setParams(int paramCanvasWith, int paramCanvasHeight, int paramVedioWidth,
                              int paramVedioHeight, Handler paramHandler) {
            UcsLog.d(TAG, "Enter into setParams(canvasWidth=" + paramCanvasWith
                    + ", canvasHeight=, vedioWidth=" + paramVedioWidth
                    + ", vedioHeight" + paramVedioHeight + ") ...");
            canvasWidth = paramCanvasWith;
            canvasHeight = paramCanvasHeight;
            vedioWidth = paramVedioWidth;
            vedioHeight = paramVedioHeight;
            outerHandler = paramHandler;
            lastTouchX = 0;
            lastTouchY = 0;
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) motionEvent.getRawX();
                lastTouchY = (int) motionEvent.getRawY();
                UcsLog.d(TAG, "MotionEvent.ACTION_DOWN: lastTouchX=" + lastTouchX
                        + ", lastTouchY=" + lastTouchY);
                if (outerHandler != null) {
                    outerHandler.removeMessages(CHNAGE_VEDIO_HIDE_VISIBLE);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) motionEvent.getRawX() - lastTouchX;
                int dy = (int) motionEvent.getRawY() - lastTouchY;

                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                
                // Clamping keeps the preview inside the canvas. With a 720 by 1280 canvas and a
                // 180 by 240 preview, dragging past the left edge gives left 0 and right 180, and
                // past the bottom gives bottom 1280 and top 1040.
                if (left < 0) {
                    left = 0;
                    right = left + vedioWidth;
                }
                
                if (top < 0) {
                    top = 0;
                    bottom = top + vedioHeight;
                }
                
                if (right > canvasWidth) {
                    right = canvasWidth;
                    left = right - vedioWidth;
                }
                
                if (bottom > canvasHeight) {
                    bottom = canvasHeight;
                    top = bottom - vedioHeight;
                }
                v.layout(left, top, right, bottom);
                lastTouchX = (int) motionEvent.getRawX();
                lastTouchY = (int) motionEvent.getRawY();
                UcsLog.d(TAG, "MotionEvent.ACTION_MOVE: left=" + left + ", top=" + top
                        + ", right=" + right + ", bottom=" + bottom + ", lastTouchX=" + lastTouchX
                        + ", lastTouchY=" + lastTouchY);
                break;
                
            case MotionEvent.ACTION_UP:
                int l = v.getLeft();
                int t = v.getTop();
                int r = v.getRight();
                int b = v.getBottom();
                
                // snap the local preview to the nearest corner
                if (lastTouchX < (canvasWidth / 2)) {
                    if (lastTouchY < (canvasHeight / 2)) {
                        l = margin; 
                        t = margin; 
                        r = l + vedioWidth;
                        b = t + vedioHeight;
                    } else {
                        l = margin; 
                        t = canvasHeight - vedioHeight - margin;
                        r = l + vedioWidth; 
                        b = canvasHeight - margin; 
                    }
                } else {
                    if (lastTouchY < (canvasHeight / 2)) {
                        l = canvasWidth - vedioWidth - margin;
                        t = margin; 
                        r = l + vedioWidth;
                        b = t + vedioHeight;
                    } else {
                        l = canvasWidth - vedioWidth - margin;
                        t = canvasHeight - vedioHeight - margin;
                        r = canvasWidth - margin; 
                        b = canvasHeight - margin; 
                    }
                }
                v.layout(l, t, r, b);
                UcsLog.d(TAG, "MotionEvent.ACTION_UP: left=" + l + ", top=" + t + ", right=" + r
                        + ", bottom=" + b + ", lastTouchX=" + lastTouchX + ", lastTouchY="
                        + lastTouchY);
                if (outerHandler != null) {
                    outerHandler.sendEmptyMessageDelayed(CHNAGE_VEDIO_HIDE_VISIBLE, 10000);
                }
                break;
            }
            return false;
        }
        
    }
    
    /**
     * Back is swallowed, so the key cannot close the call screen; it is left only through its
     * buttons, the floating-window button or Home.
     */
    @Override
    public void onBackPressed() {
        return;
    }
    
    /**
     * A final hint recorded in hintResid blocks every later change, so the closing reason stays on
     * screen; the connecting-server hint counts as final too. null hides the line; any other id is
     * recorded and its text shown.
     */
    private synchronized void dealHintMsg(Integer resid) {
        UcsLog.d(TAG, "dealHintMsg resid" + resid);
        if (R.string.voip_contact_no_response == hintResid
                || R.string.voip_call_contact_reject == hintResid
                || R.string.voip_line_busy == hintResid
                || R.string.voip_contact_hangup == hintResid
                || R.string.voip_chat_over == hintResid
                || R.string.voip_leave_with_logout == hintResid
                || R.string.voip_connecting_server == hintResid
                || R.string.voip_no_accept == hintResid) { 
            return;
        }
        
        if (null == resid) {
            tvSuggestWifi.setVisibility(View.GONE);
            return;
        }
        
        if (hHandler != null) {
            if (hHandler.hasMessages(ConstMsgType.MSG_HIDE_HEADSET_ON_HINT)) {
                hHandler.removeMessages(ConstMsgType.MSG_HIDE_HEADSET_ON_HINT);
            }
            
            // The headset and near-ear hints are temporary. Message MSG_HIDE_HEADSET_ON_HINT is sent 10 s later and
            // runs dealHintMsg(null) to hide them. Posting a new hint first cancels any pending
            // MSG_HIDE_HEADSET_ON_HINT, so an older timer cannot hide the new text.
            if (R.string.voip_use_headset == resid || R.string.voip_near_ear == resid) { 
                hHandler.sendEmptyMessageDelayed(ConstMsgType.MSG_HIDE_HEADSET_ON_HINT, SEND_MSG_INTERVAL_TIME);
            }
        }
        recordHintResId(resid);
        setSuggestWifi(resid);
    }

    /**
     * Marks the closing hints as final and, while the screen is not on top, also shows them as
     * toasts; the connecting-server hint is made final without a toast.
     */
    private void recordHintResId(Integer resid) {
        if (R.string.voip_contact_no_response == resid
                || R.string.voip_call_contact_reject == resid
                || R.string.voip_line_busy == resid
                || R.string.voip_contact_hangup == resid
                || R.string.voip_chat_over == resid
                || R.string.voip_leave_with_logout == resid
                || R.string.voip_no_accept == resid) { 
            hintResid = resid;
                
            if (!isActivityOnTop) {
                Toast.makeText(CallingActivity.this, resid, Toast.LENGTH_LONG).show();
            } 
        } else if (R.string.voip_connecting_server == resid) { 
            hintResid = resid;
        }
    }

    /**
     * The headset hint is formatted with the current music volume as a percentage plus a % sign;
     * volume 7 of 15 gives 7 * 100 / 15 = 46. Any other id is shown as it is, and the line is made
     * visible in both cases.
     */
    private void setSuggestWifi(Integer resid) {
        if (R.string.voip_use_headset == resid) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            tvSuggestWifi.setText(String.format(getString(R.string.voip_use_headset),
                    "" + (currVolume * 100 / maxVolume), "%"));
            if (!isActivityOnTop) {
                Toast.makeText(CallingActivity.this, String.format(
                        getString(R.string.voip_use_headset),
                        "" + (currVolume * 100 / maxVolume), "%"), Toast.LENGTH_LONG).show();
            }
        } else {
            tvSuggestWifi.setText(resid);
        }
        tvSuggestWifi.setVisibility(View.VISIBLE);
    }
    
    public void clearVideoConfNotification() {
        
    }
    
    /**
     * EventBus delivers call status events on the main thread, and the numeric statuses are mapped
     * onto the same handlers the CallingHandler uses. These events do not pass through
     * beforeHandler, so they can still arrive after the end; delayedToFinish then neither reruns
     * callFinished nor queues a second finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealVoipCallStatusNotify(VoipCallStatusNotifyEvent event) {
        if (null == event) {
            UcsLog.e(TAG, "event is null, so return.");
            return;
        }
        
        UcsLog.i(TAG, "[dealVoipCallStatusNotify] event = " + event);
        final int status = event.getStatus();
        switch (status) {
            case 99:
                // Status 99 sets external relate status 4, which onDestroy clears again, and
                // closes step 1 after 1.5 s.
                VoipModuleController.getInstance().setExternalRelateStatus(4, true);
                delayedToFinish(1, 1500);
                break;
                
            // These statuses are all handled as the peer leaving.
            case 2:
            case 5:
            case 6:
            case 15:
            case 19:
            case 26:
            case 27:
            case 28:
                dealLeaveStatus();
                break;
                
            case 3:
                UcsLog.d(TAG, "There is a call......");
                break;
                
            case 4:
                // Status 4 and status 21 set the same offline error pair but show different texts.
                this.errorCode = 18;
                errorDes = "Callee offline";
                setCallStatusText(R.string.sipoffline);
                dealHintMsg(R.string.offline2UseTelphone);
                delayedToFinish(1, 1500);
                break;
                
            case 7:
                dealBusy(0);
                break;
                
            case 8:
                dealReject(0);
                break;
                
            case 9:
                currentCallingNode = "60";
                this.errorCode = 9;
                errorDes = "Callee cannot reach";
                isCalleeDisable = true;
                setCallStatusText(R.string.voip_callee_disable);
                dealHintMsg(R.string.voip_callee_disable);
                delayedToFinish(1, 1500);
                break;
                
            case 10:
                callConnectRinging();
                break;
                
            case 12:
                setCallStatusText(R.string.calling);
                dealHintMsg(null);
                break;
                
            case 13:
                callingTime();
                break;
                
            // dealLogout runs first, so isMoaLogout is set when dealLeaveStatus picks its text.
            case 16:
                dealLogout();
                dealLeaveStatus();
                break;
                
            case 17:
                dealHintMsg(R.string.voip_quality_low);
                isNetUnstable = true;
                break;
                
            case 18:
                dealHintMsg(null);
                isNetUnstable = false;
                isAQosUnreachable = false;
                break;
                
            // Both statuses take the timeout path.
            case 20:
            case 23:
                voiceCallActivity();
                break;
                
            case 21:
                this.errorCode = 18;
                errorDes = "Callee offline";
                setCallStatusText(R.string.onlyPConline);
                dealHintMsg(R.string.onlyPConline2UseTelphone);
                delayedToFinish(1, 1500);
                break;
                
            case 22:
                UcsLog.d(TAG, "no this call......");
                break;
                
            // Device errors close the screen here, unlike the device error status in
            // callingStatus.
            case 24:
            case 25:
                dealHintMsg(R.string.voip_device_error);
                isRecordOk = false;
                delayedToFinish(1, 1500);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Peer busy: the peer counts as reached, so no missed-call message is sent; node 60 and the
     * busy error pair are set, then step 1 follows after 100 ms.
     */
    private void dealBusy(int retCode) {
        isNeedSendMissedCallMsg = false;
        isContactBusy = true;
        isLineOk = true;
        dealHintMsg(R.string.sipphonebusying);
        setCallStatusText(R.string.voip_line_busy);
        currentCallingNode = "60";
        this.errorCode = 10;
        errorDes = "Callee busy when ring";
        delayedToFinish(1, DELAYFINISH_TIME);
    }
    
    /**
     * Peer rejected: the peer counts as reached, so no missed-call message is sent. The texts
     * change only for outgoing audio; opt code 4, node 80 and the reject pair are set, then step 1
     * follows after 100 ms.
     */
    private void dealReject(int retCode) {
        isNeedSendMissedCallMsg = false;
        isContactReject = true;
        isLineOk = true;
        if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType) {
            setCallStatusText(R.string.voip_call_contact_reject);
            dealHintMsg(R.string.sipphonereject);
        }
        userOptCode = 4;
        currentCallingNode = "80";
        this.errorCode = 11;
        errorDes = "Callee reject when ring";
        delayedToFinish(1, DELAYFINISH_TIME);
    }
    
    /**
     * Peer is ringing. connectingTime is measured from the start stamp, for example a start at
     * 1000 s and a ring at 1004 s give 4, and the stamp moves to the ring so callingTime can
     * measure ringTime. The no-answer error pair is preset for a call that ends while ringing, and
     * outgoing audio also plays the ring-back tone and cancels the later-call notice.
     */
    private void dealRing(int ringType) {
        UcsLog.i(TAG, "Enter dealRing");
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        connectingTime = currentTimeMillis - lastNodeTime;
        if (0 == connectingTime) {
            connectingTime = 1;
        }
        
        lastNodeTime = currentTimeMillis;
        isRinging = true;
        isLineOk = true;
        isNeedSendMissedCallMsg = false;
        currentCallingNode = "70";
        this.errorCode = 12;
        errorDes = "Callee not answer when ring";
        if (IN_COMING_TYPE_OUTPUT_AUDIO == incomingType) {
            PhoneRingPlayer.play(R.raw.ring_back_tone);
            setCallStatusText(R.string.voip_wait_for_accept);
            dealHintMsg(null);
            if (hHandler != null && hHandler.hasMessages(ConstMsgType.MSG_NOTICE_CALL_LATER)) {
                hHandler.removeMessages(ConstMsgType.MSG_NOTICE_CALL_LATER);
            }
        }
    }
    
    /**
     * Parses H:MM:SS or MM:SS by length: 1:02:03 gives 3723 and 02:05 gives 125. Empty text gives
     * -1, and any other length gives 0.
     */
    private int getVoiceChatTimeSeconds(String chatTime) {
        if (TextUtils.isEmpty(chatTime)) {
            return -1;
        }
        
        int seconds = 0;
        if (chatTime.length() == 7) {
            String[] parts = chatTime.split(":");
            seconds = Integer.valueOf(parts[0]) * 3600 + Integer.valueOf(parts[1]) * 60
                    + Integer.valueOf(parts[2]);
        } else if (chatTime.length() == 5) {
            String[] parts = chatTime.split(":");
            seconds = Integer.valueOf(parts[0]) * 60 + Integer.valueOf(parts[1]);
        }
        return seconds;
    }
}
