/*
 * Holds the code and text of a directory search answer in public fields, with one getter and a
 * toString for logging.
 */
package com.talletia.softda.moa.bean;

/**
 * 企业通讯录查询结果 (resultCode and resultInfo of the answer).
 */
public class ContactsSearchResult {
	public String resultCode;
	public String resultInfo;

	public String getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "ContactsSearchResult [resultCode=" + resultCode + ", resultInfo=" + resultInfo + "]";
	}
}
