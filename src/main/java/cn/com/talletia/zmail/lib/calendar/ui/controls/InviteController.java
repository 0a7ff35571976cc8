/*
 * Sends accept and refuse requests for a calendar invitation on a background thread and reports
 * the outcome to an IInviteView. The business manager answers through agreeInviteCallBack or
 * refuseInviteCallBack, which post a CalendarInviteEvent tagged 2 or 1 on the event bus.
 * onEventAsync, registered in the constructor, maps the response to an InviteRequestResultCode.
 * The instance stays registered until releaseEventBus is called.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.calendarinvite.IInviteBussinessManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.InviteRequestResultCode;
import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IHandleCalendarInviteCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpResponseHandler;
import cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView.IInviteView;
import cn.com.talletia.zmail.lib.calendar.ui.controls.IController.IInviteController;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarInviteEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请处理控制类
 */
public class InviteController implements IInviteController {
    private static final String TAG = "InviteController";
    private IInviteView inviteView;
    /**
     * Selects which account's business manager handles the requests.
     */
    private EMailAccountInfo eMailAccountInfo;

    public InviteController(EMailAccountInfo eMailAccountInfo, IInviteView inviteView) {
        this.inviteView = inviteView;
        this.eMailAccountInfo = eMailAccountInfo;
        // Once registered, this object receives every CalendarInviteEvent on the bus, including
        // events posted by other instances.
        EventExtKt.registerEventBus(this);
    }

    /**
     * Call this when the owner is finished, since the bus keeps a reference to this object while
     * it is registered.
     */
    public void releaseEventBus() {
        EventExtKt.unregisterEventBus(this);
    }


    @Override
    public void clickReceiveBtn(String inviteEventId, String lastUpdateTime) {
        requestReceiveInvite(inviteEventId, lastUpdateTime);
    }

    @Override
    public void clickRefuseBtn() {
        // No request is sent here; a refusal goes out only through requestRefuseInvite.
        inviteView.showRefuseDialog();
    }

    @Override
    public void requestReceiveInvite(String inviteEventId, String lastUpdateTime) {

        // The manager is looked up inside the task, and the result arrives only through the
        // callback.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                ModuleManager.get(eMailAccountInfo, IInviteBussinessManager.class).
                        receiveBtIsPressed(inviteEventId, lastUpdateTime, agreeInviteCallBack);
            }
        });
    }

    @Override
    public void requestRefuseInvite(String inviteEventId, String lastUpdateTime, String refuseReason) {

        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                ModuleManager.get(eMailAccountInfo, IInviteBussinessManager.class).
                        refuseBtIsPressed(inviteEventId, lastUpdateTime, refuseReason, refuseInviteCallBack);
            }
        });

    }


    // 事件码：2 同意邀请，1 拒绝邀请
    IHandleCalendarInviteCallBack agreeInviteCallBack = new IHandleCalendarInviteCallBack() {
        @Override
        public void callback(ResponseInfo responseInfo) {
            LogTools.jsonD(TAG, "agreeInviteCallBack==", responseInfo);
            // Code 2 tells onEventAsync that this was an accept.
            EventExtKt.postEvent(new CalendarInviteEvent(2, responseInfo));
        }
    };

    IHandleCalendarInviteCallBack refuseInviteCallBack = new IHandleCalendarInviteCallBack() {
        @Override
        public void callback(ResponseInfo responseInfo) {
            LogTools.jsonD(TAG, "refuseInviteCallBack==", responseInfo);
            // Code 1 marks a refusal.
            EventExtKt.postEvent(new CalendarInviteEvent(1, responseInfo));
        }
    };

    /**
     * ASYNC mode runs this on an event-bus background thread, so inviteView is called off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CalendarInviteEvent event) {
        ResponseInfo responseInfo = (ResponseInfo) event.getObject();
        LogTools.jsonD(TAG, "网络回来的回调==", responseInfo);
        // A null response counts as a network failure and is reported before the event code is
        // checked.
        if (responseInfo == null) {
            inviteView.inviteRequestResult(InviteRequestResultCode.NET_EXCEPTION);
            return;
        }
        // Only codes 2 and 1 are handled; any other code produces no view callback.
        int code = event.getCode();
        LogTools.d(TAG, "onEventMainThread==%d", code);
        if (code == 2) {
            LogTools.jsonD(TAG, "点击同意访问网络回来的回调==", responseInfo);

            // When the response code fails the permission check, no result reaches the view.
            if (CalendarHttpResponseHandler.hasAuthPermission(responseInfo.C) == false) {

                return;
            }
            if (responseInfo.isSuccess()) {
                inviteView.inviteRequestResult(InviteRequestResultCode.RECEIVE_SUCCESS);
            } else if (responseInfo.isFailure() && EventConsts.INVITE_DELAY_CODE.equals(responseInfo.C)) {
                inviteView.inviteRequestResult(InviteRequestResultCode.INVITE_DELAY);

            } else if (responseInfo.isFailure() && EventConsts.INVITE_CANCEL_CODE.equals(responseInfo.C)) {
                inviteView.inviteRequestResult(InviteRequestResultCode.INVITE_CANCEL);

            } else {
                inviteView.inviteRequestResult(InviteRequestResultCode.UN_KNOWN);
            }
        } else if (code == 1) {
            LogTools.jsonD(TAG, "点击拒绝访问网络回来的回调==", responseInfo);
            if (CalendarHttpResponseHandler.hasAuthPermission(responseInfo.C) == false) {

                return;
            }
            // Same mapping as the accept branch, except that success reports REFUSE_SUCCESS.
            if (responseInfo.isSuccess()) {
                inviteView.inviteRequestResult(InviteRequestResultCode.REFUSE_SUCCESS);
            } else if (responseInfo.isFailure() && EventConsts.INVITE_DELAY_CODE.equals(responseInfo.C)) {
                inviteView.inviteRequestResult(InviteRequestResultCode.INVITE_DELAY);

            } else if (responseInfo.isFailure() && EventConsts.INVITE_CANCEL_CODE.equals(responseInfo.C)) {
                inviteView.inviteRequestResult(InviteRequestResultCode.INVITE_CANCEL);

            } else {
                inviteView.inviteRequestResult(InviteRequestResultCode.UN_KNOWN);
            }

        }


    }
}
