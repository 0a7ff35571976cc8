package com.talletia.itp.ssb.framework.base.entity.phone;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

/**
* @Title:PageOutput 
* @Description: 客户端分页输出参数
*/
public class PageOutput extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = 3865880744560756962L;
	
	//记录总条数
	private int T;
	
	//总页数
	private int U;
	
	//扩展字段
	private String E;

	/**
	* 获取 扩展字段.
	*
	* @return the E
	*/ 
	public String getE() {
		return E;
	}

	/**
	* 设置 扩展字段.
	*
	* @param value the new E
	*/ 
	public void setE(String value) {
		this.E = value;
	}

	/**
	* 获取 记录总条数.
	*
	* @return the T
	*/ 
	public int getT() {
		return T;
	}

	/**
	* 设置 记录总条数.
	*
	* @param T the new T
	*/ 
	public void setT(int T) {
		this.T = T;
	}

	/**
	* 获取 总页数.
	*
	* @return the U
	*/ 
	public int getU() {
		return U;
	}

	/**
	* 设置 总页数.
	*
	* @param U the new U
	*/ 
	public void setU(int U) {
		this.U = U;
	}
}
