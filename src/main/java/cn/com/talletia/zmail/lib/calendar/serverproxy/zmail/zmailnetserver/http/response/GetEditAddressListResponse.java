/*
 * Binds AppReturnData's type argument to a list of AddressListInfo for the edit reply; its shape
 * matches GetAddAddressListResponse field for field.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.contact.entity.net.AddressListInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * GetEditAddressList 获取带有编辑的邮箱账号信息响应对象
 */
public class GetEditAddressListResponse extends AppReturnData<List<AddressListInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1096985206066303591L;
}
