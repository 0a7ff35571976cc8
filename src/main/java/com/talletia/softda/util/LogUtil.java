/*
 * A static logging front end. Every level method returns at once when
 * BuildConfig.DISABLE_ANNOYING_LOG is set. Otherwise it writes through UcsLog once that log
 * reports ready, or through android.util.Log before then, and then calls checkLogBuffer. While
 * UcsLog is not ready and SDK startup is unfinished, each line is also written with a timestamp to
 * a rotating StartLogNN.txt file. The first call after UcsLog is ready sets buffList to null and
 * runs a background task that closes that file, moves it into the log directory and logs
 * buffList's entries between markers. Rank changes restart UcsLog and LogService and are saved
 * under "moa_log_level", which init reads at startup.
 */
package com.talletia.softda.util;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.softda.BuildConfig;
import com.talletia.softda.LogService;
import com.talletia.softda.MainService;
import com.talletia.softda.SDKInitManager;
import com.talletia.softda.preference.ConfigXmlManager;

import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public class LogUtil
{
    public static final String TAG = "LogUtil";
    
    /**
     * A non-null value means the startup handoff has not happened yet. checkLogBuffer sets it to
     * null exactly once and returns early on every call after that.
     */
    private static LinkedList<String> buffList = new LinkedList<>();

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /**
     * Opened lazily by printToAppInitLog and closed and reset to null by the background task in
     * stopAppInitLog.
     */
    private static FileWriter fw;
    
    /** 软件初始化日志文件路径 */
    private static String appInitLogPath;
    
    /** 软件初始化日志文件前缀 */
    public static final String INITIAL_LOG_FILE_PREFIX = "StartLog";
    
    /** 软件初始化日志文件后缀 */
    public static final String INITIAL_LOG_FILE_SUFFIX = ".txt";
    
    /** log file number */
    private static int logSeqNum = 0;
    
    /**
     * Reads the saved level string (default "") and passes it to UcsLog.setLogRank, then starts
     * LogService. A failure is printed and init still logs its end line.
     */
    public static void init()
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        
        LogUtil.i(TAG, "Enter into init()... ");
        
        try
        {
            String loglevelStr = ConfigXmlManager.getInstance(MoaGlobalVarManager.getAppContext())
                    .getValueByName("moa_log_level", "");
            LogUtil.d(TAG, "LoglevelStr=" + loglevelStr);
            UcsLog.setLogRank(loglevelStr);
            MoaGlobalVarManager.getAppContext()
                    .startService(new Intent(MoaGlobalVarManager.getAppContext(), LogService.class));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        LogUtil.i(TAG, "Method init() end.");
    }
    
    /**
     * 记录一般日志
     */
    public static void v(String tag, String content)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        // Once UcsLog is ready, verbose lines go out through UcsLog.d.
        if (UcsLog.isLogInitOk())
        {
            UcsLog.d(tag, content);
        }
        else
        {
            // null is replaced with the text "null" because android.util.Log throws on a null
            // message.
            Log.v(tag, content == null ? "null" : content);
        }
        
        // Runs after every line, ready or not; this call is what triggers the one-time handoff
        // from the startup file.
        checkLogBuffer(tag, content);
    }
    
    /**
     * 记录一般日志
     */
    public static void d(String tag, String content)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        if (UcsLog.isLogInitOk())
        {
            UcsLog.d(tag, content);
        }
        else
        {
            Log.d(tag, content == null ? "null" : content);
        }
        
        checkLogBuffer(tag, content);
    }
    
    /**
     * 记录一般日志
     */
    public static void i(String tag, String content)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        if (UcsLog.isLogInitOk())
        {
            UcsLog.i(tag, content);
        }
        else
        {
            Log.i(tag, content == null ? "null" : content);
        }
        
        checkLogBuffer(tag, content);
    }
    
    /**
     * 记录一般日志
     */
    public static void w(String tag, String content)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        if (UcsLog.isLogInitOk())
        {
            UcsLog.w(tag, content);
        }
        else
        {
            Log.w(tag, content == null ? "null" : content);
        }
        
        checkLogBuffer(tag, content);
    }
    
    /**
     * 记录一般日志
     */
    public static void e(String tag, String content)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        if (UcsLog.isLogInitOk())
        {
            UcsLog.e(tag, content);
        }
        else
        {
            Log.e(tag, content == null ? "null" : content);
        }
        
        checkLogBuffer(tag, content);
    }
    
    /**
     * 记录较详细的一般日志，内容前加 "F " 前缀
     * 
     * @param tag java.lang.String 类别
     * @param text java.lang.String 具体的描述
     */
    public static void f(String tag, String text)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        // Concatenation turns a null text into "F null". Before UcsLog is ready the line goes to
        // logcat at info level.
        String fineLog = "F " + text;
        if (UcsLog.isLogInitOk())
        {
            UcsLog.f(tag, fineLog);
        }
        else
        {
            Log.i(tag, fineLog);
        }
        
        checkLogBuffer(tag, fineLog);
    }
    
    /**
     * 检查是否已完成日志初始化 若未完成,将日志写入软件初始化日志文件中;若已完成,关闭初始化日志文件并输出缓存中的日志
     */
    private static synchronized void checkLogBuffer(final String tag, final String content)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        if (buffList == null)
        {
            return;
        }
        boolean isLogInitOk = UcsLog.isLogInitOk();
        
        if (!isLogInitOk)
        {
            // 判断软件各模块/组件初始化是否完成
            boolean isInitSuccess = SDKInitManager.isInitSuccess();
            if(!isInitSuccess)
            {
                // Once SDKInitManager reports success but UcsLog is still not ready, lines reach
                // only logcat and are not written to the startup file.
                printToAppInitLog(tag + " " + content);
            }
            return;
        }
        
        // Keeps a local reference before clearing the field, so the background task can still read
        // the entries.
        final LinkedList buffListTmp = buffList;
        buffList = null;
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // 关闭软件初始化日志文件
                stopAppInitLog();
                
                if (buffListTmp != null && buffListTmp.size() > 0)
                {
                    UcsLog.i(TAG, "===========buffer log begin===========");
                    for (Object content : buffListTmp)
                    {
                        UcsLog.i(TAG, (String) content);
                    }
                    UcsLog.i(TAG, "===========buffer log end===========");
                }
            }
        });
    }
    
    /**
     * 打印软件初始化日志到文件中
     */
    private static void printToAppInitLog(String content)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        // 创建文件输出流
        if (fw == null)
        {
            String logDir = "";
            // Uses external storage when it is mounted, otherwise the app's internal files
            // directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                logDir = Environment.getExternalStorageDirectory().getPath();
            }
            else
            {
                // 在手机自身内存上存储日志文件
                logDir = MoaGlobalVarManager.getAppContext().getFilesDir().getAbsolutePath();
            }
            if (TextUtils.isEmpty(logDir))
            {
                Log.e(TAG,"logDir=" + logDir + ", so return.");
                return;
            }
            try
            {
                // A missing or unparsable value leaves logSeqNum at its current value, which is 0
                // on a first run.
                logSeqNum = Integer.parseInt((ConfigXmlManager.getInstance().getValueByName("app_init_log_seq_num", "0")));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // The number cycles through 1 to 10: a stored 0 gives 1, 9 gives 10 and 10 gives 1.
            // The eleventh startup therefore reuses the first file name.
            logSeqNum = logSeqNum % 10 + 1;
            
            // save the log file number
            ConfigXmlManager.getInstance().setValueByName("app_init_log_seq_num", logSeqNum + "");
            
            // Keeps the last two characters: 1 becomes "001" then "01", and 10 becomes "0010" then
            // "10". This gives names such as StartLog01.txt.
            String logFileSequenceNumber = "00" + logSeqNum;
            logFileSequenceNumber = logFileSequenceNumber.substring(logFileSequenceNumber.length() - 2);
            String appInitLogFileName = INITIAL_LOG_FILE_PREFIX + logFileSequenceNumber + INITIAL_LOG_FILE_SUFFIX;
            appInitLogPath = logDir + "/" + appInitLogFileName;
            Log.d(TAG, "appInitLogPath=" + appInitLogPath);
            try
            {
                // FileWriter(String) truncates an existing file. If opening fails, fw stays null,
                // so the next call repeats this whole block and advances the sequence number
                // again.
                fw = new FileWriter(appInitLogPath);
                Log.d(TAG, "app init log fw=" + fw + ", save path=" + appInitLogPath);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            if(fw != null)
            {
                // Each line gets a timestamp and a platform line separator. The writer is not
                // flushed here, so text may sit in its buffer until the close in stopAppInitLog.
                content = DateFormatUtil.getRecordDateStr() + " " + content + LINE_SEPARATOR;
                fw.write(content);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 结束打印软件初始化日志,并将日志文件移动到日志目录中
     */
    private static void stopAppInitLog()
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        Log.d(TAG,"Enter into stopAppInitLog()... ");
        
        // Only the null check happens on the calling thread. The close and move run later in a
        // background task.
        if(fw == null)
        {
            Log.d(TAG,"fw is null, so return.");
            return;
        }

        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(fw != null)
                    {
                        fw.close();
                        Log.d(TAG, "fw close ok. save logSeqNum=" + logSeqNum);
                    }
                    
                    if(appInitLogPath != null)
                    {
                        // The substring keeps the leading "/", so the target is the log directory
                        // plus "/StartLogNN.txt".
                        String initLogPath = MoaCommonPathUtil.getLogPath() + appInitLogPath.substring(appInitLogPath.lastIndexOf("/"));
                        boolean isMoveInitLogToLogPathOk = FileUtil.moveFile(appInitLogPath, initLogPath);
                        Log.d(TAG, "move app init log file " + appInitLogPath + " to " + initLogPath + ", isMoveInitLogToLogPathOk=" + isMoveInitLogToLogPathOk);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Clearing fw in finally means a failed close or move still stops further
                    // writes through the old writer.
                    fw = null;
                }
            }
        });

    }
    
    /**
     * 获取当前的日志级别
     */
    public static int getLogRank()
    {
        LogUtil.i(TAG, "Enter into getLogRank()... ");
        int logrank = UcsLog.getLogRank();
        LogUtil.i(TAG, "Method getLogRank() end. result=" + logrank);
        return logrank;
    }
    
    /**
     * 检查日志文件
     */
    public static void checkLogFile()
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        UcsLog.checkLogFile();
    }
    
    /**
     * 重启日志
     */
    public static void restartLog()
    {
        LogUtil.i(TAG, "Enter into restartLog()... ");
        
        int logrank = UcsLog.getLogRank();
        // The rank is read before the check but is only used in the debug line.
        if (!BuildConfig.DISABLE_ANNOYING_LOG)
        {
            LogUtil.d(TAG, "restart log with rank=" + logrank);
            UcsLog.restart();
            Intent i = new Intent(MoaGlobalVarManager.getAppContext(), LogService.class);
            i.putExtra("opertype", "restart");
            MoaGlobalVarManager.getAppContext().startService(i);
        }
        
        LogUtil.i(TAG, "Method restartLog() end.");
    }
    
    /**
     * 设置日志级别
     * 
     * @param rank 日志级别
     */
    public static synchronized void changeLogRank(int rank)
    {
        if (BuildConfig.DISABLE_ANNOYING_LOG) {
            return;
        }
        LogUtil.i(TAG, "Enter into changeLogRank(rank=" + rank + ")... ");
        
        // The requested rank is normalized first, so a request that maps to the current rank does
        // nothing.
        int logRank = UcsLog.formatLogRank(rank);
        
        int logRank_old = UcsLog.getLogRank();
        
        if (logRank_old == logRank)
        {
            LogUtil.d(TAG, "log rank has no change, so return.");
            return;
        }
        
        UcsLog.setLogRank(logRank);
        UcsLog.restart();
        
        Intent i = new Intent(MoaGlobalVarManager.getAppContext(), LogService.class);
        i.putExtra("opertype", "restart");
        MoaGlobalVarManager.getAppContext().startService(i);
        
        // 保存设置项，在应用启动时设置日志级别
        ConfigXmlManager.getInstance(MainService.context)
                .setValueByName("moa_log_level", logRank + "");
        
        LogUtil.i(TAG, "Method changeLogRank(rank=" + logRank + ") end.");
    }
    
}
