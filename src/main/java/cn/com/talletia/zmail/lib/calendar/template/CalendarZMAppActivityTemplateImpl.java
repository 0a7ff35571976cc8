/*
 * Provides the lifecycle template for calendar BaseZMAppActivity screens. It applies the text-size
 * theme and makes the first content child fit system windows. On creation it records whether the
 * activity already has view data, logs that, and then starts the base loader and the base
 * initialization order. The remaining callbacks are empty.
 */
package cn.com.talletia.zmail.lib.calendar.template;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.app.base.activity.AppActivityImpl;
import cn.com.talletia.app.base.template.BaseTemplate;
import cn.com.talletia.lib.zm.base.BaseZMAppActivity;
import cn.com.talletia.zmail.lib.calendar.R;

public class CalendarZMAppActivityTemplateImpl  extends BaseTemplate<BaseZMAppActivity> implements AppActivityImpl.IActivityTemplate<BaseZMAppActivity> {
    /**
     * Set in onCreate and false until then.
     */
    boolean isPreLoader;
    public boolean isPreLoader(){
        return isPreLoader;
    }
    @Override
    public void initTheme(BaseZMAppActivity baseActivity) {
        // Android applies a theme only to views inflated after setTheme, so this must run before
        // the content view is built.
        baseActivity.setTheme(R.style.AppThemeTextSizeStyle_normal);
    }

    @Override
    public void initWindowFeature(BaseZMAppActivity baseActivity) {
        // The first child of android.R.id.content is the layout the activity set; if nothing is
        // set yet, getChildAt(0) is null and the step is skipped.
        ViewGroup content = (ViewGroup) baseActivity.findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        // setFitsSystemWindows exists only from API 14 onward, hence the version check.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            rootView.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onNewIntent(BaseZMAppActivity baseActivity) {

    }

    @Override
    public void onCreate(BaseZMAppActivity baseActivity) {

        // A non-null viewData() sets the flag; here it is only used in the log line below.
        isPreLoader = baseActivity.viewData()!=null;
        UserActionMsg.onHandleViewRecycle(TAG + " isPreLoader (" + isPreLoader() + ") ");
        // The base loader is initialized before initWithBaseOrder runs, and that order is kept
        // here.
        baseActivity.initBaseLoader();
        baseActivity.initWithBaseOrder();
    }

    @Override
    public void onStart(BaseZMAppActivity baseActivity) {

    }

    @Override
    public void onResume(BaseZMAppActivity baseActivity) {

    }

    @Override
    public void onPause(BaseZMAppActivity baseActivity) {

    }


    @Override
    public void onStop(BaseZMAppActivity baseActivity) {

    }

    @Override
    public void onDestroy(BaseZMAppActivity baseActivity) {

    }

    @Override
    public void finish(BaseZMAppActivity baseActivity) {

    }
}
