/*
 * Callback that receives each tag and message sent through LogManager.log.
 */
package com.talletia.log;

public interface LogListener {
     void onLog(String logTag, String logContent);
}
