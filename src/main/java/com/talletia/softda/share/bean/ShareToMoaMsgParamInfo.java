/*
 * Serializable group of four string identifiers, each with a plain getter and setter, held by
 * ShareToMoaMsgParam as its share_param.
 */
package com.talletia.softda.share.bean;

import java.io.Serializable;

public class ShareToMoaMsgParamInfo implements Serializable {
    private String content_id;
    private String space_id;
    private String service_id;
    /**
     * Held as a string, so any ordering or comparison of versions is left to callers.
     */
    private String current_version;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSpace_id() {
        return space_id;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        // Stores the value unchanged, with no check for null or empty.
        this.current_version = current_version;
    }
}
