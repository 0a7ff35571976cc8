package cn.com.talletia.router.message.bean;

/**
 * A request to download the attachment of a favorite message.
 */
public class FavoriteAttachDownLoadParam {
    public String reqId;
    public String favoriteId;
    public String msgId;
    public String fileName;
    public String savePath;
    public String userId;
    /** 文件类型 1:文件 2:小图 3:原图 4:语音文件 5:原图V2 */
    public int urlType;
    public String url;

    @Override
    public String toString() {
        return "FavoriteAttachDownLoadParam{reqId='" + reqId + "', favoriteId='" + favoriteId + "', msgId='" + msgId
                + "', fileName='" + fileName + "', savePath='" + savePath + "', userId='" + userId
                + "', urlType=" + urlType + ", url='" + url + "'}";
    }
}
