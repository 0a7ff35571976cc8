/*
 * A singleton Handler that drives incoming VoIP call handling and related user notices. Its
 * message switch shows toasts or a VT100 download dialog, saves desktop video-call records into
 * the message list, and sends incoming-call messages to dealSomeoneCallMe. An incoming call first
 * binds the external VT100 service. Until the static ServiceConnection has set
 * mVT100IsCallingService, the call is handled through a delayed retry message. dealSomeoneCallMe
 * drops the call when the calling screen is open, when there is a phone or video call, or when a
 * silent test flag is set. Otherwise it starts CallingActivity under the class lock and clears the
 * invite-waiting flag.
 */
package com.talletia.softda.receiver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.aidl.IMOAReq;
import com.talletia.softda.call.CallingActivity;
import com.talletia.softda.call.VoipBundleBean;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.LogUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.MoaVoipManager;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

public class WatchHandler extends Handler
{
    /** TAG */
    public final static String TAG = "WatchHandler";
    /** instance */
    public volatile static WatchHandler instance;

    /** 绑定的VT00服务 **/
    public static IMOAReq mVT100IsCallingService;
    /**
     * 是否等待接收Invite
     */
    private boolean isWaitingInvite = false;

    /**
     * 是否为第一次登录
     */
    private boolean isFirstReg = true;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private WatchHandler()
    {
    }

