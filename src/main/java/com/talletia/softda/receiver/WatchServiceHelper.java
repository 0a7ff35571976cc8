/*
 * Turns a command string into service upkeep. "exit" returns false and does nothing; "restart"
 * restarts LogService on a worker thread when storage is mounted; any other value, null included,
 * starts WatchService. With storage mounted, that last path also writes .nomedia markers, restarts
 * UcsLog and restarts LogService. restartLogcat first stops LogService when Logcat.log is newly
 * created or larger than 50 MB.
 */
package com.talletia.softda.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.talletia.softda.LogService;
import com.talletia.softda.MainService;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;

public class WatchServiceHelper
{

    /**
     * Resolved once when the class loads, so a change of storage root afterwards is not seen.
     */
    private static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String TAG = "WatchServiceHelper";

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance.
     */
    public volatile static WatchServiceHelper instance;

    private WatchServiceHelper()
    {
    }

    /**
     * Return the unique instance of this class. Instantiate it if necessary.
     * 
     * @return the unique instance
     */
    public static WatchServiceHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (WatchServiceHelper.class)
            {
                if (instance == null)
                {
                    instance = new WatchServiceHelper();
                }
            }
        }
        return instance;
    }

    public boolean isKeepServiceAliveAndCheck(Context context, String command)
    {
        UcsLog.d(TAG, "Enter into isKeepServiceAliveAndCheck(paramContext=" + context + ", paramString=" + command + ")... ");
        // Every command except "exit" yields true.
        boolean isServiceExceptionOccur = true;

        // Calling equals on the literal tolerates a null command, which then falls through to the
        // final else branch.
        if ("exit".equals(command))
        {
            isServiceExceptionOccur = false;
        }
        else
        {
            if ("restart".equals(command))
            {
                if (MainService.isSDCardMounted)
                {
                    // Runs on a worker thread because of the one-second sleep. It uses
                    // MainService.context, not the context passed in.
                    ThreadUtil.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Intent logIntent = null;

                            MainService.context.stopService(new Intent(MainService.context, LogService.class));
                            try
                            {
                                // Pauses one second between stopping and starting LogService; an
                                // interrupt is only printed, and the restart still happens.
                                Thread.sleep(1000);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            logIntent = new Intent(MainService.context, LogService.class);
                            logIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainService.context.startService(logIntent);
                        }
                    });
                }
            }
            else
            {
                Intent watchService = new Intent(context, WatchService.class);
                watchService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(watchService);
                // Without mounted storage only WatchService is started; no file or log work is
                // done.
                if (MainService.isSDCardMounted)
                {
                    checkMoaDirOrFile();

                    restartUcsLog();

                    restartLogcat(context);
                }
            }
        }

        return isServiceExceptionOccur;
    }

    /**
     * 在图片目录和日志目录下生成.nomedia文件
     */
    private void checkMoaDirOrFile()
    {
        // The paths are joined by plain concatenation, so SystemUtil.APP_DIR must end with a
        // separator for ".image" and ".Log" to be subfolders.
        String cacheDirPath = SDCARD_PATH + SystemUtil.APP_DIR;
        String imageNoMediaPath = cacheDirPath + ".image/.nomedia";
        String logNoMediaPath = cacheDirPath + ".Log/.nomedia";
        createNomediaFile(imageNoMediaPath);
        createNomediaFile(logNoMediaPath);

    }

    /**
     * 生成.nomedia文件
     */
    private boolean createNomediaFile(String filePath)
    {
        UcsLog.d(TAG, "Enter into createNomediaFile(filePath=" + filePath + ")... ");
        boolean createFlag;

        try
        {
            // Any exception is turned into false. The result is only logged, since
            // checkMoaDirOrFile ignores it.
            createFlag = FileUtil.checkFolderError(filePath, true, true);

        }
        catch (Exception e)
        {
            createFlag = false;
            UcsLog.e(TAG, "createNomediaFile(...) occured Exception: " + e.getMessage());
        }

        UcsLog.d(TAG, "Method createNomediaFile(filePath=" + filePath + ") end. isFolderException=" + createFlag);
        return createFlag;

    }

    private static void restartUcsLog()
    {
        UcsLog.restart();
    }

    /**
     * 重启日志服务：日志文件新建或超过50MB时先停止日志服务
     */
    private static void restartLogcat(Context context)
    {

        String logcatLogPath = SDCARD_PATH + SystemUtil.APP_DIR + ".Log/Logcat.log";
        File fyFile = new File(logcatLogPath);
        // A new log file stops LogService only when createNewFile returns true; if it returns
        // false or throws, no stop is issued.
        if (!fyFile.exists())
        {// 文件不存在
            try
            {
                // 创建文件成功
                if (fyFile.createNewFile())
                {
                    Intent logServiceIntent = new Intent(context, LogService.class);
                    context.stopService(logServiceIntent);
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {// 文件已经存在，判断文件大小
            long logSize = fyFile.length();
            // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A 52,428,801-byte file triggers
            // the stop; a file of exactly that size does not.
            if (logSize > 50 * 1024 * 1024)
            {
                try
                {
                    Intent logServiceIntent = new Intent(context, LogService.class);
                    context.stopService(logServiceIntent);
                    Thread.sleep(1000);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
        // LogService is started in every case, whether or not it was stopped above. If it is still
        // running, startService just delivers another start to it.
        Intent startIntent = new Intent(context, LogService.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(startIntent);
    }
}
