/*
 * Replaces the process-wide uncaught exception handler so that a crash is recorded before the app
 * dies. init must run first: it keeps the context and the previous handler and installs this one.
 * On a crash, uncaughtException prepares a log path and buffer and sets a restart flag in config.
 * handleException then gathers the exception, its cause, the app version, device data and time
 * into the buffer and sends a tracking event. Finally the buffer is written to the log file, the
 * package's background processes are killed and the process exits with status 0.
 */
package com.talletia.softda.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import cn.com.talletia.framework.data.utils.TrackAgentManager;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.preference.ConfigXmlManager;

import java.io.File;
import java.io.FileOutputStream;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public static final String TAG = "CrashHandler";

    private static final String ERROR_LOG_FILE_NAME = "UCSError.log";

    private static CrashHandler INSTANCE = null;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static StackTraceElement ste;
    private File fileErrorLog;
    private String errorFilePath;
    private StringBuffer errorContent;

    // 程序的Context对象
    private Context mContext;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler()
    {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance()
    {
        // Created on the first call; later calls return the same object.
        if (INSTANCE == null)
        {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    /** 
     * 初始化,注册Context对象,
     * 获取系统默认的UncaughtException处理器,
     * 设置该CrashHandler为程序的默认处理器
     * @param context
     */
    public void init(Context context)
    {
        // mContext feeds the fallback log path, the tracking call and exitApplication.
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** 
     * 初始化日志文件，FilePath为sdcard上的工作目录路径+.Log/UCSError.log
     * 格式：/mnt/sdcard/<APP_DIR>/.Log/UCSError.log
     */
    private void initErrorLogFile()
    {
        // A fresh buffer for each crash; handleException appends to it, so this must run before
        // that call. With external storage mounted, the log goes under the storage root plus
        // SystemUtil.APP_DIR and ".Log/", otherwise straight into the app's private files
        // directory.
        errorContent = new StringBuffer();

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            errorFilePath = Environment.getExternalStorageDirectory().getPath()
                    + SystemUtil.APP_DIR + ".Log/";
            errorFilePath += ERROR_LOG_FILE_NAME;
        }
        else
        {
            errorFilePath = mContext.getFilesDir().getAbsolutePath()
                    + File.separator + ERROR_LOG_FILE_NAME;
        }
        fileErrorLog = new File(errorFilePath);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        
        // 初始化日志文件
        initErrorLogFile();
        UcsLog.d(TAG, "Enter into Class " + TAG
                + ", method uncaughtException begin ... ");
        // The hook only logs; it runs when System.exit below starts JVM shutdown.
        Runtime.getRuntime().addShutdownHook(
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        UcsLog.e(TAG,
                                "Program exception，evoked uncaughtException in method addShutdownHook, run() begin ... ");
                        UcsLog.e(TAG,
                                "Program exception，evoked uncaughtException in method addShutdownHook, run() end. ");
                    }
                });
        // 标记发生异常后要重启应用
        ConfigXmlManager.getInstance(MainService.context).setValueByName("crash_reboot_app_flag", "1");
        // handleException returns true on every path, so execution takes the else branch: write
        // the log, then exit.
        if (!handleException(thread, ex) && mDefaultHandler != null)
        {
            // 未处理则直接退出
            System.exit(0);
        }
        else
        {
            // 将日志写入文件
            write2ErrorLog(fileErrorLog, errorContent.toString());

            // The log is written before processes are killed, and System.exit(0) then ends the
            // JVM, using status 0 even for a crash.
            exitApplication();
            System.exit(0);
        }
        
        UcsLog.d(TAG, "Class " + TAG
                + ", method uncaughtException end. ");
    }

    /**
     * 自定义错误处理
     */
    private boolean handleException(Thread thread, Throwable ex)
    {
        // A null throwable adds nothing to the buffer, so the file written afterwards is empty.
        if (ex == null)
        {
            return true;
        }

        UcsLog.e(TAG, "" + ex);
        errorContent.append(ex + "\n");

        // Package info comes from a new UCSClientApplication instance, not from the running
        // application object.
        final PackageInfo packageInfo = new UCSClientApplication()
                .getPackageInfo();
        UcsLog.e(TAG, "Version: " + packageInfo.versionName
                + "(" + packageInfo.versionCode + ")" + "\n");
        UcsLog.e(TAG, "Android: " + android.os.Build.VERSION.RELEASE
                + "(" + android.os.Build.MODEL + ")" + "\n");

        // Buffer order: exception text, version, Android release and model, time, full stack
        // trace, then the cause if any.
        errorContent.append("Version: " + packageInfo.versionName + "("
                + packageInfo.versionCode + ")" + "\n");
        errorContent.append("Android: " + android.os.Build.VERSION.RELEASE
                + "(" + android.os.Build.MODEL + ")" + "\n");
        errorContent.append("Time: " + DateFormatUtil.getCompleteTime() + "\n");
        errorContent.append(SystemUtil.getErrorInfo(ex));

        // The same stack text, wrapped in a one-field JSON object with a fixed app_name, goes to
        // the tracking event.
        String crashInfo = "{\"app_name\":\"iepms\",\"Crash\":\"" + SystemUtil.getErrorInfo(ex) + "\"}";

        // 添加Crash事件跟踪
        TrackAgentManager.Companion.getInstance().addCustomTrack(
                mContext,
                "unionwork_framework_android_crash",
                "MOA crash",
                "/MOA/CrashHandler",
                "Get Crash",
                crashInfo);

        // Only one level of cause is handled here.
        if (ex.getCause() != null)
        {
            UcsLog.e(TAG,
                    "Caused by : " + ex.getCause().toString());
            errorContent.append(ex.getCause().toString());
            errorContent.append(SystemUtil.getErrorInfo(ex.getCause()));
        }

        return true;
    }

    /** 将错误日志写入文件,我们把错误日志写到sdcard上，一般路径为：/mnt/sdcard/<APP_DIR>/.Log/UCSError.log */
    private void write2ErrorLog(File logFile, String Content)
    {
        FileOutputStream logOutStream = null;
        try
        {
            // An existing log is deleted and recreated, so each crash replaces the previous log
            // instead of appending to it; when the file is absent, its parent directories are
            // created first.
            if (logFile.exists())
            {
                logFile.delete();
            }
            else
            {
                logFile.getParentFile().mkdirs();
            }
            logFile.createNewFile();// 创建新文件
            logOutStream = new FileOutputStream(logFile);
            // getBytes with no argument uses the platform default charset.
            logOutStream.write(Content.getBytes());
        }
        catch (Exception eWr)
        {
            // Write failures are only printed, and crash handling still goes on to exit.
            eWr.printStackTrace();
        }
        finally
        {
            if (logOutStream != null)
            {
                try
                {
                    logOutStream.close();
                }
                catch (Exception eC)
                {
                    eC.printStackTrace();
                }
            }
        }
    }

    /** 退出激活 */
    public void exitApplication()
    {
        UcsLog.d(TAG, "enter class " + TAG + " method exitApplication... ");

        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Targets this app's own package name; the System.exit in the caller ends this process.
        am.killBackgroundProcesses(mContext.getPackageName());

        UcsLog.d(TAG, "class " + TAG + " method exitApplication run finish。 ");
    }

    @SuppressWarnings("unused")
    private void sendAppCrashReport(Context con)
    {
        // Both buttons dismiss the dialog and call exitApplication, differing only in their
        // labels.
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_moa_name);
        builder.setMessage(R.string.app_error_message);
        builder.setPositiveButton(R.string.submit_report,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        dialog.dismiss();
                        exitApplication();
                    }
                });
        builder.setNegativeButton(R.string.close_app,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        exitApplication();
                    }
                });

        builder.show();
    }

}
