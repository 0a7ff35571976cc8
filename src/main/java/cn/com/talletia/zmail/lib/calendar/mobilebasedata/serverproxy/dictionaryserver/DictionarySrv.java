/*
 * Client proxy for the dictionary service. It passes the context and sync server info to the base
 * class, then turns a list of user dictionary entries into a SetUserDicRequest and executes it.
 * The outcome goes to the caller's handler.
 */
package cn.com.talletia.zmail.lib.calendar.mobilebasedata.serverproxy.dictionaryserver;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.user.SysUserDicInfo;
import cn.com.talletia.lib.zm.module.basedata.http.SetUserDicRequest;
import cn.com.talletia.lib.zm.module.basedata.server.BaseBaseDataSrv;

import java.util.List;

/**
 * Description :与服务器交互的实现类
 */
public class DictionarySrv extends BaseBaseDataSrv {
    public DictionarySrv(Context mContext, BaseDataSYNCServerInfo baseDataSYNCServerInfo){
        super(mContext, baseDataSYNCServerInfo);
    }


	/**设置字典数值的接口
	 * @param mHandler		调用后返回的接口
	 * @param sysUserDicInfoList 发送的实体
	 */
	public void setUserDIC(BaseAsyncHttpResponseHandler<?> mHandler, List<SysUserDicInfo> sysUserDicInfoList) {
		// Each call builds a new request from the inherited mContext and serverInfo, so no request
		// object is kept between calls.
		new SetUserDicRequest(mContext, sysUserDicInfoList, serverInfo).execute(mContext, mHandler);
	}

}
