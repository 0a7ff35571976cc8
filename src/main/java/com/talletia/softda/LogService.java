/*
 * Keeps a logcat child process writing the device log to Logcat.log under the app's log path, and
 * rotates that file when it grows large. onCreate starts logcat and a loop that checks every 30
 * seconds and, if the file is gone, destroys the stored process and restarts the service with the
 * restart operation. Every start, stop and restart goes through operLogcatCmd, which cancels the
 * current worker and launches a new OperLogcatCmdThread. That thread kills running logcat
 * processes, clears the log buffer, checks rotation and, unless stopping, launches a new logcat.
 * The check loop and the worker threads share the logcatProcess field.
 */
package com.talletia.softda;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.LogUtil;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件log开启的Service
 */
public class LogService extends Service {
    /**
     * Tag
     */
    private static final String TAG = "LogService";

    /**
     * Intent extra key read by onStartCommand; only OPER_TYPE_RESTART has its own branch, and any
     * other value, or none, takes the check-then-restart path.
     */
    public static final String OPER_TYPE = "opertype";
    /**
     * 重新启动
     */
    public static final String OPER_TYPE_RESTART = "restart";
    /**
     * 启动
     */
    public static final String OPER_TYPE_START = "start";
    /**
     * 停止
     */
    public static final String OPER_TYPE_STOP = "stop";


    /**
     * log文件名
     */
    private String logFileName = "Logcat";

    /**
     * 创建多大的log文件生成新文件(50M)
     */
    public static final int LOG_FILE_SIZE_LIMIT = 50 * 1024 * 1024;

    /**
     * log检查路径的标记
     */
    private boolean checkFlag = true;

    /**
     * logcat命令进程
     */
    private Process logcatProcess;

    /**
     * 操作logcat命令的线程
     */
    private OperLogcatCmdThread operLogcatCmdThread;

    /**
     * 启动时
     */
    @Override
    public void onCreate() {
        LogUtil.d(TAG, "Enter into onCreate()... ");

        super.onCreate();

        //Logcat抓取
        startLogcatCmd("onCreate");

        //判断Logcat是否存活
        startLogFileCheck();

        LogUtil.d(TAG, "Method onCreate() end. ");
    }

