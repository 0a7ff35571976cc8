/*
 * Contract the notification screen calls to load, page and mark items read, and that the data side
 * calls back with results.
 */
package com.talletia.softda.work_notify.preseter;

import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;

import java.util.ArrayList;

public interface IWorkNotifyPresenter {

    void initData();

    void refreshData();

    /**
     * 数据加载完成，通知view更新界面数据
     */
    void onLoaded(ArrayList<WorkNotifyBean> workNotifyList);

    /**
     * 数据发生变化
     */
    void onChanged(ArrayList<WorkNotifyBean> workNotifyList);

    void read(WorkNotifyBean item);

    void loadMore();

    void setReaded(WorkNotifyBean bean);

    void destroy();
}
