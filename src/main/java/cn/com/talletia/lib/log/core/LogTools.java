package cn.com.talletia.lib.log.core;

/**
 * The same log calls as cn.com.talletia.lib.log.LogTools, under the name that the core package's
 * callers import.
 */
public class LogTools extends cn.com.talletia.lib.log.LogTools {
}