    /**
     * 业务每隔30S检测log文件在不在
     */
    private void startLogFileCheck() {
        // The loop runs on the thread ThreadUtil.execute supplies and ends only after onDestroy
        // clears checkFlag; each pass sleeps first, so the first check happens 30 seconds after
        // onCreate.
        ThreadUtil.execute(() -> {
            while (checkFlag) {
                try {
                    Thread.sleep(30000);

                    // 当前的log路径
                    String logPath = MoaCommonPathUtil.getLogPath();
                    // 当前的log文件
                    File currLogFile = new File(logPath + File.separator + logFileName + ".log");
                    // 不存在写文件是重新开启service
                    if (!currLogFile.exists()) {
                        // 关闭进程输出流
                        if (logcatProcess != null) {
                            // /获取进程输出流
                            InputStream is = logcatProcess.getInputStream();
                            // The streams are closed before destroy so the pipes to the logcat
                            // child are released; a failed close is only logged and destroy still
                            // runs.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtil.e(TAG, "startLogFileCheck exception:" + e.getMessage());
                                }
                            }
                            //获取进程输入流
                            OutputStream os = logcatProcess.getOutputStream();
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtil.e(TAG, "startLogFileCheck exception:" + e.getMessage());
                                }
                            }
                            //终止Logcat进程
                            logcatProcess.destroy();
                            // Cleared so a later pass does not close and destroy the same process
                            // again; worker threads also write this field.
                            logcatProcess = null;

                        }
                        // 再次启动重新写文件
                        Intent intent = new Intent(MoaGlobalVarManager.getAppContext(), LogService.class);
                        // The restart goes through startService, so onStartCommand takes its
                        // restart branch just as it would for an outside request.
                        intent.putExtra(OPER_TYPE, OPER_TYPE_RESTART);
                        MoaGlobalVarManager.getAppContext().startService(intent);
                    }


                    // Rotation through LogUtil runs only with write access to external storage;
                    // without it this pass does nothing more and the loop sleeps again.
                    if (ActivityCompat.checkSelfPermission(MoaGlobalVarManager.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // 开启循环log
                        LogUtil.i("UcsLog", "--------LogService---startLogFileCheck----- LogUtil.checkLogFile()----------------");
                        LogUtil.checkLogFile();
                    }

                } catch (Exception e) {
                    // Any exception, including an interrupted sleep, is only logged, and the loop
                    // goes on while checkFlag is true.
                    e.printStackTrace();
                    LogUtil.e(TAG, "startLogFileCheck exception:" + e.getMessage());
                }
            }
        });

    }

    /**
     * 内部进程内通信
     *
     * @param intent  intent
     * @param flags   flags
     * @param startId startId
     * @return int
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "LogService onStartCommand(intent=" + intent + ", flags=" + flags + ", startId=" + startId + ")... ");

        // A null intent carries no operation type, so nothing is started; START_STICKY is returned
        // here, while the normal path returns START_NOT_STICKY.
        if (intent == null) {
            LogUtil.d(TAG, "onStartCommand param intent is null, so return. ");
            return START_STICKY;
        }

        // get operate type
        String operType = intent.getStringExtra(OPER_TYPE);

        LogUtil.d(TAG, "operType=" + operType + ", startId=" + "onStartCommand_" + startId);

        if (OPER_TYPE_RESTART.equals(operType)) {
            restartLogcatCmd("onStartCommand_" + startId);
        } else {
            // Outside a restart request, rotation is checked only when a worker thread exists and
            // has finished; while one is still running nothing is started here.
            if (operLogcatCmdThread != null && !operLogcatCmdThread.isAlive()) {
                // check begin
                if (checkLogFile("onStartCommand_" + startId)) {
                    // A true result means the folder is usable and Logcat.log was either missing
                    // or was just renamed, so a new logcat is needed to write a fresh file.
                    restartLogcatCmd("onStartCommand_" + startId);
                }
                // check end
            }
        }


        LogUtil.checkLogFile();

        // super.onStartCommand is called inside the log message, so it runs on every non-null
        // intent; its result is logged but not returned.
        LogUtil.i(TAG, "Method onStartCommand(...) end. startId=" + startId + ", result=" + super.onStartCommand(intent, flags, startId));

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 销毁时
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "Enter into onDestroy()... ");

        super.onDestroy();

        // Clearing the flag ends the check loop at its next test, so it stops asking for restarts
        // after the service is destroyed.
        checkFlag = false;

        // A stop still kills running logcat processes and clears the buffer, but starts no new
        // logcat.
        stopLogcatCmd("onDestroy");

        LogUtil.d(TAG, "Method onDestroy() end. ");
    }


    /**
     * checkLogFile
     *
     * @param startId startId
     * @return boolean
     */
    synchronized private boolean checkLogFile(String startId) {
        // Synchronized on the service, so it never overlaps operLogcatCmd or another check.
        // Returns true only when the folder is usable, no exception occurs, the sdcard is mounted,
        // and Logcat.log is either missing or was renamed to Logcat_1.log. Example: a
        // 52,428,800-byte file (50 * 1024 * 1024) is renamed and true is returned; a
        // 52,428,799-byte file gives false.
        LogUtil.d(TAG, "Enter into checkLogFile(startId=" + startId + ")... ");

        boolean isNeedRestartLog = false;

        try {
            // 当前的log路径
            String logPath = MoaCommonPathUtil.getLogPath();

            // checkFolderError reports a problem with true, hence the negation; a bad folder
            // returns false without touching any file.
            boolean isLogFolderOk = !FileUtil.checkFolderError(logPath + "/", false, true);

            LogUtil.d(TAG, "logPath=" + logPath + ", isLogFolderOk=" + isLogFolderOk + ", startId=" + startId);

            // Set true up front and cleared on each failing branch, so only a missing file or a
            // successful rotation keeps it true.
            isNeedRestartLog = true;

            if (isLogFolderOk) {
                // 当前的log文件
                File currLogFile = new File(logPath + "/" + logFileName + ".log");

                // A missing file is only logged and leaves the result true, so the caller restarts
                // logcat to recreate it.
                if (!currLogFile.exists()) { /////log文件不存在
                    LogUtil.f(TAG, "Logcat.log not exist.");
                } else {
                    long currLogSize = currLogFile.length();
                    if (currLogSize >= LOG_FILE_SIZE_LIMIT) { ////log文件超过最大限制
                        // 老的Logcat文件
                        File oldLogFile = new File(logPath + "/" + logFileName + "_1.log");
                        boolean isDelOldLogSuccess = false;
                        boolean isReNameLogSuccess;

                        // Only one old generation is kept: an existing Logcat_1.log is deleted
                        // before the rename, and if the delete or the rename fails the current
                        // file stays in place and false is returned.
                        if (!oldLogFile.exists()) {  ///原log文件不存在
                            LogUtil.d(TAG, "old log not exists.");
                            isReNameLogSuccess = currLogFile.renameTo(oldLogFile);

                            LogUtil.d(TAG, "isReNameLogSuccess=" + isReNameLogSuccess);

                            if (!isReNameLogSuccess) {
                                isNeedRestartLog = false;
                            }
                        } else {
                            isDelOldLogSuccess = oldLogFile.delete();
                            LogUtil.d(TAG, "isDelOldLogSuccess=" + isDelOldLogSuccess);

                            if (isDelOldLogSuccess) {
                                isReNameLogSuccess = currLogFile.renameTo(oldLogFile);

                                LogUtil.d(TAG, "isReNameLogSuccess=" + isReNameLogSuccess);
                                if (!isReNameLogSuccess) {
                                    isNeedRestartLog = false;
                                }
                            } else {
                                isNeedRestartLog = false;
                            }
                        }

                    } else {
                        isNeedRestartLog = false;
                        LogUtil.d(TAG, "current log file size is smaller than limit size.");
                    }
                }
            } else {
                isNeedRestartLog = false;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Method checkLogFile() occurred Exception: " + e.getMessage() + ", startId=" + startId);
            e.printStackTrace();
            isNeedRestartLog = false;
        }

        // Without a mounted sdcard even a successful rotation yields false, so no logcat restart
        // is requested.
        if (isNeedRestartLog && !MoaCommonPathUtil.isSdcardMounted()) {
            isNeedRestartLog = false;
            LogUtil.f(TAG, "because sdcard is not mounted, so reset isNeedRestartLog to false. ");
        }

        // Runs on every call, whatever the result above.
        FileUtil.moveAbnormalLogToSdcard();

        LogUtil.i(TAG, "Method checkLogFile() end. isNeedRestartLog=" + isNeedRestartLog + ", startId=" + startId);
        return isNeedRestartLog;
    }


    /**
     * 打开Logcat
     *
     * @param startId startId
     */
    private void startLogcatCmd(String startId) {
        LogUtil.d(TAG, "Enter into startLogcat(startId=" + startId + ")... ");

        operLogcatCmd(0, startId);

        LogUtil.d(TAG, "Method startLogcatCmd() end. startId=" + startId);
    }

    /**
     * 停止Logcat
     *
     * @param startId startId
     */
    private void stopLogcatCmd(String startId) {
        LogUtil.d(TAG, "Enter into stopLogcatCmd(startId=" + startId + ")... ");

        operLogcatCmd(1, startId);

        LogUtil.d(TAG, "Method stopLogcatCmd() end. startId=" + startId);
    }

    /**
     * 重启Logcat
     *
     * @param startId startId
     */
    private void restartLogcatCmd(String startId) {
        LogUtil.d(TAG, "Enter into restartLogcatCmd(), startId=" + startId);

        operLogcatCmd(2, startId);

        LogUtil.d(TAG, "Method restartLogcatCmd() end. startId=" + startId);
    }


    /**
     * 打开/停止/重启Logcat
     *
     * @param operType 操作类型，0-启动操作，1-停止操作，2-重启操作
     * @param startId  操作id
     */
    synchronized private void operLogcatCmd(int operType, String startId) {
        LogUtil.i(TAG, "Enter into operLogcatCmd(operType=" + operType + "), startId=" + startId);

        // Only the newest worker is current: the previous one is flagged as canceled and returns
        // at its next check, though a step it has already begun, such as a kill or logcat -c,
        // still completes.
        if (operLogcatCmdThread != null) {
            operLogcatCmdThread.setUserCanceled(true);
        }

        // The new thread starts at once, without waiting for the canceled one to exit, so for a
        // short time both may run.
        operLogcatCmdThread = new OperLogcatCmdThread(operType, startId);
        operLogcatCmdThread.start();

        LogUtil.d(TAG, "Method operLogcatCmd(operType=" + operType + ") end, startId=" + startId);
    }


    /**
     * 操作Logcat cmd的线程
     */
    private class OperLogcatCmdThread extends Thread {

        // 操作的类型
        private int operType;

        // 操作id
        private String startId;

        // 是否已取消
        private boolean isUserCanceled;

        /**
         * 构造方法
         *
         * @param operType 操作类型，2-重启操作
         * @param startId  操作id
         */
        public OperLogcatCmdThread(int operType, String startId) {
            this.operType = operType;
            this.startId = startId;
        }

        /**
         * 执行时
         */
        @Override
        public void run() {
            LogUtil.i(TAG, "Enter into OperLogcatCmdThread run(), startId=" + startId);

            int operType = this.operType;

            // clean old logcat process begin
            LogUtil.d(TAG, "clean old logcat process by killProcess. startId=" + startId);

            Process p = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                if (isUserCanceled) {
                    LogUtil.d(TAG, "OperLogcatCmdThread startId=" + startId + " has been canceled.");
                    return;
                }

                // Running logcat processes are found by parsing ps output, so any process ps lists
                // as logcat is targeted, not only the one held in logcatProcess.
                p = Runtime.getRuntime().exec("ps");
                isr = new InputStreamReader(p.getInputStream());
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {

                    if (isUserCanceled) {
                        LogUtil.d(TAG, "OperLogcatCmdThread startId=" + startId + " has been canceled.");
                        return;
                    }

                    line = line.trim();
                    // Runs of whitespace are collapsed to one space so the split yields one entry
                    // per column; lines with fewer than nine columns are skipped.
                    line = line.replaceAll("\\s{1,}", " ");
                    String[] lineAttrs = line.split(" ");
                    if (lineAttrs != null && lineAttrs.length >= 9) {
                        // Column 2 is taken as the pid and column 9 as the name. For example, a
                        // line whose ninth field is logcat and whose second field is 1234 leads to
                        // killProcess(1234). A pid that is not a number throws inside the try
                        // below, and the scan goes on.
                        String pidStr = lineAttrs[1];
                        String processName = lineAttrs[8];
                        if ("logcat".equals(processName)) {
                            try {
                                LogUtil.d(TAG, "try to kill process name=" + processName + ", pid=" + pidStr + ", startId=" + startId);
                                android.os.Process.killProcess(Integer.parseInt(pidStr));
                                // Destroys and clears the stored handle so its pipes are released
                                // and the check loop does not touch it again.
                                Process oldLogcatProcess = logcatProcess;
                                if (oldLogcatProcess != null) {
                                    oldLogcatProcess.destroy();
                                }
                                logcatProcess = null;

                                LogUtil.d(TAG, "kill process name=" + processName + ", pid=" + pidStr + " complete. startId=" + startId);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "startId=" + startId + " kill process name=" + processName + ", pid=" + pidStr + " occurred Exception: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (isUserCanceled) {
                    LogUtil.d(TAG, "OperLogcatCmdThread startId=" + startId + " has been canceled.");
                    return;
                }

                /// clean old logcat log file begin
                LogUtil.d(TAG, "startId=" + startId + " clean old logcat cache by exec cmd logcat -c");
                List<String> cmdList = new ArrayList<>();
                cmdList.add("logcat");
                cmdList.add("-c");

                // Clears the device log buffer so the new file does not repeat old entries. The
                // process is waited for and then released.
                Process clearProcess = Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]));
                try {
                    clearProcess.waitFor();
                } finally {
                    clearProcess.destroy();
                }
                /// clean old logcat log file end
            } catch (Exception e) {
                // A failure in the kill or clear steps is only logged, and the thread still goes
                // on to the rotation check and the new logcat.
                LogUtil.e(TAG, "Method cleanLogcatProcess() startId=" + startId + " occurred Exception: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // The reader, the ps process and the stream reader are released here whether the
                // scan finished, failed or returned early on cancellation.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (p != null) {
                    try {
                        p.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (isUserCanceled) {
                LogUtil.d(TAG, "OperLogcatCmdThread startId=" + startId + " has been canceled.");
                return;
            }

            LogUtil.i(TAG, "check log file path and size condition. startId=" + startId);

            // Rotation is checked between killing the old logcat and starting the new one, which
            // then writes to a fresh Logcat.log if the old file was renamed; the return value is
            // ignored because start and restart launch logcat anyway.
            checkLogFile(startId);

            // 1-停止操作时不再启动新的logcat进程
            if (1 != operType) {
                if (isUserCanceled) {
                    LogUtil.d(TAG, "OperLogcatCmdThread startId=" + startId + " has been canceled.");
                    return;
                }

                LogUtil.d(TAG, "start new logcat process. startId=" + startId);

                List<String> cmdList = new ArrayList<>();
                cmdList.add("logcat");
                cmdList.add("-f");
                // logcat -f writes straight to this file, the same path the check loop and
                // checkLogFile inspect; -v time prefixes each entry with its time.
                cmdList.add(MoaCommonPathUtil.getLogPath() + "/" + logFileName + ".log");
                cmdList.add("-v");
                cmdList.add("time");

                int logcatRank = UcsLog.getLogRank();

                // The rank sets a minimum priority for all tags: 0 verbose, 1 debug, 2 info, 3
                // warn, 4 and 5 error; any other value gives *:S, which silences all output.
                switch (logcatRank) {
                    case 0:
                        cmdList.add("*:V");
                        break;
                    case 1:
                        cmdList.add("*:D");
                        break;
                    case 2:
                        cmdList.add("*:I");
                        break;
                    case 3:
                        cmdList.add("*:W");
                        break;
                    case 4:
                    case 5:
                        cmdList.add("*:E");
                        break;
                    default:
                        cmdList.add("*:S");
                        break;
                }

                try {
                    Process currProcess = Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]));
                    // Stored so the check loop can close and destroy this process when the file
                    // disappears; if exec throws, the failure is only logged and no logcat runs
                    // until the next start or restart.
                    logcatProcess = currProcess;

                    LogUtil.i(TAG, "currProcess=" + currProcess + ", startId=" + startId);
                } catch (Exception e) {
                    LogUtil.e(TAG, "startId=" + startId + ", start new logcat process occurred Exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            LogUtil.i(TAG, "Method OperLogcatCmdThread run() end. startId=" + startId);
        }

        /**
         * 设置线程用户取消
         *
         * @param isUserCanceled isUserCanceled
         */
        public void setUserCanceled(boolean isUserCanceled) {
            LogUtil.i(TAG, "Enter into OperLogcatCmdThread setUserCanceled(isUserCanceled=" + isUserCanceled + "), this=" + this + ", startId=" + this.startId);
            // Called by operLogcatCmd on the worker being replaced; run tests the flag before each
            // step and on every ps line, and returns when it is true.
            this.isUserCanceled = isUserCanceled;
        }
    }
}
