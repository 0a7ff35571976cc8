/*
 * Pairs an action name with a MeetingQrInfo payload. getJsonStr serializes its argument rather
 * than the receiver, so x.getJsonStr(y) returns the JSON of y, with keys that follow the field
 * names.
 */
package com.talletia.softda.moa.qrcode.bean;

import com.google.gson.Gson;

public class MeetingQr {
	private String actionName;
	private MeetingQrInfo actionInfo;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public MeetingQrInfo getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(MeetingQrInfo actionInfo) {
		this.actionInfo = actionInfo;
	}

	public String getJsonStr(MeetingQr param) {
		Gson gson = new Gson();
		String str = gson.toJson(param);
		return str;
	}

	@Override
	public String toString() {
		return "MeetingQr [actionName=" + actionName + ", actionInfo=" + actionInfo + "]";
	}

}
