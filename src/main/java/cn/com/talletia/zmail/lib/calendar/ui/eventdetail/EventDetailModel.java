/*
 * Backs the event detail screen by forwarding every data request to the ICalendarManager
 * registered for one CalendarAccount. Each method looks the manager up again through
 * ModuleManager.get with the current account, so no manager reference is cached and the account
 * field alone decides which module serves a call. Remote operations report through callbacks,
 * while the invite list and the local event and remind lookups return values directly.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventdetail;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.EditEventDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetInviteInfoCallBack;

import java.util.List;

/**
 * <pre>
 *     desc  : 获取会议详情数据
 * </pre>
 */
public class EventDetailModel implements IEventDetailContract.Model {

    /**
     * Public and mutable. getCalendarAccount reads it on every call, so reassigning it sends all
     * later requests to that account's manager.
     */
    public CalendarAccount account;
    public EventDetailModel(CalendarAccount account){
        this.account = account;
    }

    public CalendarAccount getCalendarAccount(){
        return account;
    }

    /**
     * Read from the account's role at call time. updateSystemCalendar uses it to decide whether to
     * write to the system calendar.
     */
    public boolean isOnline(){
         return getCalendarAccount().getRole().isOnline();
    }
    @Override
    public void getEventDetail(String eventID, IGetEventDetailCallBack iGetEventDetailCallBack) {

        ModuleManager.get(getCalendarAccount(), ICalendarManager.class).getEventDetail(eventID,iGetEventDetailCallBack);

    }

    @Override
    public List<InviteInfo> getInviteInfoList(String eventID) {

        return ModuleManager.get(getCalendarAccount(),ICalendarManager.class).getInviteInfoList(eventID);
    }


    @Override
    public void getEventInviteInfo(String eventID, IGetInviteInfoCallBack callBack) {

        ModuleManager.get(getCalendarAccount(),ICalendarManager.class).getEventInviteInfo(eventID,callBack);
    }


    /**
     * eventInfo must not be null, because its getBID() goes into the result callback that
     * CalendarUtil builds for this account. The caller passes no callback of its own.
     */
    @Override
    public void deleteEvent(Context context, T_CAL_EventInfo eventInfo) {

        ModuleManager.get(getCalendarAccount(), ICalendarManager.class).deleteEvent(context, eventInfo, CalendarUtil.getDeleteEventCallBack(getCalendarAccount(),eventInfo.getBID()));
    }

    /**
     * Bundles the event, its reminder and repeatID into one EditEventDO, which is the form the
     * manager's editEvent accepts.
     */
    @Override
    public void editEvent(T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo, String repeatID, ICalendarOperateCallBack callBack) {

        ModuleManager.get(getCalendarAccount(),ICalendarManager.class).editEvent(new EditEventDO(eventInfo,remindInfo,repeatID),callBack);
    }

    @Override
    public void updateLocalAddOrEditAllEventDataByServerData(List<CALAddEventCallbackInfo> callbackInfo, T_CAL_EventInfo eventInfo, T_CAL_RemindInfo remindInfo) {

        ModuleManager.get(getCalendarAccount(),ICalendarManager.class).updateLocalAddOrEditAllEventDataByServerData(callbackInfo,eventInfo,remindInfo);
    }

    /**
     * Inserts into the local system calendar only when the role is offline. For an online role the
     * call does nothing.
     */
    @Override
    public void updateSystemCalendar(T_CAL_EventInfo localEventInfo) {

        if (!isOnline()){
            ModuleManager.get(getCalendarAccount(),ICalendarManager.class).insertLocalSystemCalendar(localEventInfo);
        }

    }

    /**
     * Synchronous local lookup that returns whatever the manager returns, so callers must handle a
     * record that is not found.
     */
    @Override
    public T_CAL_EventInfo selectEventInfoForID(String id) {

        return ModuleManager.get(getCalendarAccount(),ICalendarManager.class).selectEventInfoForID(id);
    }


    @Override
    public T_CAL_RemindInfo selectRemindInfoForEID(String eID) {
        return ModuleManager.get(getCalendarAccount(),ICalendarManager.class).selectRemindInfoForEID(eID);
    }






}
