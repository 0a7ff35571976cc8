/*
 * Keeps one process-wide key-value store, created lazily in getInstance by double-checked locking.
 * Callers save, retrieve and remove objects by string key, and retrieve returns null for an absent
 * key.
 */
package com.talletia.softda.sdk_ucsp.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UcspDataHolder {

    /**
     * Being volatile, a thread that reads this as non-null also sees the object fully constructed.
     */
    private static volatile UcspDataHolder instance;
    /**
     * The synchronized wrapper locks each single put, get and remove, but a caller's retrieve
     * followed by save is two separate locked steps.
     */
    Map<String, Object> data = Collections.synchronizedMap(new HashMap<>());

    public static UcspDataHolder getInstance() {
        if (instance == null) {
            synchronized (UcspDataHolder.class) {
                if (instance == null) {
                    instance = new UcspDataHolder();
                }
            }
        }
        return instance;
    }

    public void save(String key, Object value) {
        data.put(key, value);
    }

    public Object retrieve(String key) {
        return data.get(key);
    }

    public void remove(String key) {
        data.remove(key);
    }
}
