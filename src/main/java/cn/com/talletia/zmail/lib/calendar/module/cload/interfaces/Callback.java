/*
 * Reports a result: reporting key, success flag and cached item count.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

public interface Callback {
    void onResult(String key, boolean isSuccess, int cacheSize);
}
