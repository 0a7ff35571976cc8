/*
 * Holds one work notification as shown in a list, keeping Chinese and English copies of its text
 * side by side and choosing one on each read from WorkNotifyUtil.isCh(). The full constructor
 * turns null text into empty strings, while the short one builds an entry carrying only an id, a
 * time and the loading flag. getReceiveType maps a numeric reason code to a label held in static
 * caches, and empties those caches whenever the language flag differs from the one they were
 * filled under. compareTo orders entries newest first.
 */
package com.talletia.softda.work_notify.model.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talletia.softda.R;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.work_notify.util.WorkNotifyUtil;

public class WorkNotifyBean implements Comparable<WorkNotifyBean>{

    private static final String TAG = "WorkNotifyBean";
    /**
     * Label caches shared by every instance. Each is filled on the first lookup and then reused
     * until the language changes, when both are looked up again.
     */
    private static String atMe = "";
    /**
     * Language flag the cached labels were built under; it starts false, and a mismatch with
     * WorkNotifyUtil.isCh() empties both caches before a label is returned.
     */
    private static boolean labelsCh;
    private static String metionMe= "";
    public String msgId;
    public String id;
    public String name;
    public String nameEn;
    public String action;
    public String actionEn;
    public long time;
    public String source;
    public String sourceEn;
    public String title;
    public String titleEn;
    public String receiveType;
    public boolean unread;
    public boolean isLoading;
    public boolean isLoadFailed;
    public String jsonData;

    /**
     * Every text argument except receiveType and jsonData becomes an empty string when null, so
     * the language getters never return null for an entry built here; both loading flags start
     * false.
     */
    public WorkNotifyBean(String msgId, String id, String name, String nameEn, String actionCH, String actionEn, String source, String sourceEn,
                          String titleCH,String titleEN,String receiveType, long time, boolean unread,String jsonData) {
        this.msgId = msgId == null ? "" : msgId;
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.nameEn = nameEn == null ? "" : nameEn;
        this.action = actionCH == null ? "" : actionCH;
        this.actionEn=actionEn==null?"":actionEn;
        this.source = source  == null ? "" : source;
        this.sourceEn=sourceEn==null?"":sourceEn;
        this.title = titleCH == null ? "" : titleCH;
        this.titleEn = titleEN == null ? "" : titleEN;
        this.receiveType = receiveType;
        this.unread = unread;
        this.time = time;
        isLoading = false;
        isLoadFailed = false;
        this.jsonData = jsonData;
    }

    /**
     * Builds an entry with only msgId, time and the loading flag; all text fields stay null, so
     * getName, getTitle and the other text getters return null for it.
     */
    public WorkNotifyBean(String msgId, long time,boolean isLoading) {
        this.isLoading = isLoading;
        this.msgId = msgId;
        this.time=time;
    }

    /**
     * Returns an empty string when context is null, receiveType is empty or holds any non-digit,
     * or the code is neither 1 nor 2.
     */
    public String getReceiveType(Context context) {
        if (!TextUtils.isEmpty(receiveType)&&TextUtils.isDigitsOnly(receiveType)&&context!=null){
            try {
                // isDigitsOnly lets through digit strings too large for an int, such as
                // "9999999999"; those throw NumberFormatException here and reach the catch, which
                // leads to an empty string.
                int type=Integer.valueOf(receiveType);
                // Runs before the switch so a label cached under one language is not returned
                // after the language changes; with labelsCh false and isCh() now true, both caches
                // are emptied and refilled below.
                if (labelsCh != WorkNotifyUtil.isCh()) {
                    labelsCh = WorkNotifyUtil.isCh();
                    atMe = "";
                    metionMe = "";
                }
                switch (type){
                    case 1:
                        if (TextUtils.isEmpty(atMe)) {
                            // The label finally kept comes from the branch below: str_at_me in
                            // Chinese, the literal "Mention me" otherwise.
                            atMe =context.getString(R.string.str_work_notify_at_me);
                            if (WorkNotifyUtil.isCh()){
                                atMe =context.getString(R.string.str_at_me);
                            }else {
                                atMe="Mention me";
                            }
                        }
                        return atMe;
                    case 2:
                        if (TextUtils.isEmpty(metionMe)){
                            // Ends as str_to_do in Chinese and "To Do" otherwise, and is reused on
                            // later calls until the language flag changes.
                            metionMe = context.getString(R.string.str_work_notify_to_do);
                            if (WorkNotifyUtil.isCh()){
                                metionMe = context.getString(R.string.str_to_do);
                            }else {
                                metionMe="To Do";
                            }
                        }
                        return metionMe;
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                UcsLog.d(TAG,"aa error  receiveType=" + receiveType);
            }
        }else {
            UcsLog.d(TAG,"bb error  receiveType=" + receiveType);
        }
        return "";
    }

    @Override
    public int compareTo(@NonNull WorkNotifyBean o) {
        // Sorts newest first: with times 200 and 100, the 200 entry compares as -1 and so comes
        // first; equal times give 0, so a stable sort keeps their input order.
        if (this.time == o.time) {
            return 0;
        }

        return this.time < o.time ? 1 : -1;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The language is read on every call, so the same entry shows different text once the language
     * switches.
     */
    public String getName() {
        if (WorkNotifyUtil.isCh()) {
            return name;
        }else {
            return nameEn;
        }
    }

    /**
     * Writes only the Chinese copy; nameEn keeps its old value, so getName in English mode is
     * unaffected.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        if (WorkNotifyUtil.isCh()) {
            return action;
        } else {
            return actionEn;
        }
    }

    /**
     * As with setName, only the Chinese copy changes and actionEn stays as it was.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSource() {
        if (WorkNotifyUtil.isCh()) {
            return source;
        } else {
            return sourceEn;
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        if (WorkNotifyUtil.isCh()) {
            return title;
        } else {
            return titleEn;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isLoadFailed() {
        return isLoadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        isLoadFailed = loadFailed;
    }

    public String getJsonData() {
        return jsonData;
    }

    @Override
    public String toString() {
        // Both name fields pass through StringUtils.shieldWithStar before printing; every other
        // field, jsonData included, appears as stored.
        return "WorkNotifyBean{" +
                "msgId='" + msgId + '\'' +
                ", id='" + id + '\'' +
                ", name='" + StringUtils.shieldWithStar(name) + '\'' +
                ", nameEn='" + StringUtils.shieldWithStar(nameEn) + '\'' +
                ", action='" + action + '\'' +
                ", actionEn='" + actionEn + '\'' +
                ", time=" + time +
                ", source='" + source + '\'' +
                ", sourceEn='" + sourceEn + '\'' +
                ", title='" + title + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", receiveType='" + receiveType + '\'' +
                ", unread=" + unread +
                ", isLoading=" + isLoading +
                ", isLoadFailed=" + isLoadFailed +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    public static String getTAG() {
        return TAG;
    }
}
