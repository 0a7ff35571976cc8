/*
 * Carries the arguments for opening a chat screen as a read-only value: each constructor fills a
 * different subset of fields, and getters return them unchanged with no setters, so values are
 * fixed once built.
 */
package com.talletia.softda.modules.message.bean;

public class ChatActivityIntent
{

    private String chatUri;

    private int chatType;

    private String disPlayName;

    private boolean isJumpToMainWhenBack;

    private boolean isFromSearch;

    private int firstMsgId;

    private String time;

    /**
     * Fields not passed keep Java defaults: here isJumpToMainWhenBack and isFromSearch are false,
     * firstMsgId is 0 and time is null.
     */
    public ChatActivityIntent(String chatUri, int chatType, String disPlayName) {
        this.chatUri = chatUri;
        this.chatType = chatType;
        this.disPlayName = disPlayName;
    }

    /**
     * Leaves disPlayName null, so getDisPlayName returns null for objects built this way.
     */
    public ChatActivityIntent(String chatUri, int chatType, boolean isJumpToMainWhenBack) {
        this.chatUri = chatUri;
        this.chatType = chatType;
        this.isJumpToMainWhenBack = isJumpToMainWhenBack;
    }

    public ChatActivityIntent(String chatUri, int chatType, boolean isJumpToMainWhenBack, String disPlayName) {
        this.chatUri = chatUri;
        this.chatType = chatType;
        this.isJumpToMainWhenBack = isJumpToMainWhenBack;
        this.disPlayName = disPlayName;
    }

    /**
     * The only constructor that sets isFromSearch, firstMsgId and time; the other three leave them
     * at false, 0 and null.
     */
    public ChatActivityIntent(String chatUri, int chatType, boolean isJumpToMainWhenBack, String disPlayName, boolean isFromSearch, int firstMsgId,
                              String time) {
        this.chatUri = chatUri;
        this.chatType = chatType;
        this.isJumpToMainWhenBack = isJumpToMainWhenBack;
        this.isFromSearch = isFromSearch;
        this.firstMsgId = firstMsgId;
        this.time = time;
        this.disPlayName = disPlayName;
    }

    public String getChatUri() {
        return chatUri;
    }

    public int getChatType() {
        return chatType;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public boolean isJumpToMainWhenBack() {
        return isJumpToMainWhenBack;
    }

    public boolean isFromSearch() {
        return isFromSearch;
    }

    public int getFirstMsgId() {
        return firstMsgId;
    }

    public String getTime() {
        return time;
    }
}
