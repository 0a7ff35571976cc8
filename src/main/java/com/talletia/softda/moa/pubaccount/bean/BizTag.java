/*
 * Holds the data behind one public-account message item as public fields. They are filled either
 * by the full constructor from a PubAccountMsg or by hand after the empty constructor. The full
 * constructor copies the message's link, title, summary and image into rawUrl, title, digest and
 * imgUrl, keeps the passed flags and names, and logs the result. createWithComment builds a bare
 * tag that carries only a comment address. toString joins the fields into one labelled string for
 * logging.
 */
package com.talletia.softda.moa.pubaccount.bean;

import com.talletia.jos.tech.android.appmsg.AppMessageHelper;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.util.UcsLog;

public final class BizTag {

    public PubAccountMsg msginfo;// 公众帐号消息item
    public String rawUrl;// 地址
    public String srcUsername;// 消息来源的帐号名称
    public String srcDisplayname;// 消息来源的帐号名称
    public String commentUrl;// 评论地址
    public boolean bizFlag;
    public String msgSvrId;
    public int index;
    public boolean fdFlag;
    public String fdText;
    public String title;
    public String webpageTitle;
    public boolean bizFlag2;
    public int position;
    public String digest;
    public String imgUrl;
    public int appType;
    public int forward;

    /**
     * 活动地址
     * 
     */
    public String activeEntry;
    // 消息内容
    public String content;
    // 应用名称
    public String appName;

    /**
     * 业务类型
     * 
     */
    public int bizType;

    /**
     * 预留字段
     * 
     */
    public String reserve1;

    /**
     * 预留字段
     * 
     */
    public String reserve2;

    /**
     * 预留字段
     * 
     */
    public String reserve3;

    /**
     * item的msgid
     * 
     */
    public String itemMsgId;

    /**
     * appmsg帮助类
     */
    public AppMessageHelper helper;

    /**
     * IM消息
     */
    public ImMessage imMessage;

    /**
     * 公众号id
     */
    public String pubAccId;

    public int isPublic;

    public BizTag()
    {
    }

    /**
     * info has to be non-null, since its fields are read directly, and ttl becomes webpageTitle.
     * Fields not set here, such as msgSvrId, index, pubAccId or isPublic, stay null, zero or false
     * until the caller assigns them.
     */
    public BizTag(ImMessage imMeg,PubAccountMsg info, boolean bizFlag, int position, int bizType, boolean fdFlag,
            String srcUsername, String srcDisplayname,String ttl) {

        this.msginfo = info;
        this.bizFlag = bizFlag;
        this.position = position;
        rawUrl = info.link;
        this.bizType = bizType;
        this.fdFlag = fdFlag;
        title = info.title;
        this.srcUsername = srcUsername;
        this.srcDisplayname = srcDisplayname;
        webpageTitle = ttl;
        digest = info.summary;
        imgUrl = info.img;
        imMessage = imMeg;

        // Logged last so the dump shows every field assigned above; unassigned ones print as null,
        // 0 or false.
        UcsLog.d("debug--BizTag=", "BizTag=" + toString());
    }

    /**
     * Only bizType, fixed at 7, and commentUrl are set; every other field keeps its default value.
     */
    public static BizTag createWithComment(String commentUrl) {
        BizTag biztag = new BizTag();
        biztag.bizType = 7;
        biztag.commentUrl = commentUrl;
        return biztag;
    }

    /**
     * Each field is wrapped as label[value] and the pieces are joined with no separator, for
     * example "rawUrl[null]srcUsername[abc]…". fdFlag and fdText print under the labels fdv and
     * fdw. helper and imMessage are left out, and msginfo prints through its own toString.
     */
    public String toString() {
        String str_rawUrl = "rawUrl[" + rawUrl + "]";
        String str_srcUsername = "srcUsername[" + srcUsername + "]";
        String str_srcDisplayname = "srcDisplayname[" + srcDisplayname + "]";
        String str_commentUrl = "commentUrl[" + commentUrl + "]";
        String str_msginfo = "msginfo[" + msginfo + "]";
        String str_bizType = "bizType[" + bizType + "]";
        String str_bizFlag = "bizFlag[" + bizFlag + "]";
        String str_msgSvrId = "msgSvrId[" + msgSvrId + "]";
        String str_index = "index[" + index + "]";
        String str_fdFlag = "fdv[" + fdFlag + "]";
        String str_fdText = "fdw[" + fdText + "]";
        String str_webpageTitle = "webpageTitle[" + webpageTitle + "]";
        String str_bizFlag2 = "bizFlag2[" + bizFlag2 + "]";
        String str_position = "position[" + position + "]";
        String str_title = "title[" + title + "]";
        String str_digest = "digest[" + digest + "]";
        String str_imgUrl = "imgUrl[" + imgUrl + "]";
        String str_appType = "appType[" + appType + "]";
        String str_activeEntry = "activeEntry[" + activeEntry + "]";
        String str_content = "content[" + content + "]";
        String str_appName = "appName[" + appName + "]";
        String str_forward = "forward[" + forward + "]";
        String str_reserve1 = "reserve1[" + reserve1 + "]";
        String str_reserve2 = "reserve2[" + reserve2 + "]";
        String str_reserve3 = "reserve3[" + reserve3 + "]";
        String str_itemMsgId = "itemMsgId[" + itemMsgId + "]";
        String str_pubAccId = "pubAccId[" + pubAccId + "]";
        String str_isPublic = "isPublic[" + isPublic + "]";

        return str_rawUrl + str_srcUsername + str_srcDisplayname + str_commentUrl + str_msginfo
                + str_bizType + str_bizFlag + str_msgSvrId + str_index + str_fdFlag + str_fdText
                + str_webpageTitle + str_bizFlag2 + str_position + str_title + str_digest + str_imgUrl
                + str_appType + str_activeEntry + str_content + str_appName + str_forward + str_reserve1
                + str_reserve2 + str_reserve3 + str_itemMsgId + str_pubAccId + str_isPublic;
    }
}
