package com.talletia.softda.share.bean;

import java.io.Serializable;

/**
 * The msg_body of a work share card sent to a chat: what the card shows and links to, and who shared it (src_param). Gson writes the field names as they stand.
 */
public class ShareToMoaMsgContent implements Serializable {
    private int msg_type;
    private String title;
    private String titleEn;
    private String link;
    private int forward;
    private String service_id;
    private ShareToMoaMsgParam src_param;

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public ShareToMoaMsgParam getSrc_param() {
        return src_param;
    }

    public void setSrc_param(ShareToMoaMsgParam src_param) {
        this.src_param = src_param;
    }
}
