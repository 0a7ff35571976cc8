/*
 * Serializable holder for the parameters used to open a banner target: two links, a message type,
 * a service id and a nested ShareParam. TopicDataParam.conver fills it from the nested
 * TopicDataEntity.OpenParam, and when Gson serializes it these field names, underscores included,
 * become the JSON keys.
 */
package cn.com.talletia.ztechrist.entity;

import java.io.Serializable;

public class OpenParam implements Serializable {
    private String link;//活动跳转链接
    private String msg_type;
    private String service_id;//通知的服务ID
    private String link_mobile;
    private ShareParam share_param;
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getLink_mobile() {
        return link_mobile;
    }

    public void setLink_mobile(String link_mobile) {
        this.link_mobile = link_mobile;
    }

    public ShareParam getShare_param() {
        return share_param;
    }

    public void setShare_param(ShareParam share_param) {
        this.share_param = share_param;
    }
}
