/*
 * One member row of a receipt detail, held in public fields and Serializable with a fixed
 * serialVersionUID of 1.
 */
package com.talletia.softda.moa.receipt.bean;

import java.io.Serializable;

/**
 * 回执详情中的一个成员: isReaded 1 is read, 0 unread.
 */
public class ReceiptDetailItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String personUri;
	public String groupUri;
	public String userName;
	public String fullSpellName;
	public int isReaded;
}
