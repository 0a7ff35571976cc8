/*
 * Carries a calendar reminder as a JSON entity and maps it to and from the T_CAL_RemindInfo data
 * model. The data-model constructor copies fields in through init. toDataModel writes them back
 * into a new data model, together with a mail account ID from the caller. Both directions use the
 * same pairing, for example S with RStatus, B with RBeforeTime, BTT with RBeforeType and BRT with
 * IntervalType, so a round trip keeps those values. getSMTPPOPBid produces a BID string with an
 * SMTPPOP_ prefix.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

/**
 * 日程提醒信息数据交互实体类
 */
public class CALRemindInfo extends AppJsonEntity {

	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = 332958561435127467L;
	
	private String ID;
	
	private String BID;
	
	private String S;
	
	private String T;
	
	private String B;

	/**
	 * BTT and BRT default to "0" when the entity is built empty or parsed without these keys. init
	 * overwrites both with whatever the data model holds, null included.
	 */
	private String BTT = "0";
	
	private String BRT = "0";
	 
	private String RSD;
	
	private String RED;
	
	private String RT;
	
	private String EID;
	
	/**
	 * ESD and EED are neither filled by init nor copied by toDataModel; they hold only what their
	 * setters or a parser put in.
	 */
	private String ESD;
	
	private String EED;
	
	private String LUD;
	
	private String EF;

	public CALRemindInfo() {
		super();
	}
	
	public CALRemindInfo(T_CAL_RemindInfo tCAL_RemindInfo) {
		super();
		init(tCAL_RemindInfo);
	}
	
	private void init(T_CAL_RemindInfo tCAL_RemindInfo) {
		this.setID(tCAL_RemindInfo.getID());
		// A null or empty BID is replaced by an empty string, so BID is never null after init.
		if(!TextUtils.isEmpty(tCAL_RemindInfo.getBID())) {
			this.setBID(tCAL_RemindInfo.getBID());
		} else {
			this.setBID("");
		}
		this.setS(tCAL_RemindInfo.getRStatus());
		this.setT(tCAL_RemindInfo.getRType());
		this.setB(tCAL_RemindInfo.getRBeforeTime());

		this.setBTT(tCAL_RemindInfo.getRBeforeType());
		this.setBRT(tCAL_RemindInfo.getIntervalType());

		this.setRSD(tCAL_RemindInfo.getRSDate());
		this.setRED(tCAL_RemindInfo.getREDate());
		this.setRT(tCAL_RemindInfo.getRTime());
		this.setEID(tCAL_RemindInfo.getEID());
		this.setLUD(tCAL_RemindInfo.getLastUpdateDate());
		this.setEF(tCAL_RemindInfo.getEnabledFlag());
	}
	
	/**
	 * Returns a new data model on each call. Nulls pass through unchanged, and the account ID is
	 * the only value not taken from this entity.
	 */
	public T_CAL_RemindInfo toDataModel(String emailAccountId) {
		T_CAL_RemindInfo tCAL_RemindInfo = new T_CAL_RemindInfo();
		
		tCAL_RemindInfo.setID(getID());
		tCAL_RemindInfo.setBID(getBID());
		tCAL_RemindInfo.setEID(getEID());
		
		tCAL_RemindInfo.setRStatus(getS());
		tCAL_RemindInfo.setRType(getT());
		tCAL_RemindInfo.setRBeforeTime(getB());

		tCAL_RemindInfo.setRBeforeType(getBTT());
		tCAL_RemindInfo.setIntervalType(getBRT());


		tCAL_RemindInfo.setRSDate(getRSD());
		tCAL_RemindInfo.setREDate(getRED());
		tCAL_RemindInfo.setRTime(getRT());
		tCAL_RemindInfo.setLastUpdateDate(getLUD());
		tCAL_RemindInfo.setEnabledFlag(getEF());
		tCAL_RemindInfo.setEMailAccountID(emailAccountId);
		
		return tCAL_RemindInfo;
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
	
	public String getS() {
		return S;
	}
	
	public void setS(String status) {
		this.S = status;
	}
	
	public String getT() {
		return T;
	}

	public void setT(String type) {
		this.T = type;
	}
	
	public String getB() {
		return B;
	}

	public void setB(String beforeTime) {
		this.B = beforeTime;
	}

	public String getRSD() {
		return RSD;
	}

	public void setRSD(String repeatStartDate) {
		this.RSD = repeatStartDate;
	}

	public String getRED() {
		return RED;
	}

	public void setRED(String repeatEndDate) {
		this.RED = repeatEndDate;
	}

	public String getRT() {
		return RT;
	}

	public void setRT(String remindTime) {
		this.RT = remindTime;
	}

	public String getEID() {
		return EID;
	}

	public void setEID(String eventId) {
		this.EID = eventId;
	}
	
	public String getESD() {
		return ESD;
	}

	public void setESD(String eventStartDate) {
		this.ESD = eventStartDate;
	}

	public String getEED() {
		return EED;
	}

	public void setEED(String eventEndDate) {
		this.EED = eventEndDate;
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
	 * Combines the SMTPPOP_ prefix with the value ValueHelp.Get32GUID returns.
	 */
	public static String getSMTPPOPBid() {
		return "SMTPPOP_" + ValueHelp.Get32GUID();
	}

	public String getBTT() {
		return BTT;
	}

	public void setBTT(String beforeType) {
		this.BTT = beforeType;
	}

	public String getBRT() {
		return BRT;
	}

	public void setBRT(String intervalType) {
		this.BRT = intervalType;
	}


}
