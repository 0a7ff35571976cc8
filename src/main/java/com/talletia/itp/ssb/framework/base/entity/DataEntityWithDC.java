/*
 * Abstract entity base that adds five audit columns to its subclasses: enabled flag, creator, last
 * updater, last update date and creation date. A JssbColumn annotation on each field gives its
 * column name, column type, length and primary-key flag. A new object starts with the flag "Y",
 * empty creator and updater names, and both dates set to the moment it was built.
 */
package com.talletia.itp.ssb.framework.base.entity;

import com.talletia.itp.ssb.framework.common.annotation.JssbColumn;

import java.util.Date;

/**
* @ClassName: DataEntityWithDC 
* @Description: DateEntity with DC 
*
 */
public abstract class DataEntityWithDC extends BaseDataEntity {
	@JssbColumn(columName="EnabledFlag", columType="CHAR", dataLen=1,dataScale="", pk=false)
	private String EF = "Y"; //启用标志
	
	@JssbColumn(columName="CreateBy", columType="VARCHAR2", dataLen=32,dataScale="", pk=false)
	private String CB = "";
	
	@JssbColumn(columName="LastUpdateBy", columType="VARCHAR2", dataLen=32,dataScale="", pk=false)
	private String LUB = "";
	
	/**
	 * LUD and CD each get their own new Date() during construction, so they can differ by a few
	 * milliseconds.
	 */
	@JssbColumn(columName="LastUpdateDate", columType="DATE", dataLen=7,dataScale="", pk=false)
	private Date LUD = new Date();
	
	@JssbColumn(columName="CreateDate", columType="DATE", dataLen=7,dataScale="", pk=false)
	private Date CD = new Date();
	

	/**
	* 获取 属性EF(启用标志)的值
	*/ 
	public String getEF() {
		return EF;
	}
	
	/**
	* 设置 属性EF(启用标志)的值
	*/ 
	public void setEF(String EF) {
		this.EF = EF;
	}

	/**
	* 获取 属性LUB(最后更新人)的值
	*/ 
	public String getLUB() {
		return LUB;
	}
	
	/**
	* 设置 属性LUB(最后更新人)的值
	*/ 
	public void setLUB(String LUB) {
		this.LUB = LUB;
	}

	/**
	* 获取 属性LUD(最后更新时间)的值
	*/ 
	public Date getLUD() {
		// The stored Date object itself is returned, not a copy, so a caller that changes it
		// changes this entity's value too.
		return LUD;
	}
	
	/**
	* 设置 属性LUD(最后更新时间)的值
	*/ 
	public void setLUD(Date LUD) {
		this.LUD = LUD;
	}

	/**
	* 获取 属性CB(创建人)的值
	*/ 
	public String getCB() {
		return CB;
	}
	
	/**
	* 设置 属性CB(创建人)的值
	*/ 
	public void setCB(String CB) {
		this.CB = CB;
	}

	/**
	* 获取 属性CD(创建时间)的值
	*/ 
	public Date getCD() {
		return CD;
	}
	
	/**
	* 设置 属性CD(创建时间)的值
	*/ 
	public void setCD(Date CD) {
		this.CD = CD;
	}
}
