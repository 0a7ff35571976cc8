/*
 * Abstract base that joins an email account to the base-data service contract, passing the account
 * info up to BaseEMailAccountSrv.
 */
package cn.com.talletia.lib.zm.module.basedata.server;

import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public abstract class BaseAccountDataSrv extends BaseEMailAccountSrv implements cn.com.talletia.lib.zm.module.basedata.IBaseDataSrv {
    public BaseAccountDataSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }
}
