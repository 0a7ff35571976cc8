/*
 * Holds the single pubAccId string that PubAccQR carries as its payload.
 */
package com.talletia.softda.moa.qrcode.bean;

public class PubAccQRInfo {
	private String pubAccId;

	public String getPubAccId() {
		return pubAccId;
	}

	public void setPubAccId(String pubAccId) {
		this.pubAccId = pubAccId;
	}

	@Override
	public String toString() {
		return "PubAccQRInfo{" +
				"pubAccId='" + pubAccId + '\'' +
				'}';
	}
}
