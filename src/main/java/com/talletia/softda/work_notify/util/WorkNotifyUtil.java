/*
 * Turns work-notification IM messages, whose subContent holds a JSON document, into WorkNotifyBean
 * and WorkNotifyFullInfo objects and caches both per message id in static concurrent maps.
 * getLastWorkNotifyContent later builds a one-line summary from that cache. parseWorkNotifyMsg
 * drives the work: it returns an uncached loading placeholder when subContent is empty, and
 * otherwise runs parseBody and parseHead over the same raw string. Those parsers read every field
 * through getJsonObject, getString and getInt, which substitute an empty object, "" or 0 for
 * missing keys, so partial JSON still yields filled beans. A separate map lets
 * finishContentWaiting hand JSON to a content future registered for a message id.
 */
package com.talletia.softda.work_notify.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.work_notify.WorkNotifyContentFuture;
import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;
import com.talletia.softda.work_notify.model.bean.raw.WorkNotifyBodyInfo;
import com.talletia.softda.work_notify.model.bean.raw.WorkNotifyFullInfo;
import com.talletia.softda.work_notify.model.bean.raw.WorkNotifyHeadInfo;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyFromCreateInfo;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyFromSpaceInfo;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyFromSystemInfo;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyViewInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import static com.talletia.softda.work_notify.util.WorkNotifyConst.*;

public class WorkNotifyUtil {
    private static final String TAG = "WorkNotifyUtil";

    /**
     * Parsed beans keyed by messageId, written by parseWorkNotifyMsg and read by
     * getLastWorkNotifyContent. A re-parse of the same id overwrites the earlier entry.
     */
    private static ConcurrentHashMap<String, WorkNotifyBean> notifyMap = new ConcurrentHashMap<String, WorkNotifyBean>();

    /**
     * Head, body and raw text for the same messageId keys as notifyMap, written in the same step.
     */
    private static ConcurrentHashMap<String, WorkNotifyFullInfo> notifyFullMap = new ConcurrentHashMap<String, WorkNotifyFullInfo>();

    /**
     * Passed as the loading flag when parseWorkNotifyMsg builds a placeholder bean.
     */
    private static final boolean ISLOADIND = true;

    /**
     * At most one future per message id; registering another future for the same id replaces the
     * first.
     */
    private static ConcurrentHashMap<String, WorkNotifyContentFuture> waittingContentFutureMap = new ConcurrentHashMap<String, WorkNotifyContentFuture>();


    /**
     * A static language flag shared by every caller, starting as true. Here it is only stored and
     * returned.
     */
    private static boolean isCh = true;

    public static boolean isCh() {
        return isCh;
    }

    public static void setCh(boolean ch) {
        isCh = ch;
    }

