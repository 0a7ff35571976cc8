/*
 * Pairs a Chinese and an English sender name, picks one of them for display, and packs both into
 * one Base64 string.
 */
package com.talletia.softda.sdk.ucsp.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.talletia.softda.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;

/**
 * cmd 名称
 */
public class CmdSenderName {
    public String senderName;
    public String senderNameEn;

    public String getShowName() {
        // Returns senderName when the UI is Chinese or no English name is set, even if senderName
        // is null.
        if (PreferenceUtil.checkIsCnLanguage() || TextUtils.isEmpty(senderNameEn)) {
            return senderName;
        } else {
            return senderNameEn;
        }
    }

    /**
     * 按照 zh=xxx|en=xxx base64编码
     */
    public String encodeSenderName() {
        // String.format writes a null name as the text "null". The result is UTF-8 encoded and
        // Base64 encoded without line breaks, or "" if that encoding fails.
        String base64str = String.format("zh=%1$s|en=%2$s", senderName, senderNameEn);
        String encodeName = "";
        try {
            encodeName = Base64.encodeToString(base64str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeName;
    }

    @Override
    public String toString() {
        return "CmdSenderName{" +
                "senderName='" + senderName + '\'' +
                ", senderNameEn='" + senderNameEn + '\'' +
                '}';
    }
}
