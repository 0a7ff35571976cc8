/*
 * Builds one tracking event from a tracked-field record. The constructor seeds the inherited
 * fields through init, using the main user number from the AppTracker singleton, and captures the
 * singleton's caller label. The event and setter methods fill the four event fields, and
 * buildTrack turns them into a CustomTrackEventInfo.Builder whose custom JSON carries this
 * record's tab-joined field line. The static track chains logID, buildTrack, build and track, so
 * the event reaches whatever ITracker is registered with AppTracker at that moment. Instances are
 * mutable and reusable, and each build reads the fields as they stand at that call.
 */
package cn.com.talletia.app.base.track;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * <p>
 *   通用跟踪日志：记录跟踪字段{@link AppTrackEntity}，
 *   并生成跟踪事件{@link CustomTrackEventInfo}上报
 *      事件编号、事件路径、标记、操作方式、自定义json
 * </p>
 */

public class AppCommonTracker extends AppTrackEntity {

    private String eventID = "";// 事件id
    private String eventPath = "";//控件的路径信息，支持多级路径，如：mine/setting
    private String eventTag = "";//	控件的值，如按钮上文字
    private String eventAction = "";//	操作方式
    /**
     * Copied once from AppTracker in the constructor, so later changes to the singleton's caller
     * label do not reach an existing tracker.
     */
    private String calledBy;

    /**
     * init must run before anything else here: it replaces the null fields of the base record with
     * defaults and stamps CTIME with the construction time. An empty user number leaves EMP_NO as
     * "-".
     */
    public AppCommonTracker(String eventID){
        init(AppTracker.getInstance().mainUserNo());
        this.eventID = eventID;

        setCalledBy(AppTracker.getInstance().getTrackerCallBy());
    }

    public AppCommonTracker(String eventID, String desc){
        this(eventID);
        // Overrides the "BUSINESS_LOG" default that init puts in OPERATE_DESC; an empty desc
        // becomes "-".
        setOPERATE_DESC(desc);
    }

    /**
     * 操作方式 与主事件
     * @param operate
     * @param eventPath
     * @return
     */
    public AppCommonTracker event(String operate, String eventPath){
        setEventAction(operate);
        // Clears any tag left from an earlier event call so it is not carried into this event.
        setEventTag("");
        setEventPath(eventPath);
        return this;
    }

    public AppCommonTracker event(String operate, String desc, String eventPath){
        setEventAction(operate);
        setEventTag(desc);
        setEventPath(eventPath);
        return this;
    }

    /**
     * Copies only action, tag and path from the builder; its event ID and custom JSON are ignored.
     */
    public AppCommonTracker event(CustomTrackEventInfo.Builder builder){
        return this.event(builder.getEventAction(), builder.getEventTag(), builder.getEventPath());
    }

    public String getEventID() {
        return eventID;
    }

    public AppCommonTracker setEventID(String eventID) {
        this.eventID = eventID;
        return this;
    }

    public String getEventPath() {
        return eventPath;
    }

    public AppCommonTracker setEventPath(String eventPath) {
        this.eventPath = eventPath;
        return this;
    }

    public String getEventTag() {
        return eventTag;
    }

    public AppCommonTracker setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public String getEventAction() {
        return eventAction;
    }

    public AppCommonTracker setEventAction(String eventAction) {
        this.eventAction = eventAction;
        return this;
    }

    public String getCalledBy() {
        return calledBy;
    }

    public AppCommonTracker setCalledBy(String calledBy) {
        this.calledBy = calledBy;
        return this;
    }

    /**
     * Adds no custom JSON and applies no empty-ID fallback, so an empty eventID stays empty and
     * customJsonData keeps the builder's "" default.
     */
    public CustomTrackEventInfo.Builder buildWithOutTrack(){
        return new CustomTrackEventInfo.Builder(getEventID())
                .eventPath(getEventPath())
                .eventTag(getEventTag())
                .eventAction(getEventAction());
    }

