package cn.com.talletia.lib.log.entity;

/**
 * One log entry: priority, tag, message, error and the application's own information (T).
 */
public class LogEnt<T> {

    private int priority;
    private String tag;
    private String message;
    private Throwable error;
    private T appInfo;
    private final long timeInMills = System.currentTimeMillis();

    public LogEnt(Builder<T> builder) {
        priority = builder.priority;
        tag = builder.tag;
        message = builder.message;
        error = builder.error;
        appInfo = builder.appInfo;
    }

    public int priority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public String message() {
        return message;
    }

    public LogEnt<T> message(String message) {
        this.message = message;
        return this;
    }

    public Throwable error() {
        return error;
    }

    public T appInfo() {
        return appInfo;
    }

    public LogType getLogInfoType() {
        return LogType.of(priority);
    }

    /** The name of the entry's type, e.g. "ERROR". */
    public String getLogType() {
        return getLogInfoType().name();
    }

    public long getTimeInMills() {
        return timeInMills;
    }

    public static class Builder<T> {
        int priority;
        String tag;
        String message;
        Throwable error;
        T appInfo;

        public Builder<T> priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder<T> tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder<T> message(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> error(Throwable error) {
            this.error = error;
            return this;
        }

        /** Sets the entry's application information, and with it the builder's type. */
        @SuppressWarnings("unchecked")
        public <A> Builder<A> appInfo(A appInfo) {
            Builder<A> builder = (Builder<A>) this;
            builder.appInfo = appInfo;
            return builder;
        }
    }
}
