/*
 * Shared base for event navigators that read an event's JSON payload and match it against a fixed
 * integer type. matcher stores the payload it is given, and every accessor reads from that stored
 * payload, so navigate in a subclass only sees the data of the last matcher call and matcher must
 * run first. Equality and hashing depend only on the concrete class and the type.
 */
package com.talletia.app.android.event.navigator;

import com.talletia.app.android.event.utils.EventLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseNavigator implements IEventNavigator {

    private static final String TAG = "NavigatorImpl";

    /**
     * Set by matcher and null until then, in which case the getters return their empty results.
     */
    protected JSONObject eventData;

    protected final int type;

    public BaseNavigator(int type) {
        this.type = type;
    }

    private String getMsgType() {
        return getOpenParamValue("msg_type", "");
    }

    protected String getMsgServiceId() {
        return getOpenParamValue("service_id", "");
    }

    protected JSONObject getShareParam() {
        JSONObject param = getOpenParam();
        if (param != null) {
            return param.optJSONObject("share_param");
        }
        return null;
    }

    /**
     * Copies each top-level key of share_param as a string via optString, and throws
     * IllegalArgumentException instead of returning an empty map when share_param is absent.
     */
    protected Map<String, String> getShareParamMap() {
        Map<String, String> map = new HashMap<>(10);
        JSONObject obj = getShareParam();
        if (obj != null) {
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, obj.optString(key));
            }
        } else {
            throw new IllegalArgumentException("shareParam is null");
        }
        return map;
    }

    protected JSONObject getOpenParam() {
        if (eventData != null) {
            return eventData.optJSONObject("openParam");
        }
        return null;
    }

    private String getOpenParamValue(String key, String defaultValue) {
        JSONObject param = getOpenParam();
        if (param != null) {
            return param.optString(key);
        }
        return defaultValue;
    }

    @Override
    public boolean matcher(JSONObject eventData) {
        boolean result = false;
        this.eventData = eventData;
        //默认以 msg_type 匹配。可重写此方法实现匹配方式。
        try {
            // Example: openParam {"msg_type":"3"} checked against type 3 gives true; a missing or
            // non-numeric msg_type makes parseInt throw, which is logged and yields false.
            result = type == Integer.parseInt(getMsgType());
        } catch (Exception e) {
            EventLogger.e(TAG, "[matcher] error", e);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseNavigator that = (BaseNavigator) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return String.valueOf(type).hashCode() * 31;
    }

}
