/*
 * Lazily created singleton built once with double-checked locking on a volatile field. Its one
 * method takes an unread count and has an empty body.
 */
package com.talletia.softda.modules.message.service;

public class SessionSnapshotService {

    private static volatile SessionSnapshotService instance=null;

    public static SessionSnapshotService getInstance() {
        if(instance == null) {
            synchronized (SessionSnapshotService.class) {
                if(instance == null) {
                    instance = new SessionSnapshotService();
                }
            }
        }
        return instance;
    }

    private SessionSnapshotService()
    {
    }
    public void notifyUpdateUnReadCount(int unRead) {
    }

}
