/*
 * Requests time zone dictionary data with command GetTimeZoneData, keeping the base envelope's
 * default page of 50 and its SUBS=1 filter unchanged.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

import com.google.gson.annotations.Expose;

/**
 * 文件说明:查询时区数据接口
 *
 */
public class GetSysDicTimeZoneRequest extends BaseBaseDataHttpRequest{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;



	/**
	 * 功能详细描述: 构造函数实现.
	 */
	public GetSysDicTimeZoneRequest(Context context,BaseDataSYNCServerInfo baseDataSYNCServerInfo){
		super(context,baseDataSYNCServerInfo);
		this.init(context);

	}
	private void init(Context context){
		this.setC("GetTimeZoneData");
	}
    
}
