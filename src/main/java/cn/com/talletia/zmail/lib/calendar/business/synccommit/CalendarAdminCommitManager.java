/*
 * Commits calendar data for a calendar account by handing it to a CalendarCommitManager built for
 * that account's mail account. Nothing is scheduled when the calendar feature is off; otherwise
 * the commit runs on a background thread.
 */
package cn.com.talletia.zmail.lib.calendar.business.synccommit;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;

/**
 * CalendarAdminCommitManager
 */

public class CalendarAdminCommitManager extends  AppEMailAccountManager implements ICalendarCommitManager
{
    final String TAG = this.getClass().getSimpleName();
    private CalendarAccount accInfo;
    private CalendarCommitManager calendarCommitManager;

    public CalendarAdminCommitManager(CalendarAccount accInfo) {
        super(accInfo);
        this.accInfo = accInfo;
        // Created once here, so every commit request reuses the same delegate.
        calendarCommitManager=new CalendarCommitManager(accInfo.getMailAccount());
    }

    @Override
    public void commitCalendarDataToServer(SyncFlag syncFlag)
    {
        // Returns before any thread work when the calendar feature is disabled.
        if(!ConfigList.isCalendarUsed())
        {
            return;
        }
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run()
            {
                LogTools.d(TAG,"开始同步, 当前会否就是主账号: %s ,isMain: %s",accInfo.getRole().getAccountNo(),accInfo.getRole().getUniqueKey().equals(UserInfoUtil.getCurrMailAccount().getEMail()));
                // When the role's unique key equals the current mail account's email the commit is
                // skipped, so only roles other than the current account are committed here.
                if(accInfo.getRole().getUniqueKey().equals(UserInfoUtil.getCurrMailAccount().getEMail()))
                {
                    return;
                }
                calendarCommitManager.commitCalendarDataToServer(syncFlag);
            }
        });
    }
}
