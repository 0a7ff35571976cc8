/*
 * polytechnic() wraps a target Intent inside an Intent for this activity, and initData later
 * unwraps and launches it. The activity finishes on every path, including the no-account redirect
 * and the disabled-module exit.
 */
package cn.com.talletia.zmail.lib.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseAppActivity;

/**
 * Forwards the wrapped intent once an account is logged in and the calendar module is enabled;
 * without an account it opens the container app instead.
 */
public class PolytechnicActivity extends BaseAppActivity {
    /**
     * The key under which polytechnic() stores the wrapped Intent and initData reads it back.
     */
    static final String EXTRA_POLYTECHNIC = "extra_polytechnic";

    public static Intent polytechnic(Context context, Intent polytechincIntent) {
        Intent intent = new Intent(context, PolytechnicActivity.class);
        intent.putExtra(EXTRA_POLYTECHNIC, polytechincIntent);
        return intent;
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        // A bare TextView gives the activity a content view while it decides where to go.
        setContentView(new TextView(getApplicationContext()));
    }

    @Override
    protected void initData() {
        super.initData();
        // Account presence is checked before the module flag, so a user with no account reaches
        // the container app even when the calendar is off.
        if (ZMailCurAccountManager.getIns().getAccount() == null) {
            dumpToContainerApp();
        } else {
            // When the calendar module is off, the method finishes and returns without launching
            // anything.
            if (!ConfigList.isCalendarUsed()){
                LogTools.w("PolytechnicActivity","isModuleAvailable : Return(通知栏点击拦截)");
                finish();
                return;
            }
            // Reads back the Intent stored by polytechnic().
            Intent intent = getIntent().getExtras().getParcelable(EXTRA_POLYTECHNIC);
            LogTools.d("PolytechnicActivity", "intent : " + intent.getComponent());
            startActivity(intent);
            // Calling finish() after startActivity removes this pass-through screen from the back
            // stack.
            finish();
        }
    }

    private void dumpToContainerApp() {
        Log.w("PolytechnicActivity", " dumpToContainerApp: " + getString(R.string.app_calendar_container_facede_action));
        Intent intent = new Intent();
        // The target is resolved by class name within this app's own package, with the name taken
        // from a string resource.
        intent.setClassName(getPackageName(), getString(R.string.app_calendar_container_facede_action));
        startActivity(intent);
        finish();
    }
}
