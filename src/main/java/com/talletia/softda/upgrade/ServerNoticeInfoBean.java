/*
 * Plain holder for one server notice, with a result code and the notice text in Chinese and in
 * English; its setters fill it, its getters read it back, and toString prints all three fields for
 * logging.
 */
package com.talletia.softda.upgrade;

public class ServerNoticeInfoBean {
	private String resultCode;
	private String cnContent;
	private String enContent;
	
	public String getResultCode() {
		return resultCode;
	}
	
	public String getCnContent() {
		return cnContent;
	}
	
	public String getEnContent() {
		return enContent;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setCnContent(String cnContent) {
		this.cnContent = cnContent;
	}

	public void setEnContent(String enContent) {
		this.enContent = enContent;
	}

	@Override
	public String toString() {
		return "ServerNoticeInfoBean [resultCode=" + resultCode + ", cnContent=" + cnContent + ", enContent=" + enContent
				+ "]";
	}
}
