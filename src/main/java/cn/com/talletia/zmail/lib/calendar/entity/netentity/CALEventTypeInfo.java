/*
 * Holds a calendar event type as a JSON entity and maps it to and from the T_CAL_SystemEventType
 * data model. Building from a data model copies each field one to one through init.
 * getT_CAL_SystemEventType goes the other way and turns every null field into an empty string. The
 * fields ID, BID, N, T, ST, UID, C, FC, LUD and EF pair with the data model's ID, BID, name,
 * TType, SType, user ID, color, font color, last update date and enabled flag.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_SystemEventType;

import com.google.gson.annotations.Expose;

/**
 * 日程类型数据交互实体类
 */
public class CALEventTypeInfo extends AppJsonEntity {

	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = 5305754205948502119L;
	
	private String ID;

	private String BID;

	private String N;

	private String T;

	private String ST;

	private String UID;

	private String C;

	private String FC;

	private String LUD;

	private String EF;

	public CALEventTypeInfo() {
		super();
	}

	public CALEventTypeInfo(T_CAL_SystemEventType tCAL_SystemEventType) {
		super();
		init(tCAL_SystemEventType);
	}

	/**
	 * Unlike the reverse mapping, this copy keeps nulls as they are.
	 */
	private void init(T_CAL_SystemEventType tCAL_SystemEventType) {
		this.setID(tCAL_SystemEventType.getID());
		this.setBID(tCAL_SystemEventType.getBID());
		this.setN(tCAL_SystemEventType.getName());
		this.setT(tCAL_SystemEventType.getTType());
		this.setST(tCAL_SystemEventType.getSType());
		this.setUID(tCAL_SystemEventType.getUserID());
		this.setC(tCAL_SystemEventType.getColor());
		this.setFC(tCAL_SystemEventType.getFontColor());
		this.setLUD(tCAL_SystemEventType.getLastUpdateDate());
		this.setEF(tCAL_SystemEventType.getEnabledFlag());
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

	public String getN() {
		return N;
	}

	public void setN(String name) {
		this.N = name;
	}

	public String getT() {
		return T;
	}

	public void setT(String type) {
		this.T = type;
	}

	public String getST() {
		return ST;
	}

	public void setST(String subType) {
		this.ST = subType;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String userId) {
		this.UID = userId;
	}

	public String getC() {
		return C;
	}

	public void setC(String color) {
		this.C = color;
	}

	public String getFC() {
		return FC;
	}

	public void setFC(String fontColor) {
		this.FC = fontColor;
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
	 * Returns a new data model on each call. Each field passes through stringExceptionHandling, so
	 * a null C, for example, becomes an empty color rather than null. If any setter throws, the
	 * stack trace is printed and the object is returned with only the fields set before the
	 * failure.
	 */
	public T_CAL_SystemEventType getT_CAL_SystemEventType() {
		T_CAL_SystemEventType tCAL_SystemEventType = new T_CAL_SystemEventType();
		
		try {
			tCAL_SystemEventType.setID(stringExceptionHandling(getID()));
			tCAL_SystemEventType.setBID(stringExceptionHandling(getBID()));
			tCAL_SystemEventType.setName(stringExceptionHandling(getN()));
			tCAL_SystemEventType.setTType(stringExceptionHandling(getT()));
			tCAL_SystemEventType.setSType(stringExceptionHandling(getST()));
			tCAL_SystemEventType.setUserID(stringExceptionHandling(getUID()));
			tCAL_SystemEventType.setColor(stringExceptionHandling(getC()));
			tCAL_SystemEventType.setFontColor(stringExceptionHandling(getFC()));
			tCAL_SystemEventType.setLastUpdateDate(stringExceptionHandling(getLUD()));
			tCAL_SystemEventType.setEnabledFlag(stringExceptionHandling(getEF()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return tCAL_SystemEventType;
	}
	
	/**
	 * Gives o.toString() for a non-null value and an empty string for null, so the data model
	 * never receives null from the method above.
	 */
	private static String stringExceptionHandling(Object o) {
		if (o != null) {
			return o.toString();
		}
		
		return "";
	}
	
}
