/*
 * A log entry with a LogInfo payload and two flags, set by the chained systemLog and userAction
 * calls, which ZMailLoggerParser checks to choose an output layout. getTimeInMills is overridden
 * to return PlatformUtil's server time.
 */
package cn.com.talletia.lib.zm.module.logger;

import cn.com.talletia.app.base.commonutils.soft.PlatformUtil;
import cn.com.talletia.lib.log.entity.LogEnt;

public class ZMailLogEnt  extends LogEnt<LogInfo> {

    //是否写本地日志中的sdcard日志中
    boolean isWriteSystemLog = false;
    //是否是用户操作行为
    boolean isUserAction = false;
    public ZMailLogEnt(LogEnt.Builder<LogInfo> builder) {
        super(builder);
    }


    public boolean isWriteSystemLog() {
        return isWriteSystemLog;
    }

    public ZMailLogEnt systemLog(){
        isWriteSystemLog = true;
        return this;
    }

    public boolean isUserAction() {
        return isUserAction;
    }

    public ZMailLogEnt userAction(){
        isUserAction = true;
        return this;
    }

    public static class Builder extends LogEnt.Builder<LogInfo>{

    }

    @Override
    public long getTimeInMills() {
        return PlatformUtil.getServerTimeInMills();
    }
}
