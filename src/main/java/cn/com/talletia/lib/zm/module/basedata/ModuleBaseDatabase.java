/*
 * Seeds shared group data once, using a stored init flag. The account-data and cache hooks do
 * nothing.
 */
package cn.com.talletia.lib.zm.module.basedata;

import cn.com.talletia.lib.zm.database.config.IModuleDataBase;
import cn.com.talletia.lib.zm.module.account.dao.shared.GroupInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.SysDataInitDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class ModuleBaseDatabase implements IModuleDataBase {

    @Override
    public void initSharedData() {
        // The stored isInit value is parsed as an int. A value below 1, such as 0, means
        // initialization is still needed, and a non-numeric value makes parseInt throw.
        boolean needInit = 1 > Integer.parseInt(SysDataInitDBDao.getInstance().selectDefaultData().getIsInit());
        if(needInit) {
            GroupInfoDBDao.getInstance().initData();
            // Marking initialization finished after seeding makes later calls skip group seeding.
            SysDataInitDBDao.getInstance().sysDataInitFinish();
        }
    }

    @Override
    public void initAccountData(EMailAccountInfo eMailAccountInfo) {
    }

    @Override
    public void clearCache() {
    }
}
