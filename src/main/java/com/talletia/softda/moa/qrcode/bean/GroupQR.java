/*
 * Pairs an action name with a GroupQRInfo payload and serializes a given instance to JSON with
 * Gson. The JSON keys are the field names actionName and actionInfo, and by default Gson leaves
 * out null fields.
 */
package com.talletia.softda.moa.qrcode.bean;

import com.google.gson.Gson;

public class GroupQR {
	private String actionName;
	private GroupQRInfo actionInfo;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public GroupQRInfo getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(GroupQRInfo actionInfo) {
		this.actionInfo = actionInfo;
	}

	/**
	 * 转换成json格式
	 */
	public static String getJson(GroupQR param) {
		Gson gson = new Gson();
		String str = gson.toJson(param);
		return str;
	}

	@Override
	public String toString() {
		return "GroupQR [actionName=" + actionName + ", actionInfo=" + actionInfo + "]";
	}

}
