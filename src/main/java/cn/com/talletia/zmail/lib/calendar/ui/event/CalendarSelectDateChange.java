/*
 * Carries the events for a newly selected date, the account number they belong to, and whether
 * this was a reload.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

import java.util.List;

/**
 * <p>
 * Description:日历选中日期改变事件
 */

public class CalendarSelectDateChange {
    /**
     * 事件数据
     */
    private List<IEvent> data;

    /**
     * 当前是否是重新加载
     */
    private boolean isReloaded;
    /**日历账号**/
    public String accountNo;

    public List<IEvent> getData() {
        return data;
    }


    /**
     * Delegates with isReloaded set to false.
     */
    public CalendarSelectDateChange(List<IEvent> data, String accountNo) {
        this(data, accountNo, false);
    }

    public CalendarSelectDateChange(List<IEvent> data, String accountNo, boolean isReloaded) {
        this.data = data;
        this.isReloaded = isReloaded;
        this.accountNo = accountNo;
    }

    public boolean isReloaded() {
        return isReloaded;
    }
}
