/*
 * Collects the attributes of one monitoring trace as strings in a map and posts them to
 * MonitorManager. Setters chain, store text and mostly skip empty strings, so an earlier value
 * stays. start, finish, trace and save each write a step number and an end flag, then post. On
 * every post, the numeric type decides which payload class is built and which map keys fill it,
 * while result, step and end flag go into a separate TraceInfo. The map keeps its entries across
 * posts until clearAttachData empties it, so later posts resend earlier attributes.
 */
package com.talletia.softda.sdk_monitor;

import android.text.TextUtils;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.monitor.bean.BaseInfo;
import com.talletia.softda.sdk.monitor.bean.CustomContentInfo;
import com.talletia.softda.sdk.monitor.bean.DisbandGroupTraceInfo;
import com.talletia.softda.sdk.monitor.bean.EnterChatRoomInfo;
import com.talletia.softda.sdk.monitor.bean.GroupTraceInfo;
import com.talletia.softda.sdk.monitor.bean.LeaveGroupTraceInfo;
import com.talletia.softda.sdk.monitor.bean.ModifyGroupTraceInfo;
import com.talletia.softda.sdk.monitor.bean.MsgInfo;
import com.talletia.softda.sdk.monitor.bean.TraceInfo;
import com.talletia.softda.sdk.monitor.bean.VideoMsgTraceInfo;
import com.talletia.softda.sdk.monitor.bean.VideoRecodeTraceInfo;
import com.talletia.softda.sdk.monitor.bean.ViewImgInfo;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class TraceBuilder {
    public static final String CHAT_URI = "chatUri";
    public static final String CHAT_NAME = "chatName";

    /**
     * Keys into dict only; the payload field names are set separately in getBaseInfo, so these
     * strings just need to stay distinct or two setters would overwrite each other.
     */
    private static final String IMG_DM = "imgDm";
    private static final String DEC_IMG_TIME = "decImgTime";
    private static final String GROUP_URI = "groupUri";
    private static final String MODIFY_TYPE = "modifyType";
    private static final String CHAT_MODE = "chatMode";
    private static final String CHAT_TYPE = "chatType";
    private static final String GROUP_NAME = "groupName";
    private static final String MEMBER_URI = "memberUri";
    private static final String MERGE_MSG_ID = "mergeMsgId";
    private static final String IMG_COUNT = "imgCnt";
    private static final String IMG_GET_BIG_PIC_TIME = "getBigPic";
    private static final String MSG_ID = "msgId";
    private static final String MEMBER_NAME = "memberName";
    private static final String IMG_FILE = "imgFile";
    private static final String IMG_SIZE = "imgSize";
    private static final String LIST_LOAD_TIME = "msgListLoad";
    private static final String PAGE_REST_TIME = "restTime";
    private static final String APP_START_TIME = "appStart";
    private static final String RESULT_CODE = "result";
    private static final String ISEND = "isEnd";
    private static final String STEP = "currStep";
    private static final String VIDEO_ERROR = "error";
    private static final String VIDEO_SIZE = "videoSize";
    private static final String VIDEO_LENGTH = "videoLength";
    private static final String VIDEO_RESOLUTION = "videoResolution";
    private static final String VIDEO_IMG_SIZE = "videoImgSize";
    private static final String PLAY_END_REASON = "endReason";
    private static final String PLAY_MODE = "playMode";
    private static final String VIDEO_ID = "videoId";

    /**
     * Copied into every TraceInfo this builder posts; TraceUtil also uses it as the registry key.
     */
    private String reqId;
    /**
     * Chooses the step numbers in finish and save, the payload class in getBaseInfo and whether an
     * end post ignores the interval.
     */
    private int type;

    /**
     * ConcurrentHashMap rejects null values, so each setter either checks with isEmpty or writes a
     * string built here that cannot be null.
     */
    private ConcurrentHashMap<String, String> dict;

    /**
     * Package-private; in the shown code, instances come from TraceUtil.build.
     */
    TraceBuilder(String reqId, int type) {
        this.reqId = reqId;
        this.type = type;

        dict = new ConcurrentHashMap<>();
    }

    public TraceBuilder setResult(int result) {
        // Stored as decimal text, so a negative value such as -1 becomes "-1" and is parsed back
        // by getTraceInfo.
        dict.put(RESULT_CODE, "" + result);
        return this;
    }

    /**
     * A null or empty URI is ignored and any earlier value is kept; types 201 to 205 read this
     * key.
     */
    public TraceBuilder setGroupUri(String groupUri) {
        if (!TextUtils.isEmpty(groupUri)) {
            dict.put(GROUP_URI, groupUri);
        }
        return this;
    }

    /**
     * Types 200 to 202 read this key, and setMemberList writes to the same key.
     */
    public TraceBuilder setMemberUri(String memberUri) {
        if (!TextUtils.isEmpty(memberUri)) {
            dict.put(MEMBER_URI, memberUri);
        }
        return this;
    }

    public TraceBuilder setMemberName(String memberName) {
        if (!TextUtils.isEmpty(memberName)) {
            dict.put(MEMBER_NAME, memberName);
        }
        return this;
    }

    /**
     * Read only when type is 1019.
     */
    public TraceBuilder setVideoId(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            dict.put(VIDEO_ID, videoId);
        }
        return this;
    }

    /**
     * Read by types 1019 and 1020.
     */
    public TraceBuilder setVideoError(String error) {
        if (!TextUtils.isEmpty(error)) {
            dict.put(VIDEO_ERROR, error);
        }
        return this;
    }

    /**
     * Stored as "1" for true and "0" for false; read only by type 1020.
     */
    public TraceBuilder setPlayMode(boolean play) {
        if (play) {
            dict.put(PLAY_MODE, "1");
        } else {
            dict.put(PLAY_MODE, "0");
        }

        return this;
    }

    public TraceBuilder setVideoSize(String videoSize) {
        if (!TextUtils.isEmpty(videoSize)) {
            dict.put(VIDEO_SIZE, videoSize);
        }
        return this;
    }

    public TraceBuilder setVideoLength(String videoLength) {
        if (!TextUtils.isEmpty(videoLength)) {
            dict.put(VIDEO_LENGTH, videoLength);
        }
        return this;
    }

    public TraceBuilder setVideoResolution(String videoResolution) {
        if (!TextUtils.isEmpty(videoResolution)) {
            dict.put(VIDEO_RESOLUTION, videoResolution);
        }
        return this;
    }

    /**
     * Read only by type 1020.
     */
    public TraceBuilder setPlayEndReason(String endReason) {
        if (!TextUtils.isEmpty(endReason)) {
            dict.put(PLAY_END_REASON, endReason);
        }

        return this;
    }

    public TraceBuilder setVideoImgSize(String videoImgSize) {
        if (!TextUtils.isEmpty(videoImgSize)) {
            dict.put(VIDEO_IMG_SIZE, videoImgSize);
        }
        return this;
    }

    /**
     * Joins all member URIs and all member names into two comma-separated strings, in list order.
     */
    public TraceBuilder setMemberList(ArrayList<GroupMemberInfo> memberList) {
        StringBuilder userUriBuilder = new StringBuilder();
        StringBuilder userNameBuilder = new StringBuilder();
        // memberList must not be null; a null uri or name is appended as the text "null" by
        // StringBuilder.
        for (GroupMemberInfo memberInfo : memberList) {
            userUriBuilder.append(memberInfo.uri);
            userUriBuilder.append(",");
            userNameBuilder.append(memberInfo.name);
            userNameBuilder.append(",");
        }
        // With members (u1, Ann) and (u2, Bob), the builders hold "u1,u2," and "Ann,Bob,", which
        // are trimmed below to "u1,u2" and "Ann,Bob".
        String memberUri = userUriBuilder.toString();
        String memberName = userNameBuilder.toString();
        // 去掉末尾的逗号
        if (!memberUri.isEmpty()) {
            memberUri = memberUri.substring(0, memberUri.length() - 1);
        }
        if (!memberName.isEmpty()) {
            memberName = memberName.substring(0, memberName.length() - 1);
        }

        // Unlike the single setters, an empty list still stores empty strings, replacing any
        // earlier member values.
        dict.put(MEMBER_URI, memberUri);
        dict.put(MEMBER_NAME, memberName);

        return this;
    }

    /**
     * Always stored, including zero; read only by type 205.
     */
    public TraceBuilder setModifyType(int modifyType) {
        dict.put(MODIFY_TYPE, "" + modifyType);
        return this;
    }

    /**
     * 设置会话的URI
     *
     * @param chatUri
     * @return
     */
    public TraceBuilder setChatUri(String chatUri) {
        // Read by types 12, 1000, 1001, 1019 and 1020; type 12 also looks up chatRoomName from it.
        if (!TextUtils.isEmpty(chatUri)) {
            dict.put(CHAT_URI, chatUri);
        }
        return this;
    }

    /**
     * 设置会话的类型
     *
     * @param chatType
     * @return
     */
    public TraceBuilder setChatType(int chatType) {
        // Always stored as decimal text, including zero.
        dict.put(CHAT_TYPE, "" + chatType);
        return this;
    }

    /**
     * 设置会话的名称
     *
     * @param chatName
     * @return
     */
    public TraceBuilder setChatName(String chatName) {
        // Read by types 1001, 1019 and 1020.
        if (!TextUtils.isEmpty(chatName)) {
            dict.put(CHAT_NAME, chatName);
        }
        return this;
    }

    /**
     * 设置图片/视频等消息的组ID
     *
     * @param mergeMsgId
     * @return
     */
    public TraceBuilder setMergeMsgId(String mergeMsgId) {
        if (!TextUtils.isEmpty(mergeMsgId)) {
            dict.put(MERGE_MSG_ID, mergeMsgId);
        }
        return this;
    }

    /**
     * 设置图片解密耗时
     *
     * @param decImgTime
     * @return
     */
    public TraceBuilder setDecImgTime(long decImgTime) {
        // Read only by type 1000.
        dict.put(DEC_IMG_TIME, "" + decImgTime);
        return this;
    }

    /**
     * 设置图片数量
     *
     * @param imgCount
     * @return
     */
    public TraceBuilder setImgCount(String imgCount) {
        if (!TextUtils.isEmpty(imgCount)) {
            dict.put(IMG_COUNT, imgCount);
        }
        return this;
    }

    /**
     * 设置图片文件名称
     *
     * @param imgFile
     * @return
     */
    public TraceBuilder setImgFile(String imgFile) {
        if (!TextUtils.isEmpty(imgFile)) {
            dict.put(IMG_FILE, imgFile);
        }
        return this;
    }

    /**
     * 设置图片大小
     *
     * @param imgSize
     * @return
     */
    public TraceBuilder setImgSize(String imgSize) {
        if (!TextUtils.isEmpty(imgSize)) {
            dict.put(IMG_SIZE, imgSize);
        }
        return this;
    }
    
     /**
     * 设置图片的imgDm值
     *
     * @param imgDm
     * @return
     */
    public TraceBuilder setImgDm(String imgDm) {
        if (!TextUtils.isEmpty(imgDm)) {
            dict.put(IMG_DM, imgDm);
        }
        return this;
    }

    /**
     * 设置图片加载大图成功的时间
     *
     * @param getBigPic
     * @return
     */
    public TraceBuilder setGetBigPicTime(long getBigPic) {
        // Read only by type 1001.
        dict.put(IMG_GET_BIG_PIC_TIME, "" + getBigPic);
        return this;
    }

    /**
     * 设置消息ID
     *
     * @param msgId
     * @return
     */
    public TraceBuilder setMsgId(String msgId) {
        // Read by types 12, 1001 and 1020.
        if (!TextUtils.isEmpty(msgId)) {
            dict.put(MSG_ID, msgId);
        }
        return this;
    }

    /**
     * 设置消息模式
     *
     * @param chatMode
     * @return
     */
    public TraceBuilder setMode(String chatMode) {
        // Read only by type 12.
        if (!TextUtils.isEmpty(chatMode)) {
            dict.put(CHAT_MODE, chatMode);
        }
        return this;
    }

    /**
     * 设置页面停留时长
     *
     * @param pageRestTime
     * @return
     */
    public TraceBuilder setPageRestTime(long pageRestTime) {
        // Read only by type 1000.
        dict.put(PAGE_REST_TIME, "" + pageRestTime);
        return this;
    }

    /**
     * 开始跟踪
     *
     * @return
     */
    public TraceBuilder start() {
        // Leaves ISEND untouched, so if a finish, trace or save has already written "true" and
        // clearAttachData has not run, this post also reports the trace as ended.
        dict.put(STEP, "0");
        postTrace();
        return this;
    }

    /**
     * 结束跟踪
     *
     * @return
     */
    public TraceBuilder finish() {
        // For type 1000, step becomes 501 and isEnd becomes true, so getTraceInfo also sets
        // isIgnoreInterval; every other type posts step 700 with isEnd true.
        if (type == 1000) {
            dict.put(STEP, "501");
            dict.put(ISEND, "true");
        } else {
            dict.put(STEP, "700");
            dict.put(ISEND, "true");
        }
        postTrace();
        return this;
    }

    /**
     * 仅跟踪一次
     *
     * @return
     */
    public TraceBuilder trace() {
        // Opens and ends the trace in a single post: step 0 with isEnd true.
        dict.put(STEP, "0");
        dict.put(ISEND, "true");
        postTrace();
        return this;
    }

    /**
     * 保存
     *
     * @return
     */
    public TraceBuilder save() {
        // For type 1000, step 700 with isEnd "false" keeps the trace open, and isIgnoreInterval
        // stays false; other types post the same values as trace.
        if (type == 1000) {
            dict.put(STEP, "700");
            dict.put(ISEND, "false");
        } else {
            dict.put(STEP, "0");
            dict.put(ISEND, "true");
        }
        postTrace();
        return this;
    }

    /**
     * Builds both objects from the map as it is now, on every call. A SdkException is only
     * printed, so callers get the builder back either way, and other exceptions propagate.
     */
    private void postTrace() {
        try {
            MonitorManager.getInstance().trace(getTraceInfo(), getBaseInfo());
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the status values back out of the map as text and turns them into typed fields.
     */
    private TraceInfo getTraceInfo() {
        TraceInfo traceInfo = new TraceInfo();

        traceInfo.traceType = type;
        traceInfo.reqId = reqId;

        String isend = dict.get(ISEND);
        // "true" gives true; "false" or an absent key gives false.
        traceInfo.isEnd = !TextUtils.isEmpty(isend) && isend.contains("true");

        String result = dict.get(RESULT_CODE);
        // An absent or non-numeric value falls back to 0. Values only come from int setters, so a
        // digit-only string with an optional leading minus sign fits in int.
        traceInfo.result = !TextUtils.isEmpty(result)
                && TextUtils.isDigitsOnly(result.startsWith("-") ? result.substring(1) : result)
                ? Integer.valueOf(result) : 0;

        // An absent value gives 0; the setters here only write 0, 501 or 700.
        String step = dict.get(STEP);
        traceInfo.curStep = !TextUtils.isEmpty(step) && TextUtils.isDigitsOnly(step)
                ? Integer.valueOf(step) : 0;


        // Only type 1000 with an end flag of exactly "true" skips the interval; the "false"
        // written by save keeps it.
        if (traceInfo.traceType == 1000 && "true".equals(isend)) {
            traceInfo.isIgnoreInterval = true;
        } else {
            traceInfo.isIgnoreInterval = false;
        }

        return traceInfo;
    }

    /**
     * Removes every attribute, including step and end flag; reqId and type stay, so the builder
     * can be reused by TraceUtil.update.
     */
    public void clearAttachData() {
        dict.clear();
    }

    /**
     * A key that was never set comes back from the map as null, so the matching payload field is
     * null.
     */
    private BaseInfo getBaseInfo() {
        BaseInfo baseInfo = null;

        switch (type) {
            case 1020:
                // Type 1020 and type 1019 below copy their fields into a bean and send only its
                // toString text, wrapped in a CustomContentInfo.
                VideoMsgTraceInfo videoMsgTraceInfo = new VideoMsgTraceInfo();

                videoMsgTraceInfo.chatType = dict.get(CHAT_TYPE);
                videoMsgTraceInfo.chatUri = dict.get(CHAT_URI);
                videoMsgTraceInfo.chatName = dict.get(CHAT_NAME);
                videoMsgTraceInfo.mergeMsgId = dict.get(MERGE_MSG_ID);

                videoMsgTraceInfo.msgid = dict.get(MSG_ID);
                videoMsgTraceInfo.playMode = dict.get(PLAY_MODE);
                videoMsgTraceInfo.error = dict.get(VIDEO_ERROR);
                videoMsgTraceInfo.endReason = dict.get(PLAY_END_REASON);
                baseInfo = new CustomContentInfo(videoMsgTraceInfo.toString());
                break;
            case 1019:
                VideoRecodeTraceInfo videoRecodeInfo = new VideoRecodeTraceInfo();
                videoRecodeInfo.chatType = dict.get(CHAT_TYPE);
                videoRecodeInfo.chatUri = dict.get(CHAT_URI);
                videoRecodeInfo.chatName = dict.get(CHAT_NAME);
                videoRecodeInfo.videoId = dict.get(VIDEO_ID);
                videoRecodeInfo.error = dict.get(VIDEO_ERROR);
                baseInfo = new CustomContentInfo(videoRecodeInfo.toString());
                break;
            case 1001:
                // Image payload for type 1001; chatUri goes into the uri field.
                baseInfo = new ViewImgInfo();

                ViewImgInfo info = (ViewImgInfo) baseInfo;

                info.chatType = dict.get(CHAT_TYPE);
                info.uri = dict.get(CHAT_URI);

                info.imgCnt = dict.get(IMG_COUNT);
                info.imgFile = dict.get(IMG_FILE);
                info.imgDM = dict.get(IMG_DM);
                info.imgSize = dict.get(IMG_SIZE);
                info.getBigPic = dict.get(IMG_GET_BIG_PIC_TIME);

                info.chatName = dict.get(CHAT_NAME);
                info.mergeMsgId = dict.get(MERGE_MSG_ID);
                info.msgId = dict.get(MSG_ID);
                break;

            case 200:
                baseInfo = new GroupTraceInfo();
                GroupTraceInfo groupTraceInfo = (GroupTraceInfo) baseInfo;

                // Type 200 always sends an empty group URI, whatever setGroupUri stored.
                groupTraceInfo.groupUri = "";
                groupTraceInfo.memberUri = dict.get(MEMBER_URI);
                groupTraceInfo.memberName = dict.get(MEMBER_NAME);
                break;

            case 201:
                baseInfo = new GroupTraceInfo();
                GroupTraceInfo addmemberInfo = (GroupTraceInfo) baseInfo;

                addmemberInfo.groupUri = dict.get(GROUP_URI);
                addmemberInfo.memberUri = dict.get(MEMBER_URI);
                addmemberInfo.memberName = dict.get(MEMBER_NAME);
                // The group name is looked up from the stored URI when the post happens, not when
                // the setter is called.
                addmemberInfo.groupName = GroupModuleNameUtil.getName(addmemberInfo.groupUri);
                break;

            case 202:
                baseInfo = new GroupTraceInfo();
                GroupTraceInfo removeMemberInfo = (GroupTraceInfo) baseInfo;

                removeMemberInfo.groupUri = dict.get(GROUP_URI);
                removeMemberInfo.memberUri = dict.get(MEMBER_URI);
                removeMemberInfo.memberName = dict.get(MEMBER_NAME);
                removeMemberInfo.groupName = GroupModuleNameUtil.getName(removeMemberInfo.groupUri);
                break;

            case 203:
                baseInfo = new LeaveGroupTraceInfo();
                LeaveGroupTraceInfo leaveGroupTraceInfo = (LeaveGroupTraceInfo) baseInfo;

                leaveGroupTraceInfo.groupUri = dict.get(GROUP_URI);
                leaveGroupTraceInfo.groupName = GroupModuleNameUtil.getName(leaveGroupTraceInfo.groupUri);
                break;

            case 204:
                baseInfo = new DisbandGroupTraceInfo();
                DisbandGroupTraceInfo disbandGroupTraceInfo = (DisbandGroupTraceInfo) baseInfo;

                disbandGroupTraceInfo.groupUri = dict.get(GROUP_URI);
                disbandGroupTraceInfo.groupName = GroupModuleNameUtil.getName(disbandGroupTraceInfo.groupUri);
                break;

            case 205:
                baseInfo = new ModifyGroupTraceInfo();
                ModifyGroupTraceInfo modifyGroupTraceInfo = (ModifyGroupTraceInfo) baseInfo;

                modifyGroupTraceInfo.groupUri = dict.get(GROUP_URI);
                modifyGroupTraceInfo.groupName = GroupModuleNameUtil.getName(modifyGroupTraceInfo.groupUri);
                modifyGroupTraceInfo.modifyType = dict.get(MODIFY_TYPE);
                break;

            case 12:
                baseInfo = new MsgInfo();
                MsgInfo msgInfo = (MsgInfo) baseInfo;

                msgInfo.chatType = dict.get(CHAT_TYPE);
                msgInfo.chatUri = dict.get(CHAT_URI);
                // The room name is looked up from chatUri when the post happens.
                msgInfo.chatRoomName = GroupModuleNameUtil.getName(msgInfo.chatUri);
                msgInfo.msgId = dict.get(MSG_ID);
                msgInfo.mode = dict.get(CHAT_MODE);

                break;
            case 1000:
                baseInfo = new EnterChatRoomInfo();
                EnterChatRoomInfo chatRoomInfo = (EnterChatRoomInfo) baseInfo;

                chatRoomInfo.chatType = dict.get(CHAT_TYPE);
                chatRoomInfo.uri = dict.get(CHAT_URI);
                chatRoomInfo.decImgTime = dict.get(DEC_IMG_TIME);
                chatRoomInfo.restTime = dict.get(PAGE_REST_TIME);
                break;

            // Types 1013 and 1014, ERROR_TYPE and any other type post an empty CustomContentInfo,
            // so none of the map's attributes reach the payload.
            case 1013:
            case 1014:
            default:
                baseInfo = new CustomContentInfo();
                break;
        }
        return baseInfo;
    }

    private String buildVideoRecordContent() {
        return "videoId=" + dict.get(VIDEO_ID) + ";error=" + dict.get(VIDEO_ERROR);
    }

    private String buildVideoPlayContent() {
        return "error=" + dict.get(VIDEO_ERROR) + ";endReason=" + dict.get(PLAY_END_REASON);
    }
}
