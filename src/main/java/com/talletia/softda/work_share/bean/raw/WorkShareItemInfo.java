/*
 * Holds one label and value row of a work-share message as Chinese and English pairs, filled by
 * WorkShareUtil.parseItemList from one element of the msg_body items array; a missing key gives ""
 * or false.
 */
package com.talletia.softda.work_share.bean.raw;

public class WorkShareItemInfo
{
    public String itemT;

    public String itemV;

    public String itemTEn;

    public String itemVEn;

    /**
     * 是否多行显示1:多行0:单行
     */
    public boolean isMultiLine;

    @Override
    public String toString()
    {
        return "WorkShareItemInfo{" +
                "itemT='" + itemT + '\'' +
                ", itemV='" + itemV + '\'' +
                ", itemTEn='" + itemTEn + '\'' +
                ", itemVEn='" + itemVEn + '\'' +
                ", isMultiLine=" + isMultiLine +
                '}';
    }
}
