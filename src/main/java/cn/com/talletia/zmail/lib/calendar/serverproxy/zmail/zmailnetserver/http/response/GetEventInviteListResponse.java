/*
 * Binds AppReturnData's type argument to a list of T_CAL_EventInviteRefInfo and exposes a shared
 * Gson TypeToken for that class.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * GetEventInviteList 获取事件的邀请信息列表响应对象
 */
public class GetEventInviteListResponse extends AppReturnData<List<T_CAL_EventInviteRefInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 6302048583918663745L;

    /**
     * Returns the one token built when the class is initialized, so callers from outside the class
     * never see it unset.
     */
    public static TypeToken<GetEventInviteListResponse> getToken() {
        return token;
    }

    static final TypeToken<GetEventInviteListResponse> token = new TypeToken<GetEventInviteListResponse>() {
    };
}
