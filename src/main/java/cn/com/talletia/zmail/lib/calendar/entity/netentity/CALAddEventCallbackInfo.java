/*
 * JSON entity with ID, BID and SYNNO strings and two FilterInfo lists, EM and RI, each exposed
 * through plain accessors.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CALAddEventCallbackInfo extends AppJsonEntity {
	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = 7320618735032610965L;

	private String ID;
	private String BID;
	private String SYNNO;
	private List<FilterInfo> EM;
	private List<FilterInfo> RI;

	public String getID() {
		return ID;
	}

	public void setID(String value) {
		this.ID = value;
	}

	public String getBID() {
		return BID;
	}

	public void setBID(String value) {
		this.BID = value;
	}

	public String getSYNNO() {
		return SYNNO;
	}

	/**
	 * Unlike the other setters, this one returns the instance so that calls can be chained.
	 */
	public CALAddEventCallbackInfo setSYNNO(String syncNo) {
		this.SYNNO = syncNo;
		return this;
	}

	public List<FilterInfo> getEM() {
		return EM;
	}

	public void setEM(List<FilterInfo> value) {
		this.EM = value;
	}

	public List<FilterInfo> getRI() {
		return this.RI;
	}

	/**
	 * The parameter is named List, which hides the java.util.List type name inside this method.
	 */
	public void setRI(List<FilterInfo> List) {
		this.RI = List;
	}
	
}
