package com.talletia.itp.ssb.framework.base.entity.phone;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import com.talletia.itp.ssb.framework.commonutil.JSONUtil;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @Title:InputEntity 
* @Description: 客户端输入实体, APP->SSB ->PLUGIN
* 
* 传入的filter为key-value形式：{k:"xxx",v:"xxx"}
*
 */
public class InputEntity extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = -2746671583409220809L;
	
	//用户唯一信息
	private String UID;
	
	//用户代号
	private String UNO;
	
	//版本号
	private String VER;
	
	//时间戳
	private Date DT;
	
	//DATA  用户自定义
	private String DATA;
	
	//用户请求ID用户自定义
	private String ID;

	
	//类型
	private String T;
	
	//语言种类
	private String L;
	
	//命令字
	private String C;
	
	//分页信息
	private PageInput P;
	
	//过滤条件
	private List<FilterInfo> F;
	
	//发送数据
	private String D;

	//字典过滤条件
	private List<FilterInfo> FD;
	
	//过滤条件
	@Expose(serialize = false, deserialize = false)
	private transient Map<String, String> m_FDic;
	
	//字典过滤条件
	@Expose(serialize = false, deserialize = false)
	private transient Map<String, String> m_FDDic;
	
	

	
	/**
	* 获取 用户唯一信息.
	*
	* @return the uID
	*/ 
	public String getUID() {
		return UID;
	}

	/**
	* 设置 用户唯一信息.
	*
	* @param uID the new uID
	*/ 
	public void setUID(String uID) {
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
	* 获取 版本号.
	*
	* @return the VER
	*/ 
	public String getVER() {
		return VER;
	}

	/**
	* 设置 版本号.
	*
	* @param VER the new VER
	*/ 
	public void setVER(String VER) {
		this.VER = VER;
	}
	
	/**
	* 获取 时间戳.
	*
	* @return the DT
	*/ 
	public Date getDT() {
		return DT;
	}

	/**
	* 设置 时间戳.
	*
	* @param DT the new DT
	*/ 
	public void setDT(Date DT) {
		this.DT = DT;
	}

	/**
	* 获取 DATA  用户自定义.
	*
	* @return the dATA
	*/ 
	public String getDATA() {
		return DATA;
	}

	/**
	* 设置 DATA  用户自定义.
	*
	* @param dATA the new dATA
	*/ 
	public void setDATA(String dATA) {
		DATA = dATA;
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
	* 获取 语言种类：1033 英文，2052 中文（默认）.
	*
	* @return the L
	*/ 
	public String getL() {
		// Only null falls back to "2052". An empty string is returned as it is.
		if(this.L==null){
			return "2052";
		}else{
			return this.L;
		}	
	}

	/**
	* 设置 语言种类.
	*
	* @param L the new L
	*/ 
	public void setL(String L) {
		this.L = L;
	}

	/**
	* 获取 命令字.
	*
	* @return the C
	*/ 
	public String getC() {
		return C;
	}

	/**
	* 设置 命令字.
	*
	* @param C the new C
	*/ 
	public void setC(String C) {
		this.C = C;
	}
	
	/**
	* 获取 分页信息.
	*
	* @return the P
	*/ 
	public PageInput getP() {
		return P;
	}

	/**
	* 设置 分页信息.
	*
	* @param P the new P
	*/ 
	public void setP(PageInput P) {
		this.P = P;
	}

	/**
	* 获取 过滤条件.
	*
	* @return the F
	*/ 
	public List<FilterInfo> getF() {
		
		return F;
	}

	/**
	* 设置 过滤条件.
	*
	* @param F the new filters
	*/ 
	public void setF(List<FilterInfo> F) {
		// Rebuilds the key-to-value lookup each time the list is set. For a repeated key the first
		// entry wins: [{k:"a",v:"1"},{k:"a",v:"2"}] gives GetFV("a") = "1". A null list leaves an
		// empty map. Later edits to the list returned by getF are not reflected in the map.
		this.F = F;
		m_FDic=new HashMap<String, String>();
		if (F != null)
		{
			for (int i = 0; i < F.size(); i++)
			{
				FilterInfo info = F.get(i);
				// Entries must not be null, or getK throws.
				if (!m_FDic.containsKey(info.getK()))
				{
						m_FDic.put(info.getK(), info.getV());
				}	
			}
		} 

		
	}

	/**
	* 设置 字典过滤条件
	*
	* @param FD the new filters
	*/ 
	public void setFD(List<FilterInfo> FD) {
		// Same rules as setF: the first entry wins for a repeated key, and a null list gives an
		// empty map.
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
	* 获取 发送数据字符串
	*
	* @return D
	*/ 
	public String getD() {
		return D;
	}

	/**
	* 设置 发送数据字符串
	*
	* @param D 
	*/ 
	public void setD(String D) {
		this.D = D;
	}
	
	/**
	 * 将发送数据转成dto
	 *
	 * @param typeOfT
	 */
	public <T> T GetD(Type typeOfT) {
		// Parses D again on every call. The result is not cached.
		return JSONUtil.convertStringToObject(typeOfT, this.D);
	}


	/**
	* 获取 过滤条件value
	*
	* @return the value, or "" if not present
	*/ 
	public String GetFV(String key) {
		// Returns "" only when the key is absent. A present key whose value is null returns null.
		String filterValue="";
		//数据过滤条件MAP
		if (this.getFDic()!= null && this.getFDic().containsKey(key))
		{
			filterValue=this.getFDic().get(key);
		}

		return filterValue;
	}
	
	/**
	* 获取 字典查询过滤条件value
	*
	* @return the value, or "" if not present
	*/ 
	public String GetFDV(String key) {
		String filterValue="";
		//字典过滤条件MAP
		if (this.getFDDic()!= null && this.getFDDic().containsKey(key))
		{
			filterValue=this.getFDDic().get(key);
		}

		return filterValue;		
	}
	
	
	/**
	 * Builds the map on demand, so it also works when F was filled without calling setF.
	 */
	public Boolean IsFContainsK(String key) {

		return this.getFDic().containsKey(key);
	}
	
	public Boolean IsFDContainsK(String key) {

		return this.getFDDic().containsKey(key);
	}
	
	
	
	/**
	* 获取过滤条件
	*
	* @return the filters
	*/ 
	private Map<String, String> getFDic() {
		
		// Gson fills F by reflection without calling setF, and transient maps stay null, so the
		// lookup is built here on first use.
		if (this.m_FDic == null)
		{
			this.setF(this.F);
		}

		return this.m_FDic;
	}
	
	/**
	* 获取字典过滤条件
	*
	* @return the filters
	*/ 
	private Map<String, String> getFDDic() {
		
		if (this.m_FDDic == null)
		{
			// Same lazy build as getFDic, for the dictionary filters.
			this.setFD(this.FD);
		}

		return this.m_FDDic;
	}
}
