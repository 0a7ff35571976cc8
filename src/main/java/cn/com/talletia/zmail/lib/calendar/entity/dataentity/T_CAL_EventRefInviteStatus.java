/*
 * Stores, per event, its local and server IDs plus the invitee list as one JSON string in
 * inviteInfos. getContactInfoList turns that string back into InviteInfo objects each time it is
 * called.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.zmail.lib.calendar.entity.CalendarBaseEntity;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "T_CAL_EventRefInviteStatus")
public class T_CAL_EventRefInviteStatus extends CalendarBaseEntity {

    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -5948197682772100181L;

    /**
     * eventId and eventServerId both carry indexes, so rows can be looked up by either ID.
     */
    @DatabaseField(columnName = "eventId", index = true)
    private String eventId;          //日程ID
    @DatabaseField(columnName = "eventServerId", index = true)
    private String eventServerId;          //日程ServerId
    @DatabaseField(columnName = "inviteInfos")
    private String  inviteInfos; //被邀请人列表

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventServerId() {
        return eventServerId;
    }

    public void setEventServerId(String eventServerId) {
        this.eventServerId = eventServerId;
    }

    public String getInviteInfos() {
        return inviteInfos;
    }

    public void setInviteInfos(String inviteInfos) {
        this.inviteInfos = inviteInfos;
    }

    /**
     * Returns a new empty ArrayList when inviteInfos is null or empty; otherwise it parses the
     * string with JsonUtil and a TypeToken for List<InviteInfo>. Changes made to the returned list
     * are never written back to inviteInfos.
     */
    public List<InviteInfo> getContactInfoList() {
        List<InviteInfo> list = new ArrayList<InviteInfo>();
        if(!StringUtil.isEmpty(inviteInfos)) {

            TypeToken token=new TypeToken<List<InviteInfo>>(){};
            list = JsonUtil.fromJson(inviteInfos,token);
        }
        return list;
    }
}
