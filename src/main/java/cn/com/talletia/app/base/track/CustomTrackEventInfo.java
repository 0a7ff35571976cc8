/*
 * Carries one custom tracking event made of four string fields plus a JSON payload, built through
 * the nested Builder. build copies the builder's current values into a new event, so changing the
 * builder afterward does not alter events already built. track hands the event to the ITracker
 * registered with AppTracker. AppCommonTracker and ViewTrackEntity produce these builders.
 */
package cn.com.talletia.app.base.track;

/**
 * 自定义事件信息
 */

public class CustomTrackEventInfo {

    private String eventID;// 事件id
    private String eventPath;//控件的路径信息，支持多级路径，如：mine/setting
    private String eventTag;//	控件的值，如按钮上文字
    private String eventAction;//	操作方式
    private String customJsonData;// 业务逻辑数据，json格式

    /**
     * Copies each field at build time; after that the event has its own setters, independent of
     * the builder.
     */
    public CustomTrackEventInfo(Builder builder) {
        this.eventID = builder.eventID;
        this.eventPath = builder.eventPath;
        this.eventTag = builder.eventTag;
        this.eventAction = builder.eventAction;
        this.customJsonData = builder.customJsonData;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventPath() {
        return eventPath;
    }

    public void setEventPath(String eventPath) {
        this.eventPath = eventPath;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getCustomJsonData() {
        return customJsonData;
    }

    public void setCustomJsonData(String customJsonData) {
        this.customJsonData = customJsonData;
    }

    public final void track(){
        // Looks up the tracker at call time, so whichever tracker is registered at that moment
        // receives the event; with none registered, the default no-op drops it.
        AppTracker.getInstance().getTracker().track(this);
    }

    public static final class Builder {
        /**
         * Unlike the other fields it has no "" default; it holds whatever the constructor
         * received, including null.
         */
        private String eventID;// 事件id
        private String eventPath = "";//控件的路径信息，支持多级路径，如：mine/setting
        private String eventTag = "";//	控件的值，如按钮上文字
        private String eventAction = "";//	操作方式
        private String customJsonData = "";// 业务逻辑数据，json格式

        public Builder(String eventID){
            this.eventID = eventID;
        }

        public CustomTrackEventInfo build(){
            return new CustomTrackEventInfo(this);
        }

        /**
         * Lets AppCommonTracker.buildTrack fill in an empty ID on an existing builder.
         */
        public Builder eventID(String eventID) {
            this.eventID = eventID;
            return this;
        }

        public Builder eventPath(String eventPath) {
            this.eventPath = eventPath;
            return this;
        }

        public Builder eventTag(String eventTag) {
            this.eventTag = eventTag;
            return this;
        }

        public Builder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public Builder customJsonData(String customJsonData) {
            this.customJsonData = customJsonData;
            return this;
        }

        public String getEventID() {
            return eventID;
        }

        public String getEventPath() {
            return eventPath;
        }

        public String getEventTag() {
            return eventTag;
        }

        public String getEventAction() {
            return eventAction;
        }
    }
}
