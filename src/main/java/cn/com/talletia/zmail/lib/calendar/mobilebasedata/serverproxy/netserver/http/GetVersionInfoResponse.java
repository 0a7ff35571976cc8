/*
 * Response type for the version update call, whose returned payload is typed as a String through
 * AppReturnData.
 */
package cn.com.talletia.zmail.lib.calendar.mobilebasedata.serverproxy.netserver.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

import com.google.gson.annotations.Expose;

/**
 * Description :获取版本更新返回信息
 */
public class GetVersionInfoResponse extends AppReturnData<String> {

	@Expose(serialize = false, deserialize = false)//该字段不需要序列化和反序列化
	private static final long serialVersionUID = 1706141271522658141L;
}
