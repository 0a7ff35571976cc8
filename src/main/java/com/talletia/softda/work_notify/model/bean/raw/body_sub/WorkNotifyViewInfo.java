package com.talletia.softda.work_notify.model.bean.raw.body_sub;

/**
 * Where a notification leads when it is opened: a page url and the task and space it is about.
 */
public class WorkNotifyViewInfo {
    private String url;
    private String taskId;
    private String spaceId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    @Override
    public String toString() {
        return "WorkNotifyViewInfo{" +
                "url='" + url + '\'' +
                ", taskId='" + taskId + '\'' +
                ", spaceId='" + spaceId + '\'' +
                '}';
    }
}
