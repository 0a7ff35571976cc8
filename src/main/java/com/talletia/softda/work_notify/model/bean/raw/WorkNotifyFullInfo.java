/*
 * Bundles the parsed head and body of a work notification with the raw text they came from; each
 * part is set and read independently and may be null.
 */
package com.talletia.softda.work_notify.model.bean.raw;

public class WorkNotifyFullInfo {
    private WorkNotifyHeadInfo headInfo;
    private WorkNotifyBodyInfo bodyInfo;
    private String rawData;

    public WorkNotifyBodyInfo getBodyInfo() {
        return bodyInfo;
    }

    public void setBodyInfo(WorkNotifyBodyInfo bodyInfo) {
        this.bodyInfo = bodyInfo;
    }

    public WorkNotifyHeadInfo getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(WorkNotifyHeadInfo headInfo) {
        this.headInfo = headInfo;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        // rawData is left out, so the printout carries only the head and body.
        return "WorkNotifyFullInfo{" +
                "headInfo=" + headInfo +
                ", bodyInfo=" + bodyInfo +
                '}';
    }
}
