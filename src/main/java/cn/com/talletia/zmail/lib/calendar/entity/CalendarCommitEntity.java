/*
 * Adds an IsSubmit column to the shared calendar record, stored as the string form of
 * enumIsSubmit. setSubmit and setNotSubmit write it, and isSubmit and isNotSubmit both return
 * false while it is null or holds any other value.
 */
package cn.com.talletia.zmail.lib.calendar.entity;

import cn.com.talletia.lib.zm.commonutils.enums.enumIsSubmit;

import com.j256.ormlite.field.DatabaseField;

/**
 * 基类新增扩展提交标志保存信息
 */
public class CalendarCommitEntity extends CalendarBaseEntity {

    @DatabaseField(columnName = "IsSubmit")
    public String IsSubmit;

    public String getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        IsSubmit = isSubmit;
    }

    public void setSubmit() {
        setIsSubmit(enumIsSubmit.HAS_SUBMIT.toString());
    }

    public void setNotSubmit() {
        setIsSubmit(enumIsSubmit.NOT_SUBMIT.toString());
    }

    public boolean isSubmit() {
        return enumIsSubmit.HAS_SUBMIT.toString().equals(getIsSubmit());
    }

    public boolean isNotSubmit() {
        return enumIsSubmit.NOT_SUBMIT.toString().equals(getIsSubmit());
    }
}
