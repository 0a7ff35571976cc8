/*
 * Links the VoIP SDK and the app: commands such as create, accept, reject and hang up are
 * forwarded to the CallManager singleton, and the CallObserver methods handle notifications coming
 * back. An incoming-call status opens CallingActivity directly, while any other status becomes a
 * VoipCallStatusNotifyEvent posted on the EventBus, delayed by one second when MainService reports
 * no active call. Bind and meeting notifications are only logged.
 */
package com.talletia.softda.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talletia.softda.MainService;
import com.talletia.softda.call.event.VoipCallStatusNotifyEvent;
import com.talletia.softda.sdk.call.CallManager;
import com.talletia.softda.sdk.call.VoipRequestInterface;
import com.talletia.softda.sdk.call.bean.CallBindNotify;
import com.talletia.softda.sdk.call.bean.MeettingMsgNotify;
import com.talletia.softda.sdk.call.bean.VoipCallStatusNotify;
import com.talletia.softda.sdk.call.observer.CallObserver;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.LogUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.MoaVoipManager;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;

import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类为voip功能的中转类
 *
 */
public class VoipModuleController implements CallObserver, VoipRequestInterface
{
	private static final String TAG = "VoipModuleController";
	
	private static volatile VoipModuleController instance;
	
	private static Context context;
	
	/**
	 * Lazy double-checked creation; the volatile field keeps other threads from seeing a partly
	 * built instance.
	 */
	public static VoipModuleController getInstance()
	{
		if(instance == null)
		{
			synchronized(VoipModuleController.class)
			{
			    if(instance == null)
			    {
			        instance = new VoipModuleController();
			    }
			}
		}
		return instance;
	}
	
	/**
	 * 初始化
	 * @param context
	 */
    public static void init(Context context)
    {
        // The context is stored first, then a new instance always replaces the current one, so
        // references taken earlier from getInstance point to a different object.
        VoipModuleController.context = context;
        instance = new VoipModuleController();
    }
	
	/**
	 * 上报是否启用Voip功能
	 * @param enableVoip
	 * @return
	 */
	public boolean setEnableVoip(boolean enableVoip){
		return CallManager.getInstance().setEnableVoip(enableVoip);
	}