    public CustomTrackEventInfo.Builder buildTrack(){
        CustomTrackJsonData customTrackJsonData = new CustomTrackJsonData();
        // Snapshots connectField() at this moment through virtual dispatch, so columns added by a
        // subclass override land in the JSON.
        customTrackJsonData.setFullLink(this);
        customTrackJsonData.setBusiness("");

        // The fallback writes into this tracker's own eventID, so it stays set for later builds.
        // For example, a tracker made with "" and OPERATE_DESC "req" gets eventID "req", and a
        // later buildTrack after OPERATE_DESC becomes "ok" still uses "req".
        if(TextUtils.isEmpty(getEventID())) setEventID(getOPERATE_DESC());

        return new CustomTrackEventInfo.Builder(getEventID())
                .eventPath(getEventPath())
                .eventTag(getEventTag())
                .eventAction(getEventAction())
                .customJsonData(JsonUtil.toJson(customTrackJsonData));
    }

    /**
     * 子跟踪日志 此刻作为子日志分析 tag\t链接
     * @param builder
     * @return
     */
    public CustomTrackEventInfo.Builder buildTrack(CustomTrackEventInfo.Builder builder){
        CustomTrackJsonData customTrackJsonData = new CustomTrackJsonData();
        customTrackJsonData.setFullLink(this);
        customTrackJsonData.setBusiness("");

        // When the caller's builder has an empty ID, it is filled in place, so the passed builder
        // is changed as a side effect.
        if(TextUtils.isEmpty(builder.getEventID())) builder.eventID(getOPERATE_DESC());

        // Event fields come from the given builder; only the full-link JSON comes from this
        // tracker.
        return new CustomTrackEventInfo.Builder(builder.getEventID())
                .eventPath(builder.getEventPath())
                .eventTag(builder.getEventTag())
                .eventAction(builder.getEventAction())
                .customJsonData(JsonUtil.toJson(customTrackJsonData));
    }

    /**
     * 生成子埋点
     * @return
     */
    public String buildTrackJsonStr(AppCommonTracker trackEntity){
        // Serializes the given entity, not this one.
        CustomTrackJsonData customTrackJsonData = new CustomTrackJsonData();
        customTrackJsonData.setFullLink(trackEntity);
        customTrackJsonData.setBusiness("");
        return JsonUtil.toJson(customTrackJsonData);
    }

    /**
     * 设置业务逻辑唯一键
     * @param logId
     * @return
     */
    public AppCommonTracker logID(String logId){
        setLog_ID(logId);
        return this;
    }

    /**
     * 设置日志编号并上报
     * @param trackEntity
     * @param logId
     */
    public static void track(AppCommonTracker trackEntity, String logId){
        // Order matters: the log ID must be set before buildTrack captures the field line.
        trackEntity.logID(logId).buildTrack().build().track();
    }

    /**
     * 格式化返回码及消息
     *
     * @param code
     * @param errInfo
     * @return
     */
    public static String respDescript(String code, String errInfo) {
        return String.format("{\"code\":\"%s\", \"msg\":\"%s\"}", code, errInfo);
    }

    /**
     * 格式化返回码与异常
     *
     * @param code
     * @param exception
     * @return
     */
    public static String respDescript(String code, Throwable exception) {
        // JSONObject.quote returns the stack trace already wrapped in quotes and escaped, so
        // unlike the overload above, the format string leaves %s unquoted.
        return String.format("{\"code\":\"%s\", \"msg\":%s}", code, JSONObject.quote(Log.getStackTraceString(exception)));
    }

    /**
     * 格式化数据大小
     *
     * @param dataList 数据大小
     * @return
     */
    public static String respDescript(List dataList) {
        // A null list counts as 0; a list of three gives {"dataSize": "3"}, with the count written
        // as a JSON string.
        return String.format("{\"dataSize\": \"%d\"}", dataList != null ? dataList.size() : 0);
    }
}
