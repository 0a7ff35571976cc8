/*
 * Carries a list of synced T_CAL_Takeup records and the account number they belong to. Both fields
 * are set in the constructor.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;

import java.util.List;

/**
 * <p>
 * Description:日历占用数据同步事件
 */

public class CalendarSyncTakeupChange {
    /**同步的数据**/
    private List<T_CAL_Takeup> data;
    /**日历账号**/
    public String accountNo;

    public List<T_CAL_Takeup> getData() {
        return data;
    }


    public CalendarSyncTakeupChange(List<T_CAL_Takeup> data, String accountNo) {
        this.data = data;
        this.accountNo = accountNo;
    }

}
