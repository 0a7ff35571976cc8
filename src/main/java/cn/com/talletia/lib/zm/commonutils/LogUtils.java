/*
 * Builds log entries and hands them to the logger tree from Logger.getInstance(). System entries
 * come in through level wrappers or a raw priority and are wrapped in a ZMailLogEnt that carries
 * the given LogInfo as appInfo. writeSystemLogs(ZMailLogEnt, LogInfo) then either fills the
 * message from the LogInfo or, when recording is not allowed, marks the entry as a system log and
 * attaches a stack trace from the shared loggerStacker. User actions take their own path, building
 * the entry from a UserActionMsg. getUploadLogType maps a log type to the server's upload category
 * and raises it to crash when the log directory holds files.
 */
package cn.com.talletia.lib.zm.commonutils;

import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.log.core.Logger;
import cn.com.talletia.lib.log.core.LoggerStacker;
import cn.com.talletia.lib.log.entity.LogEnt;
import cn.com.talletia.lib.log.entity.LogType;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogType;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.lib.zm.module.logger.ZMailLogEnt;

import java.io.File;

public class LogUtils {
        /**
         * In this class the tag is used only by the info line in getUploadLogType.
         */
        private final static String TAG = "Logger-Upload-Operator";
    //上次的时间
    private static final String LAST_UPLOAD_SYSTEMLOGS_TIME = "last_upload_systemlogs_time";
    //上传最小间隔时间(10个小时)
    public static final long UPLOAD_SYSTEMLOGS_GAP_TIME = 10 * 60 * 60 * 1000L;


    /**
     * Stack capture for system logs keeps at most 3 frames. The filtered logger, click-proxy and
     * ORMLite frames are skipped so the trace starts at the real caller, and unfilter keeps frames
     * under cn.com.talletia.
     */
    public static LoggerStacker loggerStacker = new LoggerStacker().maxPrintStackIn(3).
            filter("cn.com.talletia.lib.zm.commonutils.LogUtils.writeSystem")
            .filter("cn.com.talletia.app.base.proxy.IProxyClickListener")
            .filter("cn.com.talletia.zmail.lib.calendar.ui.activity.MailSetActivity.onClick")
            .filter("com.j256.ormlite.com.j256.ormlite.stmt.Utils.print")
            .filter("com.j256.ormlite.com.j256.ormlite.stmt.AppQueryBuilder")
            .unfilter("cn.com.talletia.");

    /**
     * 系统Log信息
     *
     * @param logType
     * @param zmailLogEntity
     */
    public static void writeSystemLogs(enumLogLevel logType, LogInfo zmailLogEntity) {
        // The enum is reduced to its numeric priority here, so logType must be non-null before the
        // null checks in the three-argument overload are reached.
        writeSystemLogs(logType.priority(), zmailLogEntity);
    }

    public static void writeSystemLogs(int priority, LogInfo zmailLogEntity) {
        // The same LogInfo is stored as the entry's appInfo and is also passed as the second
        // argument.
        ZMailLogEnt appLogEnt = new ZMailLogEnt(new LogEnt.Builder<>()
                .priority(priority)
                .appInfo(zmailLogEntity));
        writeSystemLogs(appLogEnt, zmailLogEntity);
    }

    /**
     * 系统Log信息
     *
     * @param zMailLogEntity :标准的ZMail日志实体
     */
    public static void writeSystemLogs(ZMailLogEnt zMailLogEntity, LogInfo zmailLogEntity) {
        // If either argument is null, the call returns and nothing is logged.
        if (zMailLogEntity == null || zmailLogEntity == null) {
            return;
        }
        // When LogTools allows recording, the message comes from the parsed LogInfo and no stack
        // is captured.
        if (LogTools.isAllowRecord()) {
            zMailLogEntity.message(zmailLogEntity.parse().toString());
        } else if (!zMailLogEntity.isUserAction()) {
            zMailLogEntity.systemLog();
            // A stack trace already on the LogInfo is kept; the stacker fills one in only when
            // none is set.
            if (zmailLogEntity.stackInfo() == null) {
                zMailLogEntity.appInfo().stackInfo(loggerStacker.getStackTraceString(new StringBuilder()));
            }
        }
        // Every call that passes the null check reaches this line, whichever branch ran above.
        Logger.getInstance().getLoggerTree().log(zMailLogEntity);
    }

