/*
 * Holds one image message's id, pixel size and file path as public mutable fields; toString prints
 * all four for logging.
 */
package com.talletia.softda.modules.message.bean;

public class DisplayImageInfo {
    public String msgId;
    public int picWidth;
    public int picHeight;
    public String filePath;

    @Override
    public String toString() {
        return "DisplayImageInfo{" +
                "msgId='" + msgId + '\'' +
                ", picWidth=" + picWidth +
                ", picHeight=" + picHeight +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
