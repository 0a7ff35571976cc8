package com.talletia.itp.ssb.framework.base.entity.customcontext;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

/**
 * @ClassName: ContextInfo 
 * @Description: 自定义扩展的内容 
 *
 */
public class ContextInfo extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = -8950496114818658607L;
	
	//ID
	private String ID;
	

	//类型
	private String T;
			
	

	//扩展信息
	private String EXT;
	

	//用户(创建者的唯一标示)
	private String U;
	
	
	//Content 用户自定义
	private String D;
	

	//标签
	private String TAG;
	
	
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
	* @param iD the new iD
	*/ 
	public void setID(String iD) {
		// The parameter differs from the field only in case, so the plain assignment still targets
		// the field.
		ID = iD;
	}
	
	/**
	* 获取 类型.
	*
	* @return the T
	*/ 
	public String getT() {
		return T;
	}
	
	/**
	* 设置 类型.
	*
	* @param T the new T
	*/ 
	public void setT(String T) {
		this.T = T;
	}
	
	
	/**
	 * 获取 扩展信息.
	 *
	 * @return the EXT
	 */
	public String getEXT() {
		return EXT;
	}
	
	/**
	* 设置 扩展信息.
	*
	* @param EXT the new EXT
	*/ 
	public void setEXT(String EXT) {
		this.EXT = EXT;
	}
	
	/**
	* 获取 用户(创建者的唯一标示).
	*
	* @return the U
	*/ 
	public String getU() {
		return U;
	}
	
	/**
	* 设置 用户(创建者的唯一标示).
	*
	* @param U the new U
	*/ 
	public void setU(String U) {
		this.U = U;
	}

	/**
	 * 获取 Content  用户自定义.
	 *
	 * @return the D
	 */
	public String getD() {
		return D;
	}
	
	/**
	* 设置 Content  用户自定义.
	 *
	* @param D the new D
	*/ 
	public void setD(String D) {
		this.D = D;
	}
	
	/**
	* 获取 标签.
	*
	* @return the tAG
	*/ 
	public String getTAG() {
		return TAG;
	}
	
	/**
	* 设置 标签.
	*
	* @param tAG the new tAG
	*/ 
	public void setTAG(String tAG) {
		TAG = tAG;
	}
}
