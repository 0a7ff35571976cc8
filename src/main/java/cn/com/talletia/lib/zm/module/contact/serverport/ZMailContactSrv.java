/*
 * Concrete contact service that gets all of its search, detail and group lookups unchanged from
 * BaseContactSrv.
 */
package cn.com.talletia.lib.zm.module.contact.serverport;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

public class ZMailContactSrv  extends BaseContactSrv {
    public ZMailContactSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }
}
