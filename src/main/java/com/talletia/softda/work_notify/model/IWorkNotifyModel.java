package com.talletia.softda.work_notify.model;

import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;

public interface IWorkNotifyModel {
    /**
     * True loads the next, larger page. False restarts from the first page.
     */
    void load(boolean hasReadFlag);

    void read(WorkNotifyBean bean);

    /**
     * Stops the model's event handling when its screen goes away.
     */
    void destroy();
}
