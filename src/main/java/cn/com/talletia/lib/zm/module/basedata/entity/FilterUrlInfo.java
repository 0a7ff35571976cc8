/*
 * Describes one preset URL rule and decides whether a requested URL falls under it. Every setting
 * is a string. The is-methods treat a setting as on only when it equals
 * enumEnabledFlag.ENABLED.toString(), so null or any other text counts as off. isTheUrlMatch does
 * a trimmed prefix match and lowercases both sides unless caseSensitive is on.
 */
package cn.com.talletia.lib.zm.module.basedata.entity;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;

import java.io.Serializable;

/**
 * <ul>
 * <li>description: 预设的url的信息bean</li>
 * </ul>
 */

public class FilterUrlInfo implements Serializable {

    private String url;//地址

    private String websiteType;//url分类 外网，局域网 ，不校验

    private String internalOpen;//true：是否默认内部浏览器打开

    private String needParams;//是否需要webView的参数（json等格式的未解析的参数）

    private String canOpen;//是否允许在该应用中打开的控制

    private String caseSensitive;//大小写敏感性控制

    private String canHttps;//是否允许https的加密

    /**
     * Stores each argument as given; nothing is checked or normalised here.
     */
    public FilterUrlInfo(String url, String websiteType, String internalOpen, String needParams, String canOpen,
                         String caseSensitive, String canHttps) {
        this.url = url;
        this.websiteType = websiteType;
        this.internalOpen = internalOpen;
        this.needParams = needParams;
        this.canOpen = canOpen;
        this.caseSensitive = caseSensitive;
        this.canHttps = canHttps;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebsiteType() {
        return websiteType;
    }

    public void setWebsiteType(String websiteType) {
        this.websiteType = websiteType;
    }

    public String getInternalOpen() {
        return internalOpen;
    }

    public void setInternalOpen(String internalOpen) {
        this.internalOpen = internalOpen;
    }

    public String getNeedParams() {
        return needParams;
    }

    public void setNeedParams(String needParams) {
        this.needParams = needParams;
    }

    public String getCanOpen() {
        return canOpen;
    }

    public void setCanOpen(String canOpen) {
        this.canOpen = canOpen;
    }

    public String getCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(String caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public String getCanHttps() {
        return canHttps;
    }

    public void setCanHttps(String canHttps) {
        this.canHttps = canHttps;
    }

    public boolean isCanHttps() {
        return enumEnabledFlag.ENABLED.toString()
                .equals(getCanHttps());
    }

    public boolean isCaseSensitive() {
        // The raw flag is logged on every call, so each isTheUrlMatch check also writes this line.
        LogTools.d("filterUrl", "caseSensitive : " + getCaseSensitive());
        return enumEnabledFlag.ENABLED.toString()
                .equals(getCaseSensitive());
    }

    /**
     * Returns false for null or empty input before any other check. Example: with rule url
     * "Intra/App" and caseSensitive off, the input " intra/app/list " becomes "intra/app/list"
     * after lowercasing and trimming, and the rule becomes "intra/app", so the result is true.
     * With caseSensitive on, the same input gives false because "intra" differs from "Intra".
     */
    public boolean isTheUrlMatch(String wantOpenUrl) {
        if (TextUtils.isEmpty(wantOpenUrl)) {
            return false;
        }
        LogTools.d("filterUrl", "want open url : " + wantOpenUrl
                + " the filter url : " + getUrl());

        if (isCaseSensitive()) {
            // Only trim is applied on this branch, so leading and trailing spaces never affect the
            // match but letter case does.
            return wantOpenUrl.trim()
                    .startsWith(getUrl().trim());
        } else {
            return wantOpenUrl
                    .toLowerCase()
                    .trim()
                    .startsWith(getUrl()
                            .toLowerCase()
                            .trim());
        }
    }

    public boolean isInternalOpen() {
        LogTools.d("filterUrl", "internalOpen : " + getInternalOpen());
        return enumEnabledFlag.ENABLED.toString()
                .equals(getInternalOpen());
    }

    /**
     * Prints all seven fields as stored, with null shown as the text null.
     */
    @Override
    public String toString() {
        return "FilterUrlInfo{" +
                "url='" + url + '\'' +
                ", websiteType='" + websiteType + '\'' +
                ", internalOpen='" + internalOpen + '\'' +
                ", needParams='" + needParams + '\'' +
                ", canOpen='" + canOpen + '\'' +
                ", caseSensitive='" + caseSensitive + '\'' +
                ", canHttps='" + canHttps + '\'' +
                '}';
    }
}
