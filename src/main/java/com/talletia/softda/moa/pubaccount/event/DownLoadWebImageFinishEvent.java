/*
 * Outcome of downloading a web image: the URL and an int result code, plus an optional list
 * position and local file path.
 */
package com.talletia.softda.moa.pubaccount.event;

public class DownLoadWebImageFinishEvent {
    private String url;
    /**
     * Result code; its meaning is set by whoever posts the event and is not checked here.
     */
    private int result;
    // 位置
    private int position;
    private String localPath;

    public DownLoadWebImageFinishEvent(String url, int result, int position, String localPath) {
        this.url = url;
        this.result = result;
        this.position = position;
        this.localPath = localPath;
    }

    /**
     *  不传position和localPath的构造函数
     * @param url
     * @param result
     */
    public DownLoadWebImageFinishEvent(String url, int result)
    {
        // Using this constructor leaves position at the default 0 and localPath at null. A reader
        // cannot tell that 0 apart from a real first position.
        this.url = url;
        this.result = result;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public int getResult() {
        return result;
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String toString() {
        return "DownLoadWebImageFinishEvent{" +
                "url='" + url + '\'' +
                ", result=" + result +
                ", position=" + position +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
