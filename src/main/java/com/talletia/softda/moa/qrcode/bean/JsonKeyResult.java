package com.talletia.softda.moa.qrcode.bean;

/**
 * The action name of a decoded code, read by Gson before the code is parsed as its type.
 */
public class JsonKeyResult {
	private String actionName;

	public String getActionName() {
		return actionName;
	}
}
