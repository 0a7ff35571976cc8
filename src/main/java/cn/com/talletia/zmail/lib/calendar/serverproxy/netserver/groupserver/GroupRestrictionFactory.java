/*
 * A lazily created singleton that hands out one IGroupRestrictionSrv per account key. It builds a
 * ZMailGroupRestrictionSrv on the first request for a key and caches it through getTSrv and
 * setTSrv from BaseSrvFactory, so later calls for the same account reuse it.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.netserver.groupserver;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IGroupRestrictionSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.base.BaseSrvFactory;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.groupserver.ZMailGroupRestrictionSrv;

public class GroupRestrictionFactory extends BaseSrvFactory<IGroupRestrictionSrv> {

    /**
     * Marked volatile so that a thread passing the unlocked null check in getIns sees a fully
     * constructed instance.
     */
    private volatile static GroupRestrictionFactory ins;

    /**
     * Uses double-checked locking: the outer check skips the lock once the instance exists, and
     * the inner check under the class lock stops two first callers from both creating one.
     */
    public static GroupRestrictionFactory getIns() {
        if (null == ins) {

            synchronized (GroupRestrictionFactory.class) {
                if (null == ins) {
                    ins = new GroupRestrictionFactory();
                }
            }
        }
        return ins;
    }

    /**
     * Calls getKey twice, once for the lookup and once for the store, so both must yield the same
     * key for the cache to hit.
     */
    public IGroupRestrictionSrv getGroupRestrictionSrv(EMailAccountInfo accountInfo) {

        IGroupRestrictionSrv tSrv = getTSrv(getKey(accountInfo));
        if (tSrv == null) {
            tSrv = new ZMailGroupRestrictionSrv(accountInfo);
            setTSrv(getKey(accountInfo), tSrv);
        }
        return tSrv;
    }

}
