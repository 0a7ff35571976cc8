/*
 * Callback that reports a yes-or-no result together with a message through isTopicBegin.
 */
package cn.com.talletia.ztechrist.manager;

public interface IGetTopicIsBegin {
    void isTopicBegin(boolean isBegin, String message);
}
