package com.talletia.itp.ssb.framework.base.entity.phone;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

/**
* @Title:PageInput 
* @Description: 客户端分页输入参数
*/
public class PageInput extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = 684462611427659911L;

	//页码
	private int PNO;
	
	//每页显示记录数
	private int PSIZE;
	
	//排序字段名
	private String S="";
	
	
	//排序方向
	private String E="";
	
	//类型
	private int T;
	
	//语言
	private String L="";

	
	/**
	* 获取 排序字段名.
	*
	* @return the S
	*/ 
	public String getS() {
		return S;
	}

	/**
	* 设置 排序字段名.
	*
	* @param S the new S
	*/ 
	public void setS(String S) {
		this.S = S;
	}

	/**
	* 获取 排序方向.
	*
	* @return the E
	*/ 
	public String getE() {
		return E;
	}

	/**
	* 设置 排序方向.
	*
	* @param E the new E
	*/ 
	public void setE(String E) {
		this.E = E;
	}

	/**
	* 获取 类型.
	*
	* @return the T
	*/ 
	public int getT() {
		return T;
	}

	/**
	* 设置 类型.
	*
	* @param T the new T
	*/ 
	public void setT(int T) {
		this.T = T;
	}
	
	/**
	* 获取 语言(1033 英文，2052 中文).
	*
	* @return the L
	*/ 
	public String getL() {
		// Unlike InputEntity.getL, there is no "2052" fallback. An unset language comes back as an
		// empty string.
		return L;
	}

	/**
	* 设置 语言(1033 英文，2052 中文).
	*
	* @param L the new L
	*/ 
	public void setL(String L) {
		this.L = L;
	}

	/**
	* 获取 页码.
	*
	* @return the PNO
	*/ 
	public int getPNO() {
		return PNO;
	}
	
	/**
	* 设置 页码.
	*
	* @param PNO the new PNO
	*/ 	
	public void sourceID(int PNO) {
		this.PNO = PNO;
	}

	/**
	* 获取 每页显示记录数.
	*
	* @return the PSIZE
	*/ 
	public int getPSIZE() {
		return PSIZE;
	}

	/**
	* 设置 每页显示记录数.
	*
	* @param PSIZE the new PSIZE
	*/ 
	public void setPSIZE(int PSIZE) {
		// There is no range check. Zero or negative sizes are stored as given.
		this.PSIZE = PSIZE;
	}
	
	/**
	* 设置 页码.
	*
	* @param PNO the new PNO
	*/ 
	public void setPNO(int PNO) {
		this.PNO = PNO;
	}
	
}
