/*
 * Sits between the notification view and a WorkNotifyModel it creates for the given owner, passing
 * itself so the model can report back. Initial and refresh loads both call load(false), while
 * loadMore calls load(true); results reach the view through onLoaded, and read state through
 * setReaded. onChanged does nothing.
 */
package com.talletia.softda.work_notify.preseter;

import com.talletia.softda.work_notify.model.IWorkNotifyModel;
import com.talletia.softda.work_notify.model.WorkNotifyModel;
import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;
import com.talletia.softda.work_notify.view.IWorkNotifyView;

import java.util.ArrayList;

public class WorkNotifyPresenter implements IWorkNotifyPresenter{

    private IWorkNotifyView iWorkNotifyView;
    private IWorkNotifyModel iWorkNotifyModel;

    public WorkNotifyPresenter(IWorkNotifyView iWorkNotifyView, String ownerId) {
        this.iWorkNotifyView = iWorkNotifyView;
        iWorkNotifyModel = new WorkNotifyModel(this, ownerId);
    }

    @Override
    public void initData() {
        iWorkNotifyModel.load(false);
    }

    @Override
    public void refreshData() {
        iWorkNotifyModel.load(false);
    }

    @Override
    public void onLoaded(ArrayList<WorkNotifyBean> workNotifyList) {
        iWorkNotifyView.onUpdateView(workNotifyList);
    }

    @Override
    public void onChanged(ArrayList<WorkNotifyBean> workNotifyList) {

    }

    @Override
    public void read(WorkNotifyBean item) {
        iWorkNotifyModel.read(item);
    }

    @Override
    public void loadMore() {
        iWorkNotifyModel.load(true);
    }

    @Override
    public void setReaded(WorkNotifyBean item) {
        iWorkNotifyView.onNotifyReaded(item);
    }

    @Override
    public void destroy() {
        // Only the model is released here; this presenter still holds its view reference
        // afterwards.
        iWorkNotifyModel.destroy();
    }
}
