package cn.com.talletia.router.message.bean;

import java.io.Serializable;

/**
 * Opens a favorite message: openType 1 and 2 show an image, 3 a combined message.
 */
public class EnterFavoriteMsgParam implements Serializable {
    public int openType;
    public String reqId;
    public String favoriteId;
    public String content;
    public String bigPath;
    public String originPath;

    @Override
    public String toString() {
        return "EnterFavoriteMsgParam{openType=" + openType + ", reqId='" + reqId + "', favoriteId='" + favoriteId
                + "', bigPath='" + bigPath + "', originPath='" + originPath + "'}";
    }
}
