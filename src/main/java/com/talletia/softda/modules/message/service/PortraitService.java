/*
 * Lazily created singleton built once under the class lock. Its constructor creates the
 * CompositeDisposable, and it exposes a public string-to-string map. That map is a plain HashMap
 * with no locking, so callers that share it across threads must coordinate themselves.
 */
package com.talletia.softda.modules.message.service;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 头像数据操作类
 */
public class PortraitService {

    public static final String TAG = "PortraitService";
    public Map<String, String> accountUrlMap = new HashMap<>();
    private static final int MAX = 4;

    private CompositeDisposable compositeDisposable;

    private static volatile PortraitService instance=null;

    private PortraitService()
    {
        compositeDisposable = new CompositeDisposable();
    }

    public static PortraitService getInstance() {
        if(instance == null) {
            synchronized (PortraitService.class) {
                if(instance == null) {
                    instance = new PortraitService();
                }
            }
        }
        return instance;
    }

}
