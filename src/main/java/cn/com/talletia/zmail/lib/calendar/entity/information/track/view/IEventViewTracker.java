package cn.com.talletia.zmail.lib.calendar.entity.information.track.view;

import cn.com.talletia.app.base.track.ViewTracker;

/**
 * description
 * 日程、会议查看类视图跟踪
 */
public interface IEventViewTracker {
    /**
     * description
     *  进入日程、会议页面
     */
    ViewTracker.IViewTrack enter();
    /**
     * description
     *  进入编辑-取消
     */
    ViewTracker.IViewTrack cancelEdit();
    /**
     * description
     *  进入编辑-确认
     */
    ViewTracker.IViewTrack sureEdit();
    /**
     * description
     *  进入编辑
     */
    ViewTracker.IViewTrack enterEdit();
    /**
     * description
     *  取消会议新建
     */
    ViewTracker.IViewTrack cancel();

    /**
     * description
     *  确认创建会议
     */
    ViewTracker.IViewTrack sure();


    /**
     * description
     *  日程、会议查看埋点-会议主题
     */
    ViewTracker.IViewTrack theme();

    /**
     * description
     *  日程、会议查看埋点-日程、会议详情
     */
    ViewTracker.IViewTrack detail();

    /**
     * description
     *  日程、会议查看埋点-日程提醒
     */
    ViewTracker.IViewTrack alarm();

    /**
     * description
     *  日程、会议查看埋点-日程时区
     */
    ViewTracker.IViewTrack timeZone();

    /**
     * description
     *  日程、会议查看埋点-日程、会议地址
     */
    ViewTracker.IViewTrack address();
    /**
     * description
     *  日程、会议查看埋点-日程、会议时间
     */
    ViewTracker.IViewTrack time();
    /**
     * description
     *  日程、会议查看埋点-日程、会议参与人
     */
    ViewTracker.IViewTrack contactJoin();
    /**
     * description
     *  日程、会议查看埋点-日程、会议知会人
     */
    ViewTracker.IViewTrack contactNotify();
}
