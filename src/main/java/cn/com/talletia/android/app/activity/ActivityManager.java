/*
 * Holds one process-wide stack of activities. The getter hands out the live Stack itself, so every
 * caller pushes and pops the same shared instance.
 */
package cn.com.talletia.android.app.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈
 */
public class ActivityManager {

    private static final Stack<Activity> activityStack = new Stack<>();

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }
}
