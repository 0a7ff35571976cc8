/*
 * Checks whether both calendar read and write permissions are granted. When either is missing, it
 * shows a permission dialog whose confirm button opens this app's system settings page with
 * request code 123. One variant also registers the dialog with the BaseAppActivity so the page can
 * manage it. It separately recognizes a server response code that reports missing access.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.dialog.ExitDialog;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.IPermissionDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.PermissionDialog;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseAppActivity;

/**
 * @Describe 处理日历相关的权限检索与校验
 */

public class CalendarPermissionUtil {

    public static final String PACKAGE_URL_SCHEME = "package:"; 	// 方案
    private static String readCalendar = Manifest.permission.READ_CALENDAR;
    private static String writeCalendar = Manifest.permission.WRITE_CALENDAR;

    public static boolean isMissionAccess(ResponseInfo res) {
        // True only for a non-null response whose code equals this fixed value.
        if (res != null && "1300036".equals(res.code)) {
            return true;
        }
        return false;
    }

    public static ExitDialog showNoCalendarPermission(Activity act, IPermissionDialog dialogOnclick) {
        // Confirm and cancel labels, a title, and a message formatted with the calendar app name.
        return PermissionDialog.showDialog(act, 2,
                act.getString(R.string.SFDialogExitSureBtnStr),
                act.getString(R.string.SFDialogExitCancelBtnStr),
                act.getString(R.string.permission_title),
                act.getString(R.string.calendar_permission,act.getString(R.string.app_calendar_name)), dialogOnclick);
    }

    /**
     * 没有日历读写权限时弹窗引导用户去应用设置页开启，并把弹窗交给页面管理
     */
    public static ExitDialog checkCalendarPermissionBeforePause(final BaseAppActivity act){
        boolean haspermisssion = hasCalendarPermission(act);
        LogTools.d("CalendarPermissionUtil","haspermisssion=="+haspermisssion);
        // Only when permission is missing is a dialog shown; otherwise null is returned.
        if (!haspermisssion) {
           ExitDialog dialog = showNoCalendarPermission(act, new IPermissionDialog() {
                @Override
                public void sureOnClick() {
                    // Builds an app-details settings intent for this package; the result comes
                    // back to the activity under request code 123.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", act.getPackageName(), null);
                    intent.setData(uri);
                    act.startActivityForResult(intent, 123);
                }

                @Override
                public void cancleOnClick() {

                }
            });
           // Only a non-null dialog is handed to the activity.
           if(dialog!=null){
               act.addDialog(dialog);
           }
           return dialog;

        }
        return null;
    }

    public static ExitDialog checkCalendarPermission(Activity act){
        boolean haspermisssion = hasCalendarPermission(act);
        LogTools.d("CalendarPermissionUtil","haspermisssion=="+haspermisssion);
        if (!haspermisssion) {
            // Same dialog and settings intent as above, but the dialog is only returned, not
            // registered with the activity.
            return showNoCalendarPermission(act, new IPermissionDialog() {
                @Override
                public void sureOnClick() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", act.getPackageName(), null);
                    intent.setData(uri);
                    act.startActivityForResult(intent, 123);
                }

                @Override
                public void cancleOnClick() {

                }
            });

        }
        return null;
    }
    public static boolean hasCalendarPermission(Context context){
        // Both permissions must be granted; missing either one gives false.
        boolean hasPermission =
                ContextCompat.checkSelfPermission(context, readCalendar) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(context, writeCalendar) == PackageManager.PERMISSION_GRANTED;
        return  hasPermission;
    }
}
