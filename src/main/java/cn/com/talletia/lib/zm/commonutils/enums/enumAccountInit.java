package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * <p>类描述：账户初始化定义</p><br>
 * 
 */
public enum enumAccountInit {
	/**
	 * 已登录的有效帐号
	 */
	Old,
	/**
	 * 新登录
	 */
	New,
	/**
	 * 无登录用户信息
	 */
	Null,
	/**
	 * 登录信息信息过期
	 */
	ComTokenTimeOut,
	/***
	 * MOA未安装
	 */
	MOANoInstalled,
	/*** 与上次登录的用户不同(换号) */
	Different

}
