/*
 * Defines the view and presenter pair for the calendar permission switch screen. The presenter
 * queries the setting and answers with updateUI, and the view forwards switch flips, row clicks
 * and the contacts picked for adding.
 */
package cn.com.talletia.zmail.lib.calendar.ui.calauth;

import cn.com.talletia.zmail.lib.calendar.base.IMVPAccountContract;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;

/**
 * 日历授权管理界面契约类
 * 
 */
public interface ICalPermissionAuthSet {
    interface View extends IMVPAccountContract.View{
        void showProgress();

        void hideProgress();

        /**
         * 无网络弹出错误
         *
         */
        boolean showNetError();

        /**
         * 更新UI
         *
         * @param isSwitchOn
         * @param isTakeUpEnabled
         */
        void updateUI(boolean isSwitchOn, boolean isTakeUpEnabled);
    }

    interface Presenter extends IAccountInject, IAuthDataOperate{
        /**
         * isSwitchOn is the switch's new position after the user flips it.
         */
        void switchAuth(boolean isSwitchOn);

        void addTakeUpAuth();

        void addDetailAuth();

        /**
         * 查询授权
         *
         */
        void queryAuth();

        /**
         * DESCRIBE:点击添加联系人跳转到通讯录界面选择，结果处理
         *
         * @param authType
         * @param resultInfoStr
         */
        void handleAddAuthResult(String authType, String resultInfoStr);
    }
}
