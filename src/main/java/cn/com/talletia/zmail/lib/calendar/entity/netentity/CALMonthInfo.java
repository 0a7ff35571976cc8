/*
 * Holds one month-view calendar entry as the plain strings D, T, N, C, FC and UID, each with a
 * getter and a setter.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import com.google.gson.annotations.Expose;

/**
 * 月视图日程数据交互实体类
 */
public class CALMonthInfo {

	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = -5455956219040401773L;

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null unless a
	 * setter or a parser has stored null.
	 */
	private String D = "";
	
	private String T = "";
	
	private String N = "";
	
	private String C = "";
	
	private String FC = "";
	
	private String UID = "";

	public CALMonthInfo() {
		super();
	}

	public String getD() {
		return D;
	}

	public void setD(String date) {
		this.D = date;
	}

	public String getT() {
		return T;
	}

	public void setT(String mType) {
		this.T = mType;
	}

	public String getN() {
		return N;
	}

	public void setN(String name) {
		this.N = name;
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

	public String getUID() {
		return UID;
	}

	public void setUID(String userId) {
		this.UID = userId;
	}

}
