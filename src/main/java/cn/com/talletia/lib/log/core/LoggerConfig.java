/*
 * Bundles the logging setup that Logger.init installs: a Builder collects the optional parts, and
 * build copies them into package-private final fields that Logger and LoggerHandler read directly.
 * A missing stacker, entry builder or handler is replaced with a default. The base path, file name
 * generator and parser get no default, and while any of them is null LoggerHandler writes nothing.
 */
package cn.com.talletia.lib.log.core;

import cn.com.talletia.lib.log.naming.FileNameGenerator;

/**
 * What the Logger works with: how entries are built (loggerBuilder), which ones are written
 * (loggerHandler), their text (loggerParser) and their file (logFileBasePath + fileNameGenerator).
 */
public class LoggerConfig<T> {

    /** The bytes that an entry writes to its log file, or null for none. */
    public interface Parser<T> {
        /**
         * Returning null skips the entry, and LoggerHandler then writes nothing for it.
         */
        byte[] parseContent(T ent);
    }

    final LoggerStacker stacker;
    final int bufferSize;
    final String logFileBasePath;
    final FileNameGenerator fileNameGenerator;
    final Parser parser;
    final DefaultLoggerBuilder loggerBuilder;
    final LoggerHandler loggerHandler;

    LoggerConfig(Builder<T> builder) {
        stacker = builder.stacker != null ? builder.stacker : new LoggerStacker();
        bufferSize = builder.bufferSize;
        logFileBasePath = builder.logFileBasePath;
        fileNameGenerator = builder.fileNameGenerator;
        parser = builder.parser;
        // A new DefaultLoggerBuilder has the console on and recording off, so a config without its
        // own builder prints entries but never hands them to the handler.
        loggerBuilder = builder.loggerBuilder != null ? builder.loggerBuilder : new DefaultLoggerBuilder();
        // A handler made with null as its minimum level accepts VERBOSE and above.
        loggerHandler = builder.loggerHandler != null ? builder.loggerHandler : new LoggerHandler(null);
    }

    public static class Builder<T> {
        LoggerStacker stacker;
        int bufferSize;
        String logFileBasePath;
        FileNameGenerator fileNameGenerator;
        Parser parser;
        DefaultLoggerBuilder loggerBuilder;
        LoggerHandler loggerHandler;

        public Builder<T> stackerLog(LoggerStacker stacker) {
            this.stacker = stacker;
            return this;
        }

        public Builder<T> loggerBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder<T> logFileBasePath(String logFileBasePath) {
            this.logFileBasePath = logFileBasePath;
            return this;
        }

        public Builder<T> fileNameGenerator(FileNameGenerator<?> fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder<T> loggerParser(Parser<?> parser) {
            this.parser = parser;
            return this;
        }

        public Builder<T> loggerBuilder(DefaultLoggerBuilder<?> loggerBuilder) {
            this.loggerBuilder = loggerBuilder;
            return this;
        }

        public Builder<T> loggerHandler(LoggerHandler loggerHandler) {
            this.loggerHandler = loggerHandler;
            return this;
        }

        public LoggerConfig<T> build() {
            // Each call makes a new config from the builder's current values, so one builder can
            // produce several configs.
            return new LoggerConfig<>(this);
        }
    }
}
