// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog, a native library, not served by the registry): log instances that
// append each entry at or above their level, as a text line, to a file per day in their directory, and
// keep the files within the given size, age and count.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Xlog {
    /**
     * Of these settings only level, logdir and nameprefix are read. Mode, pubkey, compressmode,
     * compresslevel, cachedir and cachedays are kept but never used. Mars xlog uses them to choose
     * asynchronous writing, encryption, compression and a cache directory.
     */
    public static class XLogConfig {
        public int level;
        public int mode;
        public String logdir;
        public String nameprefix;
        public String pubkey;
        public int compressmode;
        public int compresslevel;
        public String cachedir;
        public int cachedays;
    }

    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};
    private static final Map<Long, Instance> INSTANCES = new HashMap<>();
    private static long sNextPtr = 1;

    private static final class Instance {
        final XLogConfig config;
        boolean console;
        long maxFileSize;
        long maxAliveTime;
        long maxFileCount;

        Instance(XLogConfig config) {
            this.config = config;
        }

        File currentFile() {
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            String base = config.nameprefix + "_" + day;
            File file = new File(config.logdir, base + ".xlog");
            for (int i = 1; maxFileSize > 0 && file.length() >= maxFileSize; i++) {
                file = new File(config.logdir, base + "_" + i + ".xlog");
            }
            return file;
        }

        /** Deletes this instance's files older than maxAliveTime seconds, then the oldest past maxFileCount. */
        void trim() {
            File[] files = new File(config.logdir).listFiles(
                    (dir, name) -> name.startsWith(config.nameprefix + "_") && name.endsWith(".xlog"));
            if (files == null) {
                return;
            }
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            long now = System.currentTimeMillis();
            for (int i = 0; i < files.length; i++) {
                boolean old = maxAliveTime > 0 && now - files[i].lastModified() > maxAliveTime * 1000;
                if (old || (maxFileCount > 0 && i >= maxFileCount)) {
                    files[i].delete();
                }
            }
        }
    }

    private static synchronized Instance instance(long ptr) {
        return INSTANCES.get(ptr);
    }

    public long newXlogInstance(XLogConfig config) {
        if (config.logdir != null) {
            new File(config.logdir).mkdirs();
        }
        synchronized (Xlog.class) {
            long ptr = sNextPtr++;
            INSTANCES.put(ptr, new Instance(config));
            return ptr;
        }
    }

    public void releaseXlogInstance(String nameprefix) {
        synchronized (Xlog.class) {
            INSTANCES.values().removeIf(instance -> instance.config.nameprefix.equals(nameprefix));
        }
    }

    public void setConsoleLogOpen(long ptr, boolean open) {
        instance(ptr).console = open;
    }

    public void setMaxFileSize(long ptr, long size) {
        instance(ptr).maxFileSize = size;
    }

    /** Seconds that a log file is kept. */
    public void setMaxAliveTime(long ptr, long seconds) {
        Instance instance = instance(ptr);
        instance.maxAliveTime = seconds;
        if (instance.config.logdir != null) {
            instance.trim();
        }
    }

    public void setMaxFileCount(long ptr, long count) {
        Instance instance = instance(ptr);
        instance.maxFileCount = count;
        if (instance.config.logdir != null) {
            instance.trim();
        }
    }

    public static void logWrite2(long ptr, int level, String tag, String filename, String funcname, int line,
            int pid, long tid, long maintid, String log) {
        Instance instance = instance(ptr);
        if (instance == null || level < instance.config.level) {
            return;
        }
        String levelName = LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))];
        if (instance.console) {
            android.util.Log.println(Math.min(android.util.Log.VERBOSE + level, android.util.Log.ASSERT), tag, log);
        }
        if (instance.config.logdir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (instance) {
            try (Writer writer = new FileWriter(instance.currentFile(), true)) {
                // Each entry is written here as a plain, readable text line. Mars xlog instead
                // writes its files compressed, and encrypted when a pubkey is set, so they have to
                // be decoded before they can be read.
                writer.write("[" + levelName + "][" + time + "][" + pid + ", " + tid + (tid == maintid ? "*" : "")
                        + "][" + tag + "] " + log + "\n");
            } catch (IOException e) {
                android.util.Log.w("Xlog", "log write failed", e);
            }
        }
    }
}
