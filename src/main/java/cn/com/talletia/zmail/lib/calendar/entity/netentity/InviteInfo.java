/*
 * Holds one invitation as a JSON entity. It has ContactInfo values SC and IC, event IDs SEID and
 * IEID, and a status S that depends on the flag RF. Callers use getShowStatue for the status as
 * stored, or getRealStatue for the status counted only once RF is set to "Y".
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

public class InviteInfo	extends AppJsonEntity {
	
	private String ID;
	private String BID;
	
	private ContactInfo SC;
	private String SEID;
	
	private ContactInfo IC;
	private String IEID;
	
	private String S;
		
	private String RF; // Y-已响应

	private String EF;
	private String LUD;
	
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		this.ID = id;
	}

	public String getBID() {
		return BID;
	}
	public void setBID(String mBusinessId) {
		this.BID = mBusinessId;
	}

	public ContactInfo getSC() {
		return SC;
	}
	public void setSC(ContactInfo mSenderContact) {
		this.SC = mSenderContact;
	}

	public String getSEID() {
		return SEID;
	}
	public void setSEID(String mSenderEventId) {
		this.SEID = mSenderEventId;
	}

	public ContactInfo getIC() {
		return IC;
	}
	public void setIC(ContactInfo mInviteeContact) {
		this.IC = mInviteeContact;
	}

	public String getIEID() {
		return IEID;
	}
	public void setIEID(String mInviteeEventId) {
		this.IEID = mInviteeEventId;
	}

	public String getS() {
		return S;
	}
	public void setS(String mStatus) {
		this.S = mStatus;
	}

	public String getRF() {
		return RF;
	}
	public void setRF(String mResponseFlag) {
		this.RF = mResponseFlag;
	}

	public String getEF() {
		return EF;
	}
	public void setEF(String mEnabledFlag) {
		this.EF = mEnabledFlag;
	}

	public String getLUD() {
		return LUD;
	}
	public void setLUD(String mLastUpdatedDate) {
		this.LUD = mLastUpdatedDate;
	}


	public String getShowStatue() {
		return S;
	}
	/**
	 * Returns "0" unless RF is exactly "Y"; a null or lower-case flag also gives "0". For example,
	 * S="1" with RF="N" gives "0", while getShowStatue still gives "1".
	 */
	public String getRealStatue() {
		if(!"Y".equals(RF)){
			return "0";
		}
		return S;
	}
}
