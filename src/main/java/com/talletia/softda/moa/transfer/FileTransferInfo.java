/*
 * Holds one file transfer as plain values: the message and chat it belongs to, the file's id,
 * name, type, size and path, its check code and algorithm, and how far the transfer has got. Every
 * field starts at Java's default of 0 or null and changes only through its setter. Nothing here
 * checks or converts a value, so the int codes hold whatever the caller stores. Getters and
 * setters pass values through unchanged.
 */
package com.talletia.softda.moa.transfer;

/** One row of file_transfer_info_table: a file sent or received in a chat, with its transfer state. */
public class FileTransferInfo {
    /**
     * Only written here; the class has no getter for it, and toString leaves it out.
     */
    private int id;
    private String msgId;
    private String userUri;
    private String sessionUri;
    private int transferType;
    private int fileState;
    private String fileId;
    private String fileName;
    private int fileType;
    /**
     * Held as a long, so a size beyond Integer.MAX_VALUE bytes does not overflow; transedSize uses
     * the same type.
     */
    private long fileSize;
    private String filePath;
    /**
     * Kept as text together with the name of its algorithm; this class computes and compares
     * nothing, so any check has to read both values.
     */
    private String checkCode;
    private String checkAlgorithm;
    private int rate;
    private long transedSize;
    /**
     * Three free text fields that this class gives no meaning and passes through unchanged.
     */
    private String ext1;
    private String ext2;
    private String ext3;

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserUri() {
        return userUri;
    }

    public void setUserUri(String userUri) {
        this.userUri = userUri;
    }

    public String getSessionUri() {
        return sessionUri;
    }

    public void setSessionUri(String sessionUri) {
        this.sessionUri = sessionUri;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getCheckAlgorithm() {
        return checkAlgorithm;
    }

    public void setCheckAlgorithm(String checkAlgorithm) {
        this.checkAlgorithm = checkAlgorithm;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getTransedSize() {
        return transedSize;
    }

    public void setTransedSize(long transedSize) {
        this.transedSize = transedSize;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    @Override
    public String toString() {
        // Prints only msgId, transferType, fileState, fileName and filePath, leaving out the size,
        // the check data and the user and session fields.
        return "FileTransferInfo{msgId=" + msgId + ", transferType=" + transferType + ", fileState=" + fileState
                + ", fileName=" + fileName + ", filePath=" + filePath + "}";
    }
}
