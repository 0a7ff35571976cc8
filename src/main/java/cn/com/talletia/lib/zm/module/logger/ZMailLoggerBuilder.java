/*
 * Sets its output options once in the constructor, then turns each log call into a ZMailLogEnt
 * built on one shared LogEnt.Builder.
 */
package cn.com.talletia.lib.zm.module.logger;

import cn.com.talletia.lib.log.core.DefaultLoggerBuilder;
import cn.com.talletia.lib.log.entity.LogEnt;

/**
 * Description : 邮件日志builder
 */
public class ZMailLoggerBuilder extends DefaultLoggerBuilder<ZMailLogEnt> {



    /**
     * Created once with the app info attached and reused by every build call, which overwrites
     * tag, message, priority and error each time.
     */
    private LogEnt.Builder builder;

    public ZMailLoggerBuilder(cn.com.talletia.lib.log.entity.LogInfo logInfo){
        builder = new LogEnt.Builder()
                    .appInfo(logInfo);

        jsonPertty(false);
        logConsole(true);
        logRecord(false);
        stackerThrow();
    }

    /**
     * super.build runs only for tags that isAllowLog accepts, while creating an entry depends only
     * on isAllowRecord. Returns null when recording is off, so callers must handle null.
     */
    @Override
    public ZMailLogEnt build(int priority, String tag, Throwable throwable, String msg) {

        if(isAllowLog(tag)){
            super.build(priority, tag, throwable, msg);
        }

        if(!isAllowRecord()){
            return  null;
        }


        return new ZMailLogEnt(
                builder.tag(tag)
                        .message(stackerLog().getStackTraceString(new StringBuilder(msg)))
                        .priority(priority)
                        .error(throwable)
        );
    }


}
