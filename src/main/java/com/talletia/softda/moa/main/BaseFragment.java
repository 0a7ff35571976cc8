/*
 * Base fragment that, each time it resumes, checks the floating-window permission after a delay.
 * If the permission is granted, it posts a ConfClickEvent to reopen the floating window; if not,
 * it shows a permission dialog. isFront is set in onResume and cleared in onPause, so the delayed
 * check shows the dialog only while the fragment is in front. flowDialog holds the one dialog
 * reference, which both onPause and the check dismiss before it is replaced. A configuration
 * change reapplies the stored language to the host activity; the other lifecycle overrides only
 * log.
 */
package com.talletia.softda.moa.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment
{
    /**
     * Assigned in onAttach with the host context and assigned again in onCreate from getContext(),
     * which runs after attach.
     */
    protected Context mContext;
    private CommonDialog flowDialog;
    private static final String TAG = "BaseFragment";

    /**
     * True only between onResume and onPause; the delayed check reads it when it runs, not when it
     * is posted.
     */
    private boolean isFront;
    /**
     * Created lazily on first use and bound to the main looper, so the delayed check and any
     * dialog it shows run on the UI thread.
     */
    private Handler mainHandler;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // 当Activity销毁重建时，Fragment不会销毁。
        mContext = getContext();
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
        // Cleared before anything else so that a check still pending from the last resume will not
        // open a dialog once the fragment is paused.
        isFront = false;
        super.onPause();
        if (flowDialog != null)
        {
            flowDialog.dismiss();
            flowDialog = null;
        }
    }

    @Override
    public void onResume()
    {
        UcsLog.i(TAG, "onResume");
        isFront = true;
        super.onResume();
        // Called after isFront is set, so a check that finds the permission missing may show its
        // dialog.
        checkFlowWindowPermission();
        UcsLog.i(TAG, "onResume end");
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

    private void checkFlowWindowPermission()
    {
        // Nothing to do unless a floating view is showing or is flagged to be shown once the
        // permission is granted.
        if (!FlowWindowManager.isHasShowView() && !FlowWindowManager.isNeedShowWhenPermissionOpen())
        {
            return;
        }
        if (mainHandler == null)
        {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Runs 800 ms later; permission state, isFront and flowDialog are all read at that time.
        mainHandler.postDelayed(() -> {
            if (PermissionCheckUtil.hasFlowWindowPermissions(mContext))
            {
                // The permission is granted, so any permission dialog still open is closed.
                if (null != flowDialog)
                {
                    flowDialog.dismiss();
                    flowDialog = null;
                }
                if (FlowWindowManager.isNeedShowWhenPermissionOpen())
                {
                    UcsLog.d(TAG,"checkFlowWindowPermission reOpen flowWindow");
                    // Code 110001 on the default EventBus is the request the log line calls
                    // reopening the floating window.
                    EventBus.getDefault().post(new ConfClickEvent(110001));
                }
            }
            else
            {
                UcsLog.d(TAG,"checkFlowWindowPermission start isFront:" + isFront + " flowDialog:" + flowDialog);
                // Not in front: no dialog; the next onResume checks again.
                if (!isFront)
                {
                    return;
                }

                // The old dialog is dismissed before a new one is assigned, so at most one dialog
                // is referenced.
                if (null != flowDialog)
                {
                    flowDialog.dismiss();
                    flowDialog = null;
                }
                flowDialog = PermissionCheckUtil.showFlowWindowPermAndPopDialog(mContext);
            }
        }, 800);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        UcsLog.d(TAG, "switchLanguage: newConfig:" + newConfig);
        PreferenceUtil.switchLanguage(getActivity());
    }
}
