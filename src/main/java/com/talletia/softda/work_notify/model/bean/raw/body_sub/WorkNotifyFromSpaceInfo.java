/*
 * A plain mutable bean of two strings, each with a getter and setter that store and return it as
 * given, null by default.
 */
package com.talletia.softda.work_notify.model.bean.raw.body_sub;

/**
 * The space a notification comes from.
 */
public class WorkNotifyFromSpaceInfo {
    private String spaceId;
    private String spaceName;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    @Override
    public String toString() {
        // Both fields print in single quotes, so an unset one shows as 'null'.
        return "WorkNotifyFromSpaceInfo{" +
                "spaceId='" + spaceId + '\'' +
                ", spaceName='" + spaceName + '\'' +
                '}';
    }
}
