package com.talletia.itp.ssb.framework.base.entity;

import com.talletia.itp.ssb.framework.common.annotation.JssbColumn;

/**
 * @ClassName: DataEntityWithDCID 
 * @Description: DateEntity with DCID 
 */
public abstract class DataEntityWithDCID extends DataEntityWithDC {
	/**
	 * pk=true marks ID as the primary key column. It defaults to an empty string, not null.
	 */
	@JssbColumn(columName="ID", columType="VARCHAR2", dataLen=32,dataScale="", pk=true)
	private String ID = "";

	/**
	 * 获取 业务ID.
	 *
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * 设置 业务ID.
	 *
	 * @param ID the new iD
	 */
	public void setID(String ID) {
		this.ID = ID;
	}

}
