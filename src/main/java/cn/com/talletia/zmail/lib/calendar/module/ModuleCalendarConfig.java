/*
 * Applies calendar settings pushed from the user's cloud config, and can start a sync to the
 * system calendar once a config update completes. init stores the current sync-system-calendar
 * setting in a field. onUserConfig writes each recognised property through CalendarAppConfigUtil.
 * init must run before an update completes, or the field keeps its default of false.
 */
package cn.com.talletia.zmail.lib.calendar.module;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.module.config.IModuleConfig;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;

public class ModuleCalendarConfig implements IModuleConfig {
    /**
     * This keeps the value read in init; later onUserConfig calls that change the sync setting do
     * not update it.
     */
    boolean isSyncSystemLastClose = false;

    @Override
    public void init(){
        isSyncSystemLastClose = CalendarAppConfigUtil.isSyncSystemCalendar(ContextProviderKt.context());
    }

    /**
     * 用户配置(ZMail云同步)
     *
     * @param propertycode 参数代码
     * @param property     参数值
     */
    @Override
    public void onUserConfig(String propertycode, String property) {

        // Each branch compares against the enum's toString. A null or unknown propertycode matches
        // none of the four branches and is ignored.
        if (UserConfig.CalendarRemindParam.toString().equals(propertycode)) {
            // Reminders are switched on only when the value equals CalendarRemindOpen's string.
            // Any other value, including null, turns them off.
            CalendarAppConfigUtil.setOpenCalendarRemind(ContextProviderKt.context(),
                    UserConfig.CalendarRemindOpen.toString().equals(property));
        } else if (UserConfig.SyncSystemCalendarParam.toString().equals(propertycode)) {
            CalendarAppConfigUtil.setSyncSystemCalendar(property);
        } else if (UserConfig.CalendarSaveNoteDays.toString().equals(propertycode)) {
            CalendarAppConfigUtil.setCalendarSaveNoteDays(property);
        } else if (UserConfig.CalendarSaveNoteDaysSwitch.toString().equals(propertycode)) {
            CalendarAppConfigUtil.setCalendarSaveNoteDaysSwitch(property);
        }
    }

    @Override
    public void onConfigUpdateCompleted() {
        // The sync starts only when the value stored at init was false and the sync manager
        // reports that a check is needed.
        if (!isSyncSystemLastClose && LocalCalendarSyncSystemCalendarManager.isNeedCheckSyncToSystemCalendar()) {
            // The sync to the system calendar is handed to ThreadUtil instead of running on the
            // calling thread, and it uses the current main account.
            ThreadUtil.executeRunnable(new Runnable() {
                @Override
                public void run() {
                    LocalCalendarSyncSystemCalendarManager.getIns().syncEventsToSystem(EMailAccountProvider.currMainAccount());
                }
            });
        }

    }



}
