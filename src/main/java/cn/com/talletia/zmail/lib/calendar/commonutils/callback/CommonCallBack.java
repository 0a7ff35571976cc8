/*
 * Single-method callback interface that hands one integer code to whoever implements it.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.callback;

public interface CommonCallBack {
    void callback(int code);
}