    /**
     * 用户操作日志信息
     *
     * @param msg :行为专用消息
     */
    public static void writeUserActionLogs(UserActionMsg msg) {
        LogInfo info = new LogInfo.Builder().userAction(msg);
        // The entry gets USER_ACTION priority, the message category as its message and the numeric
        // code as its tag.
        ZMailLogEnt zMailLogEnt = new ZMailLogEnt(new ZMailLogEnt.Builder()
                .appInfo(info)
                .priority(LogType.USER_ACTION.priority())
                .message(msg.getCategory())
                .tag(String.valueOf(msg.getCode())));
        zMailLogEnt.userAction();
        Logger.getInstance().getLoggerTree().log(zMailLogEnt);
    }

    /**
     * 系统异常日志
     *
     * @param zMailLogEntity
     */
    public static void writeSystemErrorLogs(LogInfo zMailLogEntity) {
        // The four level wrappers each fix a level and forward to writeSystemLogs(enumLogLevel,
        // LogInfo).
        writeSystemLogs(enumLogLevel.ERROR, zMailLogEntity);
    }

    /**
     * 系统警告日志
     *
     * @param zMailLogEntity
     */
    public static void writeSystemWarnLogs(LogInfo zMailLogEntity) {
        writeSystemLogs(enumLogLevel.WARN, zMailLogEntity);
    }

    /**
     * 系统信息日志
     *
     * @param zMailLogEntity
     */
    public static void writeSystemInfoLogs(LogInfo zMailLogEntity) {
        writeSystemLogs(enumLogLevel.INFO, zMailLogEntity);
    }

    /**
     * 系统调试日志
     *
     * @param zMailLogEntity
     */
    public static void writeSystemDebugLogs(LogInfo zMailLogEntity) {
        writeSystemLogs(enumLogLevel.DEBUG, zMailLogEntity);
    }

    /**
     * 转换为服务器的日志枚举类型
     *
     * @param logType
     * @return
     */
    public static enumLogType getUploadLogType(LogType logType, File zipDir, File logDir) {
        // This starts as null. A null logType skips all mapping and returns null, and any type
        // other than CRASH or ERROR keeps null unless the directory check raises it.
        enumLogType uploadLogType = null;
        if (logType != null) {
            switch (logType) {
                case CRASH:
                    uploadLogType = enumLogType.CRASH_LOG;
                    break;
                case ERROR:
                    // ERROR is reported to the server as WARN_LOG.
                    uploadLogType = enumLogType.WARN_LOG;
                    break;
                default:
                    break;
            }

            // This check runs after the switch, so a non-empty logDir overrides the mapping: INFO
            // with files in logDir gives CRASH_LOG. The check can also schedule logDir for
            // deletion.
            if (!isDirChildFileEmpty(logDir)) {
                uploadLogType = enumLogType.CRASH_LOG;
            }
            // zipDir is used only in this message.
            LogTools.i(TAG, "上传日志类型== " + zipDir + " ,maxLogType = " + logType + " , 上传日志类型 : " + uploadLogType);
        }
        return uploadLogType;
    }

    /**
     * FileUtil decides whether the directory has no child files. An empty directory is registered
     * with File.deleteOnExit, and the same boolean is returned.
     */
    private static boolean isDirChildFileEmpty(File childDir) {
        boolean isFilesEmpty = FileUtil.isDirChildFileEmpty(childDir);
        if (isFilesEmpty) {
            childDir.deleteOnExit();
        }
        return isFilesEmpty;
    }

}
