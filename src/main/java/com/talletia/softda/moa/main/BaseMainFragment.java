/*
 * Base for the main screens' fragments, built on the framework's BaseFragment. On each resume it
 * runs a floating-window permission check 800 ms later on the main thread and then asks
 * UcspManager to open the conference ring activity if it is not already open. When the permission
 * is present, the check dismisses the dialog and may post a reopen event. When it is missing, it
 * shows a permission dialog, but only while isFront says the fragment is between onResume and
 * onPause. onPause clears isFront and dismisses the dialog, and a configuration change reapplies
 * the saved language.
 */
package com.talletia.softda.moa.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class BaseMainFragment extends cn.com.talletia.framework.base.templates.BaseFragment
{
    /**
     * onAttach stores the host context; onCreate, which runs later, replaces it with getContext().
     */
    protected Context mContext;
    private CommonDialog flowDialog;
    private static final String TAG = "BaseMainFragment";

    /**
     * Written by onResume and onPause and read by the delayed check to decide whether a dialog may
     * be shown.
     */
    private boolean isFront;
    private Handler mainHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // 当Activity销毁重建时，Fragment不会销毁。
        mContext = getContext();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        UcsLog.i(TAG, "onAttach");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        UcsLog.i(TAG, "onPause");
        // Set false first so that a check already posted will skip showing a dialog.
        isFront = false;
        super.onPause();
        if (flowDialog != null)
        {
            flowDialog.dismiss();
            // The reference is dropped so that the next check creates a fresh dialog instead of
            // reusing a dismissed one.
            flowDialog = null;
        }
    }

    @Override
    public void onResume()
    {
        UcsLog.i(TAG, "onResume");
        isFront = true;
        super.onResume();
        // The check only posts work for later; the ring-activity call below runs straight away,
        // before the check has run.
        checkFlowWindowPermission();
        UcspManager.getInstance().startConfRingActivityIfNotOpen();
    }

    @Override
    public void onStart()
    {
        UcsLog.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop()
    {
        UcsLog.i(TAG, "onStop");
        super.onStop();
    }

    /**
     * Protected, so subclasses may call or override it; it returns early unless a floating view is
     * shown or is pending until the permission is granted.
     */
    protected void checkFlowWindowPermission()
    {
        if (!FlowWindowManager.isHasShowView() && !FlowWindowManager.isNeedShowWhenPermissionOpen())
        {
            return;
        }
        if (mainHandler == null)
        {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The lambda runs on the main thread after 800 ms and decides using the state at that
        // moment.
        mainHandler.postDelayed(() -> {
            if (PermissionCheckUtil.hasFlowWindowPermissions(mContext))
            {
                if (null != flowDialog)
                {
                    flowDialog.dismiss();
                    flowDialog = null;
                }
                if (FlowWindowManager.isNeedShowWhenPermissionOpen())
                {
                    UcsLog.d(TAG,"checkFlowWindowPermission reOpen flowWindow");
                    // Posted only when the floating window was waiting for the permission; 110001
                    // is the event code the log calls reopen.
                    EventBus.getDefault().post(new ConfClickEvent(110001));
                }
            }
            else
            {
                UcsLog.d(TAG,"checkFlowWindowPermission start isFront:" + isFront + " flowDialog:" + flowDialog);
                // The fragment may have been paused during the delay; in that case no dialog is
                // shown.
                if (!isFront)
                {
                    return;
                }

                if (null != flowDialog)
                {
                    flowDialog.dismiss();
                    flowDialog = null;
                }
                // The utility both shows the dialog and returns it; the reference is kept so that
                // onPause or the next check can dismiss it.
                flowDialog = PermissionCheckUtil.showFlowWindowPermAndPopDialog(mContext);
            }
        }, 800);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        UcsLog.d(TAG, "switchLanguage: newConfig:" + newConfig);
        // Runs after super has handled the change, so the activity receives the stored language
        // setting again.
        PreferenceUtil.switchLanguage(getActivity());
    }
}
