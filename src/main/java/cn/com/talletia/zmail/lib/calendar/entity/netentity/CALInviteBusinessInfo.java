/*
 * Holds invitation data for a calendar event: two ContactInfo values, H and S, the strings HNID,
 * ESD, EED, TZ and TZCODE, and LUD.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

/**
 * 
 * 描述：日程邀约业务逻辑数据交互实体类
 */
public class CALInviteBusinessInfo	{
	private ContactInfo H;
	/**
	 * HNID, EED, ESD, TZ and TZCODE have no setter here, so they stay null unless they are filled
	 * reflectively, for example by a JSON parser.
	 */
	private String HNID;
	private String EED;
	private String ESD;
	private String TZ;
	private String TZCODE;
	private String LUD;
	
	private ContactInfo S;

	public CALInviteBusinessInfo() {

	}

	public void setH(ContactInfo organizer) {
		this.H = organizer;
	}
	public ContactInfo getH() {
		return H;
	}
	public String getHNID() {
		return HNID;
	}
	public String getTZ() {
		return TZ;
	}
	public String getTZCode() {
		return TZCODE;
	}


	public void setS(ContactInfo sender) {
		this.S = sender;
	}
	public ContactInfo getS() {
		return S;
	}
	public String getESD() {
		return ESD;
	}
	public String getEED() {
		return EED;
	}


	public String getLUD() {
		return LUD;
	}
	public void setLUD(String lastUpdatedDate) {
		this.LUD = lastUpdatedDate;
	}
}
