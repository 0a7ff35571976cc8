/*
 * A lazily created singleton that hands out one ICalendarSrv per account key. It creates a
 * ZMailCalendarSrv on the first request for a key and caches it through getTSrv and setTSrv,
 * inherited from BaseSrvFactory, so later calls reuse it.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.netserver.calendarserver;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.base.BaseSrvFactory;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.calendarserver.ZMailCalendarSrv;

public class CalendarFactory extends BaseSrvFactory<ICalendarSrv> {

    /**
     * Marked volatile so that a thread passing the unlocked null check in getIns sees a fully
     * constructed instance.
     */
    public volatile static CalendarFactory ins;

    private CalendarFactory() {

    }

    /**
     * Uses double-checked locking: the outer check skips the lock once the instance exists, and
     * the inner check under the class lock stops two first callers from both creating one.
     */
    public static CalendarFactory getIns() {
        if (ins == null) {
            synchronized (CalendarFactory.class) {
                if (ins == null) {
                    ins = new CalendarFactory();
                }
            }
        }
        return ins;
    }

    /**
     * Calls getKey twice, once for the lookup and once for the store, so both must yield the same
     * key for the cache to hit.
     */
    public ICalendarSrv getICalendarSrv(EMailAccountInfo accountInfo) {

        ICalendarSrv tSrv = getTSrv(getKey(accountInfo));
        if (tSrv == null) {
            tSrv = new ZMailCalendarSrv(accountInfo);
            setTSrv(getKey(accountInfo), tSrv);
        }
        return tSrv;
    }
}
