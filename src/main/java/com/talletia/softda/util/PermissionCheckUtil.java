/*
 * Answers whether the app may record audio, open the camera, draw over other apps or access
 * notification policy, choosing how to check by API level. From API 23 most checks ask the
 * permission system or settings directly. On older levels the audio and camera checks try the
 * hardware itself, succeed only if it opens and works, and release it afterwards. The float-window
 * check reads a system property through a shell command, and uses app op 24, read by reflection,
 * for builds whose display id matches a marker and for API 19 to 22. A dialog helper sends the
 * user to the overlay settings page.
 */
package com.talletia.softda.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionCheckUtil
{
    private static final String TAG = "PermissionCheckUtil";
    /**
     * Request codes for callers; hasPermissions only recognises 105, so both of these fall into
     * its default branch and return true.
     */
    public static final int RC_RECORD = 101;
    public static final int RC_CAMERA = 102;
    /**
     * Fixed recording parameters read by every checkAudioPermission call: microphone source, 44100
     * Hz, stereo, 16-bit PCM.
     */
    private static int audioSource = MediaRecorder.AudioSource.MIC;
    //录音的采样频率
    private static int sampleRateInHz = 44100;
    //录音的声道，立体声
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //量化的精度
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓存的大小
    private static int bufferSizeInBytes = 0;

    public static boolean checkAudioPermission(Context context)
    {
        //获得缓冲区字节大小
        bufferSizeInBytes = 0;
        // Recomputed on each call from the fixed rate, channel and format, so the static field
        // only holds the latest value; if the constructor below rejects it, the exception is
        // caught and the method returns false.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);

        AudioRecord audioRecord;
        try
        {
            audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        //开始录制音频
        try
        {
            // A failed start is only logged; the state check below decides the outcome.
            audioRecord.startRecording();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            Log.e(TAG, Log.getStackTraceString(e));
        }
        // 判断是否成功录音
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
        {
            Log.e(TAG, "audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING : "
                    + audioRecord.getRecordingState());
            LogUtil.f("devtrace", "checkAudioPermission return false ");
            audioRecord.release();
            return false;
        }
        byte[] audioData = new byte[1024];
        // 先读取数据并判断返回值是否合法，再停止录制
        int readSize = audioRecord.read(audioData, 0, 1024);

        // The read must deliver at least one of the 1024 requested bytes; ERROR_INVALID_OPERATION,
        // any other negative code, and zero all count as denied.
        if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0)
        {
            Log.e(TAG, "readSize illegal : " + readSize);
            LogUtil.f("devtrace", "checkAudioPermission return false 2. ");
            audioRecord.release();
            return false;
        }
        // 停止录制
        audioRecord.stop();
        // Release follows stop, so the recorder is freed on the success path as well as on both
        // failure paths.
        audioRecord.release();

        return true;
    }

    /**
     * Treats the permission as granted when the back camera opens and accepts a display
     * orientation of 90, and as denied on any exception; the finally block releases an opened
     * camera on both paths.
     */
    public static boolean checkCameraPermission(Context context)
    {
        Camera mCamera = null;
        try
        {
            {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                mCamera.setDisplayOrientation(90);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
        finally
        {
            if (mCamera != null)
            {
                mCamera.release();
            }
        }
        return true;
    }

    public static boolean checkFloatWindowPermission(Context context)
    {
        // Starts true, so below API 19 neither branch runs and the method reports granted.
        boolean flag = true;
        int version = Build.VERSION.SDK_INT;
        LogUtil.f("devtrace","checkFloatWindowPermission version = " + version);
        if (version >= 23) {
            String versionName = getSystemProperty("ro.build.display.id");
            // 适配魅族flyme系统悬浮窗权限
            if (versionName != null
                    && !SystemUtil.isNullOrEmpty(versionName)
                    && (versionName.contains("flyme") || versionName
                    .toLowerCase().contains("flyme"))) {
                // For builds whose display id contains the marker, in either case, the app op
                // result is returned without trying canDrawOverlays.
                flag = checkOp(context, 24);
                LogUtil.f("devtrace",
                        "checkFloatWindowPermission meizu version >=23, flag = "
                                + flag);
                return flag;
            }
            // Reset to false so that a failing reflective call leaves the result as not granted.
            flag = false;
            try {
                Class<?> cls = Settings.class;
                Class[] args = new Class[1];
                args[0] = Context.class;
                // canDrawOverlays is looked up and invoked reflectively as a static method (null
                // receiver) with the context, and the boxed Boolean is unwrapped.
                Method method = cls.getDeclaredMethod("canDrawOverlays", args);
                Object[] arrayOfObject = new Object[1];
                arrayOfObject[0] = context;
                Object result = method.invoke(null, arrayOfObject);
                flag = ((Boolean) result).booleanValue();
                LogUtil.f("devtrace",
                        "checkFloatWindowPermission version >=23, flag = "
                                + flag);
            } catch (Exception ex) {
                UcsLog.e("PermissionCheckUtil",
                        Log.getStackTraceString(ex));
            }
        } else if (version >= 19) {
            // API 19 to 22 rely on app op 24 alone.
            flag = checkOp(context, 24);
            LogUtil.f("devtrace",
                    "checkFloatWindowPermission version >=19, flag = "
                            + flag);
        }
        return flag;
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) by reflection with the calling uid and this
     * package, turns the result into an int through its string form, and compares it with
     * MODE_ALLOWED. Any reflection, parse or security exception is logged and gives false, as does
     * an API level below 19.
     */
    @TargetApi(19)
    private static boolean checkOp(Context context, int op)
    {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = AppOpsManager.class;
                Method method = clazz.getDeclaredMethod("checkOp", int.class,
                        int.class, String.class);
                Object ret = method.invoke(manager, op,
                        Binder.getCallingUid(), context.getPackageName());
                LogUtil.f("devtrace", "checkOp ret = " + ret);
                return Integer.parseInt(method
                        .invoke(manager, op, Binder.getCallingUid(),
                                context.getPackageName()).toString()) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.e(TAG, "Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * Runs the getprop command and returns the first line of its output, or null when the output
     * is empty or an IOException occurs while starting or reading.
     */
    private static String getSystemProperty(String propName)
    {

        String line;
        BufferedReader input = null;
        try
        {
            java.lang.Process p = Runtime.getRuntime()
                    .exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(
                    p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }
        catch (IOException ex)
        {
            UcsLog.e("PermissionCheckUtil", "Unable to read sysprop " + propName + ", "
                    + ex);
            return null;
        }
        finally
        {
            // Closes the reader again on every path; a failure to close is only logged.
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    UcsLog.e("PermissionCheckUtil", "Exception while closing InputStream " + e);
                }
            }
        }
        return line;
    }

    /**
     * From API 23 the runtime grant for RECORD_AUDIO is queried; on earlier levels the recording
     * probe decides.
     */
    public static boolean hasMicPermission(Context context)
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            return EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
        }
        else
        {
            return checkAudioPermission(context);
        }
    }

    public static boolean hasCameraPermission(Context context)
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            return EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA);
        }
        else
        {
            Camera mCamera = null;
            boolean ret = false;

            try
            {
                // Opens the default camera and writes its own parameters back; if both succeed the
                // permission counts as granted.
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
                ret = true;
            }
            catch(Exception e)
            {
                UcsLog.e("PermissionCheckUtil", "hasCameraPermission catch e.");
                if (null != mCamera)
                {
                    mCamera.release();
                    UcsLog.i("PermissionCheckUtil", "hasCameraPermission release.");
                    // Nulling after release keeps the finally block from releasing the same camera
                    // a second time.
                    mCamera = null;
                }
                else
                {
                    UcsLog.e("PermissionCheckUtil", "hasCameraPermission mCamera is null");
                }
            }
            finally
            {
                if (null == mCamera)
                {
                    UcsLog.e("PermissionCheckUtil", "hasCameraPermission finally mCamera is null");
                }
                else
                {
                    // On success the camera is released here, so the check never keeps it open.
                    mCamera.release();
                    UcsLog.i("PermissionCheckUtil", "hasCameraPermission finally release.");
                }
            }
            return ret;
        }
    }

    /**
     * Only request code 105 is checked, for camera and audio together; any other code returns
     * true.
     */
    public static boolean hasPermissions(Context context, int requestCode) {
        switch (requestCode) {
            case 105:
                return EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            default:
                break;
        }
        return true;
    }


    public static boolean hasFlowWindowPermissions(Context mContext)
    {
        boolean hasPermission = true;

        // Below API 23 true is returned without a check; from 23 Settings.canDrawOverlays decides.
        if (Build.VERSION.SDK_INT >= 23)
        {
            hasPermission = Settings.canDrawOverlays(mContext);
        }
        UcsLog.d(TAG, "hasFlowWindowPermissions hasPermission:" + hasPermission + " versionCode:"+ Build.VERSION.SDK_INT);
        return hasPermission;
    }

    public static boolean hasNotificationPolicyAccessPermissions(Context mContext)
    {
        boolean hasPermissions = true;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 24 true is returned without consulting the manager; from 24 the result is
        // isNotificationPolicyAccessGranted.
        if(Build.VERSION.SDK_INT < 24)
        {
            hasPermissions = true;
        }
        else
        {
            if(!notificationManager.isNotificationPolicyAccessGranted())
            {
                hasPermissions = false;
            }
        }
        UcsLog.d(TAG, "hasNotificationPolicyAccessPermissions hasPermissions:" + hasPermissions + " versionCode:" + Build.VERSION.SDK_INT );
        return hasPermissions;
    }

    /**
     * Builds and shows a dialog whose only button opens the overlay permission settings, and
     * returns it already shown. As a synchronized static method it serialises callers on the
     * class, but each call still creates and shows its own dialog.
     */
    public synchronized static CommonDialog showFlowWindowPermAndPopDialog(final Context mContext)
    {
        UcsLog.d(TAG, "showFlowWindowPermAndPopDialog");

        MainService.isShowCNNameByLocaleAndVersionType();
        final String iCenterName = "iCenter";
        // A fixed display name is formatted into the tip string resource.
        final String tipInfo = String.format(mContext.getString(R.string.moa_permission_float_window), iCenterName);

        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The package Uri makes the settings screen open on this app's own entry.
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        final CommonDialog dialog = new CommonDialog(mContext, true, false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // With the left button hidden and cancelling by back or outside touch disabled, the right
        // button is the only way to close the dialog.
        dialog.setLeftBtnVisible(View.GONE);
        dialog.setTitleText(mContext.getString(R.string.moa_flow_permission_tips_title));
        dialog.setTitleTextColor(ContextCompat.getColor(mContext, R.color.font_color_313b40));
        dialog.setContentTextSize(14.0F);
        dialog.setContentText(tipInfo);
        dialog.setContentTextColor(ContextCompat.getColor(mContext, R.color.font_color_313b40));
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 10, 20, 10);
        dialog.setRightBtnTextColor(ContextCompat.getColor(mContext, R.color.button_bg_light_blue));
        dialog.setRightBtnText(mContext.getString(R.string.moa_enable));
        dialog.setRightBtnClicklistener(new CommonDialog.BtnOnclick()
        {

            @Override
            public void btnClick(View v)
            {
                // Settings start only if some activity can handle the intent, which avoids
                // ActivityNotFoundException; the dialog is dismissed either way.
                if (intent.resolveActivity(mContext.getPackageManager()) != null)
                {
                    UcsLog.d(TAG, "checkFlowWindowPermAndPopDialog permission activity start");
                    mContext.startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;

    }

}
