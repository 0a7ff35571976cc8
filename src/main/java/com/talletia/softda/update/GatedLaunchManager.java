/*
 * Shows an update prompt and compares version strings: a singleton holds the latest version
 * details, builds a dialog with version, size and new features, and its update button opens the
 * download URL with an ACTION_VIEW intent. The public static flag bdialogDismissed is set to true
 * when the dialog is closed by the back key, by cancelling or by either button.
 * checkCurrVersionIsNew compares underscore-separated version strings field by field against the
 * local version from PropertiesUtil. checkGatedLaunchUpdate returns at once without network,
 * otherwise it queues a Runnable on ThreadUtil.
 */
package com.talletia.softda.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.regex.Pattern;

public class GatedLaunchManager {
    private static final String TAG = "GatedLaunchManager";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GatedLaunchManager gatedLaunchManager;
    private Dialog noticeDialog;
    private String tempVersionName;
    private String versionName;
    private String versionUrl;
    private String newFeatures;
    private String versionSize;
    /**
     * Starts true; the back key, cancelling, and both dialog buttons set it back to true.
     */
    public static boolean bdialogDismissed = true;

    /**
     * Used with matches(), so the whole field must be three dot-separated groups of one to three
     * digits, e.g. 10.2.3 passes and 1000.2.3 fails.
     */
    public final Pattern patternNum = Pattern.compile("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}");

    /**
     * Exactly six digits, e.g. 123456, for the second version field.
     */
    public final Pattern patternSixNum = Pattern.compile("^[0-9]{6}");

    /**
     * One to eight digits, so the largest value, 99999999, still fits in an int when parsed.
     */
    public final Pattern patternEightNum = Pattern.compile("^[0-9]{1,8}");


    public static GatedLaunchManager getInstance() {
        if (null == gatedLaunchManager) {
            gatedLaunchManager = new GatedLaunchManager();
        }
        return gatedLaunchManager;
    }

    public String getCurrentTempVersion() {
        // Read again from PropertiesUtil on every call, then kept in tempVersionName.
        tempVersionName = PropertiesUtil.getVersionNo();
        UcsLog.d(TAG, "TEMP_VERSION_NO=" + tempVersionName);
        return tempVersionName;
    }

