/*
 * Fixes AppReturnData's type argument to a list of AddressListInfo, so the element type is carried
 * by the class rather than given at each parse.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.contact.entity.net.AddressListInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * GetAddAddressList 获取带有地址的邮箱账号信息响应对象
 */
public class GetAddAddressListResponse extends AppReturnData<List<AddressListInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1096985206066303591L;
}
