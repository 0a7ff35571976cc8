/*
 * Pairs an action name with a UserQRInfo payload. getJsonStr ignores the receiver and serializes
 * its argument with Gson, using the field names as keys; a null argument gives the JSON text null.
 */
package com.talletia.softda.moa.qrcode.bean;

import com.google.gson.Gson;

public class UserQR {
	private String actionName;
	private UserQRInfo actionInfo;
	
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public UserQRInfo getActionInfo() {
		return actionInfo;
	}

	public void setActionInfo(UserQRInfo actionInfo) {
		this.actionInfo = actionInfo;
	}

	/**
     * 转换成json格式
     */
    public String getJsonStr(UserQR param)
    {
        Gson gson = new Gson();
        String str = gson.toJson(param);
        return str;
    }
    
	@Override
	public String toString() {
		return "UserQR [actionName=" + actionName + ", actionInfo=" + actionInfo + "]";
	}
}
