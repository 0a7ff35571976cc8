/*
 * Holds the process-wide logging setup. Until init installs a config, or after init(null), the
 * accessors fall back to a shared default builder, a new stacker per call, and a handler whose log
 * returns at once because config() is null.
 */
package cn.com.talletia.lib.log.core;

/**
 * The one logger of the process: its configuration, the handler that writes the entries
 * (getLoggerTree) and tagged shortcuts to LogTools.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();
    private static final DefaultLoggerBuilder DEFAULT_BUILDER = new DefaultLoggerBuilder();

    /**
     * volatile so a config set by init on one thread is seen by log calls on others; each accessor
     * reads it into a local once, so its null check and its use see the same value.
     */
    private volatile LoggerConfig<?> config;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void init(LoggerConfig<?> config) {
        this.config = config;
    }

    LoggerConfig<?> config() {
        return config;
    }

    public DefaultLoggerBuilder<?> loggerBuilder() {
        LoggerConfig<?> c = config;
        return c != null ? c.loggerBuilder : DEFAULT_BUILDER;
    }

    LoggerStacker stacker() {
        LoggerConfig<?> c = config;
        return c != null ? c.stacker : new LoggerStacker();
    }

    public LoggerHandler getLoggerTree() {
        LoggerConfig<?> c = config;
        return c != null ? c.loggerHandler : new LoggerHandler(null);
    }

    public static Tag tag(String tag) {
        return new Tag(tag);
    }

    /** Log calls under one tag. */
    public static class Tag {
        private final String tag;

        Tag(String tag) {
            this.tag = tag;
        }

        public void d(String msg, Object... args) {
            cn.com.talletia.lib.log.LogTools.d(tag, msg, args);
        }

        public void e(Throwable throwable, String msg, Object... args) {
            // The message is formatted first so that the (tag, msg, throwable) overload is chosen
            // and the throwable is not taken as a format argument.
            cn.com.talletia.lib.log.LogTools.e(tag, cn.com.talletia.lib.log.LogTools.format(msg, args), throwable);
        }
    }
}