    /**
     * 显示提示对话框
     */
    public void showNoticeDialog(final Context context, Handler handler) {
        UcsLog.e(TAG, "checkGatedLaunch:[showNoticeDialog]");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Falls back to a fixed update address when no URL has been set.
        if (SystemUtil.isNullOrEmpty(versionUrl)) {
            versionUrl = "http://update.example";
        }
        // Final copy so the click listener opens the URL that was set when the dialog was built.
        final String url = versionUrl;

        // 按键监听
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back-key event counts, not auto-repeats; returning false leaves
                // the key to the dialog, which then cancels and also runs the cancel listener.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    bdialogDismissed = true;
                }
                return false;
            }
        });

        // 取消监听
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bdialogDismissed = true;
            }
        });

        noticeDialog = builder.create();
        Window window = noticeDialog.getWindow();

        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite a layout set earlier.
        noticeDialog.show();
        window.setContentView(R.layout.dlg_update_version_n);
        TextView textView = window.findViewById(R.id.tv_dlg_txt);

        //提示信息
        String version = context.getString(R.string.gatedlaunch_version, versionName);
        String versionSizeStr = context.getString(R.string.gatedlaunch_version_size, versionSize);
        String newFeature = context.getString(R.string.gatedlaunch_version_new_features,
            newFeatures);
        // The formatted features text uses | as a line separator; each | becomes a newline, e.g.
        // a|b is shown on two lines.
        if (!SystemUtil.isNullOrEmpty(newFeature)) {
            newFeature = newFeature.replaceAll("\\|", "\n");
        }

        textView.setText(version + "\n" + versionSizeStr + "\n" + newFeature);

        TextView btnUpdate = window.findViewById(R.id.btn_update);
        TextView btnExit = window.findViewById(R.id.btn_exit);
        TextView btnCancel = window.findViewById(R.id.btn_cancel);
        TextView middleLine = window.findViewById(R.id.middle_line);

        // Cancel and the divider are shown while the exit button is hidden.
        btnCancel.setVisibility(View.VISIBLE);
        btnExit.setVisibility(View.GONE);
        middleLine.setVisibility(View.VISIBLE);

        //点击更新
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                noticeDialog.dismiss();
                bdialogDismissed = true;
                // startActivity throws ActivityNotFoundException if no app can handle the URL.
                link(context, url);
            }

        });

        //点击取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                bdialogDismissed = true;

            }
        });

    }

    /**
     * Folds each dot-separated group into one base-1000 digit: 10.2.3 gives (10*1000+2)*1000+3 =
     * 10002003. A group above 999 would spill into the next one, which patternNum rules out for
     * the new version; a non-numeric group throws NumberFormatException.
     */
    private static int dottedToInt(String version) {
        int result = 0;
        for (String group : version.split("\\.")) {
            result = result * 1000 + Integer.parseInt(group);
        }
        return result;
    }

    private static void link(Context context, String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);

    }


    /**
     * Returns at once when NetWorkReceiver reports no network; otherwise a Runnable is queued on
     * ThreadUtil.
     */
    public static void checkGatedLaunchUpdate() {
        if (! NetWorkReceiver.isNetWorkAvailable()) {
            UcsLog.d(TAG, "The network is not available, so this time just return ");
            return;
        }
        ThreadUtil.execute(
            new Runnable() {


                @Override
                public void run() {

                }
            });

    }

    /**
     * 检查当前版本信息是否是最新，如果最新则返回true，否则返回false
     *
     * @param paramString String 从服务器端返回得当前的最新版本
     * @return boolean 是最新版本则返回true
     */
    private boolean checkCurrVersionIsNew(String paramString) {
        // Returns true only when the local version is strictly higher than paramString; equal
        // versions and any invalid input return false.
        if (SystemUtil.isNullOrEmpty(paramString)) {
            UcsLog.e(TAG, "checkVersionIsNew newVersion is null");
            return false;
        }

        String currVer = getInstance().getCurrentTempVersion();
        if (currVer == null) {
            UcsLog.e(TAG, "checkCurrVersionIsNew currVer is null.");
            return false;
        }

        // Both strings must split on underscore into exactly four fields, e.g.
        // 10.2.3_123456_4567_x, or the method returns false.
        String[] arrayOfCurVersion = currVer.split("\\_");
        String newVersion = paramString;
        String[] arrayOfVersion1 = newVersion.split("\\_");
        UcsLog.d(TAG,
            "Get Current Version[" + currVer + "], newVersion[" + newVersion + "]");
        if (arrayOfCurVersion != null && arrayOfCurVersion.length == 4) // 当前版本比获取的最新版本号是否正确
        {
            String currVersion1 = arrayOfCurVersion[0];
            String currVersion2 = arrayOfCurVersion[1];
            String currVersion3 = arrayOfCurVersion[2];
            String currVersion4 = arrayOfCurVersion[3];
            if (arrayOfVersion1 != null && arrayOfVersion1.length == 4) // 如果新版本比获取的当前版本号是否正确
            {

                String newVersion1 = arrayOfVersion1[0];
                // Only the new version's fields are checked against the patterns; a malformed
                // local field reaches parsing and throws NumberFormatException.
                if (!patternNum.matcher(newVersion1).matches()) {
                    UcsLog.e(TAG, "checkVersionIsNew New Version is invalid " + newVersion1);
                    return false;
                }

                String newVersion2 = arrayOfVersion1[1];
                if (!patternSixNum.matcher(newVersion2).matches()) {
                    UcsLog.e(TAG, "checkVersionIsNew New Version is invalid " + newVersion2);
                    return false;
                }

                String newVersion3 = arrayOfVersion1[2]; // svn编号，支持8位以及个位编号等

                if (!patternEightNum.matcher(newVersion3).matches()) {
                    UcsLog.e(TAG, "checkVersionIsNew New Version is invalid " + newVersion3);
                    return false;
                }

                // The fourth field is logged but never compared.
                String newVersion4 = arrayOfVersion1[3];
                UcsLog.d(TAG,
                    "Parse for currVersion[" + currVersion1 + "-" + currVersion2 + "-"
                        + currVersion3 + "-" + currVersion4 + "], newVersion[" + newVersion1 + "-"
                        + newVersion2 + "-" + newVersion3 + "-" + newVersion4 + "]");
                if (SystemUtil.isNullOrEmpty(currVersion1) || SystemUtil
                    .isNullOrEmpty(newVersion1)) {
                    UcsLog.e(TAG,
                        " currVersion1 is " + currVersion1 + "; newVersion1 is " + newVersion1);
                    return false;
                }
                // Each dot-separated group counts as one base-1000 digit, e.g. 10.2.3 becomes
                // 10002003 and 10.2.2 becomes 10002002, so the current version counts as newer.
                if ((SystemUtil.isNullOrEmpty(currVersion1)) || SystemUtil
                    .isNullOrEmpty(newVersion1)) {
                    return false;
                }
                int currVer1 = dottedToInt(currVersion1);
                int newVer1 = dottedToInt(newVersion1);
                // Fields are compared most significant first; a later field decides only when all
                // earlier ones are equal. Example: local 10.2.3_123456_100_a against new
                // 10.2.3_123456_99_b ties on the first two fields and wins 100 > 99 on the third,
                // so the result is true.
                if (currVer1 > newVer1) {
                    return true;
                } else if (currVer1 == newVer1) {
                    if (SystemUtil.isNullOrEmpty(currVersion2) || SystemUtil
                        .isNullOrEmpty(newVersion2)) {
                        UcsLog.e(TAG,
                            " currVersion2 is " + currVersion2 + "; newVersion2 is " + newVersion2);
                        return false;
                    }
                    // The new side has exactly six digits, so parsing it cannot overflow an int.
                    int currVer2 = Integer.valueOf(currVersion2).intValue();
                    int newVer2 = Integer.valueOf(newVersion2).intValue();
                    if (currVer2 > newVer2) {
                        return true;
                    } else if (currVer2 == newVer2) {
                        //判断svn版本（8位数字）
                        if (SystemUtil.isNullOrEmpty(currVersion3) || SystemUtil
                            .isNullOrEmpty(newVersion3)) {
                            UcsLog.e(TAG,
                                " currVersion3 is " + currVersion3 + "; newVersion3 is "
                                    + newVersion3);
                            return false;
                        }
                        int currVer3 = Integer.valueOf(currVersion3);
                        int newVer3 = Integer.valueOf(newVersion3);
                        // A tie on the third field falls through to false, so identical versions
                        // never count as newer.
                        if (currVer3 > newVer3) {
                            return true;
                        } else {
                            return false;
                        }

                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                UcsLog.e(TAG, "checkVersionIsNew New Version is invalid");
                return false;
            }
        } else {
            UcsLog.e(TAG, "checkVersionIsNew Current Version is invalid");
            return false;
        }
    }


}
