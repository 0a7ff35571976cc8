package cn.com.talletia.lib.log.entity;

/**
 * Application information that a logger builder attaches to each entry it builds.
 */
public class LogInfo {
}
