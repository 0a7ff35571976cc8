/*
 * Forwards commit requests for a CalendarAccount to a CalendarCommitManager built for the same
 * account, and logs each call at debug level.
 */
package cn.com.talletia.zmail.lib.calendar.business.synccommit;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;

public class CalendarOwnerCommitManager extends AppEMailAccountManager implements ICalendarCommitManager {

    final String TAG = getClass().getSimpleName();
     /**
      * Created once in the constructor, so its running-batch guard carries over between calls made
      * through this wrapper.
      */
     CalendarCommitManager calendarCommitManager;

    public CalendarOwnerCommitManager(CalendarAccount account) {
        super(account);
        calendarCommitManager = new CalendarCommitManager(account);
    }


    @Override
    public void commitCalendarDataToServer(SyncFlag flag) {
        LogTools.d(TAG, "commitCalendarDataToServer --- ", new Object[0]);
        calendarCommitManager.commitCalendarDataToServer(flag);
    }

}
