/*
 * Response type for GetUserInfoRequest. Its payload is UserBaseInfo through AppReturnData's type
 * parameter, and it adds only a serialVersionUID.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;

import com.google.gson.annotations.Expose;

/**
 * 功能描述：获取用户信息响应
 */
public class GetUserInfoResponse
        extends AppReturnData<UserBaseInfo>
{
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1706141271522658141l;
    
}
