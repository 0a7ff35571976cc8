/*
 * Builds a request for a manager schedule occupation as a JSON entity, with the participant list
 * kept as a JSON string in P. The main constructor fixes BT, EF and BST. The second constructor
 * adapts a ManagerNoInterruptDO by converting its contacts and then delegating, so both paths
 * produce the same fixed values.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.ManagerNoInterruptDO;

import java.util.List;

/**
 * 经理日程占用请求实体类
 */
public class ManagerTakeupReqInfo extends AppJsonEntity {
	private String P;
	
	private String SD;

	private String ED;
	
	private String BT;
	
	private String EF;
	
	private String BST;
	
	private String ID;
	
	private String CD;
	
	private String LUD;
	
	public ManagerTakeupReqInfo(List<ContactInfo> participants, String sd, String ed, String id, String createDate, String lastUpdatedDate){
		super();
		// Participants are stored already serialized through JsonUtil.toJson, so P holds JSON text
		// rather than a list.
		setP(JsonUtil.toJson(participants));
		this.SD = sd;
		this.ED = ed;
		// On construction BT and BST are always "1" and EF is always "Y"; only the setters can
		// change them afterwards.
		this.BT = "1";
		this.EF = "Y";
		this.BST = "1";
		this.ID = id;
		this.CD = createDate;
		this.LUD = lastUpdatedDate;
	}

	public ManagerTakeupReqInfo(ManagerNoInterruptDO nidoObj) {
		// Contacts go through ContactOperationUtil.tZMContactInfosToContactInfos first, so the
		// main constructor receives ContactInfo values.
		this(ContactOperationUtil.tZMContactInfosToContactInfos(nidoObj.contacts),
				nidoObj.SD, nidoObj.ED, nidoObj.ID, nidoObj.CD, nidoObj.LUD);
	}

	public String getP() {
		return P;
	}
	public void setP(String mPs) {
		this.P = mPs;
	}

	public String getSD() {
		return SD;
	}
	public void setSD(String mSD) {
		this.SD = mSD;
	}

	public String getED() {
		return ED;
	}
	public void setED(String mED) {
		this.ED = mED;
	}

	public String getBT() {
		return BT;
	}
	public void setBT(String mBT) {
		this.BT = mBT;
	}

	public String getID() {
		return ID;
	}
	public void setID(String mID) {
		this.ID = mID;
	}

	public String getEF() {
		return EF;
	}
	public void setEF(String mEF) {
		this.EF = mEF;
	}

	public String getBST() {
		return BST;
	}
	public void setBST(String mBS) {
		this.BST = mBS;
	}
	public String getCD() {
		return CD;
	}
	public void setCD(String cd) {
		this.CD = cd;
	}
	
	public String getLUD() {
		return LUD;
	}
	public void setLUD(String lud) {
		this.LUD = lud;
	}
}
