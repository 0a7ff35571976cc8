package com.talletia.itp.ssb.framework.base.entity.phone;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @Title: OutputEntity 
* @Description: 客户端输出实体
*/
public class OutputEntity<T> extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = -1045154964212383098L;
		
	//成功flag（true成功false失败）
	private Boolean S=true;
	
	//用户请求ID用户自定义
	private String ID;

	//如果S=false则M有值
	private String M="";

	//如果S=false则C有值
	private String C="";
	
	//返回数据信息
	private T D;
	
	//分页信息
	private PageOutput P;
	
	
	//时间戳
	private Date DT =new Date();
	

	//返回过滤条件
	private List<FilterInfo> FD;
	
	//返回过滤条件MAP
	@Expose(serialize = false, deserialize = false)
	private transient Map<String, String> m_FDDic;
	
	
	public Date getDT() {
		return DT;
	}

	public void setDT(Date DT) {
		this.DT = DT;
	}
	
	/**
	* 设置 返回数据信息.
	*
	* @param D the new data
	*/ 
	public void setD(T D) {
		this.D = D;
	}
	
	/**
	* 获取 返回数据信息.
	*
	* @return the data
	*/ 
	public T getD() {
		return this.D;
	}
	
	/**
	* 获取 失败错误代码.
	*
	* @return the code
	*/ 
	public String getC() {
		return C;
	}

	/**
	* 获取 分页信息.
	*
	* @return the P
	*/ 
	public PageOutput getP() {
		return P;
	}

	/**
	* 获取 成功FLAG.
	*
	* @return the S
	*/ 
	public Boolean getS() {
		return S;
	}

	/**
	* 设置 成功FLAG.
	*
	* @param S the new S
	*/
	public void setS(Boolean S) {
		this.S = S;
	}

	/**
	* 获取 失败原因.
	*
	* @return the M
	*/ 
	public String getM() {
		return M;
	}
	
	/**
	* 设置 失败原因.
	*
	* @param M the new M
	*/ 
	public void setM(String M) {
		this.M = M;
	}
	
	/**
	* 设置 失败错误代码.
	*
	* @param value 失败错误代码
	*/ 
	public void setC(String value) {
		this.C = value;
	}

	/**
	* 设置 分页信息.
	*
	* @param P the new P
	*/ 
	public void setP(PageOutput P) {
		this.P = P;
	}

	/**
	* 设置 返回错误信息
	*
	* @param errCode 错误码
	* @param msg 错误信息
	*/ 
	public void SetErrMsg(String errCode,String msg) {
		// Every SetErr method sets S to false, sets M and C, and clears D and P. ID and DT are
		// left as they were.
		this.S=false;
		this.M=msg;
		this.C=errCode;
		this.D = null;
		this.P=null;
	}
	
	
	public void SetErrUnKnowenCommandName() {
		
		// With no language given, the message is in Chinese ("2052").
		this.SetErrUnKnowenCommandName("2052");
	}

	public void SetErrInputDataErr(String language) {
		
		this.SetErrInputDataErr(language,"");
	}
	
	public void SetErrInputDataErr(String language,String errorMsg) {
		this.S=false;
		this.M=errorMsg;
		// errorMsg must not be null. An empty string selects the built-in message for the
		// language.
		if (this.M.equals(""))
		{
			// language must not be null. Any value other than "1033" gives the Chinese text.
			if (language.equals("1033"))
			{
				this.M = "input string Err.";
			}else{
				
				this.M = "输入参数异常";
			}	
		}
		
		// The codes are 999 unknown command, 1000 system error, 1001 token check, 1002 string
		// conversion and 1003 input data.
		this.C="1003";
		this.D =null;
		this.P=null;		
	}
	
	
	public void SetErrInputStringConvertFailed(String language) {
		this.S=false;
		if (language.equals("1033"))
		{
			this.M = "input string is null or convert failed.";
		}else{
			
			this.M = "传入字符串为空或转换失败";
		}	
		
		this.C="1002";
		this.D =null;
		this.P=null;
	}
	
		
	public void SetErrCheckTokenFailed(String language) {
		
		this.S = false;
		
		if (language.equals("1033")){
			this.M = "check token failed";
		}
		else{
			this.M = "Token校验失败";
		}
		
		this.C="1001";
		this.D = null;
		this.P=null;
	}
	
	
	
	public void SetErrUnKnowenCommandName(String language) {
		
		this.S = false;
		
		if (language.equals("1033")){
			this.M = "UnKnowenCommandName";
		}
		else{
			this.M = "未定义的操作";
		}
		
		this.C="999";
		this.D = null;
		this.P=null;
	}
	
	
	public void SetErrSystemErr(Exception e) {
		SetErrSystemErr("2052",e);
	}
	
	public void SetErrSystemErr(String language,Exception e) {
		
		this.S = false;
		
		if (language.equals("1033")){
			this.M = "SystemErr";
		}
		else{
			this.M = "系统错误";
		}
		// The exception detail is appended to M only when the exception has a message.
		if (e.getMessage()!=null){
			this.M += e.getMessage() + Arrays.toString(e.getStackTrace());
			e.printStackTrace();
		}
		
		this.C="1000";
		this.D = null;
		this.P=null;
	}
	
	
	
	/**
	* 获取 用户请求ID用户自定义.
	*
	* @return the iD
	*/ 
	public String getID() {
		return ID;
	}

	/**
	* 设置 用户请求ID用户自定义.
	*
	* @param iD the new iD
	*/ 
	public void setID(String iD) {
		ID = iD;
	}
	
	/**
	* 获取 字典查询过滤条件value
	*
	* @return the value, or "" if not present
	*/ 
	public String GetFDV(String key) {
		String filterValue="";
		//返回过滤条件MAP
		if (this.getFDDic()!= null && this.getFDDic().containsKey(key))
		{
			filterValue=this.getFDDic().get(key);
		}

		return filterValue;		
	}
	
	/**
	* 设置 返回过滤条件
	*
	* @param FD the new filters
	*/ 
	public void setFD(List<FilterInfo> FD) {
		this.FD = FD;
		m_FDDic=new HashMap<String, String>();
		if (FD!=null)
		{
			for (int i = 0; i < FD.size(); i++)
			{
					
				FilterInfo info = FD.get(i);
				if (!m_FDDic.containsKey(info.getK()))
				{
					m_FDDic.put(info.getK(), info.getV());
				}	
			}
		} 
	}
	
	/**
	* 获取返回过滤条件
	*
	* @return the filters
	*/ 
	private Map<String, String> getFDDic() {
		
		if (this.m_FDDic == null)
		{
			// FD filled by Gson has no map yet, so it is built on the first GetFDV. The first
			// entry wins for a repeated key.
			this.setFD(this.FD);
		}

		return this.m_FDDic;
	}
	
}
