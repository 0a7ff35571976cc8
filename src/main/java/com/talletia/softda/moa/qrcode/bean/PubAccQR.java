/*
 * Pairs an action name with a PubAccQRInfo payload. getJsonStr serializes its argument, not the
 * receiver, with a new Gson instance whose keys are actionName and actionInfo; null fields are
 * omitted.
 */
package com.talletia.softda.moa.qrcode.bean;

import com.google.gson.Gson;

public class PubAccQR {
	private String actionName;
	private PubAccQRInfo actionInfo;
	
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public PubAccQRInfo getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(PubAccQRInfo actionInfo) {
		this.actionInfo = actionInfo;
	}
	
	/**
     * 转换成json格式
     */
    public String getJsonStr(PubAccQR param)
    {
        Gson gson = new Gson();
        String str = gson.toJson(param);
        return str;
    }
	
    @Override
	public String toString() {
		return "PubAccQR [actionName=" + actionName + ", actionInfo=" + actionInfo + "]";
	}
}
