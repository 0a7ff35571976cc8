/*
 * Binds AppReturnData's type argument to a list of AddressListInfo for the delete reply; the
 * serialization id is static, so Gson ignores it by default.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.contact.entity.net.AddressListInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * GetDeleteAddressListInfo 获取带有删除的邮箱账号信息响应对象
 */
public class GetDeleteAddressListInfoResponse extends AppReturnData<List<AddressListInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -698881294561690607L;
}
