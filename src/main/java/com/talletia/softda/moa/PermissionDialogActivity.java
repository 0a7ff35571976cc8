/*
 * Base activity that checks camera, microphone and overlay permissions and asks for missing ones
 * through EasyPermissions. It uses request code 101 for microphone, 102 for camera, 103 for
 * overlay and 105 for camera plus microphone. Subclasses call checkConfPermissions or one of the
 * AndPopDialog methods, which return the grant state at call time and, when it is false, start a
 * request. The system result returns through onRequestPermissionsResult, and EasyPermissions turns
 * it into onPermissionsGranted or onPermissionsDenied. A denial under any of the four codes shows
 * a non-cancelable dialog that can open the matching system settings screen; the dialog is kept so
 * onDestroy can dismiss it.
 */
package com.talletia.softda.moa;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.PermissionCheckUtil;
import com.talletia.softda.util.UcsLog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionDialogActivity extends UcsActivity implements EasyPermissions.PermissionCallbacks {
    private final String TAG = "PermissionDialogActivity";

    /**
     * Holds only the most recent denial dialog; a later denial replaces the reference.
     */
    private CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        UcsLog.d(TAG, "onDestroy");
        super.onDestroy();
        // A dialog still on screen is dismissed before the activity goes away, so its window is
        // not leaked.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied, and no settings dialog would appear.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant is only logged; a caller that got false earlier has to check again to go on.
        UcsLog.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        UcsLog.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Any other request code is logged and otherwise ignored.
        switch (requestCode) {
            case 101:
            case 102:
            case 103:
            case 105:
                commonDialog = showPermissionDialog(requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * 检查悬浮权限
     */
    private boolean checkFlowWindowPerm(){
        //通话悬浮窗检查悬浮窗权限
        boolean permission = PermissionCheckUtil.hasFlowWindowPermissions(this);
        // The request is asynchronous, so false is returned at once and the outcome arrives later
        // through the callbacks.
        if(!permission){
            UcsLog.d(TAG, "checkFlowWindowPerm request start");
            // 申请本应用的悬浮窗权限
            String[] perms = {Manifest.permission.SYSTEM_ALERT_WINDOW};
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_need),
                    103,
                    perms);
        }

        return permission;
    }

    /**
     * 检查摄像头权限
     */
    private boolean checkCameraPerm(){
        boolean permission = PermissionCheckUtil.hasCameraPermission(this);
        if(!permission){
            UcsLog.d(TAG, "checkCameraPerm request start");
            String[] perms = {Manifest.permission.CAMERA};
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_need),
                    102,
                    perms);
        }

        return permission;
    }

    /**
     * 检查麦克风权限
     */
    private boolean checkMicPerm(){
        boolean permission = PermissionCheckUtil.hasMicPermission(this);
        if(!permission){
            UcsLog.d(TAG, "checkMicPerm request start");
            String[] perms = {Manifest.permission.RECORD_AUDIO};
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_need),
                    101,
                    perms);

        }

        return permission;
    }

    /**
     * 检查麦克风和摄像头权限
     */
    private boolean checkMicAndCameraPerm()
    {
        // The same code, 105, is used for the check and for the request, so a denial maps to the
        // combined camera-and-microphone dialog.
        boolean permission = PermissionCheckUtil.hasPermissions(this, 105);
        if (!permission)
        {
            UcsLog.d(TAG, "checkMicAndCameraPerm request start");
            String[] perms = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
            EasyPermissions.requestPermissions(this, getString(R.string.permission_need),
                    105, perms);
        }
        return permission;
    }

    private CommonDialog showPermissionDialog(int permissionRequestCode){
        String content = "";
        Intent intent = null;
        MainService.isShowCNNameByLocaleAndVersionType();
        // Camera, microphone and combined texts are formatted with the app_name_channel string.
        // Overlay uses a fixed text and opens the overlay-permission screen instead of the app
        // details page. An unknown code gets empty text and the app details page.
        switch (permissionRequestCode) {
            case 102:
                content = String.format(getString(R.string.moa_permission_camera), getString(R.string.app_name_channel));
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            case 101:
                content = String.format(getString(R.string.moa_permission_microphone), getString(R.string.app_name_channel));
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            case 103:
                content = getString(R.string.moa_permission_float_window);
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            case 105:
                content = String.format(getString(R.string.moa_permission_mic_camera), getString(R.string.app_name_channel));
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                content = "";
                break;
        }

        // Back and outside touches are disabled, so only one of the two buttons can close the
        // dialog.
        final CommonDialog dialog = new CommonDialog(this, true, true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(getString(R.string.permission_title));
        int dialogTitleTextColor = ContextCompat.getColor(this, R.color.font_color_313b40);
        dialog.setTitleTextColor(dialogTitleTextColor);
        dialog.setContentText(content);
        int dialogContentTextColor = ContextCompat.getColor(this, R.color.font_color_313b40);
        dialog.setContentTextColor(dialogContentTextColor);
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 10, 20, 10);

        int buttonTextRightColor = ContextCompat.getColor(this, R.color.button_bg_light_blue);
        dialog.setRightBtnTextColor(buttonTextRightColor);
        dialog.setRightBtnText(getString(R.string.btn_permission_setting));
        int buttonTextLeftColor = ContextCompat.getColor(this, R.color.font_color_313b40);
        dialog.setLeftBtnTextColor(buttonTextLeftColor);
        dialog.setLeftBtnText(getString(R.string.close));

        final Intent finalIntent = intent;
        dialog.setRightBtnClicklistener(view -> {
            // resolveActivity keeps startActivity from throwing ActivityNotFoundException when no
            // screen handles the settings action; the dialog closes either way.
            if (finalIntent.resolveActivity(getPackageManager()) != null) {
                UcsLog.d(TAG, "showDialog permission activity start");
                startActivity(finalIntent);
            }
            dialog.dismiss();
        });
        dialog.setLeftBtnClicklistener(view -> dialog.dismiss());
        dialog.show();

        return dialog;
    }

    /**
     * 检查麦克风权限
     */
    protected boolean checkMicPermissionsAndPopDialog() {
        // Checks first and only then calls checkMicPerm, which checks again before requesting; the
        // value returned is this first result.
        boolean isPermit = PermissionCheckUtil.hasMicPermission(PermissionDialogActivity.this);
        if (!isPermit) {
            checkMicPerm();
        }
        return isPermit;
    }

    /**
     * 检查摄像头权限
     */
    public boolean checkCameraPermissionsAndPopDialog() {
        boolean isPermit = PermissionCheckUtil.hasCameraPermission(PermissionDialogActivity.this);
        if (!isPermit) {
            checkCameraPerm();
        }
        return isPermit;
    }

    /**
     * 检查悬浮窗权限
     */
    public boolean checkFlowWindowPermAndPopDialog() {
        boolean isPermit = PermissionCheckUtil.hasFlowWindowPermissions(PermissionDialogActivity.this);
        if (!isPermit) {
            checkFlowWindowPerm();
        }
        return isPermit;
    }

    /**
     * 检查相机和麦克风权限
     */
    public boolean checkPermissionsAndPopDialog(int permissionRequestCode) {
        // The check uses the caller's code, but a missing grant always leads to the
        // camera-plus-microphone request under 105, so any denial shows the combined dialog.
        boolean isPermit = PermissionCheckUtil.hasPermissions(PermissionDialogActivity.this, permissionRequestCode);
        if (!isPermit) {
            checkMicAndCameraPerm();
        }
        return isPermit;
    }

    /**
     * 检查会议权限
     */
    protected boolean checkConfPermissions(int fromWhere) {
        // fromWhere 2 needs camera and microphone; any other value needs only the microphone. On
        // API 23 and up both are checked and requested together under 105. Below that, camera is
        // checked before microphone and the first missing one returns false, so at most one
        // request starts; for example, a missing camera means the microphone is not checked at
        // all.
        if(fromWhere == 2)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
            {
                if(!checkPermissionsAndPopDialog(105))
                {
                    return false;
                }
            } else
            {
                if (!checkCameraPermissionsAndPopDialog())
                {
                    return false;
                }
                if (!checkMicPermissionsAndPopDialog())
                {
                    return false;
                }
            }
        } else
        {
            if (!checkMicPermissionsAndPopDialog())
            {
                return false;
            }
        }

        return true;
    }
}
