/*
 * JSON entity holding two strings, D and C, each with a plain getter and setter.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

public class MailContextBusinessInfo extends AppJsonEntity {

	private String D;
	private String C;
	
	public String getC() {
		return C;
	}
	public void setC(String mCode) {
		this.C = mCode;
	}
	
	public String getD() {
		return D;
	}
	public void setD(String mData) {
		this.D = mData;
	}
	
}
