/*
 * Carries a link between a calendar event and a mail as a JSON entity, and converts it to and from
 * the T_CAL_EventRefMail data model. The constructor that takes a data model copies its fields in
 * through init. toDataModel goes the other way: it builds a new data model from the current fields
 * plus a mail account ID from the caller, since this entity does not hold one. getSMTPPOPBid gives
 * callers a BID string with a fixed prefix.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

/**
 * 日程关联邮件数据交互实体类
 */
public class CALEventRefMailInfo extends AppJsonEntity {
	
	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = -7552135385540796451L;
	
	private String ID;
	
	private String BID;
	
	private String EID;
	
	private String MID;
	
	private String LUD;
	
	private String EF;
	
	public CALEventRefMailInfo() {
		super();
	}
	
	public CALEventRefMailInfo(T_CAL_EventRefMail tCAL_EventRefMail) {
		super();
		init(tCAL_EventRefMail);
	}
	
	private void init(T_CAL_EventRefMail tCAL_EventRefMail) {
		this.setID(tCAL_EventRefMail.getID());
		// A null or empty BID from the data model is stored as an empty string, so BID is never
		// null after init.
		if(!TextUtils.isEmpty(tCAL_EventRefMail.getBID())) {
			this.setBID(tCAL_EventRefMail.getBID());
		} else {
			this.setBID("");
		}
		this.setEID(tCAL_EventRefMail.getEventServerID());
		this.setMID(tCAL_EventRefMail.getMailServerID());
		this.setLUD(tCAL_EventRefMail.getLastUpdateDate());
		this.setEF(tCAL_EventRefMail.getEnabledFlag());
	}
	
	public T_CAL_EventRefMail toDataModel(String emailAccountId) {
		T_CAL_EventRefMail tCAL_EventRefMail = new T_CAL_EventRefMail();
		
		tCAL_EventRefMail.setID(getID());
		tCAL_EventRefMail.setBID(getBID());
		tCAL_EventRefMail.setEventServerID(getEID());
		tCAL_EventRefMail.setMailServerID(getMID());
		tCAL_EventRefMail.setLastUpdateDate(getLUD());
		tCAL_EventRefMail.setEnabledFlag(getEF());
		// Every other field is copied as it is, nulls included; the account ID is the only value
		// that does not come from this entity.
		tCAL_EventRefMail.setEMailAccountID(emailAccountId);
		
		return tCAL_EventRefMail;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}
	
	public String getBID() {
		return BID;
	}
	
	public void setBID(String businessId) {
		this.BID = businessId;
	}
	
	public String getEID() {
		return EID;
	}
	
	public void setEID(String eventId) {
		this.EID = eventId;
	}
	
	public String getMID() {
		return MID;
	}
	
	public void setMID(String mailId) {
		this.MID = mailId;
	}
	
	public String getLUD() {
		return LUD;
	}

	public void setLUD(String lastUpdatedDate) {
		this.LUD = lastUpdatedDate;
	}

	public String getEF() {
		return EF;
	}

	public void setEF(String enabledFlag) {
		this.EF = enabledFlag;
	}

	/**
	 * Each call puts the SMTPPOP_ prefix in front of the value that ValueHelp.Get32GUID returns.
	 */
	public static String getSMTPPOPBid() {
		return "SMTPPOP_" + ValueHelp.Get32GUID();
	}	
}