    /**
     * Returns "" for an empty id, an id with no cached bean, or a bean whose name field is null.
     * Otherwise it joins getName, getAction and getTitle with single spaces, so "Li", "approved"
     * and "Leave" give "Li approved Leave".
     */
    public static String getLastWorkNotifyContent(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return "";
        }
        WorkNotifyBean workNotifyBean = notifyMap.get(msgId);
        if (workNotifyBean== null||workNotifyBean.name == null) {
            return "";
        }
        return workNotifyBean.getName() + " " + workNotifyBean.getAction() + " " + workNotifyBean.getTitle();
    }


    /**
     * Returns null for a null message, and also when subContent is present but messageId is empty,
     * so such messages are never cached.
     */
    public static WorkNotifyBean parseWorkNotifyMsg(ImMessage imMessage) {
        if (imMessage == null) {
            return null;
        }
        // With no content yet but a known id, a placeholder is returned without touching either
        // map.
        if (TextUtils.isEmpty(imMessage.subContent) && !TextUtils.isEmpty(imMessage.messageId)) {
            UcsLog.d(TAG, " loading message:" + imMessage);
            WorkNotifyBean workNotifyBean = new WorkNotifyBean(imMessage.messageId, imMessage.getShowTime(), ISLOADIND);
            // A fileState of 1 marks the placeholder as failed to load; any other value marks it
            // as not failed.
            if (1 == imMessage.fileState) {
                workNotifyBean.setLoadFailed(true);
            } else {
                workNotifyBean.setLoadFailed(false);
            }
            return workNotifyBean;
        }
        String sourceStr = imMessage.subContent;
        Log.d(TAG, "worknotify json source:" + sourceStr);
        WorkNotifyFullInfo fullInfo = new WorkNotifyFullInfo();
        fullInfo.setRawData(sourceStr);
        // Body and head each parse the raw string on their own. Bad JSON makes each parser log the
        // error and return whatever it had filled before the failure.
        fullInfo.setBodyInfo(parseBody(sourceStr));
        fullInfo.setHeadInfo(parseHead(sourceStr));
        UcsLog.d(TAG, " parseWorkNotifyMsg  fullInfo:" + fullInfo);
        if (fullInfo.getBodyInfo() != null) {
            String createEmpId = fullInfo.getBodyInfo().getCreateEmpId();
            String fromEmpName = fullInfo.getBodyInfo().getCreateEmpName();
            String createEmpNameEn = fullInfo.getBodyInfo().getCreateEmpNameEn();
            String operateExplain = fullInfo.getBodyInfo().getOperateExplain();
            String operateExplainEn = fullInfo.getBodyInfo().getOperateExplainEn();
            // These stay "" when no fromSystem info is present.
            String nameZh = "";
            String nameEn = "";
            WorkNotifyFromSystemInfo notifyFromSystemInfo = fullInfo.getBodyInfo().getFromSystem();
            if (notifyFromSystemInfo != null) {
                nameZh = notifyFromSystemInfo.getNameZh();
                nameEn = notifyFromSystemInfo.getNameEn();
            }
            String titleCh = fullInfo.getBodyInfo().getTitleCh();
            String titleEn = fullInfo.getBodyInfo().getTitleEn();
            String receiveType = fullInfo.getBodyInfo().getReceiveType();
            // A readState of exactly 2 counts as read. The bean receives the negation, so it is
            // flagged as unread for every other state.
            boolean isRead = imMessage.readState == 2 ? true : false;
            String msgId = imMessage.messageId;
            /**messageId非空时，将解析结果保存在map里*/
            if (!TextUtils.isEmpty(msgId)) {
                WorkNotifyBean workNotifyBean = new WorkNotifyBean(msgId, createEmpId, fromEmpName, createEmpNameEn, operateExplain,
                        operateExplainEn, nameZh, nameEn, titleCh, titleEn, receiveType, imMessage.getShowTime(), !isRead, sourceStr);
                notifyMap.put(msgId, workNotifyBean);
                // Both maps are filled under the same id, so a full info entry is always paired
                // with a bean. The bean is then returned through a map lookup.
                notifyFullMap.put(imMessage.messageId, fullInfo);
                return notifyMap.get(msgId);
            }
        }
        return null;
    }

    /**
     * target_id arrives as one string such as "[u1,u2,u1]". Both brackets are removed, the rest is
     * split on commas, and the parts go into a set, giving {"u1","u2"}. Parts are not trimmed, so
     * "[u1, u2]" yields "u1" and " u2".
     */
    private static WorkNotifyHeadInfo parseHead(@NonNull String sourceStr) {
        WorkNotifyHeadInfo workNotifyHeadInfo = new WorkNotifyHeadInfo();
        try {
            JSONObject jsonObject = new JSONObject(sourceStr);
            workNotifyHeadInfo.setVersion(getInt(jsonObject, VERSION));
            workNotifyHeadInfo.setSessionId(getString(jsonObject, SESSION_ID));
            workNotifyHeadInfo.setTargetType(getString(jsonObject, TARGET_TYPE));
            String targetIdStr = getString(jsonObject, TARGET_ID);
            if (!TextUtils.isEmpty(targetIdStr)) {
                targetIdStr = targetIdStr.replace("[", "");
                targetIdStr = targetIdStr.replace("]", "");
                String[] ids = targetIdStr.split(",");
                Set<String> targetIds = new HashSet<>();
                for (String one : ids) {
                    if (one != null) {
                        targetIds.add(one);
                    }
                }
                workNotifyHeadInfo.setTargetId(targetIds);
            } else {
                // A missing or empty target_id still yields an empty set rather than no set.
                workNotifyHeadInfo.setTargetId(new HashSet());
            }
            workNotifyHeadInfo.setFromId(getString(jsonObject, FROM_ID));
            workNotifyHeadInfo.setFromType(getString(jsonObject, FROM_TYPE));
            workNotifyHeadInfo.setMsgType(getString(jsonObject, MSG_TYPE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workNotifyHeadInfo;
    }

    /**
     * Every lookup goes through getJsonObject or getString, so a missing msg_body or nested object
     * leaves the matching fields as "". Only a source string that is not valid JSON reaches the
     * catch.
     */
    private static WorkNotifyBodyInfo parseBody(@NonNull String sourceStr) {
        WorkNotifyBodyInfo workNotifyBodyInfo = new WorkNotifyBodyInfo();
        try {
            JSONObject jsonObject = new JSONObject(sourceStr);
            JSONObject jsonObjectChild = getJsonObject(jsonObject, MSG_BODY);
            workNotifyBodyInfo.setId(getString(jsonObjectChild, ID));
            workNotifyBodyInfo.setCreateEmpId(getString(jsonObjectChild, CREATE_EMP_ID));
            workNotifyBodyInfo.setCreateEmpName(getString(jsonObjectChild, CREATE_EMP_NAME));
            workNotifyBodyInfo.setCreateEmpNameEn(getString(jsonObjectChild, CREATE_EMP_NAME_EN));
            workNotifyBodyInfo.setCreateEmpHeadIcon(getString(jsonObjectChild, CREATE_EMP_HEAD_ICON));
            workNotifyBodyInfo.setCreateTime(getString(jsonObjectChild, CREATE_TIME));

            // operateExplains and title are nested objects with one text per language under the zh
            // and en keys.
            JSONObject operateExplainsObject = getJsonObject(jsonObjectChild, OPERATE_EXPLAINS);
            workNotifyBodyInfo.setOperateExplain(getString(operateExplainsObject, ZH));
            workNotifyBodyInfo.setOperateExplainEn(getString(operateExplainsObject, EN));

            workNotifyBodyInfo.setReceiveType(getString(jsonObjectChild, RECEIVE_TYPE));

            JSONObject titleObject = getJsonObject(jsonObjectChild, TITLE);
            workNotifyBodyInfo.setTitleCh(getString(titleObject, ZH));
            workNotifyBodyInfo.setTitleEn(getString(titleObject, EN));

            // These fields are kept as strings even if they hold nested JSON. They also pass
            // through getString's markup replacement.
            workNotifyBodyInfo.setContent(getString(jsonObjectChild, CONTENT));
            workNotifyBodyInfo.setExtras(getString(jsonObjectChild, EXTRAS));
            workNotifyBodyInfo.setReplys(getString(jsonObjectChild, REPLYS));

            // view carries a url plus a params object from which only taskId and spaceId are
            // taken.
            JSONObject viewObject = getJsonObject(jsonObjectChild, VIEW);
            WorkNotifyViewInfo viewInfo = new WorkNotifyViewInfo();
            viewInfo.setUrl(getString(viewObject, URL));
            JSONObject paramsObject = getJsonObject(viewObject, PARAMS);
            viewInfo.setTaskId(getString(paramsObject, TASK_ID));
            viewInfo.setSpaceId(getString(paramsObject, SPACE_ID));

            workNotifyBodyInfo.setView(viewInfo);

            workNotifyBodyInfo.setBtns(getString(jsonObjectChild, BTNS));

            JSONObject fromSystemObject = getJsonObject(jsonObjectChild, FROM_SYSTEM);
            WorkNotifyFromSystemInfo fromSystemInfo = new WorkNotifyFromSystemInfo();
            fromSystemInfo.setLogo(getString(fromSystemObject, LOGO));
            // With {"name":"HR"} and no name_zh key, nameZh becomes "HR". The English name falls
            // back to "nameEn" in the same way.
            String nameZh = getString(fromSystemObject, NAME_ZH);
            if (nameZh.isEmpty()) {
                nameZh = getString(fromSystemObject, "name");
            }
            fromSystemInfo.setNameZh(nameZh);
            String nameEn = getString(fromSystemObject, NAME_EN);
            if (nameEn.isEmpty()) {
                nameEn = getString(fromSystemObject, "nameEn");
            }
            fromSystemInfo.setNameEn(nameEn);
            workNotifyBodyInfo.setFromSystem(fromSystemInfo);

            JSONObject fromSpaceObject = getJsonObject(jsonObjectChild, FROM_SPACE);
            WorkNotifyFromSpaceInfo fromSpaceInfo = new WorkNotifyFromSpaceInfo();
            fromSpaceInfo.setSpaceId(getString(fromSpaceObject, SPACE_ID));
            fromSpaceInfo.setSpaceName(getString(fromSpaceObject, SPACE_NAME));
            workNotifyBodyInfo.setFromSpace(fromSpaceInfo);

            JSONObject fromCreateObject = getJsonObject(jsonObjectChild, FROM_CREATE);
            WorkNotifyFromCreateInfo fromCreateInfo = new WorkNotifyFromCreateInfo();
            // The type is read with getInt, so it becomes 0 when fromCreate or its type key is
            // missing.
            fromCreateInfo.setType(getInt(fromCreateObject, TYPE));
            fromCreateInfo.setName(getString(fromCreateObject, ZH));
            fromCreateInfo.setNameEn(getString(fromCreateObject, EN));
            workNotifyBodyInfo.setFromCreate(fromCreateInfo);

            workNotifyBodyInfo.setTerminals(getString(jsonObjectChild, TERMINALS));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workNotifyBodyInfo;
    }


    /**
     * Never returns null. A null parent, an empty or missing key, or a value that is not an object
     * all give a new empty JSONObject, so chained lookups in parseBody are safe to call.
     */
    private static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        JSONObject result = new JSONObject();
        if (jsonObject == null || TextUtils.isEmpty(key) || !jsonObject.has(key)) {
            return result;
        }
        try {
            result = jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "" when the key is missing. Otherwise every "<br/>" becomes a newline and every
     * "&nbsp;" or "&nbsp" becomes a space.
     */
    private static String getString(JSONObject jsonObject, String key) {
        String result = "";
        if (jsonObject == null || TextUtils.isEmpty(key) || !jsonObject.has(key)) {
            return result;
        }
        try {
            result = jsonObject.getString(key);
            if (!TextUtils.isEmpty(result)) {
                // The order matters: "&nbsp;" is replaced before "&nbsp". That way "a&nbsp;b"
                // becomes "a b" instead of "a ;b".
                result = result.replace("<br/>","\n").replace("&nbsp;", " ").replace("&nbsp", " ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 for a null object, an empty or missing key, or a value that getInt rejects; the
     * error is only printed.
     */
    private static int getInt(JSONObject jsonObject, String key) {
        int result = 0;
        if (jsonObject == null || TextUtils.isEmpty(key) || !jsonObject.has(key)) {
            return result;
        }
        try {
            result = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取消息体json.<br>
     *
     * @param msgJsonSource 消息全体json
     * @return msgbody的json字符串
     */
    public static String getMsgBody(String msgJsonSource) {
        if (TextUtils.isEmpty(msgJsonSource)) {
            return "";
        }
        JSONObject bodyObject = null;
        try {
            JSONObject jsonObject = new JSONObject(msgJsonSource);
            bodyObject = getJsonObject(jsonObject, MSG_BODY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UcsLog.d(TAG, " got msg_body:" + bodyObject);
        // Invalid source JSON leaves bodyObject null, which gives "", while a missing msg_body
        // gives "{}". Every backslash is removed from the serialized text, including those JSON
        // adds as escapes.
        return bodyObject != null ? bodyObject.toString().replace("\\", "") : "";
    }

    /**
     * A null future or one with an empty message id is ignored, since the id is the map key.
     */
    public static void addWaittingContentFuture(WorkNotifyContentFuture future) {
        if (future != null && !TextUtils.isEmpty(future.getMsgId())) {
            waittingContentFutureMap.put(future.getMsgId(), future);
        }
    }

    /**
     * Does nothing when no future is registered for msgId. The future is not removed, so a second
     * call for the same id sets its content again.
     */
    public static void finishContentWaiting(String msgId, String msgJson) {
        if (!TextUtils.isEmpty(msgId)) {
            WorkNotifyContentFuture future = waittingContentFutureMap.get(msgId);
            if (future != null) {
                future.setContent(msgJson);
            }
        }

    }

}
