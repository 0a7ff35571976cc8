/*
 * Fetches takeup records for one account over the task's date window and stores them in the task
 * bean's cache, converted to local rows. Each call advances the page number and sends a request
 * that names only this account. The response goes to the base class's sync callback. Conversion
 * fills in a missing local ID by looking it up from the BID.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarDBDataUtil;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.TakeupDBDao;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupReqInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupRespInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 同步日历备份代办数据
 */
public class CalTakeupNewMonthSyncLoader extends BaseDataSyncLoader<QueryTakeupRespInfo> {
    boolean isMainAccount = false;
    public CalTakeupNewMonthSyncLoader(CalendarAccount eMailAccountInfo) {
        super(eMailAccountInfo);
        // The role is read once, at construction, so a later role change on the account does not
        // reach this loader.
        isMainAccount = eMailAccountInfo.getRole().isMain();
    }
    @Override
    public boolean cacheData2Local(List<QueryTakeupRespInfo> queryTakeupRespInfoList) {
        List<T_CAL_Takeup> remindList = formatTempRemindData(queryTakeupRespInfoList);
        taskBean.putCaches(remindList);
        return true;
    }

    @Override
    public void startSyncCalendarDifferentData() {
        // The incremented pager is stored back, and its start and end also feed the request below.
        pageInput = pageNoIncrease(pageInput);
        List<ContactInfo> userList = new ArrayList<>(1);
        // 备份代办只需要查询起始时间，结束时间，和账号筛选条件
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setUID(getAccountNo());
        userList.add(contactInfo);
        QueryTakeupReqInfo pageInputTakeup = new QueryTakeupReqInfo(userList, pageInput.getS(), pageInput.getE(), "2");
        ModuleServer.get(geteMailAccountInfo(), ICalendarSrv.class).queryAsyncTakeupList(pageInputTakeup,
                getSyncCallback());
    }

    /**
     * 批量数据的实体转换，并补全缺失的本地 ID
     */
    private List<T_CAL_Takeup> formatTempRemindData(List<QueryTakeupRespInfo> respInfoList) {
        List<T_CAL_Takeup> calendarList = new ArrayList<>();
        TakeupDBDao dao = TakeupDBDao.getInstance();
        for (QueryTakeupRespInfo respInfo : respInfoList) {
            T_CAL_Takeup info = ZMailCalendarUtil.queryTakeupRespInfo2TCALTakeup(respInfo);
            // A lookup runs only for rows that lack an ID but carry a BID; rows that already hold
            // an ID keep it.
            if (info != null && TextUtils.isEmpty(info.getID()) && !TextUtils.isEmpty(info.getBID())) {
                info.setID(CalendarDBDataUtil.getEventInfoLocalIdForBidFromRemind(info.getBID(), true, dao));
            }
            // Entries the converter returns as null are dropped, so the result can be shorter than
            // the response list. An empty response gives an empty list.
            if (info != null) {
                calendarList.add(info);
            }
        }
        return calendarList;
    }
}
