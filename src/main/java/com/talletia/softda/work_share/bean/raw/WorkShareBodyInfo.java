/*
 * Holds the content of one work-share message body as plain fields with getters and setters.
 * WorkShareUtil.parsebody creates and fills one per message from the msg_body JSON object, its
 * src_param object and its items and btns arrays. getWorkShareShortInfo later copies title,
 * summary, source content, forward and link out of it. Strings the parser sets come from a helper
 * that returns "" for a missing key, while a field the parser never reaches stays null.
 */
package com.talletia.softda.work_share.bean.raw;

import java.util.List;

/**
 * When msg_body cannot be read, parsebody returns an instance that holds only these initial
 * values, such as msgType 0 and forward 1.
 */
public class WorkShareBodyInfo
{
    /**
     * 消息类型1：url消息2：应用消息（消息内容为数据见服务号appCode）3:普通文本消息4:普通图片消息5:普通音频消息6:普通视频消息7:链接消息8:普通文件消息
     */
    private int msgType;

    /**
     * 一个服务可以给多个客户端发分享消息，通过该参数来区分
     */
    private String serviceId;

    /**
     * 新消息标题中文
     */
    private String title;

    /**
     * 新消息标题英文
     */
    private String titleEn;

    /**
     * 中文的h5链接
     */
    private String link;

    /**
     * Filled by parseSource from msg_body.src_param.
     */
    private WorkShareSourceInfo source;

    /**
     * 消息摘要中文
     */
    private String summary;

    /**
     * 消息摘要英文
     */
    private String summaryEn;

    /**
     * 消息摘要显示类型 0：显示 1：隐藏 2：显示全部默认为0显示
     */
    private int summaryShowType = 0;

    /**
     * 图片信息
     */
    private boolean isShowWorkShareImage;
    /**
     * Read from the msg_body key "image_link"; imgLink below comes from the key "imgUrl" instead.
     */
    private String imagelink;
    private String imgLargeUrl;
    /**
     * Set only when msg_body.src_param.share_param is an object; otherwise it stays null.
     */
    private String iconUrl;

    /**
     * 是否允许转发：0：禁止转发1：允许转发默认为1
     */
    private int forward = 1;


    /**
     * True once parsebody sees an items, btns or imgUrl key in msg_body, whatever that key's value
     * is.
     */
    public boolean isShowWorkShareImage()
    {
        return isShowWorkShareImage;
    }

    public void setShowWorkShareImage(boolean showWorkShareImage)
    {
        isShowWorkShareImage = showWorkShareImage;
    }

    public String getImgLargeUrl() {
        return imgLargeUrl;
    }

    public void setImgLargeUrl(String imgLargeUrl) {
        this.imgLargeUrl = imgLargeUrl;
    }

    public String getImagelink()
    {
        return imagelink;
    }

    public void setImagelink(String imagelink)
    {
        this.imagelink = imagelink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public void setMsgType(int msgType)
    {
        this.msgType = msgType;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitleEn()
    {
        return titleEn;
    }

    public void setTitleEn(String titleEn)
    {
        this.titleEn = titleEn;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public WorkShareSourceInfo getSource()
    {
        return source;
    }

    public void setSource(WorkShareSourceInfo source)
    {
        this.source = source;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getSummaryEn()
    {
        return summaryEn;
    }

    public void setSummaryEn(String summaryEn)
    {
        this.summaryEn = summaryEn;
    }

    /**
     * parsebody replaces the initial 1 with getInt's result, so a message without a forward key
     * ends up with 0 here.
     */
    public int getForward()
    {
        return forward;
    }

    public void setForward(int forward)
    {
        this.forward = forward;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    private String linkMobile;
    private String imgLink;


    /**
     * parsebody stores an empty list when msg_body has no items or btns array, and keeps only the
     * entries that come before any element that is not a JSON object.
     */
    private List<WorkShareItemInfo> itemList;
    private List<WorkShareButtonInfo> btnList;

    public List<WorkShareItemInfo> getItemList()
    {
        return itemList;
    }

    public void setItemList(List<WorkShareItemInfo> itemList)
    {
        this.itemList = itemList;
    }

    public List<WorkShareButtonInfo> getBtnList()
    {
        return btnList;
    }

    public void setBtnList(List<WorkShareButtonInfo> btnList)
    {
        this.btnList = btnList;
    }

    /**
     * Like forward, parsebody sets this to 0 when the key is missing, and 0 is
     * WORKSHARE_MSG_SUMMARY_SHOW_TYPE_SHOW.
     */
    public int getSummaryShowType()
    {
        return summaryShowType;
    }

    public void setSummaryShowType(int summaryShowType)
    {
        this.summaryShowType = summaryShowType;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    /**
     * Used in the parser's debug logs; isShowWorkShareImage, imagelink, imgLargeUrl and iconUrl
     * are left out of it.
     */
    @Override
    public String toString()
    {
        return "WorkShareBodyInfo{" +
                "msgType=" + msgType +
                ", serviceId='" + serviceId + '\'' +
                ", title='" + title + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", link='" + link + '\'' +
                ", source=" + source +
                ", summary='" + summary + '\'' +
                ", summaryEn='" + summaryEn + '\'' +
                ", summaryShowType=" + summaryShowType +
                ", forward=" + forward +
                ", linkMobile='" + linkMobile + '\'' +
                ", imgLink='" + imgLink + '\'' +
                ", itemList=" + itemList +
                ", btnList=" + btnList +
                '}';
    }
}
