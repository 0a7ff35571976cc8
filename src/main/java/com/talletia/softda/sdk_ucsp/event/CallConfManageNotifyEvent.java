/*
 * Wraps one CallConfManageNotifyPara in a public field set by the constructor; toString embeds
 * that object's own string form, or null.
 */
package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;

public class CallConfManageNotifyEvent {

	public CallConfManageNotifyPara callConfManageNotifyPara;

	public CallConfManageNotifyEvent(CallConfManageNotifyPara callConfManageNotifyPara) {
		this.callConfManageNotifyPara = callConfManageNotifyPara;
	}

	@Override
	public String toString() {
		return "CallConfManageNotifyEvent{" + "callConfManageNotifyPara=" + callConfManageNotifyPara + '}';
	}
}
