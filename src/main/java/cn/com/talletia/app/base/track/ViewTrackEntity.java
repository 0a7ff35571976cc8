/*
 * Fixed description of a view event; trackEventBuilder returns a fresh
 * CustomTrackEventInfo.Builder on each call, with empty custom JSON.
 */
package cn.com.talletia.app.base.track;

public class ViewTrackEntity implements ViewTracker.IViewTrack {

    String eventId; // 事件id
    String eventPath;//控件的路径信息，支持多级路径，如：mine/setting
    String eventTag;//	控件的值，如按钮上文字
    String eventAction;//	操作方式

    /**
     * The parameter order is ID, tag, action, path, which differs from AppCommonTracker's event
     * methods (action, tag, path).
     */
    public ViewTrackEntity(String eventId, String eventTag, String eventAction, String eventPath) {
        this.eventId = eventId;
        this.eventTag = eventTag;
        this.eventAction = eventAction;
        this.eventPath = eventPath;
    }

    @Override
    public CustomTrackEventInfo.Builder trackEventBuilder() {

        return new CustomTrackEventInfo.Builder(eventId)
                .eventTag(eventTag)
                .eventAction(eventAction)
                .eventPath(eventPath);
    }
}
