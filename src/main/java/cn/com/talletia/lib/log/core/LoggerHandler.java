/*
 * Appends an entry's bytes to a file chosen per entry: log reads the current config from Logger,
 * drops entries below the minimum level, then asks the parser for bytes and the name generator for
 * a file name under the base path. Missing folders are created first. The method is synchronized,
 * so two threads calling log on the same handler do not write at the same time.
 */
package cn.com.talletia.lib.log.core;

import android.util.Log;

import cn.com.talletia.lib.log.entity.LogEnt;
import cn.com.talletia.lib.log.entity.LogType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes each entry at or above its level to the entry's log file, through the configuration's
 * parser and file name generator.
 */
public class LoggerHandler {

    private final LogType minType;

    public LoggerHandler(LogType minType) {
        // A null minimum means VERBOSE, so every level passes.
        this.minType = minType != null ? minType : LogType.VERBOSE;
    }

    @SuppressWarnings("unchecked")
    public synchronized void log(LogEnt ent) {
        LoggerConfig config = Logger.getInstance().config();
        if (ent == null || config == null || ent.priority() < minType.priority()
                || config.parser == null || config.fileNameGenerator == null || config.logFileBasePath == null) {
            return;
        }
        byte[] content = config.parser.parseContent(ent);
        if (content == null) {
            return;
        }
        File file = new File(config.logFileBasePath, config.fileNameGenerator.generate(ent, ent.getTimeInMills()));
        File dir = file.getParentFile();
        // When the folders cannot be made, the entry is dropped without any message.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Append mode keeps earlier entries, and try-with-resources closes the stream even when
        // the write fails.
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content);
        } catch (IOException e) {
            // A failed write is only reported to the console, and the entry is lost.
            Log.w("Logger", "write " + file + ": " + e);
        }
    }
}
