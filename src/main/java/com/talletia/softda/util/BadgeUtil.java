/*
 * Shows or clears an unread-count badge on the app's launcher icon for Samsung, ZTE and Huawei
 * devices, picking the vendor by a substring match on Build.MANUFACTURER. setBadgeCount checks
 * isSupportBadge, clamps the count to 0–999 and hands it to one vendor sender. Samsung gets a
 * broadcast Intent, while ZTE and Huawei get a ContentResolver.call to a provider URI read from
 * app config. Each sender finds the app's launcher activity class through getLauncherClassName
 * inside its try block, so lookup and delivery failures are not passed back to the caller.
 */
package com.talletia.softda.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Desc: 角标设置类
 */

public class BadgeUtil {
    /**
     * Log tag passed to every UcsLog.d call in the senders.
     */
    public static final String TAG = "BadgeUtil";

    /**
     * 设置消息角标个数，<=0 消失角标
     *
     * @param context Application Context
     * @param count   角标个数
     */
    public static void setBadgeCount(Context context, int count) {
        // Returns before any clamping or lookup when the manufacturer matches none of the three
        // vendors, so resetBadgeCount also does nothing on those devices.
        if (!isSupportBadge()) {
            return;
        }
        // Non-positive counts stay 0 and are sent as 0; larger ones are capped, e.g. 1500 becomes
        // 999 while 12 stays 12.
        int tmCount = 0;
        if (count > 0) {
            tmCount = Math.min(count, 999);
            tmCount = Math.max(0, tmCount);
        }

        // Lowercased so the vendor test ignores case; the branches repeat the substring checks of
        // isSupportBadge in Samsung, ZTE, Huawei order, and the first match wins.
        String phoneName = Build.MANUFACTURER.toLowerCase();
        if (phoneName.contains("samsung")) {
            sendToSamSung(context, tmCount);
        } else if (phoneName.contains("zte")) {
            //两个方法都执行
            sendToZTEMiFavor5(context, tmCount);
            // Runs whatever the outcome of sendToZTEMiFavor5, since that method catches its own
            // exceptions; both provider URIs receive the same count.
            sendToZTEMulty(context, tmCount);
        } else if (phoneName.contains("huawei")) {
            sendToHuawei(context, tmCount);
        }
    }

    /**
     * 是否支持角标
     *
     * @return true:支持;false:不支持.
     */
    public static boolean isSupportBadge() {
        String phoneName = Build.MANUFACTURER.toLowerCase();
        // Uses contains rather than equals, so any manufacturer string that includes one of these
        // names counts as supported.
        return phoneName.contains("samsung") || phoneName.contains("zte") || phoneName.contains("huawei");
    }

    /**
     * 三星发送角标广播
     */
    private static void sendToSamSung(Context context, int count) {
        if (context == null) {
            return;
        }
        try {
            String launcherClassName = getLauncherClassName(context);
            // A null class name ends the call quietly; if no launcher activity resolves at all,
            // getLauncherClassName throws instead and the catch below absorbs it.
            if (launcherClassName == null) {
                return;
            }
            // The count, package name and launcher class travel as extras on a single broadcast to
            // whichever receivers register this action.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 中兴 MiFavor5 角标设置
     */
    private static void sendToZTEMiFavor5(Context context, int count) {
        UcsLog.d(TAG, "sendToZTEMiFavor5 count:" + count);
        if (context == null) {
            return;
        }
        try {
            // flattenToString yields the "package/class" form; a failed launcher lookup throws
            // here and is caught below.
            String cNames = new ComponentName(context.getPackageName(),
                    getLauncherClassName(context)).flattenToString();
            UcsLog.d(TAG, "cName:" + cNames);
            // The provider URI comes from the app config key miFavorBadgeUri rather than being
            // fixed in code.
            Uri uri = Uri.parse(Utils.getAppConfigProperty("miFavorBadgeUri"));
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", count);
            extras.putString("app_badge_component_name", cNames);
            // setAppUnreadCount is invoked on the provider with the count and component in the
            // extras; the returned Bundle is only logged.
            Bundle result = context.getContentResolver().call(uri, "setAppUnreadCount", null, extras);
            UcsLog.d(TAG, "sendToZTEMiFavor5 result:" + result);
        } catch (Exception e) {
        }
    }

    /**
     * 中兴角标设置（cornerMarkBadgeUri）
     */
    private static void sendToZTEMulty(Context context, int count) {
        UcsLog.d(TAG, "sendToZTEMulty count:" + count);
        if (context == null) {
            return;
        }
        try {
            String cNames = new ComponentName(context.getPackageName(),
                    getLauncherClassName(context)).flattenToString();
            UcsLog.d(TAG, "cName:" + cNames);
            // Same request as sendToZTEMiFavor5, aimed at the URI stored under cornerMarkBadgeUri.
            Uri uri = Uri.parse(Utils.getAppConfigProperty("cornerMarkBadgeUri"));
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", count);
            extras.putString("app_badge_component_name", cNames);
            Bundle result = context.getContentResolver().call(uri, "setAppUnreadCount", null, extras);
            UcsLog.d(TAG, "sendToZTEMulty result:" + result);
        } catch (IllegalArgumentException iae) {
            UcsLog.d(TAG, "sendToZTEMulty iae:" + iae.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 华为角标设置
     */
    private static void sendToHuawei(Context context, int count) {
        UcsLog.d(TAG, "sendToHuawei count:" + count);
        if (context == null) {
            return;
        }
        try {
            Bundle extras = new Bundle();
            // Huawei's request uses separate package, class and badgenumber extras instead of a
            // flattened component name.
            extras.putString("package", context.getPackageName());
            extras.putString("class", getLauncherClassName(context));
            extras.putInt("badgenumber", count);
            // Method change_badge on the URI from huaweiBadgeUri; any returned Bundle is
            // discarded.
            context.getContentResolver().call(Uri.parse(Utils.getAppConfigProperty("huaweiBadgeUri")), "change_badge", null, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置消息角标
     */
    public static void resetBadgeCount(Context context) {
        // Goes through the same support check and clamp, so the vendor senders receive 0.
        setBadgeCount(context, 0);

    }

    /**
     * 获取launcher activity
     */
    private static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        // MAIN plus LAUNCHER, restricted to this package, selects the activity the home screen
        // starts for this app.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setPackage(context.getPackageName());
        intent.addCategory("android.intent.category.LAUNCHER");
        // MATCH_DEFAULT_ONLY keeps only activities that also declare the DEFAULT category; if none
        // does, the retry with flags 0 drops that filter.
        ResolveInfo resolveinfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveinfo == null) {
            resolveinfo = pm.resolveActivity(intent, 0);
        }
        // If both lookups return null this dereference throws NullPointerException, so callers
        // rely on their own catch blocks.
        return resolveinfo.activityInfo.name;
    }
}
