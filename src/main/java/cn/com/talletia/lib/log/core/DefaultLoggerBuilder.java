package cn.com.talletia.lib.log.core;

import android.util.Log;

import cn.com.talletia.lib.log.entity.LogEnt;

/**
 * Builds the entry of a log call: prints it to the console when allowed, and returns it for the
 * log file when recording is allowed (else null).
 */
public class DefaultLoggerBuilder<T extends LogEnt> {

    private boolean jsonPretty;
    private boolean console = true;
    private boolean record;
    private boolean stackerThrow;

    public DefaultLoggerBuilder<T> jsonPertty(boolean jsonPretty) {
        this.jsonPretty = jsonPretty;
        return this;
    }

    public DefaultLoggerBuilder<T> logConsole(boolean console) {
        this.console = console;
        return this;
    }

    public DefaultLoggerBuilder<T> logRecord(boolean record) {
        this.record = record;
        return this;
    }

    /** Throwables are written through the stacker (its filters) instead of in full. */
    public DefaultLoggerBuilder<T> stackerThrow() {
        stackerThrow = true;
        return this;
    }

    public boolean isJsonPretty() {
        return jsonPretty;
    }

    public boolean isAllowConsole() {
        return console;
    }

    public boolean isAllowLog(String tag) {
        return console && tag != null;
    }

    public boolean isAllowRecord() {
        return record;
    }

    public LoggerStacker stackerLog() {
        return Logger.getInstance().stacker();
    }

    @SuppressWarnings("unchecked")
    public T build(int priority, String tag, Throwable throwable, String msg) {
        if (isAllowLog(tag)) {
            String text = String.valueOf(msg);
            if (throwable != null) {
                text = stackerThrow ? stackerLog().getStackTraceString(throwable, new StringBuilder(text))
                        : text + "\n" + Log.getStackTraceString(throwable);
            }
            Log.println(Math.min(priority, Log.ASSERT), tag, text);
        }
        if (!isAllowRecord()) {
            return null;
        }
        return (T) new LogEnt<>(new LogEnt.Builder<>().priority(priority).tag(tag).message(msg).error(throwable));
    }
}
