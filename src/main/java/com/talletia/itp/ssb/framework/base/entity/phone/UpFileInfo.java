package com.talletia.itp.ssb.framework.base.entity.phone;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

/**
* @Title: UpFileInfo 
* @Description: JSSB手机客户端上载文件信息
*
 */
public class UpFileInfo extends BaseJsonEntity {
	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = -1517696018969069332L;
	
	//ID
	private String ID;
	
	//数据
	private String Data;
	
	//Content标识符
	private String CID;

	//Content标识名称
	private String SName;

	//Content所述项目
	private String SType;

	
	
	/**
	* 获取 ID.
	*
	* @return the iD
	*/ 
	public String getID() {
		return ID;
	}

	/**
	* 设置 ID.
	*
	* @param iD the  iD
	*/ 
	public void setID(String iD) {
		ID = iD;
	}

	/**
	* 获取 Content标识符.
	*
	* @return the CID
	*/ 
	public String getCID() {
		return CID;
	}

	/**
	* 设置 Content标识符.
	*
	* @param CID the new CID
	*/ 
	public void setCID(String CID) {
		this.CID = CID;
	}

	/**
	* 获取 Content标识名称（资源名称）
	*
	* @return the SName
	*/ 
	public String getSName() {
		return SName;
	}

	/**
	* 设置 Content标识名称（资源名称）.
	*
	* @param SName the new SName
	*/ 
	public void setSName(String SName) {
		this.SName = SName;
	}

	/**
	* 获取 Content所述项目.
	*
	* @return the SType
	*/ 
	public String getSType() {
		return SType;
	}

	/**
	* 设置 Content所述项目.
	*
	* @param SType the new SType
	*/ 
	public void setSType(String SType) {
		this.SType = SType;
	}

	/**
	* 获取 数据.
	*
	* @return the Data
	*/ 
	public String getData() {
		return Data;
	}

	/**
	* 设置 数据.
	*
	* @param Data the new Data
	*/ 
	public void setData(String Data) {
		this.Data = Data;
	}

}