    /**
     * 获取单例
     * @return WatchHandler
     */
    public static WatchHandler getInstance()
    {
        // Double-checked locking. The no-argument Handler constructor binds to the looper of
        // whichever thread first calls this, so that thread must have a looper, and all messages
        // are handled on it.
        if (instance == null)
        {
            synchronized (WatchHandler.class)
            {
                if (instance == null)
                {
                    instance = new WatchHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        UcsLog.d(TAG, "WatchHandler Enter into handleMessage(msg.what=" + msg.what + ", msg.obj=" + msg.obj + ", msg.arg1=" + msg.arg1 + ", msg.arg2=" + msg.arg2 + ")... ");

        switch (msg.what)
        {
            case ConstMsgType.MSG_LOGIN_SUCCESS:
            {
                // The calling-screen state is only logged here; login success triggers no other
                // action.
                boolean isCallingActAlreadyFinished = MoaVoipManager.getInstance().isCallingActAlreadyFinished();
                UcsLog.d(TAG, "ConstMsgType.MSG_LOGIN_SUCCESS: isWaitingInvite=" + isWaitingInvite + ", isCallingActAlreadyFinished=" + isCallingActAlreadyFinished);
                break;
            }

            case ConstMsgType.MSG_VIDEOIP_VT100_REGIST_FAIL:
            {
                // The registration-failure text is formatted with the fixed code 3003.
                ToastUtil.showToast(String.format(MoaGlobalVarManager.getAppContext().getString(R.string.vt100_video_fail),
                        3003));
                break;
            }
            
            case ConstMsgType.MSG_SOMEONE_CALL_ME:
            {
                UcsLog.i(TAG, "ConstMsgType.MSG_SOMEONE_CALL_ME:");
                // Binds the MOA_REQ service of the VT100 package with auto-create. The bind result
                // is only logged, and the connection callback later fills mVT100IsCallingService.
                Intent intent = new Intent();
                intent.setAction("com.talletia.moa.action.MOA_REQ");
                intent.setPackage("com.talletia.vt100");
                boolean bindService = MoaGlobalVarManager.getAppContext().bindService(intent, vt100Connection,
                        Context.BIND_AUTO_CREATE);
                UcsLog.i(TAG, "bindService: " + bindService + ", mVT100IsCallingService=" + mVT100IsCallingService);
                // Until the VT100 service connects, the call is re-posted once as MSG_TYPE_VOIP_SOMEONECALLME_VT100
                // after 800 ms, with the same obj, args and data. That case does not bind or wait
                // again.
                if (mVT100IsCallingService == null)
                {
                	Message msgAlreadyCall = Message.obtain();
                	msgAlreadyCall.what = ConstMsgType.MSG_TYPE_VOIP_SOMEONECALLME_VT100;
                	Bundle data = msg.getData();
                	msgAlreadyCall.obj = msg.obj;
                	msgAlreadyCall.arg1 = msg.arg1;
                	msgAlreadyCall.arg2 = msg.arg2;
                	msgAlreadyCall.setData(data);
                    sendMessageDelayed(msgAlreadyCall, 800);
                    break;
                }
                else
                {
                    // With vibration support, the call only queries the calling-screen state.
                    // Without it, a double-vibrating peer under global double-vibrate drops the
                    // call, and every other case goes to dealSomeoneCallMe.
                    if(isWithVibration)
                    {
                        MoaVoipManager.getInstance().isCallingActAlreadyFinished();
                    }
                    else
                    {
                        if(MoaGlobalVarManager.isDoubleVibrate)
                        {
                            if (isPeerDoubleVibrate)
                            {
                                break;
                            }
                            else
                            {
                                dealSomeoneCallMe(msg);
                            }
                        }
                        else
                        {
                            dealSomeoneCallMe(msg);
                        }
                    }
                }
                break;
            }
            case ConstMsgType.MSG_VT100_PARSE_FAIL:
            {
                Toast.makeText(MoaGlobalVarManager.getAppContext(),
                        MoaGlobalVarManager.getAppContext().getString(R.string.notify_vt100_param_parse_fail), Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            case ConstMsgType.MSG_VT100_SBC_BIND_FAIL:
            {
                Toast.makeText(MoaGlobalVarManager.getAppContext(),
                        MoaGlobalVarManager.getAppContext().getString(R.string.notify_vt100_sbc_bind), Toast.LENGTH_SHORT).show();
                break;
            }
            
            /*
                此事件是在手机端产生了视频通话记录，桌面端再调用视频，回调后，
                通过本地消息通道将[消息]发到本地消息列表
            */
            case ConstMsgType.MSG_EVENT_VIDEOIP_RESULT:
            {
                UcsLog.i(TAG, "ConstMsgType.MSG_EVENT_VIDEOIP_RESULT");
                // Only calls whose CallingTerminalType is Desktop produce a local record; other
                // terminal types do nothing.
                Bundle bundle = msg.getData();
                if("Desktop".equals(bundle.getString("CallingTerminalType")))
                {
                	bundle.getInt("resultCode");

                	// Builds a type-30 record from the bundle's msgid and sendUri, stamps it with
                	// the current account and name, and marks it read with file state 2.
                	ImMessage sendData = new ImMessage();
                	sendData.messageId = bundle.getString("msgid");
                	sendData.loginUserUri = MainService.getCurrentAccount();
                    sendData.messageType = 30;
                    sendData.senderUri = bundle.getString("sendUri");
                    sendData.setMsgTime(ImUtil.getSendMsgTime(0, sendData.senderUri));
                    // The show time is derived from the message time just set for the same sender,
                    // so setMsgTime must come first.
                    sendData.setShowTime(ImUtil.getMsgShowTime(0, 
                                                1,
                                                sendData.senderUri,
                                                sendData.getMsgTime()));
                    sendData.type = 1;
                    sendData.readState = 1; 
                    sendData.fileState = 2;
                    sendData.displayName = MainService.getCurrentName();                    
                    
                    UcsLog.d(TAG, "[VIDEOIP] save message,sendData=" + sendData);
                    // Sends the record with arg1 1 and MSG_TYPE_NOTIFY_UI_CHANGE_DATA through
                    // MainService.sendAllMessage.
                    Message m = Message.obtain();
                    m.obj = sendData;
                    m.arg1 = 1;                       
                    m.what = ConstMsgType.MSG_TYPE_NOTIFY_UI_CHANGE_DATA;
                    MainService.sendAllMessage(m);            	
                }
                
                break;
            }
            case ConstMsgType.MSG_SELF_REGISTER_SOFTPHONE_RESULT:
            {
                UcsLog.i(TAG, "ConstMsgType.MSG_SELF_REGISTER_SOFTPHONE_RESULT:");
                VoipBundleBean voipBundleBean = MoaGlobalVarManager.getVoipBundleBean();
                // With no pending VoIP bean, handling ends at once; dealSomeoneCallMe's busy path
                // nulls this bean, so an auto-refused call is never rebuilt here.
                if(voipBundleBean == null)
                {
                    return;
                }
                boolean isCallingActAlreadyFinished = MoaVoipManager.getInstance().isCallingActAlreadyFinished();
                UcsLog.d(TAG, "WatchHandler->MSG_SELF_REGISTER_SOFTPHONE_RESULT, isCallingActAlreadyFinished="
                        + isCallingActAlreadyFinished + ", selfRegSbcResult=0, isPeerDoubleVibrate=" + isPeerDoubleVibrate);
                
                // Rebuilds the call from the stored bean only when no calling screen is open and
                // both sides use double vibration. For example, a peer that is not
                // double-vibrating leaves this case doing nothing.
                if (isCallingActAlreadyFinished 
                        && MoaGlobalVarManager.isDoubleVibrate
                        && isPeerDoubleVibrate)
                {
                    Message newMsg = Message.obtain();
                    Bundle newBundle = new Bundle();
                    // obj and the voipId extra match what dealSomeoneCallMe reads when
                    // isWithVibration is false, and arg1 0 becomes the incoming call type.
                    newMsg.obj = voipBundleBean.getSendUri();
                    newMsg.arg1 = 0;

                    newBundle.putString("voipId", voipBundleBean.getVoipId());
                    newMsg.setData(newBundle);
                    // 调用SomeoneCallMe
                    dealSomeoneCallMe(newMsg);
                }
                break;
            }
            case ConstMsgType.MSG_TYPE_VOIP_SOMEONECALLME_VT100:
            {
                UcsLog.i(TAG, "ConstMsgType.MSG_TYPE_VOIP_SOMEONECALLME_VT100:");
                // Same dispatch as the connected path of MSG_SOMEONE_CALL_ME, whether or not the
                // service has connected by the time the delayed message arrives.
                if (isWithVibration)
                {
                    MoaVoipManager.getInstance().isCallingActAlreadyFinished();
                }
                else
                {
                    if (MoaGlobalVarManager.isDoubleVibrate)
                    {
                        if (isPeerDoubleVibrate)
                        {
                            break;
                        }
                        else
                        {
                            dealSomeoneCallMe(msg);
                        }
                    }
                    else
                    {
                        dealSomeoneCallMe(msg);
                    }
                }
                break;
            }
            case ConstMsgType.MSG_DELAY_TO_RESET_FLAG:
            {
                UcsLog.d(TAG,
                        "WatchHandler [VOIP] handleMessage(...) ConstMsgType.MSG_DELAY_TO_RESET_FLAG:");
                // Marks the calling screen as finished, which lets the next incoming call pass the
                // first busy check in dealSomeoneCallMe.
                MoaVoipManager.getInstance().setCallingActAlreadyFinished(true);
                break;
            }
            case ConstMsgType.MSG_VOIP_RESET_WATIE_INVITE_FLAG:
            {
                UcsLog.d(TAG,
                        "ConstMsgType.MSG_VOIP_RESET_WATIE_INVITE_FLAG: reset isWaitingInvite to false.");
                // Only resets the flag; cleanWaitingForInvite removes any queued copies of this
                // message.
                isWaitingInvite = false;
                break;
            }
            case ConstMsgType.MSG_VT100_NOT_FOUND:
            {
                String text = MoaGlobalVarManager.getAppContext().getString(R.string.notify_app_message);

                // A null obj gives only a toast. Otherwise obj is cast to Context and used to
                // build the download dialog, so it must be a Context able to show a dialog.
                if (msg.obj == null)
                {
                    Toast.makeText(MoaGlobalVarManager.getAppContext(), text, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    showDecisionDialog((Context) msg.obj);
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Sends a null request to the bound VT100 service and logs the reply, then marks video as not
     * busy. It returns true in every case, so the VT100 part of the busy check in
     * dealSomeoneCallMe never rejects a call.
     */
    private boolean isVt100AlreadyFinished()
    {
        UcsLog.i(TAG, "[VOIP] receive:" + mVT100IsCallingService);
        if (mVT100IsCallingService != null)
        {
            try
            {
                String moaReqMsg = mVT100IsCallingService.moaReqMsg(null);
                UcsLog.i(TAG, "moaReqMsg:" + moaReqMsg);
            }
            catch (RemoteException e)
            {
                // A failed remote call is logged, and the video status is still reset.
                e.printStackTrace();
                UcsLog.e(TAG, "e.printStackTrace: " + e.getMessage());
            }
        }

        // Runs before dealSomeoneCallMe reads getVideoStatus for its busy check.
        MoaGlobalVarManager.setVideoStatus(false);

        return true;
        
    }

    /**
     * Decides whether an incoming call opens CallingActivity. In vibration mode the caller number
     * comes from the sendUri extra; otherwise it comes from obj, and the voipId comes from the
     * bundle. The call is dropped when the caller is busy, when obj is missing outside vibration
     * mode, when there is a phone or video call, or when the silent test flag is set. Calls from
     * both handleMessage and the soft-phone rebuild go through here.
     */
    private void dealSomeoneCallMe(Message msg)
    {
        UcsLog.d(TAG, "WatchHandler [VOIP] handleMessage(...) ConstMsgType.MSG_SOMEONE_CALL_ME:");
        String telNumber;
        int type = msg.arg1;
        boolean isCallingActAlreadyFinished;
        boolean isVt100AlreadyFinished;
        Bundle bundle = msg.getData();
        String voipIdStr = "";
        if(isWithVibration)
        {
            telNumber = bundle.getString("sendUri");
        }
        else
        {
            telNumber = (String) msg.obj;
            voipIdStr = bundle.getString("voipId");
        }

        isVt100AlreadyFinished = isVt100AlreadyFinished();
        isCallingActAlreadyFinished = MoaVoipManager.getInstance().isCallingActAlreadyFinished();
        // Busy means the calling screen is still open, the VT100 check failed, or the user is
        // calling themselves. Only the open-screen case records that another person called.
        if (!isCallingActAlreadyFinished || !isVt100AlreadyFinished || MainService.isSelfCallingSelf)
        {
            LogUtil.i(TAG, "receive someone call me, but I am busy. telNumber="
                    + telNumber + ", isCallingActAlreadyFinished="
                    + isCallingActAlreadyFinished
                    + ", isVt100AlreadyFinished=" + isVt100AlreadyFinished
                    + ", isSelfCallingSelf=" + MainService.isSelfCallingSelf);
            if (false == isCallingActAlreadyFinished)
            {
                MoaVoipManager.getInstance().setOtherPersonCallMe(true);
            }

            return;
        }
        
        // A null obj ends handling only outside vibration mode, where obj is the source of the
        // number.
        if (msg.obj == null)
        {
            UcsLog.e(TAG,
                    "WatchHandler [VOIP] receive someone call me but msg.obj is null, so return.");
            if (!isWithVibration)
            {
                return;
            }
        }
        
        int phoneStatus = MoaGlobalVarManager.getSimPhoneStatus();
        boolean videoStatusBusy = MoaGlobalVarManager.getVideoStatus();
        LogUtil.i(TAG, "receive someone call me, telNumber="
                + telNumber + ", voipid=" + voipIdStr + ", type="
                + type + ", phoneStatus=" + phoneStatus
                + ", videoStatusBusy=" + videoStatusBusy);
        // An off-hook or ringing phone call, or an active video call, refuses the incoming call
        // automatically. The pending VoIP bean and the silent test flag are cleared, and no
        // activity starts.
        if(TelephonyManager.CALL_STATE_OFFHOOK == phoneStatus 
                || TelephonyManager.CALL_STATE_RINGING == phoneStatus
                || videoStatusBusy)
        {
            LogUtil.i(TAG, "phone is busy, auto refuse call.");

            VoipBundleBean bean = MoaGlobalVarManager.getVoipBundleBean();
            if(bean != null)
            {
                bean.getMissedCallMsgId();
                MoaGlobalVarManager.setVoipBundleBean(null);
            }

            if ("silent".equals(MoaGlobalVarManager.getVoipTest()))
            {
                MoaGlobalVarManager.setVoipTest(null);
            }
            return;
        }			
        
        // The calling-screen state is read again under the class lock and set to unfinished before
        // the launch, so a later caller that enters the lock sees the screen as open.
        synchronized (WatchHandler.class)
        {
            boolean isActHasFinished = MoaVoipManager.getInstance().isCallingActAlreadyFinished();
            LogUtil.f(TAG, "synchronized isActHasFinished=" + isActHasFinished + ",voipTest=" + MoaGlobalVarManager.getVoipTest());
            if (isActHasFinished)
            {
                try
                {
                    // A silent test flag rejects the call and clears both the pending bean and the
                    // flag, so only one call is rejected per setting.
                    if("silent".equals(MoaGlobalVarManager.getVoipTest()))//自动化环境下，用于静默测试
                    {
                        LogUtil.f(TAG, "[VOIP] Someone call me, but voip is autoTest silent, reject it ");
                        UcsLog.d(TAG, "Someone call me, but voip is autoTest silent, reject it ");
                        MoaGlobalVarManager.setVoipBundleBean(null);
                        MoaGlobalVarManager.setVoipTest(null);
                    }else{
                        // In vibration mode the activity is never started from here, and
                        // isWaitingInvite is left as it is.
                        if (isWithVibration)
                        {
                            LogUtil.f(TAG, "[VOIP] after startActivity");
                            return;
                        }
                        // CallingActivity receives the caller URI, the call type taken from arg1,
                        // and a peer double-vibrate value of false.
                        Bundle tempBundle = new Bundle();
                        tempBundle.putString("userUri", telNumber);
                        tempBundle.putInt("incomingCallType", type);
                        tempBundle.putBoolean("isPeerDoubleVibrate", false);
                        
                        Intent intent = new Intent();
                        intent.putExtras(tempBundle);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // Set before the launch; MSG_DELAY_TO_RESET_FLAG is the path in this class
                        // that sets it back to finished.
                        MoaVoipManager.getInstance().setCallingActAlreadyFinished(false);
                        intent.setClass(MoaGlobalVarManager.getAppContext(), CallingActivity.class);
                        
                        LogUtil.f(TAG, "[VOIP] before startActivity intent=" + intent);

                        MoaGlobalVarManager.getAppContext().startActivity(intent);
                        LogUtil.f(TAG, "[VOIP] after startActivity");
                    }

                    // Also reached after a silent rejection, so both outcomes clear the
                    // invite-waiting flag outside vibration mode.
                    if (false == isWithVibration)
                    {
                        cleanWaitingForInvite();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清空InVite消息等待标志
     */
    public void cleanWaitingForInvite()
    {
        LogUtil.i(TAG, "cleanWaitingForInvite() reset isWaitingInvite to false;");
        // Removes any pending MSG_VOIP_RESET_WATIE_INVITE_FLAG reset, so a stale timer cannot fire later.
        removeMessages(ConstMsgType.MSG_VOIP_RESET_WATIE_INVITE_FLAG);
        // isWaitingInvite is only cleared in this class; no path here sets it to true.
        isWaitingInvite = false;
    }

    /**
     * 设置是否为第一次登录
     */
    public void setFirstReg(boolean isFirstReg)
    {
        LogUtil.i(TAG, "setFirstReg isFirstReg=" + isFirstReg);
        this.isFirstReg = isFirstReg;
    }

    /**
     * 判断是否在等待接收Invite中
     */
    public boolean isWaitingInvite()
    {
        return isWaitingInvite;
    }
    
    /**
     * Read once when the singleton is built. It decides where dealSomeoneCallMe takes the caller
     * number from and whether it launches CallingActivity at all.
     */
    public boolean isWithVibration = PropertiesUtil.isSupportWithVibration();
    /**
     * Never set to true inside this class. When it is true under global double-vibrate, immediate
     * calls are dropped, and the soft-phone result case becomes the only path that rebuilds the
     * call.
     */
    public boolean isPeerDoubleVibrate = false;
    
    /**
     * Static and shared with the mVT100IsCallingService field. Connecting stores the IMOAReq proxy
     * and disconnecting sets it to null; MSG_SOMEONE_CALL_ME tests that null to choose the delayed
     * retry.
     */
    private static ServiceConnection vt100Connection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            UcsLog.i(TAG, "===onServiceDisconnected===");
            mVT100IsCallingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            UcsLog.i(TAG, "===onServiceConnected===");
            mVT100IsCallingService = IMOAReq.Stub.asInterface(service);
        }
    };
    
    /**
     * Held in a field so that both button listeners can dismiss it; each call to
     * showDecisionDialog replaces it.
     */
    private Dialog noticeDialogLogout;

    private void showDecisionDialog(final Context context)
    {
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // content the AlertDialog installs when shown.
        noticeDialogLogout = new AlertDialog.Builder(context).create();
        final Window window = noticeDialogLogout.getWindow();
        noticeDialogLogout.show();
        window.setContentView(R.layout.dlg_unlogin);

        final TextView tv = (TextView) window
                .findViewById(R.id.tv_dlg_unlogin);
        TextView commit = (TextView) window
                .findViewById(R.id.btn_commit);
        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);

        final int dest = R.string.vt100_not_install;

        tv.setText(dest);

        commit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (null != noticeDialogLogout)
                {
                    noticeDialogLogout.dismiss();
                }
                
                // Commit first dismisses the dialog, then opens the configured VT100 download URL
                // through a chooser. A missing URL only logs, and any error opening it is ignored.
                String vt100Url = PropertiesUtil.getDownloadVT100Url();
                if (!SystemUtil.isNullOrEmpty(vt100Url))
                {
                    try
                    {
                        Uri uri = Uri.parse(vt100Url);
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, uri);
                        context.startActivity(Intent.createChooser(intent,
                                vt100Url));
                    }
                    catch (Exception e)
                    {
                    }
                }
                else
                {
                    UcsLog.i(TAG, "downloadUrl is null or empty.");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null != noticeDialogLogout)
                {
                    noticeDialogLogout.dismiss();
                }
            }
        });
    }
    
    /**
     * Returns true when the two voipIds are equal, or when the old bean's voipId appears in
     * MainService.voipReqList. For example, old "a", new "b" and a list holding "a" gives true. A
     * missing bean or voipId on either side gives false before the list is searched.
     */
    private boolean checkSameVoipREQ(VoipBundleBean voipBean,
            VoipBundleBean oldVoipBean)
    {
        if(oldVoipBean == null || oldVoipBean.getVoipId() == null)
        {
            return false;
        }
        if(voipBean == null || voipBean.getVoipId() == null)
        {
            return false;
        }
        if(oldVoipBean.getVoipId().equals(voipBean.getVoipId()))
        {
            return true;
        }
        for(VoipBundleBean bundleBean : MainService.voipReqList)
        {
            // Null entries in the shared request list are skipped rather than compared.
            if(bundleBean == null)
            {
                continue;
            }
            if(oldVoipBean.getVoipId().equals(bundleBean.getVoipId()))
            {
                // 收到包含同样voipid 的呼叫请求, 不处理
                return true;
            }
        }
        return false;
    }
}
