/*
 * Fetches one page of calendar reminders from the server and mirrors it into local storage and,
 * when allowed, into the device's system calendar. startSyncCalendarDifferentData sends the
 * request for the next page and hands the base class's response handler to it. cacheData2Local
 * receives the reminder list and converts each item into a database entity, reusing the local ID
 * of an already cached row with the same BID. It then splits the entities into an add-or-update
 * list and a delete list and writes both through RemindInfoDBDao. Unless the running task is a
 * sync-new task, it then replays both lists into the system calendar.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.IDataKeyFind;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarDBDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataNewSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetRemindListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetRemindListInfoResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CalRemindNewSyncLoader extends BaseDataNewSyncLoader<GetRemindListInfoResponse, CALRemindInfo> {

    public CalRemindNewSyncLoader(EMailAccountInfo accountInfo) {
        super(accountInfo, new TypeToken<GetRemindListInfoResponse>() {
        });
    }


    @Override
    public boolean cacheData2Local(List<CALRemindInfo> datas) {
        LogTools.d(TAG, "cacheData2Local， datas = " + datas.size());

        // An empty page counts as success and leaves both the database and the system calendar
        // untouched.
        if (datas.isEmpty()) return true;
        // collectionDatas comes from the base class and fills the two lists of a SyncDataCollectDO
        // from the converted entities.
        SyncDataCollectDO<T_CAL_RemindInfo> collectDO = collectionDatas(formatTempRemindData(datas));

        //提醒缓存数据
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();

        if (!collectDO.addOrUpdateDatas.isEmpty()) {
            LogTools.d(TAG, "addOrUpdateDatas， size = %d", collectDO.addOrUpdateDatas.size());

            // A failed batch write is printed and swallowed, so the deletes and the system
            // calendar update below still run and the method still returns true.
            try {
                // 新增或修改提醒数据
                remindInfoDBDao.batchInsertOrUpdate(collectDO.addOrUpdateDatas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 删除提醒缓存数据
        remindInfoDBDao.batchDeleteAll(collectDO.deleteDatas);

        // taskBean is inherited state of the loader; system calendar mirroring is skipped only
        // when the task reports isSyncNew().
        if(!taskBean.isSyncNew()){
            addOrUpdateSystemRemindData(collectDO.addOrUpdateDatas, collectDO.deleteDatas);

        }
        return true;
    }

    private List<T_CAL_RemindInfo> formatTempRemindData(List<CALRemindInfo> pageRemindInfos) {
        // One entity is produced per input item with no filtering, so the result has the same size
        // as the page.
        List<T_CAL_RemindInfo> remindInfos = new ArrayList<>(pageRemindInfos.size());

        String loginAccount = getAccountNo();
        RemindInfoDBDao remindInfoDBDao = RemindInfoDBDao.getInstance();
        for (CALRemindInfo calRemind : pageRemindInfos) {
            T_CAL_RemindInfo dbBean = calRemind.toDataModel(loginAccount);
            // 获取缓存数据的id，用于覆盖，避免重复
            if (TextUtils.isEmpty(dbBean.getID()) && !TextUtils.isEmpty(dbBean.getBID()))
                dbBean.setID(CalendarDBDataUtil.getEventInfoLocalIdForBidFromRemind(
                        dbBean.getBID(), true, remindInfoDBDao, new IDataKeyFind[0]));
            remindInfos.add(dbBean);
        }
        return remindInfos;
    }

    @Override
    public void startSyncCalendarDifferentData() {
        Context context = ContextProviderKt.context();
        // The page number comes from pageNoIncrease(pageInput), and the response goes to the base
        // class handler from getRespHandler().
        GetRemindListInfoRequest request = new GetRemindListInfoRequest(context, pageNoIncrease(pageInput), null, "2", accountInfo);
        LogTools.d(TAG, "获取提醒列表的请求为：request = %s", request.genRequestUrl());
        request.execute(context, getRespHandler());
    }

    /**
     * 更新系统日历的提醒数据
     */
    private void addOrUpdateSystemRemindData(List<T_CAL_RemindInfo> addOrUpdateDatas, List<T_CAL_RemindInfo> deleteDatas){
        LogTools.d(TAG,"更新服务器的提醒表数据");
        // The whole system calendar step is skipped when the manager reports that no check is
        // needed.
        if(!LocalCalendarSyncSystemCalendarManager.isNeedCheckSyncToSystemCalendar()){
            return;
        }
        LocalCalendarSyncSystemCalendarManager manager = LocalCalendarSyncSystemCalendarManager.getIns();
        if(addOrUpdateDatas!=null){
            // The configured sync start time is read once and applied to every reminder in the
            // loop.
            String norms = CalendarAppConfigUtil.getCalendarSyncSystemStartTime();
            for(T_CAL_RemindInfo remindInfo:addOrUpdateDatas){
                // The owning event is looked up by the reminder's EID first, and by its BID if
                // that finds nothing.
                T_CAL_EventInfo eventInfo = ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).selectEventInfoForID(remindInfo.getEID());
                if(eventInfo==null){
                    eventInfo = ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class).selectEventInfoForID(remindInfo.getBID());
                }
                // Reminders whose event fails isNeedSyncToSystem for the configured start time are
                // left out of the system calendar.
                if(!CalendarUtil.isNeedSyncToSystem(norms,eventInfo)){
                    LogTools.jsonD("LocalCalendarSyncSystem","Not NeedSyncToSystem"+norms+"==",eventInfo);
                    continue;
                }
                // An event with no start date cannot be placed in the system calendar, so its
                // reminder is skipped.
                if(eventInfo.getESDate()==null){
                    continue;
                }
                LogTools.d("LocalCalendarSyncSystem","插入或更新的提醒BID"+remindInfo.getBID());

                manager.insertOrUpdateCalendar(eventInfo,remindInfo);
            }
        }
        // Deleted reminders are removed from the system calendar by BID, all in one call.
        if(deleteDatas!=null&&!deleteDatas.isEmpty()){
            List<String> bids = new ArrayList<>(deleteDatas.size());
            for(T_CAL_RemindInfo remindInfo:deleteDatas){
                LogTools.d(TAG,"服务器删除的提醒BID="+remindInfo.getBID());
                bids.add(remindInfo.getBID());
            }
            manager.deleteRemindInfo(bids);
        }
    }
}
