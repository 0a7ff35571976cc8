/*
 * Pulls the server's calendar events page by page into the local event table and tracks how far
 * local data reaches. cacheData2Local turns each batch into keyed T_CAL_EventInfo rows and finds
 * the newest last-update time. It hands the database, system-calendar and alarm work to a
 * background thread, then records the new last-update time and widened date range through
 * CalendarSyncDataUtil. That bookkeeping happens only when taskBean is a CalSyncNewTaskBean, whose
 * start, end and last-update fields it reads. startSyncCalendarDifferentData requests the next
 * page.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.DataConst;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarDBDataUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataNewSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.GetEventListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.GetEventListResponse;
import cn.com.talletia.zmail.lib.calendar.service.AlarmService;

import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CalEventNewSyncLoader extends BaseDataNewSyncLoader<GetEventListResponse, CALEventInfo> {


    public CalEventNewSyncLoader(EMailAccountInfo info) {
        super(info, new TypeToken<GetEventListResponse>() {
        });
    }

    @Override
    public boolean cacheData2Local(List<CALEventInfo> datas) {
        LogTools.d(TAG, "cacheData2Local， datas = " + datas.size());
        // Even an empty page widens the stored date range to the task's window. Passing null
        // leaves the stored last-update time as it is.
        if (datas.isEmpty()) {
            //更新数据时段
            updateLocalSyncTimeData(null);
            return true;
        }

        // The running maximum starts from the task's own last-update time when there is one,
        // otherwise from the default start constant.
        String startLUpdate = DataConst.START_TIME_DEFAULT;
        if (taskBean instanceof CalSyncNewTaskBean) {
            startLUpdate = ((CalSyncNewTaskBean)taskBean).mLastUpdateTime;
        }

        //保存的数据，排除无效数据
        ArrayList<T_CAL_EventInfo> tempEventInfoList = formatTempEventData(datas);
        int size = tempEventInfoList.size();
        List<String> simpleEventIds = new ArrayList<>(size);
        LinkedList<SimpleEventInfo> simpleEventInfos = new LinkedList<>();
        for (int i =0; i < size; i++){
            T_CAL_EventInfo eventInfo = tempEventInfoList.get(i);
            // Every formatted event's ID is collected, deleted ones included, for the change
            // broadcast.
            simpleEventIds.add(eventInfo.getID());
            // Any event whose last update is not before the running value replaces it, so after
            // the loop startLUpdate holds the latest. For example, task value T1 followed by
            // events at T3 then T2 leaves T3.
            if (!DateFormatUtil.isBefore(eventInfo.getLastUpdateDate(), startLUpdate)){
                startLUpdate = eventInfo.getLastUpdateDate();
            }

            if (eventInfo.notDeleteOnServer()){
                simpleEventInfos.add(SimpleEventInfo.fromDataModel(eventInfo));
            }
        }

        //具体业务数据更新 采用新线程执行
        syncUpdateLocalData(tempEventInfoList, simpleEventIds);
        updateLocalSyncTimeData(startLUpdate);
        return true;
    }

    /**
     * 更新本地同步数据
     */
    private void syncUpdateLocalData(List<T_CAL_EventInfo> eventInfoList, List<String> ids) {
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Splits the batch into delete and add-or-update lists, deletes first, then
                // inserts or updates, then mirrors both lists to the system calendar before the
                // broadcast.
                SyncDataCollectDO collectDO = collectionDatas(eventInfoList);
                EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
                eventInfoDBDao.batchDeleteData(collectDO.deleteDatas);
                eventInfoDBDao.batchInsertOrUpdateAll(collectDO.addOrUpdateDatas);

                addOrUpdateSystemEventData(collectDO.addOrUpdateDatas, collectDO.deleteDatas);

                Context context = ContextProviderKt.context();
                // The broadcast carries every event ID of the batch plus the account, and is sent
                // only when the batch had any.
                if (!ids.isEmpty()) {
                    AlarmService.sendEventChangeBroadCast(context, ids.toArray(new String[0]), geteMailAccountInfo());
                }
            }
        });
    }

    /**
     * 更新本地保存数据时段起止时间
     */
    private void updateLocalSyncTimeData(String mLUpdateData) {
        if (!(taskBean instanceof CalSyncNewTaskBean)){
            return;
        }

        CalSyncNewTaskBean syncTaskBean = (CalSyncNewTaskBean) taskBean;
        // The stored last-update time is replaced only by a newer, non-null value. An equal or
        // older one is ignored.
        String localLastUpdate = CalendarSyncDataUtil.getLocalDataLastUpdateTime();
        // 找到最大的LUpdate，保存最新的修改时间
        if (mLUpdateData != null && !mLUpdateData.equals(localLastUpdate)){
            if (DateFormatUtil.isBefore(localLastUpdate, mLUpdateData)){
                LogTools.w(TAG, "更新本地数据时段最后更新时间（%s - %s）%s==>%s", syncTaskBean.startDateTime, syncTaskBean.endDateTime, localLastUpdate, mLUpdateData);
                CalendarSyncDataUtil.setLocalDataLastUpdateTime(mLUpdateData);
            }
        }

        //更新数据范围日期
        String startTime = CalendarSyncDataUtil.getLocalDataStartTime();
        String endTime = CalendarSyncDataUtil.getLocalDataEndTime();
        LogTools.i(TAG, "检查更新本地数据时段（%s- %s）,开始时间变早: %s, 结束时间变晚: %s=, LUD: %s :: %s",
                syncTaskBean.startDateTime,syncTaskBean.endDateTime,
               checkDateChange(syncTaskBean.startDateTime, startTime),
                checkDateChange(endTime, syncTaskBean.endDateTime),
                localLastUpdate, mLUpdateData);
        // The stored start moves to the task's start when that start is earlier, or when either
        // value is null. The end check below mirrors this and moves the stored end later. For
        // example, a stored range S..E and a task window from an earlier S0 to E leave S0..E.
        if (checkDateChange(syncTaskBean.startDateTime, startTime)){
            LogTools.w(TAG, "更新本地数据时段开始时间: %s-> %s", startTime, syncTaskBean.startDateTime);
            CalendarSyncDataUtil.setLocalDataStartTime(syncTaskBean.startDateTime);
        }

        if(checkDateChange(endTime, syncTaskBean.endDateTime)){
            LogTools.w(TAG, "更新本地数据时段结束时间: %s -> %s", endTime, syncTaskBean.endDateTime) ;
            CalendarSyncDataUtil.setLocalDataEndTime(syncTaskBean.endDateTime);
        }
    }

    /**
     * 判断两个时间之间是否变化
     * @return  true -- 需要修改
     */
    public boolean checkDateChange(String date1, String date2){
        // True when either date is null, or when they differ and date1 is before date2. Equal
        // dates give false.
        return (date1 == null || date2 == null) || (! date1.equals(date2) && DateFormatUtil.isBefore(date1, date2));
    }

    @Override
    public void startSyncCalendarDifferentData() {
        Context context = ContextProviderKt.context();

        // The page number comes from the base loader's counter, advanced by pageNoIncrease, and
        // the response goes to the base loader's response handler.
        GetEventListInfoRequest request = new GetEventListInfoRequest(context, pageNoIncrease(pageInput), null, "3","", accountInfo);
        request.execute(context, getRespHandler());
    }

    /**
     *  更新服务器的事件表数据
     * @param addOrUpdate   新增或者更新的数据
     * @param delete    删除的数据
     */
    private void addOrUpdateSystemEventData(List<T_CAL_EventInfo> addOrUpdate, List<T_CAL_EventInfo> delete) {
        LogTools.d(TAG, "更新服务器的事件表数据");

        boolean isNeedCheckSyncToSystemCalendar = LocalCalendarSyncSystemCalendarManager.isNeedCheckSyncToSystemCalendar();
        if (!isNeedCheckSyncToSystemCalendar){
            return;
        }
        LocalCalendarSyncSystemCalendarManager calendarSyncManager = LocalCalendarSyncSystemCalendarManager.getIns();
        //创建删除部分的数据处理
        if (delete != null && !delete.isEmpty()){
            List<String> deleteBID = new ArrayList<>(delete.size());
            for (int idx = 0; idx < delete.size(); idx++){
                T_CAL_EventInfo temp = delete.get(idx);
                if (temp == null|| TextUtils.isEmpty(temp.getBID())){
                    continue;
                }
                deleteBID.add(temp.getBID());
            }
            //移除可能的缓存数据
            CalEventMonthProvider.cacheEventRemoveByEventId(getAccountNo(), deleteBID);

            //移除系统中的数据
            calendarSyncManager.deleteEventInfo(deleteBID);
        }

        //新增或者更新的数据
        LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar(geteMailAccountInfo(), addOrUpdate);
    }

    /**
     * 格式化出新的事件信息主键：<p>
     * 1、BID不为空时，按BID取本地主键。<p>
     * 2、BID为空时，则生成一个新的GUID作为主键。<p>
     * @param originTVEvents    获取到的原始数据
     */
    private ArrayList<T_CAL_EventInfo> formatTempEventData(List<CALEventInfo> originTVEvents) {
        final String accountNo = getAccountNo();
        ArrayList<T_CAL_EventInfo> newEvents = new ArrayList<>();
        EventInfoDBDao eventInfoDBDao = EventInfoDBDao.getInstance();
        // Every entry is converted and kept; none are dropped. The ID comes from the local lookup
        // by BID, or is a fresh GUID when BID is empty, so such rows get a new ID on every sync.
        for (CALEventInfo event : originTVEvents){
            T_CAL_EventInfo dataModel = event.toDataModel(accountNo);

            //针对已经存在的BID，重新赋值主键
            if (! TextUtils.isEmpty(dataModel.getBID())) {
                dataModel.setID(CalendarDBDataUtil.getEventInfoLocalIdForBid(dataModel.getBID(), true, eventInfoDBDao));

            } else {
                //无BID时生成GUID
                dataModel.setID(ValueHelp.Get32GUID());
            }

            newEvents.add(dataModel);
        }

        return newEvents;
    }


}
