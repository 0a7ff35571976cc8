package com.talletia.app.android.event;

import org.json.JSONObject;

/**
 * Event element
 */
public interface Event {

    /**
     * ICON image url
     *
     * @return icon url
     */
    String getIconUrl();

    /**
     * Action
     *
     * @return execute action json object
     */
    JSONObject getAction();
}
