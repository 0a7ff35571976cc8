/*
 * Sync task for a time range that also carries a last-update time, which is added to every page
 * request built from it.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.zmail.lib.calendar.module.cload.month.CalSyncTimeIntervalTaskBean;

/**
 * @brief 在同步任务中，处理方式形式上独立。
 * <p>
 * 结合 CalSyncTimeIntervalTaskBean，处理方式具有可复用性、独立性。
 */
public class CalSyncNewTaskBean extends CalSyncTimeIntervalTaskBean {

    //更新时间起始
    public String mLastUpdateTime;
    /**
     * Public and set by callers; nothing in this class reads it.
     */
    public TaskResultCallback callback ;

    public CalSyncNewTaskBean(String taskKey,  String startDateTime, String endDateTime,String lastUpdateTime) {
        super(taskKey, startDateTime, endDateTime);
        this.mLastUpdateTime = lastUpdateTime;
    }

    
    @Override
    public String toString() {
        return "CalSyncNewTaskBean{" +
                "lastUpdateTime='" + mLastUpdateTime + '\'' +
                ", taskKey='" + taskKey + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                '}';
    }

    @Override
    public PageInput initPager(int pageNo) {
        PageInput input = super.initPager(pageNo);
        // The last-update time is set on each page input through setL, on top of what the parent
        // pager sets.
        input.setL(mLastUpdateTime);
        return input;
    }

    public interface TaskResultCallback{
        void onResult(boolean isSuccess, int syncCurrentLoaderResult);
    }
}
