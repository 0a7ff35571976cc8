/*
 * Holds one month's sync window, the paging seed for the loaders, and the events they collect.
 * isTaskNeedRun compares the window with the account's earliest valid local time and may replace
 * the start. initPager and startDateTime() return that adjusted start afterwards.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.Callback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;

import java.util.ArrayList;
import java.util.List;

public class CalSyncTimeIntervalTaskBean extends AppJsonEntity implements ITaskBean<IEvent> {
    public String startDateTime;
    public String endDateTime;
    boolean isSyncNew = false;
    Callback mCallback;
    /**
     * A shared collection list. putCaches appends to it and getCaches returns this same list, so a
     * caller that clears the returned list empties the bean.
     */
    ArrayList<IEvent> datas = new ArrayList<>();
    public String taskKey;

    public CalSyncTimeIntervalTaskBean(String monthKey, String startDT, String endDT) {
        this.taskKey = monthKey;
        this.startDateTime = startDT;
        this.endDateTime = endDT;
    }

    @Override
    public String toString() {
        return "CalSyncTimeIntervalTaskBean{" +
                "taskKey='" + taskKey + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                '}';
    }

    @Override
    public boolean isTaskNeedRun(EMailAccountInfo accountInfo) {
        String earliest = CalendarSyncDataUtil.getLocalValidEarliestDateTime(accountInfo);
        LogTools.d("CalTaskBean", "CalSyncTask isTaskNeedRun: %s， time( %s, %s)", earliest, startDateTime, endDateTime);
        // When compareDate holds for the end against the earliest time, the task is skipped.
        // Otherwise, when it holds for the start, the start is replaced by the earliest time. The
        // task then reports that it should run.
        if (DateFormatUtil.compareDate(endDateTime, earliest)) // 不晚于最早
            return false;
        else if (DateFormatUtil.compareDate(startDateTime, earliest)) // 任务要把最早一条数据拉到
            startDateTime = earliest;
        return true;
    }

    @Override
    public String taskKey() {
        return taskKey;
    }

    @Override
    public PageInput initPager(int pageSize) {
        PageInput pageInput = new PageInput();
        pageInput.setS(startDateTime);
        pageInput.setE(endDateTime);
        // Paging starts at page number 0, and both paging values are sent as strings; start and
        // end go in as the bean currently holds them.
        pageInput.setPNO(String.valueOf(0));
        pageInput.setPSIZE(String.valueOf(pageSize));
        return pageInput;
    }

    public CalSyncTimeIntervalTaskBean addCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Returns this so the setter can be chained after the constructor, like addCallback.
     */
    public CalSyncTimeIntervalTaskBean isSyncNew(boolean syncNew) {
        isSyncNew = syncNew;
        return this;
    }

    @Override
    public Callback getCallback() {
        return mCallback;
    }

    @Override
    public boolean isSyncNew() {
        return isSyncNew;
    }

    @Override
    public String startDateTime() {
        return startDateTime;
    }

    @Override
    public String endDateTime() {
        return endDateTime;
    }

    @Override
    public void putCaches(List<IEvent> ts) {
        datas.addAll(ts);
    }

    @Override
    public List<IEvent> getCaches() {
        return datas;
    }
}
