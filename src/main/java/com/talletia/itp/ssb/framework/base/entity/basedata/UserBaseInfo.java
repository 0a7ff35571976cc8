package com.talletia.itp.ssb.framework.base.entity.basedata;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

/**
* @Title: UserBaseInfo 
* @Description: JSSB基础包－用户信息
*
 */
public class UserBaseInfo extends BaseJsonEntity {
	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = -8896387170449683008L;
	
	//用户唯一信息
	private String UID;
	
	//用户代号
	private String UNO;
	
	//用户姓名
	private String UN;
	
	//移动电话
	private String MB;
	
	//固定电话
	private String TEL;
	
	//邮箱
	private String EM;
	
	//用户显示信息
	public String UND;
	
	/**
	* 获取 唯一信息.
	*
	* @return the uID
	*/ 
	public String getUID() {
		return UID;
	}

	/**
	* 设置 唯一信息.
	*
	* @param uID the new uID
	*/ 
	public void setUID(String uID) {
		// The parameter differs from the field only in case, so this assignment targets the field
		// without needing this.
		UID = uID;
	}

	/**
	* 获取 用户代号.
	*
	* @return the UNO
	*/ 
	public String getUNO() {
		return UNO;
	}

	/**
	* 设置 用户代号.
	*
	* @param UNO the new UNO
	*/ 
	public void setUNO(String UNO) {
		this.UNO = UNO;
	}

	/**
	* 获取 用户姓名.
	*
	* @return the UN
	*/ 
	public String getUN() {
		return UN;
	}

	/**
	* 设置 用户姓名.
	*
	* @param UN the new UN
	*/ 
	public void setUN(String UN) {
		this.UN = UN;
	}

	/**
	* 获取 移动电话.
	*
	* @return the MB
	*/ 
	public String getMB() {
		return MB;
	}

	/**
	* 设置 移动电话.
	*
	* @param MB the new MB
	*/ 
	public void setMB(String MB) {
		this.MB = MB;
	}

	/**
	* 获取 固定电话.
	*
	* @return the TEL
	*/ 
	public String getTEL() {
		return TEL;
	}

	/**
	* 设置 固定电话.
	*
	* @param TEL the new TEL
	*/ 
	public void setTEL(String TEL) {
		this.TEL = TEL;
	}

	/**
	* 获取 邮箱.
	*
	* @return the EM
	*/ 
	public String getEM() {
		return EM;
	}

	/**
	* 设置 邮箱.
	*
	* @param EM the new EM
	*/ 
	public void setEM(String EM) {
		this.EM = EM;
	}

	/**
	* 获取 用户显示信息.
	*
	* @return the UND
	*/ 
	public String getUND() {
		return UND;
	}

	/**
	* 设置 用户显示信息.
	*
	* @param UND the new UND
	*/ 
	public void setUND(String UND) {
		this.UND = UND;
	}

	
	
}
