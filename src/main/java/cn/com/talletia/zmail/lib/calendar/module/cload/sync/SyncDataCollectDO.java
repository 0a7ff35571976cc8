/*
 * Holds the two lists a sync page is split into: rows to add or update, and rows to delete.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import java.util.ArrayList;

public class SyncDataCollectDO<T> {
    public ArrayList<T>addOrUpdateDatas = new ArrayList<>();
    public ArrayList<T>deleteDatas= new ArrayList<>();
}
