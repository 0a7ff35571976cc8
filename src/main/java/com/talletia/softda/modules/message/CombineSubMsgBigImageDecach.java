/*
 * Keeps a process-wide, in-memory list of large-image paths for sub-messages, keyed by a parent
 * message id and a sub-message id. addImg appends entries, getImg scans for the first match, and
 * clearDecach empties the list. Because CopyOnWriteArrayList iterates over a snapshot, a lookup
 * that runs during an add or clear still finishes safely.
 */
package com.talletia.softda.modules.message;

import com.talletia.softda.util.UcsLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class CombineSubMsgBigImageDecach {
    /**
     * The list is public and static, so any code can change it directly, and entries live until
     * clearDecach is called.
     */
    public static CopyOnWriteArrayList<BigImgInfo> bigImgInfoList = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are not checked, so an earlier entry for the same pair shadows later ones in
     * getImg.
     */
    public static void addImg(BigImgInfo bigImgInfo) {
        UcsLog.d("CombineSubMsgBigImageDecach", "addImg info" + bigImgInfo);
        bigImgInfoList.add(bigImgInfo);
    }

    /**
     * This is a linear scan that uses equals on both ids and returns null when nothing matches.
     */
    public static BigImgInfo getImg(String parentMsgId, String subMsgId) {
        if (bigImgInfoList != null && !bigImgInfoList.isEmpty()) {
            for (BigImgInfo bigImgInfo : bigImgInfoList) {
                if (bigImgInfo.parentMsgId.equals(parentMsgId) && bigImgInfo.subMsgId.equals(subMsgId)) {
                    UcsLog.d("CombineSubMsgBigImageDecach", "getImg info" + bigImgInfo);
                    return bigImgInfo;
                }
            }
        }
        return null;
    }

    public static void clearDecach() {
        bigImgInfoList.clear();
    }

    /**
     * Holds one image's two stored paths alongside the id pair used for lookup.
     */
    public static class BigImgInfo {
        public String parentMsgId;
        public String subMsgId;
        public String bigPath;
        public String bigPathDecrypt;

        public BigImgInfo(String parentMsgId, String subMsgId, String bigPath, String bigPathDecrypt) {
            this.parentMsgId = parentMsgId;
            this.subMsgId = subMsgId;
            this.bigPath = bigPath;
            this.bigPathDecrypt = bigPathDecrypt;
        }

        @Override
        public String toString() {
            return "BigImgInfo{" +
                    "parentMsgId='" + parentMsgId + '\'' +
                    ", subMsgId='" + subMsgId + '\'' +
                    ", bigPath='" + bigPath + '\'' +
                    ", bigPathDecrypt='" + bigPathDecrypt + '\'' +
                    '}';
        }
    }
}
