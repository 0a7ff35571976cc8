/*
 * Application class that holds one shared LoggerStacker configuration and injects all templates
 * once the parent's onCreate has run.
 */
package cn.com.talletia.lib.zm.base;

import cn.com.talletia.app.base.application.AppApplication;
import cn.com.talletia.app.base.exception.Exceptor;
import cn.com.talletia.lib.log.core.LoggerStacker;

/**
 * Description:<ZMailApplication><br>
 *
 */
public class ZMApplication extends AppApplication implements Exceptor.ExceptionCallback {

    public static String TAG = "Application";


    /**
     * Configured to print one stack entry with package names and a file-line link, with filter
     * prefixes for logging, networking, database, thread-pool and some app packages, and an
     * unfilter for the app's own package prefix.
     */
    public static LoggerStacker loggerStacker = new LoggerStacker()
            .maxPrintStackIn(1)
            .withPackage(true)
            .withFileLineLinkStart(true)
            .filter("rx.")
            .filter("java.net.")
            .filter("cn.com.talletia.lib.log.")
            .filter("cn.com.talletia.zmail.app.logger.")
            .filter("cn.com.talletia.zmail.app.commonutils.LogTools")
            .filter("cn.com.talletia.app.base.exception")
            .filter("cn.com.talletia.android.http.exception.NetWrorkErrorCode")
            .filter("cn.com.talletia.android.http.util.LogTag")
            .filter("com.j256.ormlite.stmt.Utils")
            .filter("com.j256.ormlite.stmt.AppQueryBuilder")
            .filter("cn.com.talletia.zmail.app.commonutils.TimeZoneUtil.")
            .filter("java.util.concurrent.ThreadPoolExecutor")
            .filter("java.lang.Thread.run")
            .filter("cn.com.talletia.zmail.app.base.proxy.IProxyClickListener")
            .unfilter("cn.com.talletia.");

    @Override
    public void onCreate() {
        // The parent's setup finishes before any template's inject runs.
        super.onCreate();
        //注入所有的模板
        TemplateInjects.injectTemplates();
    }

    /**
     * 获取全局log定义参数
     * @return  loggerStacker
     */
    public static LoggerStacker loggerStacker() {
        return loggerStacker;
    }

    /**
     * app实例
     * @return  app
     */
    public static ZMApplication getApp(){
        // Returns null; this class stores no application instance.
        return null;
    }

    /**
     * token
     * @return  string
     */
    public static String getToken() {
        // Returns an empty string; no token is kept here.
        return "";
    }
}
