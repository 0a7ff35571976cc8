/*
 * Uploads user dictionary entries with command SetUDicData, putting the whole list into D as one
 * JSON text on top of the base envelope.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.user.SysUserDicInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SetUserDicRequest extends BaseBaseDataHttpRequest{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;



	/**
	 * 功能详细描述: 构造函数实现.
	 */
	public SetUserDicRequest(Context context,List<SysUserDicInfo> listUserDic,BaseDataSYNCServerInfo baseDataSYNCServerInfo){
		super(context,baseDataSYNCServerInfo);
		this.init(context,listUserDic);
	}
	private void init(Context context,List<SysUserDicInfo> listUserDic){
		this.setC("SetUDicData");
        // The list is already JSON text here, so the String overload of setD stores it as is, and
        // later changes to the list are not sent.
        this.setD(JsonUtil.toJson(listUserDic));
	}
    
}
