/*
 * Fetches one page of takeup records for the current account and caches it in the local takeup
 * table. startSyncCalendarDifferentData asks for the next page of takeups for a single contact
 * whose UID is the account number, and passes the base class's response handler. cacheData2Local
 * converts each record into a T_CAL_Takeup, drops records that fail to convert, and reuses the
 * local ID of a cached row with the same BID. It then splits the entities into add-or-update and
 * delete lists through the base class's collectionDatas and applies both to TakeupDBDao. Unlike
 * the reminder loader, nothing is written to the system calendar.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.IDataKeyFind;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarDBDataUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.TakeupDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupRespInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataNewSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.request.QueryTakeupListRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response.QueryTakeupListResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CalTakeupNewSyncLoader extends BaseDataNewSyncLoader<QueryTakeupListResponse, QueryTakeupRespInfo> {

    public CalTakeupNewSyncLoader(EMailAccountInfo accountInfo) {
        super(accountInfo, new TypeToken<QueryTakeupListResponse>() {
        });
    }


    @Override
    public boolean cacheData2Local(List<QueryTakeupRespInfo> datas) {
        LogTools.d(TAG, "cacheData2Local， datas = " + datas.size());

        // An empty page counts as success and performs no database work.
        if (datas.isEmpty()) return true;
        SyncDataCollectDO<T_CAL_Takeup> collectDO = collectionDatas(formatTempRemindData(datas));

        TakeupDBDao takeupDBDao = TakeupDBDao.getInstance();

        // This write is not wrapped in a try/catch, so a failure here propagates before the delete
        // below runs.
        takeupDBDao.batchInsertOrUpdateAll(collectDO.addOrUpdateDatas);

        takeupDBDao.batchDeleteAll(collectDO.deleteDatas);

        LogTools.d(TAG, "cacheData2Local， addOrUpdateDatas: %d, delete: %d ",
                collectDO.addOrUpdateDatas.size(), collectDO.deleteDatas.size());

        return true;
    }

    @Override
    public void startSyncCalendarDifferentData() {
        Context context = ContextProviderKt.context();
        // The request names exactly one contact, the current account, so only that account's
        // takeups are queried.
        List<ContactInfo> uidList = new ArrayList<>(1);
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setUID(getAccountNo());
        uidList.add(contactInfo);
        QueryTakeupReqInfo reqInfo = new QueryTakeupReqInfo(uidList, "4",pageNoIncrease(pageInput));
        QueryTakeupListRequest request = new QueryTakeupListRequest(context, reqInfo, accountInfo);
        LogTools.d(TAG, "获取列表的请求为：request = %s", request.genRequestUrl());
        request.execute(context, getRespHandler());
    }

    private List<T_CAL_Takeup> formatTempRemindData(List<QueryTakeupRespInfo> pageRemindInfos) {
        // The result can be shorter than the input, because records that fail to convert are
        // dropped.
        List<T_CAL_Takeup> temp = new ArrayList<>();


        // The takeup DAO is what the BID lookup below searches for an existing local ID.
        TakeupDBDao remindInfoDBDao = TakeupDBDao.getInstance();
        for (QueryTakeupRespInfo calRemind : pageRemindInfos) {
            T_CAL_Takeup dbBean = ZMailCalendarUtil.queryTakeupRespInfo2TCALTakeup(calRemind);
            // A null conversion result is skipped, so collectionDatas gets no null entries.
            if (dbBean != null) {
                // 获取缓存数据的id，用于覆盖，避免重复
                if (TextUtils.isEmpty(dbBean.getID()) && !TextUtils.isEmpty(dbBean.getBID()))
                    dbBean.setID(CalendarDBDataUtil.getEventInfoLocalIdForBidFromRemind(dbBean.getBID(), true, remindInfoDBDao, new IDataKeyFind[0]));
                temp.add(dbBean);
            }
        }
        return temp;
    }
}
