/*
 * Plain holder for the body of a raw work notification: creator details, timing, a reason code,
 * paired titles and explanations, several text fields, and four nested objects describing the view
 * and where the notification came from. Every field starts null, and the accessors store and
 * return values unchanged, with no parsing, defaults or checks. toString prints all fields, with
 * the creator names masked by StringUtils.shieldWithStar.
 */
package com.talletia.softda.work_notify.model.bean.raw;

import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyFromCreateInfo;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyFromSpaceInfo;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyFromSystemInfo;
import com.talletia.softda.work_notify.model.bean.raw.body_sub.WorkNotifyViewInfo;

public class WorkNotifyBodyInfo {
    private String id;
    private String createEmpId;//创建人Id
    private String createEmpName;//创建人名字
    /**
     * Counterpart of createEmpName; the two are set separately, and nothing here keeps them in
     * step.
     */
    private String createEmpNameEn;
    private String createEmpHeadIcon;//创建人头像
    /**
     * Kept as text; no date parsing or format check happens in this class, so readers must convert
     * it themselves.
     */
    private String createTime;//创建时间
    /**
     * Held as raw text; nothing here checks that it is numeric or in any range.
     */
    private String receiveType;//提醒原因
    private String titleCh;//提醒标题
    private String titleEn;//提醒标题
    private String content;//提醒摘要
    private String extras;//扩展字段
    private String replys;//回复响应信息
    /**
     * Stored as one string, like extras, replys and btns; no decoding of its contents happens in
     * this class.
     */
    private String terminals;
    private String btns;//按钮信息
    private String operateExplain;//操作说明
    /**
     * Pairs with operateExplain in the same way titleEn pairs with titleCh, and is set
     * independently of it.
     */
    private String operateExplainEn;
    /**
     * The four nested objects are held by reference: each setter keeps the instance passed in, so
     * later changes to that instance show through this object.
     */
    private WorkNotifyViewInfo view;
    private WorkNotifyFromSystemInfo fromSystem;
    private WorkNotifyFromSpaceInfo fromSpace;
    private WorkNotifyFromCreateInfo fromCreate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateEmpId() {
        return createEmpId;
    }

    public void setCreateEmpId(String createEmpId) {
        this.createEmpId = createEmpId;
    }

    public String getCreateEmpName() {
        return createEmpName;
    }

    public void setCreateEmpName(String createEmpName) {
        this.createEmpName = createEmpName;
    }

    public String getCreateEmpNameEn() {
        return createEmpNameEn;
    }

    public void setCreateEmpNameEn(String createEmpNameEn) {
        this.createEmpNameEn = createEmpNameEn;
    }

    public String getCreateEmpHeadIcon() {
        return createEmpHeadIcon;
    }

    public void setCreateEmpHeadIcon(String createEmpHeadIcon) {
        this.createEmpHeadIcon = createEmpHeadIcon;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    /**
     * Returns the stored value even when it is null or empty; there is no fallback to titleEn.
     */
    public String getTitleCh() {
        return titleCh;
    }

    public void setTitleCh(String titleCh) {
        this.titleCh = titleCh;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getReplys() {
        return replys;
    }

    public void setReplys(String replys) {
        this.replys = replys;
    }

    public String getTerminals() {
        return terminals;
    }

    public void setTerminals(String terminals) {
        this.terminals = terminals;
    }

    public String getBtns() {
        return btns;
    }

    public void setBtns(String btns) {
        this.btns = btns;
    }

    public String getOperateExplain() {
        return operateExplain;
    }

    public void setOperateExplain(String operateExplain) {
        this.operateExplain = operateExplain;
    }

    public String getOperateExplainEn() {
        return operateExplainEn;
    }

    public void setOperateExplainEn(String operateExplainEn) {
        this.operateExplainEn = operateExplainEn;
    }

    public WorkNotifyViewInfo getView() {
        return view;
    }

    public void setView(WorkNotifyViewInfo view) {
        this.view = view;
    }

    public WorkNotifyFromSystemInfo getFromSystem() {
        return fromSystem;
    }

    public void setFromSystem(WorkNotifyFromSystemInfo fromSystem) {
        this.fromSystem = fromSystem;
    }

    public WorkNotifyFromSpaceInfo getFromSpace() {
        return fromSpace;
    }

    public void setFromSpace(WorkNotifyFromSpaceInfo fromSpace) {
        this.fromSpace = fromSpace;
    }

    public WorkNotifyFromCreateInfo getFromCreate() {
        return fromCreate;
    }

    public void setFromCreate(WorkNotifyFromCreateInfo fromCreate) {
        this.fromCreate = fromCreate;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and a null one prints as "null";
        // content, extras and the other text fields print unmasked.
        return "WorkNotifyBodyInfo{" +
                "id='" + id + '\'' +
                ", createEmpId='" + createEmpId + '\'' +
                ", createEmpName='" + StringUtils.shieldWithStar(createEmpName) + '\'' +
                ", createEmpNameEn='" + StringUtils.shieldWithStar(createEmpNameEn) + '\'' +
                ", createEmpHeadIcon='" + createEmpHeadIcon + '\'' +
                ", createTime='" + createTime + '\'' +
                ", receiveType='" + receiveType + '\'' +
                ", titleCh='" + titleCh + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", content='" + content + '\'' +
                ", extras='" + extras + '\'' +
                ", replys='" + replys + '\'' +
                ", terminals='" + terminals + '\'' +
                ", btns='" + btns + '\'' +
                ", operateExplain='" + operateExplain + '\'' +
                ", operateExplainEn='" + operateExplainEn + '\'' +
                ", view=" + view +
                ", fromSystem=" + fromSystem +
                ", fromSpace=" + fromSpace +
                ", fromCreate=" + fromCreate +
                '}';
    }
}
