/*
 * Abstract account-bound base for sync-commit services that ties an account to the
 * ISYNCCommitDataSrv contract and leaves every batch operation to subclasses.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.base;

import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ISYNCCommitDataSrv;

public abstract class BaseSYNCCommitDataSrv  extends BaseEMailAccountSrv
        implements ISYNCCommitDataSrv {

    public BaseSYNCCommitDataSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

}
