/*
 * A plain mutable bean of three strings, each read and written as given through its getter and
 * setter, with no checks and null until set.
 */
package com.talletia.softda.work_notify.model.bean.raw.body_sub;

/**
 * The system a notification comes from: its logo and its Chinese and English names.
 */
public class WorkNotifyFromSystemInfo {
    /**
     * Kept as a plain string; nothing here loads or checks it.
     */
    private String logo;
    private String nameZh;
    private String nameEn;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    @Override
    public String toString() {
        // All three print in single quotes, so an unset name shows as 'null'.
        return "WorkNotifyFromSystemInfo{" +
                "logo='" + logo + '\'' +
                ", nameZh='" + nameZh + '\'' +
                ", nameEn='" + nameEn + '\'' +
                '}';
    }
}
