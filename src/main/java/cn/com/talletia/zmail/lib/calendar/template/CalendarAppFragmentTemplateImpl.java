/*
 * Provides a lifecycle template for BaseAppFragment hosts in the calendar module. Every callback
 * is empty, so plugging it into AppFragmentImpl adds no behaviour at any stage of the fragment
 * lifecycle.
 */
package cn.com.talletia.zmail.lib.calendar.template;

import cn.com.talletia.app.base.fragment.AppFragmentImpl;
import cn.com.talletia.app.base.fragment.BaseAppFragment;
import cn.com.talletia.app.base.template.BaseTemplate;

public class CalendarAppFragmentTemplateImpl extends BaseTemplate<BaseAppFragment> implements AppFragmentImpl.IFragmentTemplate<BaseAppFragment> {
    /**
     * The argument is the fragment itself, despite the parameter name.
     */
    @Override
    public void onViewCreated(BaseAppFragment baseActivity) {

    }

    @Override
    public void onStart(BaseAppFragment baseActivity) {

    }

    @Override
    public void onResume(BaseAppFragment baseActivity) {

    }

    @Override
    public void onPause(BaseAppFragment baseActivity) {

    }

    @Override
    public void onStop(BaseAppFragment baseActivity) {

    }

    @Override
    public void onDestroy(BaseAppFragment baseActivity) {

    }
}
