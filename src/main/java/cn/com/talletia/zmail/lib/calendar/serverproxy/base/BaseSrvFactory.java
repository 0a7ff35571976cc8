/*
 * Generic per-login store of service proxies: a lazily created HashMap maps a string key to one
 * instance, with get, put and remove by key.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.base;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.HashMap;

/**
 * 说明：服务代理工厂基类。
 */

public class BaseSrvFactory<T> {
    private HashMap<String, T> hasT;
    private HashMap<String, T> getHasMapTSrv() {
        if (null == hasT) {
            hasT = new HashMap<>();
        }
        return hasT;
    }
    public T getTSrv(String loginEmail) {
        // Returns null for an unknown key, and also for a key that was stored with a null value.
        return getHasMapTSrv().containsKey(loginEmail) ? getHasMapTSrv().get(loginEmail) : null;
    }

    public void setTSrv(String loginEmail, T v) {
        getHasMapTSrv().put(loginEmail, v);
    }

    public void removeTSrv(String loginEmail) {
        getHasMapTSrv().remove(loginEmail);
    }
    /**
     * A null account maps to an empty key instead of throwing.
     */
    protected String getKey(EMailAccountInfo eMailAccountInfo) {
        if (null == eMailAccountInfo) {
            return "";
        } else {
            return eMailAccountInfo.getId();
        }
    }
}
