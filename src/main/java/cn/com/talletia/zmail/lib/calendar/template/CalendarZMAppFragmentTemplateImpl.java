/*
 * Provides the lifecycle template for calendar BaseZMAppFragment screens. Once the fragment's view
 * exists, it records whether view data is already present, logs that flag and runs the fragment's
 * base initialization order. Its other callbacks are empty.
 */
package cn.com.talletia.zmail.lib.calendar.template;

import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.app.base.fragment.AppFragmentImpl;
import cn.com.talletia.app.base.template.BaseTemplate;
import cn.com.talletia.lib.zm.base.BaseZMAppFragment;

public class CalendarZMAppFragmentTemplateImpl extends BaseTemplate<BaseZMAppFragment> implements AppFragmentImpl.IFragmentTemplate<BaseZMAppFragment> {
    /**
     * Written in onViewCreated and false before that.
     */
    boolean isPreLoader;
    public boolean isPreLoader(){
        return isPreLoader;
    }

    @Override
    public void onViewCreated(BaseZMAppFragment baseActivity) {
        isPreLoader = baseActivity.viewData()!=null;
        UserActionMsg.onHandleViewRecycle(TAG + " isPreLoader (" + isPreLoader() + ") ");
        // Unlike the activity template, no base loader is initialized here.
        baseActivity.initWithBaseOrder();
    }

    @Override
    public void onStart(BaseZMAppFragment baseActivity) {

    }

    @Override
    public void onResume(BaseZMAppFragment baseActivity) {

    }

    @Override
    public void onPause(BaseZMAppFragment baseActivity) {

    }

    @Override
    public void onStop(BaseZMAppFragment baseActivity) {

    }

    @Override
    public void onDestroy(BaseZMAppFragment baseActivity) {

    }
}
