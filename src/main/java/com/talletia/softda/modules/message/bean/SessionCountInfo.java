/*
 * Pairs a session snapshot with three counters for users, unread messages and isFindMe hits, each
 * starting at 0 and changed through setters or directly by code in the same package.
 */
package com.talletia.softda.modules.message.bean;

import com.talletia.softda.im.bean.SessionSnapShot;

public class SessionCountInfo {
    int userCount = 0;
    int unreadCount = 0;
    int isFindMeCount = 0;
    SessionSnapShot session;

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getIsFindMeCount() {
        return isFindMeCount;
    }

    public void setIsFindMeCount(int isFindMeCount) {
        this.isFindMeCount = isFindMeCount;
    }

    public SessionSnapShot getSession() {
        return session;
    }

    public void setSession(SessionSnapShot session) {
        this.session = session;
    }

    /**
     * Leaves out the session snapshot, so log lines show only the three counts and never call into
     * SessionSnapShot.
     */
    @Override
    public String toString() {
        return "SessionCountInfo{" +
                "userCount=" + userCount +
                ", unreadCount=" + unreadCount +
                ", isFindMeCount=" + isFindMeCount +
                '}';
    }
}
