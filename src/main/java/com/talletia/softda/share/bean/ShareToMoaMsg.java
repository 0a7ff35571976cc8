/*
 * Holds the head of one chat card message with the card content in msg_body. Each field has a
 * plain getter and setter and no other logic, and being Serializable lets the object go into an
 * Intent or Bundle.
 */
package com.talletia.softda.share.bean;

import java.io.Serializable;

/**
 * A work share card message as the chat sends it: head fields and the card body. Gson writes the field names as they stand.
 */
public class ShareToMoaMsg implements Serializable {
    private int version;
    private int forward;
    /**
     * A String here, while the msg_type inside msg_body is an int; the two are separate fields.
     */
    private String msg_type;
    private String target_type;
    private String target_id;
    private String session_id;
    private String from_id;
    /**
     * The card content, kept as a nested object; it is null until set.
     */
    private ShareToMoaMsgContent msg_body;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public ShareToMoaMsgContent getMsg_body() {
        return msg_body;
    }

    public void setMsg_body(ShareToMoaMsgContent msg_body) {
        this.msg_body = msg_body;
    }
}
