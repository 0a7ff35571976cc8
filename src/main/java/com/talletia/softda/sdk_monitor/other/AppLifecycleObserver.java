/*
 * Tracks the activities that are started but not yet stopped in a static list of names, and uses
 * the list's size to tell when the app comes to the foreground (a start while the list is empty)
 * and when it goes to the background (a stop that empties it). On entering the foreground it sets
 * the start timestamp, schedules trace 1013 five seconds later on MainService.mainHandler and runs
 * the LoginUtil status checks. On going to the background it sends trace 1014, ends the session
 * PV, clears the start timestamp and posts a ChatViewMonitorEvent. PopMessageAlarmActivity
 * triggers neither change, and the static flags are shared by all instances.
 */
package com.talletia.softda.sdk_monitor.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.pubaccount.event.ChatViewMonitorEvent;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitPreferencesUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks{
    public static final String TAG = "AppLifecycleObserver";
    /**
     * Set true when the first started activity is not the alarm activity, and false when the last
     * stopped one is not.
     */
    private static boolean isForegroud;
    /**
     * Set when an activity whose name contains HomeActivity is created, and cleared on going to
     * the background; it gates the start timestamp and the session PV start.
     */
    private static boolean isHomeCreated ;
    /**
     * One entry per start, duplicates allowed, so two live instances of the same activity count as
     * two.
     */
    private static List<String> activityNameList = new ArrayList<>();
    /**
     * Stops a second 1013 trace from being scheduled while one is still pending; the runnable
     * resets it after it runs.
     */
    private static boolean isRecording = false;
    private int activityCount = 0;

    public static boolean isIsForegroud() {
        return isForegroud;
    }

    public AppLifecycleObserver(){

        // The list is static, so building a new observer drops the names recorded through any
        // earlier instance.
        activityNameList.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) return;

        String activityName = activity.getLocalClassName();
        UcsLog.i(TAG, "onActivityCreated:" + activityName);

        // This is a substring match, so any local class name containing HomeActivity counts.
        if (activityName.contains("HomeActivity")) {
            isHomeCreated = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == null) return;

        String activityName = activity.getLocalClassName();

        if (activityNameList == null) activityNameList = new ArrayList<>();
        // The size is read before the current activity is added, so 0 means this is the first
        // visible activity.
        activityCount = activityNameList.size();
        if (activityCount == 0) {
            // An empty name or the alarm activity does not mark the app foreground, but it is
            // still added below, so the next start sees a count of 1.
            if(!TextUtils.isEmpty(activityName) &&!activityName.contains("PopMessageAlarmActivity")){
                isForegroud = true;
                //掉起应用延迟5秒抓点
                if (null != MainService.mainHandler) {
                    // If the app returns within the 5 seconds while a trace is still pending, no
                    // new one is scheduled.
                    if (!isRecording) {
                        MainService.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TraceUtil.build(1013).trace();
                                isRecording = false;
                            }
                        }, 5000);
                        isRecording = true;
                    }

                }else {
                    // Without a handler the 1013 trace is skipped and the flag stays cleared.
                    isRecording = false;
                }
                //记录应用启动时间
                MonitorManager.getInstance().setStartTimeStamp(System.currentTimeMillis());

                //应用启动上报
                LoginUtil.checkLoginStatus(4);
                // This is called with false when the app comes to the foreground and with true in
                // onActivityStopped when it goes to the background.
                LoginUtil.checkApplicationStatus(false);

            }
            UcsLog.i(TAG, "app foreground firstActivity =" + activityName);

        } else {

            long startTimeStamp = MonitorManager.getInstance().getStartTimeStamp();
            // An activity is already visible here, so the start time is set only when Home starts
            // after its create callback and the timestamp is still unset, for example 0 after a
            // background switch.
            if (activityName.contains("HomeActivity") && isHomeCreated && startTimeStamp <= 0) {
                MonitorManager.getInstance().setStartTimeStamp(System.currentTimeMillis());
            }
        }

        // onActivityCreated runs before this for the same activity, so a newly created Home never
        // takes this path; it only runs when an existing Home restarts after the flag was cleared
        // on going to the background.
        if(!TextUtils.isEmpty(activityName) && activityName.contains("HomeActivity") && !isHomeCreated){
            MonitorManager.getInstance().setSessionPvStartTime(System.currentTimeMillis());
        }
        // The add comes after the checks so that the first-activity test above saw the count
        // without this activity.
        activityNameList.add(activityName);
        activityCount = activityNameList.size();
        UcsLog.i(TAG, "[onActivityStarted] activity = " + activityName + ",activityCount=" + activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {

        MoaGlobalVarManager.setCurrentActivity(activity);
        // Resuming the login screen marks the end of the startup-time measurement.
        if(activity.getLocalClassName().contains("LoginActivity") ){
            //起机耗时
            MonitorManager.getInstance().setEndTimeStamp();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == null) return;

        // 记录app在前台的页面以及退流程
        String activityName = activity.getLocalClassName();
        // Searching from the end removes only the most recent matching entry, one per stop, to
        // mirror the one add per start.
        for (int i = activityNameList.size() - 1; i >= 0; i--) {
            if (activityNameList.get(i).equals(activityName)) {
                activityNameList.remove(i);
                break;
            }
        }

        activityCount = activityNameList.size();
        UcsLog.i(TAG, "[onActivityStopped] activity = " + activityName + ",activityCount=" + activityCount);

        // Other activities are still visible, so this is not a background switch.
        if (activityCount != 0) {
            return;
        }

        // If the last stopped activity is the alarm activity, the app stays marked foreground and
        // nothing is reported.
        if(!activityName.contains("PopMessageAlarmActivity")){
            isForegroud = false;
            isHomeCreated = false;
            //应用退到后台上报
            TraceUtil.build(StringUtils.getUniqueStrId(), 1014).trace();
            //结束后台刷新session PV
            MonitorManager.getInstance().traceSessionPvEnd();

            // Resetting to 0 lets the startTimeStamp <= 0 check in onActivityStarted record a
            // fresh value.
            MonitorManager.getInstance().setStartTimeStamp(0);

            EventBus.getDefault().post(new ChatViewMonitorEvent("backGround", 0));
            LoginUtil.checkApplicationStatus(true);
            UcsLog.i(TAG, "app is background lastActivity = " + activityName);
        }

    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void batchGetUserHeadUrl(){
        // Requests details for every id returned by PortraitPreferencesUtil.getAllIdList in one
        // call.
        PortraitUtil.getDetailsBath(PortraitPreferencesUtil.getAllIdList());
    }
}
