/*
 * Collects what is needed to build and show one outgoing message, covering text, file, image, card
 * and group context, in one mutable holder. Getter and setter pairs store and return values
 * unchanged, so a caller fills the fields it needs and the rest stay null, 0 or false. Fields are
 * package-private, so classes in the same package can also read and write them directly without
 * the accessors.
 */
package com.talletia.softda.modules.message.bean;

import com.talletia.softda.sdk.message.bean.Card;

public class PackSendMsgInfo {
    /**
     * Core of the message: the session it belongs to, its type code and its text content.
     */
    String sessionUri;
    int msgType;
    String content;
    String filePath;

    /**
     * File transfer state; send and download progress are kept in separate fields so each can be
     * tracked on its own, and nothing here limits them to 0 to 100.
     */
    String fileLocalPath;
    String fileName;
    int fileTransStatus;
    int fileSendPercent;
    int fileDownloadPercent;

    /**
     * A long, so sizes past the int limit of about 2 GB still fit.
     */
    long fileSize;
    int groupType;
    int groupMemberCount;
    int chatRoomType;
    Card card;
    /**
     * Per-session modes; the setters drop the is prefix, as in setSnapChatMode, while the getters
     * keep it.
     */
    boolean isSnapChatMode;
    boolean isReceiptChatMode;
    /**
     * Held as an int rather than a boolean, so callers compare it against a number.
     */
    int unAllowForWard;
    /**
     * Two separately stored forms of the file update time, each read and written through its own
     * accessor pair.
     */
    String fileUpdateTime;
    String fileUpdateTimeEn;
    /**
     * Paths of the small and original image files; originalImageSize below keeps the original's
     * size as a long.
     */
    String imgSmallPath;
    String imgOriginalPath;
    long originalImageSize;
    /**
     * Stored apart from content and set through its own setter, so one can change without touching
     * the other.
     */
    String contentForShow; //添加表情内容格式

    /**
     * Has no accessor pair, so only code in this package reads or sets it.
     */
    boolean hasOriginalImage;

    public String getFileUpdateTime() {
        return fileUpdateTime;
    }

    public void setFileUpdateTime(String fileUpdateTime) {
        this.fileUpdateTime = fileUpdateTime;
    }

    public String getFileUpdateTimeEn() {
        return fileUpdateTimeEn;
    }

    public void setFileUpdateTimeEn(String fileUpdateTimeEn) {
        this.fileUpdateTimeEn = fileUpdateTimeEn;
    }

    public int getUnAllowForWard() {
        return unAllowForWard;
    }

    public void setUnAllowForWard(int unAllowForWard) {
        this.unAllowForWard = unAllowForWard;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileTransStatus() {
        return fileTransStatus;
    }

    public void setFileTransStatus(int fileTransStatus) {
        this.fileTransStatus = fileTransStatus;
    }

    public int getFileSendPercent() {
        return fileSendPercent;
    }

    public void setFileSendPercent(int fileSendPercent) {
        this.fileSendPercent = fileSendPercent;
    }

    public int getFileDownloadPercent() {
        return fileDownloadPercent;
    }

    public void setFileDownloadPercent(int fileDownloadPercent) {
        this.fileDownloadPercent = fileDownloadPercent;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSessionUri() {
        return sessionUri;
    }

    public void setSessionUri(String sessionUri) {
        this.sessionUri = sessionUri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean isSnapChatMode() {
        return isSnapChatMode;
    }

    public void setSnapChatMode(boolean snapChatMode) {
        isSnapChatMode = snapChatMode;
    }

    public boolean isReceiptChatMode() {
        return isReceiptChatMode;
    }

    public void setReceiptChatMode(boolean receiptChatMode) {
        isReceiptChatMode = receiptChatMode;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public String getImgSmallPath() {
        return imgSmallPath;
    }

    public void setImgSmallPath(String imgSmallPath) {
        this.imgSmallPath = imgSmallPath;
    }

    public String getImgOriginalPath() {
        return imgOriginalPath;
    }

    public void setImgOriginalPath(String imgOriginalPath) {
        this.imgOriginalPath = imgOriginalPath;
    }

    public long getOriginalImageSize() {
        return originalImageSize;
    }

    public void setOriginalImageSize(long originalImageSize) {
        this.originalImageSize = originalImageSize;
    }

    public String getContentForShow() {
        return contentForShow;
    }

    public void setContentForShow(String contentForShow) {
        this.contentForShow = contentForShow;
    }
}
