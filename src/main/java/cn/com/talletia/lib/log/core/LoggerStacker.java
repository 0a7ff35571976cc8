package cn.com.talletia.lib.log.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes stack frames into log text: frames whose "class.method" starts with a filter() prefix are
 * skipped; when unfilter() prefixes are given, only frames under one of them are kept; at most
 * maxPrintStackIn frames are written.
 */
public class LoggerStacker {

    private int maxPrintStack = Integer.MAX_VALUE;
    private boolean withPackage;
    private boolean fileLineLinkStart;
    private final List<String> filters = new ArrayList<>();
    private final List<String> unfilters = new ArrayList<>();

    public LoggerStacker maxPrintStackIn(int max) {
        maxPrintStack = max;
        return this;
    }

    /** Whether a frame names its class with its package. */
    public LoggerStacker withPackage(boolean withPackage) {
        this.withPackage = withPackage;
        return this;
    }

    /** Whether a frame starts with its "(File.java:line)" link. */
    public LoggerStacker withFileLineLinkStart(boolean fileLineLinkStart) {
        this.fileLineLinkStart = fileLineLinkStart;
        return this;
    }

    public LoggerStacker filter(String prefix) {
        filters.add(prefix);
        return this;
    }

    public LoggerStacker unfilter(String prefix) {
        unfilters.add(prefix);
        return this;
    }

    boolean accept(StackTraceElement element) {
        String name = element.getClassName() + "." + element.getMethodName();
        for (String prefix : filters) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        if (unfilters.isEmpty()) {
            return true;
        }
        for (String prefix : unfilters) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    String frame(StackTraceElement element) {
        String className = element.getClassName();
        if (!withPackage) {
            className = className.substring(className.lastIndexOf('.') + 1);
        }
        String link = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        String call = className + "." + element.getMethodName();
        return fileLineLinkStart ? link + " " + call : call + link;
    }

    private String append(StackTraceElement[] elements, StringBuilder sb) {
        int count = 0;
        for (StackTraceElement element : elements) {
            if (count >= maxPrintStack) {
                break;
            }
            if (accept(element)) {
                sb.append("\n\tat ").append(frame(element));
                count++;
            }
        }
        return sb.toString();
    }

    /** Appends the frames of the current thread's caller to sb. */
    public String getStackTraceString(StringBuilder sb) {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        StackTraceElement[] callers = new StackTraceElement[Math.max(0, elements.length - 1)];
        System.arraycopy(elements, elements.length - callers.length, callers, 0, callers.length);
        return append(callers, sb);
    }

    /** Appends the throwable, its frames and those of its causes to sb. */
    public String getStackTraceString(Throwable throwable, StringBuilder sb) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            sb.append(t == throwable ? "\n" : "\nCaused by: ").append(t);
            append(t.getStackTrace(), sb);
        }
        return sb.toString();
    }
}
