/*
 * A plain mutable bean for the head of a work notification: each field is read and written only
 * through its own getter and setter, with no checks, and toString prints all seven fields in
 * declaration order. Until set, version is 0 and the other fields are null.
 */
package com.talletia.softda.work_notify.model.bean.raw;

import java.util.Set;

/**
 * Head part of a notification: who sent it to whom. The target ids are a set, empty when none came.
 */
public class WorkNotifyHeadInfo {
    private int version;
    private String sessionId;
    private String targetType;
    /**
     * Stored by reference: the getter returns the same Set object that the setter was given, so a
     * caller that changes that set changes this head too.
     */
    private Set<String> targetId;
    private String fromId;
    private String fromType;
    private String msgType;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public Set<String> getTargetId() {
        return targetId;
    }

    public void setTargetId(Set<String> targetId) {
        this.targetId = targetId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        // A null string prints as 'null' inside the quotes, the same as the text null; the set
        // prints through its own toString, without quotes.
        return "WorkNotifyHeadInfo{" +
                "version=" + version +
                ", sessionId='" + sessionId + '\'' +
                ", targetType='" + targetType + '\'' +
                ", targetId=" + targetId +
                ", fromId='" + fromId + '\'' +
                ", fromType='" + fromType + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }
}
