/*
 * Builds the request that asks the base-data server for version update info. The constructor hands
 * the context and server info to the base request. It then sets the command to GetVRInfo and adds
 * one filter that carries the given version code under key V.
 */
package cn.com.talletia.zmail.lib.calendar.mobilebasedata.serverproxy.netserver.http;

import android.content.Context;

import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.http.BaseBaseDataHttpRequest;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :获取版本更新信息
 */
public class GetVersionInfoRequest extends BaseBaseDataHttpRequest{

	@Expose(serialize = false, deserialize = false)//该字段不需要序列化和反序列化
	private static final long serialVersionUID = 1056878607687130274L;

	public GetVersionInfoRequest(Context mContext, String versionCode, BaseDataSYNCServerInfo baseDataSYNCServerInfo){
		super(mContext, baseDataSYNCServerInfo);
		// This runs after super, so the command and filter are set on a fully built base request.
		// A null versionCode is still added as the filter value.
		init(versionCode);
	}

	private void init(String versionCode){
		setC("GetVRInfo");

		List<FilterInfo> filterInfos = new ArrayList<>();
		FilterInfo f = new FilterInfo("V", versionCode);

		filterInfos.add(f);

		setF(filterInfos);

	}
}
