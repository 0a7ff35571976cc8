/*
 * Holds one pop-up list item, made of an icon resource id and a display string.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

public class PopWindowItemBean {
    public int resourcesId;
    public String showStr;

    public PopWindowItemBean(int resourcesId, String showStr) {
        this.resourcesId = resourcesId;
        this.showStr = showStr;
    }

    /**
     * The icon id stays 0 because this constructor does not set it.
     */
    public PopWindowItemBean(String showStr) {
        this.showStr = showStr;
    }

}
