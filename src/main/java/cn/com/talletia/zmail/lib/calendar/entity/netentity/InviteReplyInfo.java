/*
 * Holds a reply to an invitation as a JSON entity: the event ID EID, the answer V, the text M, and
 * LUD.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

/**
 * 接受或拒绝发过来的内容
 */
public class InviteReplyInfo extends AppJsonEntity{

	/**
	 * V_RECEIVE and V_REFUSE spell out the two V values, "1" and "0", that the comment on V
	 * describes.
	 */
	public static String V_RECEIVE = "1";
	public static String V_REFUSE = "0";
	
	private String EID;
	private String V;	//1:接受 0:拒绝
	private String M; //回复内容
	private String LUD;

	public String getM() {
		return M;
	}

	public void setM(String message) {
		this.M = message;
	}

	public String getEID() {
		return EID;
	}

	public void setEID(String eventId) {
		this.EID = eventId;
	}

	public String getV() {
		return V;
	}

	public void setV(String reply) {
		this.V = reply;
	}

	public String getLUD() {
		return LUD;
	}

	public void setLUD(String lastUpdatedDate) {
		this.LUD = lastUpdatedDate;
	}
}
