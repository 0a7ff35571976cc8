/*
 * Result callback also told when a sync starts and when persisting begins.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

public interface ISyncProgressCallback extends Callback {

    void startSync(String taskKey);

    void startCacheTo(String taskKey);


}
