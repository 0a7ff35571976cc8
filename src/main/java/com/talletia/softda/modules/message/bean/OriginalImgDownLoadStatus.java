/*
 * Records download progress of one message's original image in public mutable fields; the four
 * constants, IGNORE 0 through DONE 3, name the values for status, though status is a plain int
 * that accepts any value.
 */
package com.talletia.softda.modules.message.bean;

public class OriginalImgDownLoadStatus {
    public static final int IGNORE = 0;//初始状态 不处理
    public static final int UNDO = 1;//待下载状态
    public static final int DOING = 2;//正在下载
    public static final int DONE = 3;//下载完成

    public String msgId;//关联原图消息ID
    public int percent;//下载原图百分比
    public int status;
    public int position;//下载原图列表位置


    public OriginalImgDownLoadStatus(String msgId, int percent, int status, int position) {
        this.msgId = msgId;
        this.percent = percent;
        this.status = status;
        this.position = position;
    }
}
