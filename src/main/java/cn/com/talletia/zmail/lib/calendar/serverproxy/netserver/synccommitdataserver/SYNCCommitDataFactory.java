/*
 * A lazily created singleton that hands out one ISYNCCommitDataSrv per account key. It builds a
 * ZMailSYNCCommitDataSrv on the first request for a key and caches it through getTSrv and setTSrv
 * from BaseSrvFactory, so later calls for the same account reuse it.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.netserver.synccommitdataserver;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.base.BaseSrvFactory;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ISYNCCommitDataSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.synccommitdataserver.ZMailSYNCCommitDataSrv;

public class SYNCCommitDataFactory extends BaseSrvFactory<ISYNCCommitDataSrv> {

    /**
     * Marked volatile so that a thread passing the unlocked null check in getIns sees a fully
     * constructed instance.
     */
    private volatile static SYNCCommitDataFactory ins;

    /**
     * Uses double-checked locking: the outer check skips the lock once the instance exists, and
     * the inner check under the class lock stops two first callers from both creating one.
     */
    public static SYNCCommitDataFactory getIns() {
        if (null == ins) {

            synchronized (SYNCCommitDataFactory.class) {
                if (null == ins) {
                    ins = new SYNCCommitDataFactory();
                }
            }
        }
        return ins;
    }

    /**
     * Calls getKey twice, once for the lookup and once for the store, so both must yield the same
     * key for the cache to hit.
     */
    public ISYNCCommitDataSrv getSyncCommitDataSrv(EMailAccountInfo accountInfo) {

        ISYNCCommitDataSrv tSrv = getTSrv(getKey(accountInfo));
        if (tSrv == null) {
            tSrv = new ZMailSYNCCommitDataSrv(accountInfo);
            setTSrv(getKey(accountInfo), tSrv);
        }
        return tSrv;
    }

}