	/**
	 * 发起语音呼叫
	 * @param callUri
	 * @param mediaType
	 * @param reqId
	 * @param callerType
	 */
	public void createCall(String callUri, int mediaType, String reqId, int callerType )
	{
		try
        {
            // SdkException is only printed, not rethrown, so this and the other void wrappers
            // return normally whatever the SDK reports.
            CallManager.getInstance().createCall(callUri, mediaType, reqId, callerType);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * 接受语音呼叫
	 * @param reqId
	 * @param callUri
	 */
	public void acceptCall(String reqId, String callUri)
	{
		try
        {
            CallManager.getInstance().acceptCall(reqId, callUri);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * 拒绝语音通话
	 * @param reqId
	 * @param callUri
	 * @param rejectType
	 */
	public void rejectCall(String reqId, String callUri, int rejectType)
	{
		try
        {
            CallManager.getInstance().rejectCall(reqId, callUri, rejectType);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * 静音
	 * @param isMute
	 * @return
	 */
	public boolean setMicMute(boolean isMute)
	{
		// Unlike the void wrappers, the mic, speaker and external-status calls hand back the SDK's
		// boolean result directly.
		return CallManager.getInstance().setMicMute(isMute);
	}

	/**
	 * 扬声器状态更改
	 * @param isSpeake
	 * @return
	 */
	public boolean setSpeakerMode(boolean isSpeake)
	{
		return CallManager.getInstance().setSpeakerMode(isSpeake);
	}

	/**
	 * 外部关联状态上报接口
	 * @param mediaType
	 * @param isConnected
	 * @return
	 */
	public boolean setExternalRelateStatus(int mediaType, boolean isConnected) {
        return CallManager.getInstance().setExternalRelateStatus(mediaType, isConnected);
	}

	/**
	 * 挂断语音呼叫
	 * @param reqId
	 * @param callUri
	 * @param rspStatus
	 */
	public void hungUpCall(String reqId, String callUri, int rspStatus)
	{
		try
        {
            CallManager.getInstance().hungUpCall(reqId, callUri, rspStatus);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * 语音呼叫预挂断
	 * @param reqId
	 * @param endParam
	 */
	public void setEndParamter(String reqId, int endParam)
	{
		try
        {
            CallManager.getInstance().setEndParamter(reqId, endParam);
        }
        catch (SdkException e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * 接收语音呼叫绑定结果通知
	 */
	@Override
	public void onCallBindResultNotify(CallBindNotify notify)
	{
		// Only logged; no state here changes.
		ConfLog.i(TAG, "onCallBindResultNotify "+notify);
		
	}

	/**
	 * 接收呼叫状态上报
	 */
	@Override
	public void onVoipCallStatusNotify(VoipCallStatusNotify notify)
	{
		//判空，进行异常判断校验
		if(notify == null)
		{
			UcsLog.e(TAG, "notify is null, so return");
			return;
		}
		
		// Checked after the null test, so every notification is dropped when VoIP support is off,
		// before anything is shown or posted.
		if (!PropertiesUtil.isSupportVoip())
        {
            UcsLog.e(TAG, "do not support voip, so return");
            return;
        }
		UcsLog.i(TAG, "onVoipCallStatusNotify notify = "+notify.toString());
		
		/*
		 * 来电时展示界面
		 */
		if(notify.getStatus() == 11)
		{
            
            // Status 11 is handled as an incoming call: the caller URI and request id go to
            // CallingActivity as extras, with incomingCallType 0 and double vibrate off.
            Bundle bundle = new Bundle();
            bundle.putString("userUri", notify.getCallUri());
            bundle.putInt("incomingCallType", 0);
            bundle.putBoolean("isPeerDoubleVibrate", false);
            bundle.putString("reqId", notify.getReqId());

            Intent intent = new Intent();
            intent.putExtras(bundle);
            // NEW_TASK is needed because the activity is started from the application context, not
            // an activity; EXCLUDE_FROM_RECENTS keeps the call screen out of the recent-apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            MoaVoipManager.getInstance().setCallingActAlreadyFinished(false);
            intent.setClass(MoaGlobalVarManager.getAppContext(), CallingActivity.class);
            LogUtil.f(TAG, "[VOIP] before startActivity intent="+intent);
            MoaGlobalVarManager.getAppContext().startActivity(intent);
            return;
		}
		else
		{
			/*
			 * 不在通话中时延迟1s再发送通知事件
			 */
			final VoipCallStatusNotifyEvent event = new VoipCallStatusNotifyEvent(notify.getReqId(), notify.getCallUri(),
                    notify.getExtra(), notify.getStatus());
			
			// The event is built once before this branch and captured by the task, so both paths
			// post the same data.
			if (!MainService.isBusyCalling())
			{// 未在通话中
				// TimerTask serves only as a Runnable for the executor; no java.util.Timer is
				// involved.
				TimerTask timerTask = new TimerTask()
				{
					@Override
					public void run()
					{
						EventBus.getDefault().post(event);
					}
				};
				ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory("VoipModuleController"));
				executorService.schedule(timerTask, 1,
						TimeUnit.SECONDS);
				// shutdown() right after schedule() does not drop the pending task, since
				// ScheduledThreadPoolExecutor by default still runs delayed tasks queued before
				// shutdown; its thread ends once the post runs one second later.
				executorService.shutdown();
			}else
			{
				// During a call the event is posted at once, on the thread that delivered the
				// notification.
				EventBus.getDefault().post(event);
			}
		}
	}

	/**
	 * 接收会议消息通知
	 */
	@Override
	public void onMeettingMsgNotify(MeettingMsgNotify notify)
	{
		UcsLog.i(TAG, "onMeettingMsgNotify");
	}
}
