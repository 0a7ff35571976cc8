/*
 * Callbacks an invite screen implements: receive a request's result code, and show the refuse
 * dialog.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView;

import cn.com.talletia.zmail.lib.calendar.commonutils.enums.InviteRequestResultCode;

public interface IInviteView {
    void inviteRequestResult(InviteRequestResultCode code);

    void showRefuseDialog();

}
