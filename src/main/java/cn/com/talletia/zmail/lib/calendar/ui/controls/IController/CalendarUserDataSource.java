package cn.com.talletia.zmail.lib.calendar.ui.controls.IController;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.List;

/**
 * 用来控制"会议设置和同步日历"日历界面的控制器接口
 */
public interface CalendarUserDataSource<T extends T_ZM_ContactInfo> {


    /**
     * 设置姓名
     * @param name
     */
    void setName(String name);

    /**
     *设置参与或组织全称
     * @param infos
     */
    void setText(List<T> infos);

    /**
     *设置参与或组织者全称
     * @param infos
     */
    void setText(boolean directoryGroup,List<T> infos);

    /**
     * 设置会议冲突数量
     */
    void setConflictCountText(int disCount, int mustCount);

}
