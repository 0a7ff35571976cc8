/*
 * Binds AppReturnData's type argument to a list of CALEventInfo and keeps one shared Gson
 * TypeToken, returned by getToken.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * GetEventList 获取日程列表响应对象
 */
public class GetEventListResponse extends AppReturnData<List<CALEventInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 6302048583918663745L;

    public static TypeToken<GetEventListResponse> getToken() {
        return token;
    }

    /**
     * The anonymous subclass lets Gson capture the full generic type; being static final, it is
     * built once and shared.
     */
    static final TypeToken<GetEventListResponse> token = new TypeToken<GetEventListResponse>() {
    };
}
