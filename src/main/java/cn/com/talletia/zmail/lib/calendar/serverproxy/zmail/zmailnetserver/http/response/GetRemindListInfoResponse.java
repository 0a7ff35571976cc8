/*
 * Binds AppReturnData's type argument to a list of CALRemindInfo and exposes one static Gson
 * TypeToken for the class through getToken.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * GetRemindListInfo 获取所有提醒周期列表信息响应对象
 */
public class GetRemindListInfoResponse extends AppReturnData<List<CALRemindInfo>> {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 6633356948166254848L;

    public static TypeToken<GetRemindListInfoResponse> getToken() {
        return token;
    }

    /**
     * Created as an anonymous subclass so the full generic type survives erasure; it is
     * initialized with the class, so getToken never returns it unset.
     */
    static final TypeToken<GetRemindListInfoResponse> token = new TypeToken<GetRemindListInfoResponse>() {
    };
}
