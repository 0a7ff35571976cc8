/*
 * Reports a conference state change for one call: callId and the int confState are fixed by the
 * constructor, and every other detail is optional and set afterward. Unset fields keep Java
 * defaults: null strings, false flags, zero codes and a null isMicOpen. toString lists all eleven
 * fields.
 */
package com.talletia.softda.sdk_ucsp.event;

import androidx.annotation.StringRes;

/**
 * 群状态改变
 */

public class ConfStateEvent {
    private String callId;
    private int confState;
    private String statusDisPlayName;
    private boolean hadSecondaryVideo;// 是否开启双流
    private boolean isFromBack;
    private String groupUri;
    private int resultCode;
    /**
     * Boxed, so unlike the other flags it stays null until setMicOpen is called and can be set
     * back to null.
     */
    private Boolean isMicOpen;
    private String toastContent;
    /**
     * Marked as an Android string resource id; it stays 0 unless setToastResId is called, and the
     * setter's parameter carries no such annotation.
     */
    @StringRes
    private int toastResId;
    private boolean isConfDead;//是否监听会议终结事件

    public ConfStateEvent(String callId, int confState) {
        this.callId = callId;
        this.confState = confState;
    }

    public String getCallId() {
        return callId;
    }

    public int getConfState() {
        return confState;
    }

    public String getStatusDisPlayName() {
        return statusDisPlayName;
    }

    public void setStatusDisPlayName(String statusDisPlayName) {
        this.statusDisPlayName = statusDisPlayName;
    }

    public boolean isHadSecondaryVideo() {
        return hadSecondaryVideo;
    }

    public void setHadSecondaryVideo(boolean hadSecondaryVideo) {
        this.hadSecondaryVideo = hadSecondaryVideo;
    }

    public boolean isFromBack() {
        return isFromBack;
    }

    public void setFromBack(boolean fromBack) {
        isFromBack = fromBack;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int anError) {
        this.resultCode = anError;
    }

    /**
     * Returns the boxed value, so unboxing the result to boolean before setMicOpen has been called
     * throws NullPointerException.
     */
    public Boolean getMicOpen() {
        return isMicOpen;
    }

    public void setMicOpen(Boolean micOpen) {
        isMicOpen = micOpen;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }

    public int getToastResId() {
        return toastResId;
    }

    public void setToastResId(int toastResId) {
        this.toastResId = toastResId;
    }

    public boolean isConfDead() {
        return isConfDead;
    }

    public void setConfDead(boolean confDead) {
        isConfDead = confDead;
    }

    @Override
    public String toString() {
        return "ConfStateEvent{" +
                "callId='" + callId + '\'' +
                ", confState=" + confState +
                ", statusDisPlayName='" + statusDisPlayName + '\'' +
                ", hadSecondaryVideo=" + hadSecondaryVideo +
                ", isFromBack=" + isFromBack +
                ", groupUri='" + groupUri + '\'' +
                ", resultCode=" + resultCode +
                ", isMicOpen=" + isMicOpen +
                ", toastContent='" + toastContent + '\'' +
                ", toastResId=" + toastResId +
                ", isConfDead=" + isConfDead +
                '}';
    }
}
