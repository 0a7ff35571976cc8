/*
 * Tells whether a synced item was deleted on the server.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.interfaces;

public interface ISyncNewDataFace {
    boolean hasDeleteOnServer();

    boolean notDeleteOnServer();
}
