/*
 * Callbacks a presenter uses to push into a screen the whole notification list, one newly arrived
 * unread item, or an item that has been read.
 */
package com.talletia.softda.work_notify.view;

import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;

import java.util.ArrayList;

public interface IWorkNotifyView {

    //  初始化加载、上拉刷新、下拉刷新数据
    void onUpdateView(ArrayList<WorkNotifyBean> notifies);

    //  收到新的未读消息
    void onNewNotify(WorkNotifyBean be);

    //  未读消息被读
    void onNotifyReaded(WorkNotifyBean be);
}
