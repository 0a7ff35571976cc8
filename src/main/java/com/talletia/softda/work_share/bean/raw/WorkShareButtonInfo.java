/*
 * Holds one button of a work-share message as public fields, filled by WorkShareUtil.parseBtnList
 * from one element of the msg_body btns array. btnType starts at -1, the same value the parser
 * sets when btnType is absent.
 */
package com.talletia.softda.work_share.bean.raw;

public class WorkShareButtonInfo
{
    /**
     * 类型：0：正常按钮，1：文本（不可点击）
     */
    public int btnType = -1;

    /**
     * 中文按钮文本（注意：按钮不能多行显示，超过两行部分不显示）
     */
    public String btnName;

    /**
     * 英文按钮文本（注意：按钮不能多行显示，超过两行部分不显示）
     */
    public String btnNameEn;

    /**
     * 0：蓝色1：红色2：绿色3:橙色4：灰色
     */
    public int btnColor;

    /**
     * 点击按钮的返回结果
     */
    public String btnParam;

    @Override
    public String toString()
    {
        return "WorkShareButtonInfo{" +
                "btnType=" + btnType +
                ", btnName='" + btnName + '\'' +
                ", btnNameEn='" + btnNameEn + '\'' +
                ", btnColor=" + btnColor +
                ", btnParam='" + btnParam + '\'' +
                '}';
    }
}
