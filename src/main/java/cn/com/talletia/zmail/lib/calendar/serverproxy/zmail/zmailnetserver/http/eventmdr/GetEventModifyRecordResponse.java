/*
 * Response type for the change-record query, whose payload is a list of CalModRecInfo carried
 * through AppReturnData, with no fields of its own.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.eventmdr;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CalModRecInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 *功能描述：getEventModifyRecordResponse
 */

public class GetEventModifyRecordResponse extends AppReturnData<List<CalModRecInfo>> {
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = 6302048583918663745L;
}
