package cn.com.talletia.router.message.bean;

/**
 * The progress or the end of a favorite message attachment download.
 */
public class FavoriteAttachDownLoadResponse {
    public String reqId;
    public String favoriteId;
    public String msgId;
    public String url;
    public String savePath;
    public String userId;
    /** 文件类型 1:文件 2:小图 3:原图 4:语音文件 5:原图V2 */
    public int urlType;
    public boolean success;
    public int resultCode;
    /** 进度百分比 */
    public int percent;
}
