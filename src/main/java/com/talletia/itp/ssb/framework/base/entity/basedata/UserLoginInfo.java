package com.talletia.itp.ssb.framework.base.entity.basedata;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

/**
* @Title: UserLoginInfo 
* @Description: JSSB基础包－用户登录信息
*
 */
public class UserLoginInfo extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = 5380188408463101797L;
	
	//token 密钥(hide)
	private String K;
	
	//token(hide)
	private String T;
	
	//用户信息
	private UserBaseInfo F;
	
	/**
	* 获取 密钥.
	*
	* @return the K
	*/ 
	public String getK() {
		return K;
	}

	/**
	* 设置 密钥.
	*
	* @param K the new K
	*/ 
	public void setK(String K) {
		this.K = K;
	}

	/**
	* 获取 token.
	*
	* @return the T
	*/ 
	public String getT() {
		return T;
	}

	/**
	* 设置 token.
	*
	* @param T the new T
	*/ 
	public void setT(String T) {
		this.T = T;
	}

	/**
	* 获取 用户信息.
	*
	* @return the F
	*/ 
	public UserBaseInfo getF() {
		return F;
	}

	/**
	* 设置 用户信息.
	*
	* @param F the new F
	*/ 
	public void setF(UserBaseInfo F) {
		this.F = F;
	}

}
