/*
 * Contract for one sync step: identified by a key, started with a task, fetches data in pages and
 * persists collected items.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

import java.util.List;

public interface IMonthSyncLoader<T> {




    String key();

    void load(ITaskBean taskBean);

    /**
     * 执行数据加载
     */
    void startSyncCalendarDifferentData();

    /**
     * 将本次同步的数据缓存到本地
     */
    boolean cacheData2Local(List<T> datas);


}
