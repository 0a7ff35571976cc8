/*
 * A mutable holder of five strings, each with a getter and a setter that store and return the
 * value unchanged; nothing is checked, so every field stays null until it is set.
 */
package com.talletia.softda.util;

/** A chosen person or group with the names of the department, in Chinese and English. */
public class DepartmentUtil
{
    private String name;
    private String nameEn;
    private String deptName;
    private String deptNameEn;
    /**
     * Unlike the other four, dept has no English counterpart among the fields.
     */
    private String dept;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNameEn()
    {
        return nameEn;
    }

    public void setNameEn(String nameEn)
    {
        this.nameEn = nameEn;
    }

    public String getDeptName()
    {
        return deptName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }

    public String getDeptNameEn()
    {
        return deptNameEn;
    }

    public void setDeptNameEn(String deptNameEn)
    {
        this.deptNameEn = deptNameEn;
    }

    public String getDept()
    {
        return dept;
    }

    public void setDept(String dept)
    {
        this.dept = dept;
    }
}
