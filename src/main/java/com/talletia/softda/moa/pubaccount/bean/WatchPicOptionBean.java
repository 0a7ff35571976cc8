package com.talletia.softda.moa.pubaccount.bean;

/**
 * One picture of a page's "view pictures" call: its URL, and "true" in isfirst for the one shown
 * first.
 */
public class WatchPicOptionBean {
    private String url;
    private String isfirst;

    public String getUrl() {
        return url;
    }

    public String getIsfirst() {
        return isfirst;
    }
}
