/*
 * Abstract base that ties the group-restriction service contract to a mail-account-bound service,
 * storing the account through its superclass and adding no behaviour of its own.
 */
package cn.com.talletia.lib.zm.module.contact.serverport;

import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IGroupRestrictionSrv;

public abstract class BaseGroupRestrictionSrv extends BaseEMailAccountSrv implements IGroupRestrictionSrv {
    public BaseGroupRestrictionSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }
}
