/*
 * Response type for the relation list call. Its payload is a list of CALEventRefMailInfo, and it
 * has only a serialization id that Gson is told neither to write nor read.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.relation;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventRefMailInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetMailRelationListInfoResponse extends AppReturnData<List<CALEventRefMailInfo>> {

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 5165176329597268950L;
}
