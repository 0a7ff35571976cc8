/*
 * Describes one sync task: its key, new-data flag, date range, pager setup, collected items,
 * result callback and whether it runs for an account.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.List;

public interface ITaskBean<T> {

    String taskKey();

    boolean isSyncNew();

    void putCaches(List<T> caches);

    List<T> getCaches();

    String startDateTime();

    String endDateTime();

    PageInput initPager(int pSize);

    Callback getCallback();

    boolean isTaskNeedRun(EMailAccountInfo mainAccountInfo);
}
