/*
 * JSON entity grouping one CALEventInfo (EI), a list of CALEventRefMailInfo (EM) and a list of
 * CALRemindInfo (RI) behind plain accessors.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CALEventAllInfo extends AppJsonEntity {

	@Expose(deserialize = false, serialize = false)
	public String transId;

	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = -2678278962790416579L;

	private CALEventInfo EI;
	private List<CALEventRefMailInfo> EM;
	private List<CALRemindInfo> RI;

	public CALEventInfo getEI() {
		return EI;
	}

	public void setEI(CALEventInfo eventInfo) {
		this.EI = eventInfo;
	}

	public List<CALEventRefMailInfo> getEM() {
		return EM;
	}

	public void setEM(List<CALEventRefMailInfo> eventMails) {
		this.EM = eventMails;
	}

	public List<CALRemindInfo> getRI() {
		return RI;
	}

	public void setRI(List<CALRemindInfo> reminders) {
		this.RI = reminders;
	}
}
