/*
 * Hooks the calendar module into the database lifecycle. It seeds shared default data once and, on
 * clearCache, empties the calendar's local tables and stops the alarm and mail schedules.
 * initSharedData is guarded by an init flag stored in the shared init table, so repeated calls
 * seed group data only until that flag is set.
 */
package cn.com.talletia.zmail.lib.calendar.module;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.database.config.IModuleDataBase;
import cn.com.talletia.lib.zm.module.account.dao.shared.GroupInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.SysDataInitDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventRefMailDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.LastUpdateTimeDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindPreparedDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.SystemEventTypeDBDao;
import cn.com.talletia.zmail.lib.calendar.service.AlarmService;
import cn.com.talletia.zmail.lib.calendar.service.ZMailService;

import java.sql.SQLException;

public class ModuleCalendarDataBase implements IModuleDataBase {


    /*****************************************************************************************************************
     *   Description : 需要初始化的默认数据在此函数中处理
     ****************************************************************************************************************/
    @Override
    public void initSharedData() {
        // Integer.parseInt throws NumberFormatException if the stored flag is null or not a
        // number. For example, "0" gives 0 and leads to seeding, while "1" skips it.
        int sysInitFlag = Integer.parseInt(SysDataInitDBDao.getInstance().selectDefaultData().getIsInit());
        // 初始化标记小于1表示尚未初始化
        if (1 > sysInitFlag) {


            GroupInfoDBDao.getInstance().initData();


            // Marking happens after initData, so if seeding throws, the flag stays unset and
            // seeding runs again on the next call.
            SysDataInitDBDao.getInstance().sysDataInitFinish();
        }
    }

    /*****************************************************************************************************************
     *   Description : 清理缓存数据并停止定时服务
     ****************************************************************************************************************/


    @Override
    public void clearCache() {
        // All six tables share one try. An SQLException from one table skips the tables after it,
        // is only printed, and the schedules below are still stopped.
        try {
            EventInfoDBDao.getInstance().clearTableData();
            EventRefMailDBDao.getInstance().clearTableData();
            RemindInfoDBDao.getInstance().clearTableData();
            RemindPreparedDBDao.getInstance().clearTableData();
            SystemEventTypeDBDao.getInstance().clearTableData();
            LastUpdateTimeDBDao.getInstance().clearTableData();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // These calls sit outside the try, so a failed table clear never leaves the schedules
        // running.
        AlarmService.stopSchedulec(ContextProviderKt.context());
        ZMailService.stopSchedulec(ContextProviderKt.context());

    }


    /**
     * 账号初始化数据，当前无需处理
     *
     * @param account 登录增加的账号
     */

    @Override
    public void initAccountData(EMailAccountInfo account) {

    }


}
