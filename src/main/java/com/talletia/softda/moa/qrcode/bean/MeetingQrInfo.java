/*
 * Holds a call ID, a conference number and a conference ID as strings, the payload of MeetingQr.
 * toString wraps each value in single quotes, so an unset field prints as 'null', the same as the
 * text "null".
 */
package com.talletia.softda.moa.qrcode.bean;

public class MeetingQrInfo {
	private String callID;

	public String getCallID() {
		return callID;
	}

	public void setCallID(String callID) {
		this.callID = callID;
	}

	public String getConfNum() {
		return confNum;
	}

	public void setConfNum(String confNum) {
		this.confNum = confNum;
	}

	public String getConfID() {
		return confID;
	}

	public void setConfID(String confID) {
		this.confID = confID;
	}

	private String confNum;

	private String confID;

	@Override
	public String toString() {
		return "MeetingQrInfo{" +
				"callID='" + callID + '\'' +
				", confNum='" + confNum + '\'' +
				", confID='" + confID + '\'' +
				'}';
	}
}
