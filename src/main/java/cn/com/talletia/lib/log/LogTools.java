/*
 * Turns each static log call into one entry: the message is formatted, or built from JSON or stack
 * frames, then passed to the current DefaultLoggerBuilder. That builder prints it to the console
 * when allowed and returns an entry only while recording is on; the entry then goes to the
 * Logger's handler for the log file. The builder and handler are looked up from Logger on every
 * call, so a config installed later through Logger.init takes effect for the calls that follow.
 */
package cn.com.talletia.lib.log;

import android.util.Log;

import cn.com.talletia.lib.log.core.DefaultLoggerBuilder;
import cn.com.talletia.lib.log.core.Logger;
import cn.com.talletia.lib.log.core.LoggerStacker;
import cn.com.talletia.lib.log.entity.LogEnt;
import cn.com.talletia.lib.log.utils.SimpleJsonUtil;

import java.util.IllegalFormatException;

/**
 * The app's log calls: v/d/i/w/e take a message, a printf format with its arguments or a
 * throwable; json* append an object's JSON; track* append the caller's stack frames (as many as
 * the depth). Each call goes through the Logger's builder (console) and handler (log file).
 */
public class LogTools {

    /**
     * Tag used by the one-argument calls and by i(msg, args).
     */
    private static final String DEFAULT_TAG = "LogTools";
    /**
     * Package prefix given to the stacker's filter for track calls.
     */
    private static final String LOG_PACKAGE = "cn.com.talletia.lib.log.";

    public static boolean isAllowRecord() {
        return builder().isAllowRecord();
    }

    public static boolean isAllowConsole() {
        return builder().isAllowConsole();
    }

    /**
     * Before Logger.init this is Logger's shared default builder, with console on and recording
     * off.
     */
    private static DefaultLoggerBuilder<?> builder() {
        return Logger.getInstance().loggerBuilder();
    }

    /** The message with its printf arguments filled in; a format that doesn't fit keeps the message. */
    public static String format(String msg, Object... args) {
        // Without arguments the message is returned as is, so format("100%") gives "100%" instead
        // of throwing.
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            // format("id=%d", 7) gives "id=7"; format("id=%d", "x") throws
            // IllegalFormatConversionException, a subclass of IllegalFormatException, so "id=%d"
            // comes back unchanged.
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    static void log(int priority, String tag, Throwable throwable, String msg) {
        // A null entry means recording is off; console output, if allowed, already happened inside
        // build.
        LogEnt ent = builder().build(priority, tag, throwable, msg);
        if (ent != null) {
            Logger.getInstance().getLoggerTree().log(ent);
        }
    }

    public static void v(String msg) { log(Log.VERBOSE, DEFAULT_TAG, null, msg); }
    public static void v(String tag, String msg) { log(Log.VERBOSE, tag, null, msg); }
    public static void v(String tag, String msg, Object... args) { log(Log.VERBOSE, tag, null, format(msg, args)); }
    public static void v(String tag, String msg, Throwable t) { log(Log.VERBOSE, tag, t, msg); }

    public static void d(String msg) { log(Log.DEBUG, DEFAULT_TAG, null, msg); }
    public static void d(String tag, String msg) { log(Log.DEBUG, tag, null, msg); }
    public static void d(String tag, String msg, Object... args) { log(Log.DEBUG, tag, null, format(msg, args)); }
    public static void d(String tag, String msg, Throwable t) { log(Log.DEBUG, tag, t, msg); }

    public static void i(String msg) { log(Log.INFO, DEFAULT_TAG, null, msg); }
    /**
     * The array form lets a message with arguments use the default tag; a call with two plain
     * strings resolves to i(tag, msg) instead.
     */
    public static void i(String msg, Object[] args) { log(Log.INFO, DEFAULT_TAG, null, format(msg, args)); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, null, msg); }
    public static void i(String tag, String msg, Object... args) { log(Log.INFO, tag, null, format(msg, args)); }
    public static void i(String tag, String msg, Throwable t) { log(Log.INFO, tag, t, msg); }

    public static void w(String msg) { log(Log.WARN, DEFAULT_TAG, null, msg); }
    public static void w(String tag, String msg) { log(Log.WARN, tag, null, msg); }
    public static void w(String tag, String msg, Object... args) { log(Log.WARN, tag, null, format(msg, args)); }
    public static void w(String tag, String msg, Throwable t) { log(Log.WARN, tag, t, msg); }

    public static void e(String msg) { log(Log.ERROR, DEFAULT_TAG, null, msg); }
    public static void e(String tag, String msg) { log(Log.ERROR, tag, null, msg); }
    public static void e(String tag, String msg, Object... args) { log(Log.ERROR, tag, null, format(msg, args)); }
    public static void e(String tag, String msg, Throwable t) { log(Log.ERROR, tag, t, msg); }

    private static void json(int priority, String tag, String msg, Object obj) {
        DefaultLoggerBuilder<?> builder = builder();
        // Skips the JSON conversion when neither the console (on, with a non-null tag) nor
        // recording would use it.
        if (!builder.isAllowLog(tag) && !builder.isAllowRecord()) {
            return;
        }
        // Any CharSequence is taken as JSON text already; other objects go through SimpleJsonUtil,
        // pretty-printed when the builder says so.
        String json = obj instanceof CharSequence ? obj.toString() : SimpleJsonUtil.toJson(obj, builder.isJsonPretty());
        // msg is a prefix joined to the JSON with no separator, e.g. "user=" and {"id":1} give
        // user={"id":1}.
        log(priority, tag, null, msg == null ? json : msg + json);
    }

    public static void jsonD(String tag, Object obj) { json(Log.DEBUG, tag, null, obj); }
    public static void jsonD(String tag, String msg, Object obj) { json(Log.DEBUG, tag, msg, obj); }
    public static void jsonI(String tag, Object obj) { json(Log.INFO, tag, null, obj); }
    public static void jsonI(String tag, String msg, Object obj) { json(Log.INFO, tag, msg, obj); }
    public static void jsonW(String tag, Object obj) { json(Log.WARN, tag, null, obj); }
    public static void jsonW(String tag, String msg, Object obj) { json(Log.WARN, tag, msg, obj); }
    public static void jsonE(String tag, Object obj) { json(Log.ERROR, tag, null, obj); }
    public static void jsonE(String tag, String msg, Object obj) { json(Log.ERROR, tag, msg, obj); }

    private static void track(int priority, int depth, String tag, String msg) {
        // String.valueOf turns a null msg into "null" before the stack frames are appended.
        log(priority, tag, null, new LoggerStacker().maxPrintStackIn(depth).filter(LOG_PACKAGE)
                .withFileLineLinkStart(true).getStackTraceString(new StringBuilder(String.valueOf(msg))));
    }

    public static void trackD(int depth, String tag, String msg) { track(Log.DEBUG, depth, tag, msg); }
    /**
     * The overloads without a depth use depth 1.
     */
    public static void trackD(String tag, String msg) { track(Log.DEBUG, 1, tag, msg); }
    public static void trackI(int depth, String tag, String msg) { track(Log.INFO, depth, tag, msg); }
    public static void trackW(int depth, String tag, String msg) { track(Log.WARN, depth, tag, msg); }
    public static void trackW(String tag, String msg) { track(Log.WARN, 1, tag, msg); }
    public static void trackE(int depth, String tag, String msg) { track(Log.ERROR, depth, tag, msg); }
}
