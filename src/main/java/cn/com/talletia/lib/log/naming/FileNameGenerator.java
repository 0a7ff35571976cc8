package cn.com.talletia.lib.log.naming;

import cn.com.talletia.lib.log.entity.LogType;

import java.io.File;

/**
 * Names the log file of an entry (T), and reads back from a file the time that it stands for.
 */
public interface FileNameGenerator<T> {

    /** The time (ms) that a file's name or state stands for. */
    long parseTimeMills(File file);

    /** The folder, under the log folder, of a type of log ("" for the log folder itself). */
    String dirName(LogType logType);

    /** The file name, relative to the log folder, of an entry written at time tm. */
    String generate(T ent, long tm);
}
