package cn.com.talletia.lib.log.opera.file;

import java.io.File;

/**
 * One step over the log files; a step may hand its result to a child step.
 */
public abstract class BaseFileOperator {

    protected BaseFileOperator childOperator;

    public abstract File operate(File file);

    public boolean hasChildOprator() {
        return childOperator != null;
    }
}
