package com.talletia.softda.moa.qrcode.bean;

/**
 * Gson reads the field name as the JSON key of a user code.
 */
public class UserQRInfo {
	private String userUri;

	@Override
	public String toString() {
		return "UserQRInfo [userUri=" + userUri + "]";
	}
}
