/*
 * Mirrors the server's event-invite list into the local invite table, one page per request.
 * startSyncCalendarDifferentData asks for the next page through the base loader's response
 * handler. cacheData2Local stores each returned batch: entries are cleaned and keyed, split by the
 * base class's collectionDatas into delete and add-or-update lists, and written through
 * EventInviteDBDao. When the task is not a new sync, the same two lists also drive the system
 * calendar. There, declined or removed invites delete the linked event, and other invites push the
 * event together with its reminder.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarDBDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInviteDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataNewSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventInviteListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventInviteListResponse;

import java.util.ArrayList;
import java.util.List;

public class CalEventInviteNewSyncLoader extends BaseDataNewSyncLoader<GetEventInviteListResponse, T_CAL_EventInviteRefInfo> {

    public CalEventInviteNewSyncLoader(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo, GetEventInviteListResponse.getToken());
    }

    @Override
    public boolean cacheData2Local(List<T_CAL_EventInviteRefInfo> datas) {
        LogTools.d(TAG, "cacheData2Local， datas = " + datas.size());
        // An empty batch returns success at once, with no database or system-calendar work.
        if (datas.isEmpty()){
            return true;
        }
        //保存的数据，排除无效数据
        datas = formatTempEventInviteData(datas);
        SyncDataCollectDO collectDO = collectionDatas(datas);

        EventInviteDBDao eventInviteDBDao = EventInviteDBDao.getInstance();
        eventInviteDBDao.batchDeleteAll(collectDO.deleteDatas);
        eventInviteDBDao.batchInsertOrUpdateAll(collectDO.addOrUpdateDatas);

        // For a new sync only the local invite table is written and system-calendar mirroring is
        // skipped.
        if (!taskBean.isSyncNew()){
            addOrUpdateSystemCalendarData(collectDO.addOrUpdateDatas, collectDO.deleteDatas);
        }
        return true;
    }

    @Override
    public void startSyncCalendarDifferentData() {
        Context context = ContextProviderKt.context();

        // pageNoIncrease advances the base loader's page counter, and the response is delivered to
        // the base loader's response handler.
        GetEventInviteListInfoRequest request = new GetEventInviteListInfoRequest(context, pageNoIncrease(pageInput), null, "1", accountInfo);
        //获取被邀请人状态（0.待回复 1.接受 2.拒绝 ）
        LogTools.d(TAG, "获取Invite状态的请求为：request = %s", request.genRequestUrl());
        request.execute(context, getRespHandler());
    }

    /**
     * 更新服务器的邀请表数据
     * @param addOrUpdate  添加或者更新的数据
     * @param deleted   删除的数据
     */
    private void addOrUpdateSystemCalendarData(List<T_CAL_EventInviteRefInfo> addOrUpdate, List<T_CAL_EventInviteRefInfo> deleted) {
        LogTools.d(TAG, "更新服务器的邀请表数据");
        // Nothing is mirrored unless the system-calendar manager reports that syncing to the
        // system calendar has to be checked.
        boolean isNeedCheckSyncToSystemCalendar = LocalCalendarSyncSystemCalendarManager.isNeedCheckSyncToSystemCalendar();
        if (!isNeedCheckSyncToSystemCalendar){
            return;
        }
        // Event IDs from declined and deleted invites are gathered here so the system calendar is
        // cleared in one batch call at the end.
        List<String> deleteEventIds = new ArrayList<>();
        LocalCalendarSyncSystemCalendarManager calendarSyncIns = LocalCalendarSyncSystemCalendarManager.getIns();
        //部分修改的情况
        if (addOrUpdate != null && !addOrUpdate.isEmpty()){
            String startDate = CalendarAppConfigUtil.getCalendarSyncSystemStartTime();

            for (T_CAL_EventInviteRefInfo invite: addOrUpdate){
                //拒绝
                if ("2".equals(invite.getRealStatue())){
                    LogTools.d(TAG, "更新拒绝的数据");
                    deleteEventIds.add(invite.getIEID());
                    continue;
                }

                // The invite's IEID is looked up as an event ID. The event is pushed only if it
                // passes the sync-window check against the configured start time and a reminder
                // row exists for its BID.
                T_CAL_EventInfo event = EventInfoDBDao.getInstance().selectForIDDataFirst(invite.getIEID());
                boolean needSyncToSystem = CalendarUtil.isNeedSyncToSystem(startDate, event);
                if (needSyncToSystem){
                    T_CAL_RemindInfo remind = RemindInfoDBDao.getInstance().selectForBIDData(event.getBID());
                    if (remind !=null){
                        calendarSyncIns.insertOrUpdateCalendar(event, remind);
                    }
                }
            }
        }

        //删除
        if (deleted != null){
            for(T_CAL_EventInviteRefInfo invite : deleted){
                LogTools.d(TAG, "Delete邀请表BID: %s, %s", invite.getBID(), invite.getIEID());
                // Deleted invites remove their event by IEID, the same way declined ones do.
                deleteEventIds.add(invite.getIEID());
            }
        }

        // 执行系统数据删除
        if (!deleteEventIds.isEmpty()){
            calendarSyncIns.deleteSystemCalendarByEventIds(deleteEventIds);
        }
    }

    /**
     * 格式化邀请信息主键：ID为空且BID不为空时重新赋值主键，并过滤空数据
     */
    private List<T_CAL_EventInviteRefInfo> formatTempEventInviteData(List<T_CAL_EventInviteRefInfo> originTVEvents) {

        // Returns a new list, but the invite objects it keeps are changed in place. A null input
        // yields an empty list.
        List<T_CAL_EventInviteRefInfo> result = new ArrayList<>();
        if(originTVEvents != null){
            EventInviteDBDao inviteDBDao = EventInviteDBDao.getInstance();
            for (T_CAL_EventInviteRefInfo invite : originTVEvents){
                if (invite == null){
                    continue;
                }

                //针对已经存在的BID，重新赋值主键
                if (TextUtils.isEmpty(invite.getID()) && !TextUtils.isEmpty(invite.getBID())){
                    invite.setID(CalendarDBDataUtil.getEventInfoLocalIdForBidFromInvite(invite.getBID(), true, inviteDBDao));
                }

                result.add(invite);
            }
        }

        return result;
    }
}
