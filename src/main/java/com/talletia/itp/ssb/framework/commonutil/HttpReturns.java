/*
 * Holds the outcome of an HttpHelp call: body text, success flag, a status from the nested enum,
 * and a message. A new instance reads as "", false and None. HttpHelp sets the flag only on
 * success and the status only on failure.
 */
package com.talletia.itp.ssb.framework.commonutil;

public class HttpReturns {

	private String data = "";
	private Boolean success = false;
	private enumHttpReturnStatue status = enumHttpReturnStatue.None;
	private String message = "";

	public String getD() {
		return data;
	}
	public void setD(String _data) {
		data = _data;
	}
	
	public enumHttpReturnStatue getC() {
		return status;
	}
	public void setC(enumHttpReturnStatue _status) {
		status = _status;
	}
	
	public String getM() {
		return message;
	}
	public void setM(String _message) {
		message = _message;
	}
	
	public Boolean getS() {
		return success;
	}
	public void setS(Boolean _success) {
		success = _success;
	}
	
	public static enum enumHttpReturnStatue{
		//无错误
		None,
		//连接错误
		ConnectException,
		//资源不存在
		FileNotFoundException,
		//流读取错误
		IOException,
		//服务器错误
		ServerErr, 
		//服务器响应超时
		SocketTimeoutException;
		
		public static enumHttpReturnStatue getBaseCommand(String base) {
			// valueOf needs an exact, case-sensitive constant name. Any other name throws
			// IllegalArgumentException, and null throws NullPointerException.
			return valueOf(base);
		}
	}
	
	
	
}
