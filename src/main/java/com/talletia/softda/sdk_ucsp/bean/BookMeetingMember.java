/*
 * Describes one meeting participant by user id, Chinese and English user names and department
 * names, plus several public fields that are only assigned directly. The display getters choose
 * the Chinese or English form from the app language preference and fall back to the Chinese form
 * when the English one is empty. AppointMeetingBean.clone copies instances through the shallow
 * clone here.
 */
package com.talletia.softda.sdk_ucsp.bean;

import android.text.TextUtils;

import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.Utils;

import java.io.Serializable;

public class BookMeetingMember implements Serializable, Cloneable {
    public boolean memberRole;
    public int memberType;
    public String userId;
    public String userUri;
    public String numberTypeName;
    public String numberTypeNameEn;
    public String inputNumber;
    public String memberUri;
    public int numberTypeId;
    public String userName = "";
    public String userNameEn = "";
    public String deptFullNameEn = "";
    public String deptFullNameCn = "";

    /**
     * Arguments are stored as given, so a null name replaces the "" default.
     */
    public BookMeetingMember(String memberUserId, String userName, String userNameEn, String deptFullNameCn, String deptFullNameEn) {
        this.userId = memberUserId;
        this.userName = userName;
        this.userNameEn = userNameEn;
        this.deptFullNameCn = deptFullNameCn;
        this.deptFullNameEn = deptFullNameEn;
    }

    public String getUserNameEn() {
        return userNameEn;
    }

    public void setUserNameEn(String userNameEn) {
        this.userNameEn = userNameEn;
    }

    /**
     * Falls back to the Chinese department name when the English one is null or empty.
     */
    public String getDeptFullNameEn() {
        if (!TextUtils.isEmpty(deptFullNameEn)) {
            return deptFullNameEn;
        } else {
            return getDeptFullNameCn();
        }
    }

    public void setDeptFullNameEn(String deptFullNameEn) {
        this.deptFullNameEn = deptFullNameEn;
    }

    public String getDeptFullNameCn() {
        return deptFullNameCn;
    }

    public void setDeptFullNameCn(String s) {
        deptFullNameCn = s;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Uses userName whenever the app language is Chinese or userNameEn is empty; for example, an
     * empty userNameEn in an English locale still yields userName.
     */
    public String getShowName() {
        if (PreferenceUtil.checkIsCnLanguage() || TextUtils.isEmpty(userNameEn)) {
            return userName;
        } else {
            return userNameEn;
        }
    }

    /**
     * The Chinese branch goes through getDeptShortName, which drops the configured suffix; the
     * English branch only trims.
     */
    public String getShowDeptFullName() {
        if (PreferenceUtil.checkIsCnLanguage() || TextUtils.isEmpty(deptFullNameEn)) {
            return getDeptShortName();
        } else {
            return deptFullNameEn.trim();
        }
    }

    /**
     * Reads the app config property filterZte. When deptFullNameCn ends with that value, the name
     * is cut at its last occurrence and trimmed, so "Sales Co" with the property "Co" gives
     * "Sales". Otherwise the trimmed name is returned, or "" when it is null.
     */
    public String getDeptShortName() {
        String filterZte = Utils.getAppConfigProperty("filterZte");
        if ((!TextUtils.isEmpty(deptFullNameCn)) && (!TextUtils.isEmpty(filterZte)) && (deptFullNameCn.endsWith(filterZte))) {
            int index = deptFullNameCn.lastIndexOf(filterZte);
            return deptFullNameCn.substring(0, index).trim();
        }
        return deptFullNameCn == null ? "" : deptFullNameCn.trim();
    }

    public void setUserName(String mUserName) {
        this.userName = mUserName;
    }

    /**
     * Object.clone copies fields one to one, and every field is a primitive or a String, so the
     * copy shares no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "{"
                + ", userName='" + userName + '\''
                + ", userNameEn='" + userNameEn + '\''
                + ", deptFullNameEn='" + deptFullNameEn + '\''
                + ", deptFullNameCn='" + deptFullNameCn + '\''
                + '}';
    }

    /**
     * Only the four name fields feed the hash; ids, URIs and number fields do not.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (userNameEn != null ? userNameEn.hashCode() : 0);
        result = 31 * result + (deptFullNameEn != null ? deptFullNameEn.hashCode() : 0);
        result = 31 * result + (deptFullNameCn != null ? deptFullNameCn.hashCode() : 0);
        return result;
    }
}
