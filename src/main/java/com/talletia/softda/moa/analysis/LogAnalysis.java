/*
 * Static entry points that forward record, flush and report calls to the shared InfoCollectTool
 * singleton, so callers need no instance.
 */
package com.talletia.softda.moa.analysis;

import com.talletia.softda.util.InfoCollectTool;

public class LogAnalysis {

    public static void record(String key) {
        InfoCollectTool.getInstance().record(key);
    }

    /**
     * 将统计信息立刻写入到文件
     */
    public static void flush() {
        InfoCollectTool.getInstance().flush();
    }

    /**
     * 上报统计日志
     */
    public static void report() {
        InfoCollectTool.getInstance().report();
    }
}
