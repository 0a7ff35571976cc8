/*
 * A plain mutable bean with one getter and one setter per field and no checks; type stays 0 and
 * both names stay null until set, and toString prints all three.
 */
package com.talletia.softda.work_notify.model.bean.raw.body_sub;

/**
 * What created a notification: its type and its Chinese and English names.
 */
public class WorkNotifyFromCreateInfo {
    private int type;
    private String name;
    private String nameEn;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    @Override
    public String toString() {
        // Null names print as 'null' inside the quotes, while type prints bare as a number.
        return "WorkNotifyFromCreateInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", nameEn='" + nameEn + '\'' +
                '}';
    }
}
