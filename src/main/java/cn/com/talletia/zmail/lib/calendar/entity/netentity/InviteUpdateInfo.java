/*
 * Holds an invitation update as a JSON entity. It mirrors InviteInfo but names both sides by the
 * strings SUNO and IUNO instead of ContactInfo objects. getShowStatue returns S as stored, while
 * getRealStatue passes S through only once RF is "Y".
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

/**
 * 
 * 描述：日程邀约更新数据交互实体类
 */
public class InviteUpdateInfo extends AppJsonEntity {
	private String ID;
	private String BID;
	
	private String SUNO;
	private String SEID;
	
	private String IUNO;
	private String IEID;
	
	private String S;
	/**
	 * RF is the only flag getRealStatue reads; EF plays no part in it.
	 */
	private String RF; // Y-已回复
	
	private String EF;
	private String LUD;
	
	public String getID() {
		return ID;
	}
	public void setID(String mId) {
		this.ID = mId;
	}

	public String getBID() {
		return BID;
	}
	public void setBID(String mBusinessId) {
		this.BID = mBusinessId;
	}

	public String getSEID() {
		return SEID;
	}
	public void setSEID(String mSenderEventId) {
		this.SEID = mSenderEventId;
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

	public String getSUNO() {
		return SUNO;
	}
	public void setSUNO(String mSenderUserNo) {
		this.SUNO = mSenderUserNo;
	}

	public String getIUNO() {
		return IUNO;
	}
	public void setIUNO(String mInviteeUserNo) {
		this.IUNO =mInviteeUserNo;
	}

	public String getShowStatue() {
		return S;
	}
	/**
	 * Any RF other than exactly "Y", null included, yields "0". With RF="Y" and S="2", the result
	 * is "2".
	 */
	public String getRealStatue() {
		if(!"Y".equals(RF)){
			return "0";
		}
		return S;
	}
}
