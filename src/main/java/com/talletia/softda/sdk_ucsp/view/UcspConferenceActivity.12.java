package com.talletia.softda.sdk_ucsp.view;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.widget.Chronometer;

import cn.com.talletia.framework.data.utils.Languages;
import com.talletia.softda.R;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.PermissionDialogActivity;
import com.talletia.softda.sdk_ucsp.AudioOutputModeController;
import com.talletia.softda.sdk_ucsp.event.PhoneStatusEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.dialog.MeetingAbnormalDialog;
import com.talletia.softda.sdk_ucsp.view.dialog.SelectAudioOutputDialog;
import com.talletia.softda.util.ImageUtils;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class UcspConferenceActivity extends PermissionDialogActivity implements Languages.LanguageChangeHandler{

    private ConferenceHandler handler;

    private Boolean isSpeakerOnBefore ;

    private SelectAudioOutputDialog audioOutputDialog;
    private MeetingAbnormalDialog meetingAbnormalDialog;

    private Chronometer chrAudioTime;//音频计时
    private Chronometer chrVideoTime;//视频计时

    private SurfaceHolder smallLocalSurfaceHolder;
    private FlowWindowManager flowWindowManager;

    /**
     * 2 * 1000 = 2000 ms delay before audio output is restored after a phone call.
     */
    private static int dealSpeakerAndMicConnectedTime = 2 * 1000;
    private boolean isFront;

    private boolean isWiredHeadsetOn;
    private boolean isBluetoothOn;
    private boolean isBluetoothOnBefore;
    private boolean isBluetoothConnected;
    private boolean isWiredHeadsetConnected;

    private boolean isShowAudioToast;
    private boolean autoConnect = true;    //用来控制蓝牙连接逻辑

    /**
     * Keeps wired, bluetooth and SCO state in the outer activity's flags and forwards every change
     * to AudioOutputModeController. Connected flags record device presence; On flags record the
     * chosen output.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";
        private boolean scoConnected;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
                // Closed on every audio route change so the dialog is not left showing choices
                // from before the change.
                if (audioOutputDialog != null && audioOutputDialog.isShowing()){   //若ucsp主动响应状态改变
                    audioOutputDialog.dismiss();
                }

                int state = intent.getIntExtra("state", 0);
                ConfLog.d(TAG,"HeadsetPlugReceiver ACTION_HEADSET_PLUG state:" + state + " isWiredHeadsetConnected:" + isWiredHeadsetConnected);
                if (state == 0) {
                    // The default state 0 also lands here, so an unplug report is ignored unless a
                    // wired headset was recorded as connected.
                    if(!isWiredHeadsetConnected) {//若耳机状态与广播不一致时不进行处理
                        return;
                    }
                    isWiredHeadsetConnected = false;
                    if(isWiredHeadsetOn){
                        isSpeakerOnBefore = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "HeadSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG, "onReceive Headset off");
                    // Assigned after the controller call so the controller still sees the old
                    // isWiredHeadsetOn value, true if wired was the active output.
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                } else if (state == 1) {
                    isWiredHeadsetConnected = true;
                    isWiredHeadsetOn = isWiredHeadsetConnected;
                    // The plug and connect branches clear the other device's On flag, so the
                    // device that arrived last becomes the active output while both stay
                    // connected.
                    if(isBluetoothOn){
                        isBluetoothOn = false;  //耳机和蓝牙同时插入，设置标志isBluetoothOn切换到耳机
                        // Re-armed so the SCO disconnect that follows the switch to wired is
                        // handled once by the controller path.
                        autoConnect = true;
                        isShowAudioToast = true;    //弹出提示
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "HeadSetReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(22);
                    ConfLog.d(TAG, "onReceive Headset on,isBluetoothOn=" + isBluetoothOn + ",autoConnect=" + autoConnect);
                }
            } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                // Every bluetooth connection state change re-arms the one-shot SCO disconnect
                // handling.
                autoConnect = true;
                // Default -1 matches neither CONNECTED nor DISCONNECTED, so a missing extra is
                // ignored.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                ConfLog.d(TAG,"HeadsetPlugReceiver BluetoothAdapter action=ACTION_CONNECTION_STATE_CHANGED state:" + state);
                // Below Android 9 a bluetooth connection is handled here; from Android 9 on only
                // the ACTIVE_DEVICE_CHANGED branch below handles it, so each version takes exactly
                // one path.
                if (state == BluetoothProfile.STATE_CONNECTED) {      //当前区分9.0以上与9.0以下版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return;
                    }
                    isBluetoothConnected = true;
                    isBluetoothOn = isBluetoothConnected;
                    // Only the On flag is cleared and isWiredHeadsetConnected stays true, so a
                    // later unplug still passes the guard in the wired branch.
                    if (isWiredHeadsetConnected && isWiredHeadsetOn){    //耳机插入状态下，蓝牙优先级高
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive Bluetooth on");
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    if (audioOutputDialog != null && audioOutputDialog.isShowing()){   //若ucsp主动响应状态改变
                        audioOutputDialog.dismiss();
                    }
                    ConfLog.d(TAG,"onReceive Bluetooth disconnected");
                    isBluetoothConnected = false;
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                }
            }else if (action.equals("android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED")){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {  //9.0以上版本监听为激活对象变化的广播
                    return;
                }
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != device){
                    ConfLog.d(TAG,"BLUETOOTH_HEADSET_ACTION_ACTIVE_DEVICE_CHANGED device:" + device);
                    isBluetoothConnected = true;
                    isBluetoothOn = true;
                    if (isWiredHeadsetConnected && isWiredHeadsetOn){    //耳机插入状态下，蓝牙优先级高
                        isWiredHeadsetOn = false;
                    }
                    AudioOutputModeController.checkHeadSetOrBlueConnected(3, true, "BlueReceiver_OPEN", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    confOperateTrace(23);
                    ConfLog.d(TAG, "onReceive ACTIVE Bluetooth on");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                ConfLog.d(TAG,"HeadsetPlugReceiver BluetoothAdapter action= ACTION_STATE_CHANGED  state:" + state);
                if (state == BluetoothAdapter.STATE_OFF) { // 蓝牙关闭时回到手机模式
                    if (audioOutputDialog != null && audioOutputDialog.isShowing()){   //若ucsp主动响应状态改变
                        audioOutputDialog.dismiss();
                    }
                    isBluetoothConnected = false;
                    isBluetoothOn = isBluetoothConnected;
                    AudioOutputModeController.checkHeadSetOrBlueConnected(1, true, "BlueSetReceiver_CLOSED", isWiredHeadsetConnected, isWiredHeadsetOn,
                            isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                    ConfLog.d(TAG,"onReceive Bluetooth off");
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
                // Default -2 is apart from SCO_AUDIO_STATE_ERROR (-1) and falls to the default
                // case.
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -2);
                ConfLog.d(TAG,"HeadsetPlugReceiver BluetoothAdapter action= ACTION_SCO_AUDIO_STATE_UPDATED  state:" + state);
                switch (state) {
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        // Once set, this flag stays true for the life of this receiver.
                        scoConnected = true;
                        isBluetoothConnected = true;
                        isBluetoothOn = isBluetoothConnected;
                        break;

                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        // autoConnect lets only the first SCO disconnect after it is set reach the
                        // controller path; later disconnects take the failure branch instead.
                        if (autoConnect) {
                            autoConnect = false;    //只处理一次
                            if (isBluetoothConnected && scoConnected) {
                                ConfLog.d(TAG, "SCO_STATE_UPDATED DISCONNECTED isBluetoothOn:" + isBluetoothOn);
                                AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                        isBluetoothConnected, isBluetoothOn, isSpeakerOnBefore);
                            }
                        } else {
                            // Shows the connect-failure toast and routes away from bluetooth only
                            // if bluetooth was not active before a ringing call, is still
                            // connected, and a meeting is running.
                            if (!isBluetoothOnBefore && isBluetoothConnected && UcspManager.getInstance().isMeeting()) {
                                isSpeakerOnBefore = false;
                                isWiredHeadsetOn = isWiredHeadsetConnected;
                                ToastUtil.showToast(R.string.ucsp_failed_to_connect_bluetooth);
                                AudioOutputModeController.checkHeadSetOrBlueConnected(2, true, "BlueSetReceiver_SCO_DISCONNECTED", isWiredHeadsetConnected, isWiredHeadsetOn,
                                        isBluetoothConnected, false, isSpeakerOnBefore);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs UI and phone-state messages for the activity; holds it weakly so queued messages do not
     * keep it alive.
     */
    private static class ConferenceHandler extends Handler {

        /**
         * Static, so all ConferenceHandler instances share one reference, and each constructor
         * call repoints it to the newest activity.
         */
        private static WeakReference<UcspConferenceActivity> mActivity;

        private ConferenceHandler(UcspConferenceActivity uconfActivity) {
            mActivity = new WeakReference<>(uconfActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected; pending messages are dropped then.
            UcspConferenceActivity uconfActivity = mActivity.get();
            if (uconfActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    uconfActivity.hideLayoutInVisable();
                    break;
                case 220108:
                        ConfLog.d("UcspConferenceActivity","UcspConferenceActivity ConstMsgType.MSG_Start_Calling_ACT_TO_TOP");
                    ActivityManager activityManager = (ActivityManager)
                        uconfActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.moveTaskToFront(uconfActivity.getTaskId(), 0);
                    break;
                case 220111:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what + " arg1:" + msg.arg1);
                    EventBus.getDefault().post(new PhoneStatusEvent(msg.arg1));
                    if (msg.arg1 == TelephonyManager.CALL_STATE_RINGING){
                        if (uconfActivity.isBluetoothOn && uconfActivity.isBluetoothConnected){
                            // Recorded so that SCO drops caused by the incoming call do not raise
                            // the connect-failure toast in the receiver.
                            uconfActivity.isBluetoothOnBefore = true;
                        }

                    }else if (msg.arg1 == TelephonyManager.CALL_STATE_OFFHOOK){
                        // Only non-P2P meetings pause on a phone call; the floating window is
                        // updated only when the activity is in the background and its chronometer
                        // exists.
                        if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().setIsAway(true);
                            uconfActivity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!uconfActivity.isFront){
                                if (uconfActivity.flowWindowManager != null && uconfActivity.chrAudioTime != null){
                                    uconfActivity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                                }
                            }


                        }
                        else if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().setIsAway(true);
                            uconfActivity.pauseVoice();
                            UcspManager.getInstance().mediaSessionInterrupt(true);
                            if (!uconfActivity.isFront){
                                if (uconfActivity.flowWindowManager != null && uconfActivity.chrVideoTime != null){
                                    uconfActivity.flowWindowManager.updateFlowWindowWhenStartConference(FlowWindowManager.FLOWMODE_NORMAL);
                                }
                            }
                            // Media type 2 also shows the abnormal-meeting dialog, with
                            // changeButtonColor(false) applied after show().
                            if (uconfActivity.meetingAbnormalDialog != null){
                                uconfActivity.meetingAbnormalDialog.show();
                                uconfActivity.meetingAbnormalDialog.changeButtonColor(false);
                            }
                        }

                    }else if (msg.arg1 == TelephonyManager.CALL_STATE_IDLE){
                        ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] CALL_STATE_IDLE  isIsSpeakerON:"+ UcspManager.getInstance().isIsSpeakerON());
                        if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 1) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        }
                        else if(!UcspManager.getInstance().isP2P() && UcspManager.getInstance().getCurrentMediaType() == 2) {
                            UcspManager.getInstance().mediaSessionInterrupt(false);
                        }

                        if(!UcspManager.getInstance().isIsAway()) {
                            // Both restores wait dealSpeakerAndMicConnectedTime (2000 ms) after
                            // the phone call ends; output reset is skipped while the user is
                            // marked away.
                            uconfActivity.handler.postDelayed(() -> uconfActivity.resetAudioOutputMethod(), dealSpeakerAndMicConnectedTime);
                        }

                        if (UcspManager.getInstance().isIsSpeakerON()){   //通话结束后恢复扬声器
                            uconfActivity.handler.postDelayed(() -> UcspManager.getInstance().openOrCloseLoudSpeaker(1), dealSpeakerAndMicConnectedTime);
                        }
                    }
                    break;
                case 290110:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    ImageUtils.setNoCameraImg(uconfActivity);
                    CameraGrabber.setNoCameraImgSize(640, 360);
                    break;
                case 290105:
                    ConfLog.i("UcspConferenceActivity", "[ConferenceHandler handleMessage] msg.what : " + msg.what);
                    uconfActivity.dealConferenceConnected(false);
                    break;
            }
        }
    }

    /**
     * Attaches the local preview surface and reopens or closes the camera to match the user's
     * choice and orientation state.
     */
    private class LocalCallBack implements SurfaceHolder.Callback {

        private boolean isNeedReset;

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceCreated");
            // Set on every new surface and cleared after the first surfaceChanged, so a surface
            // recreated during an orientation change reopens the camera once.
            isNeedReset = true;//需要重置
            getUcspManager().setLocalSurface(UcspConferenceActivity.this, surfaceHolder, 3);
            UcspManager.getInstance().setCameraGrabberPriviewRotation(UcspManager.getInstance().getCurrentOrientation());
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceChanged" + " isCameraOpen:"+getUcspManager().isCameraOpen()+" isUserClosedCamera:"+getUcspManager().isUserClosedCamera() + " OrientationChanging:"+getUcspManager().isOrientationChanging() + " isNeedReset:"+this.isNeedReset);
            if (getUcspManager().isMeeting()) {
                // User-closed camera is closed; an open camera is reopened unless an orientation
                // change is under way after the first change of this surface; a camera neither
                // open nor user-closed is opened.
                if(getUcspManager().isUserClosedCamera()){
                    //如果关闭摄像头，则关闭摄像头
                    getUcspManager().openOrCloseCamera(0);
                }else if(getUcspManager().isCameraOpen()){
                    //如果打开摄像头
                    if(!getUcspManager().isOrientationChanging()){
                        //如果横竖屏没有切换
                        getUcspManager().openOrCloseCamera(3);
                    }else if (this.isNeedReset) {
                       //横竖屏切换后 且需要重新加载预览采集
                       getUcspManager().openOrCloseCamera(3);
                   }

                }else{
                    getUcspManager().openOrCloseCamera(3);
                }

            }
            this.isNeedReset = false;
            // Cleared after every size change, whether or not a meeting is running.
            getUcspManager().setOrientationChanging(false);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            ConfLog.i("UcspConferenceActivity", "LocalCallBack surfaceDestroyed"+" smallLocalSurfaceHolder:"+(smallLocalSurfaceHolder)+ " holder:"+surfaceHolder);
        }

    }

    /**
     * Attaches the remote video surface; size changes and destruction are only logged.
     */
    private class RemoteCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            ConfLog.d("UcspConferenceActivity", "surfaceCreated");
            // The remote surface is handed over off the UI thread after a 300 ms pause;
            // getSurface() is read after that pause.
            ThreadUtil.executeConfLocalSingle(() -> {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; setRemoteSurface still runs.
                    e.printStackTrace();
                }
                getUcspManager().setRemoteSurface(surfaceHolder.getSurface(), 3);

            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            ConfLog.d("UcspConferenceActivity", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            ConfLog.d("UcspConferenceActivity", "surfaceDestroyed");
        }

    }
}
