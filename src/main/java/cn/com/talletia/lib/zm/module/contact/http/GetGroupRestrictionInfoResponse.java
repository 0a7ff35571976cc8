/*
 * Typed reply for group restriction requests, whose data payload is parsed as a
 * GroupRestrictionInfo through the AppReturnData base.
 */
package cn.com.talletia.lib.zm.module.contact.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.contact.entity.net.GroupRestrictionInfo;

import com.google.gson.annotations.Expose;

/**
 * 获取群组限制信息响应
 */
public class GetGroupRestrictionInfoResponse extends AppReturnData<GroupRestrictionInfo> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1706141271522658141L;

}
