package com.talletia.softda.moa.qrcode.bean;

/**
 * Gson reads and writes these field names as the JSON keys of a group code.
 */
public class GroupQRInfo {
	private String groupUri;
	private String userUri;
	private String userName;

	public String getGroupUri() {
		return groupUri;
	}

	public String getUserUri() {
		return userUri;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public String toString() {
		return "GroupQRInfo [groupUri=" + groupUri + ", userUri=" + userUri + ", userName=" + userName + "]";
	}
}
