/*
 * Defines the view and presenter pair for the screen that lists and edits members holding calendar
 * permissions. The presenter pushes data into the view through notifyDataSourceChanged and uses
 * the view's dialogs, progress and failure hooks. The view forwards refresh, load-more and picked
 * contacts, and the delete, change and add row actions come through IAuthDataOperate.
 */
package cn.com.talletia.zmail.lib.calendar.ui.calauth;

import android.content.Intent;

import cn.com.talletia.app.base.widget.DialogHelper;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.IMVPAccountContract;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;

import java.util.List;

/**
 *日历授权管理权限界面契约类
 */
public interface ICalPermissionAuthContract {
    interface View extends IMVPAccountContract.View{
        void showProgress();

        void hideProgress();

        /**
         *显示提示操作的dialog
         * @param infoList 对话框listview列表显示的信息集合
         * @param addAuthType 要添加到的权限
         * @param tipAuthType 该对话框的标题
         * @param resultList 要添加的权限成员集合
         */
        void showPermissionDialogInfo(List<T_Auth_MemberInfo> infoList, String addAuthType, String tipAuthType,
                                      List<T_Auth_MemberInfo> resultList);

        /**
         * isRefresh tells the view to replace rather than append. len is the number of members in
         * the batch just merged, or the new total after a delete, and isFromCache marks data read
         * from the local cache. The list is the presenter's accumulated list.
         */
        void notifyDataSourceChanged(boolean isRefresh, int len,boolean isFromCache,
                                     List<T_Auth_MemberInfo> mOriginAuthMemberInfos);

        void showDeleteSureDialog(DialogHelper.NormalClickListener listener);

        void onNetFailed();

        /**
         * Called by the presenter after a permission change succeeds, so the view can start a
         * refresh.
         */
        void onRefresh();
    }

    interface Presenter extends IAccountInject, IAuthDataOperate {
        /**
         *初始化数据
         * @param intent 一般为null，特殊情况可以传
         */
        void initData(Intent intent);

        void calendarAuthAdd(List<T_Auth_MemberInfo> authMemberInfos);

        /**
         *改变authType
         * @param memberInfo
         * @param authType
         */
        void doChangeAuthType(T_Auth_MemberInfo memberInfo, String authType);

        void onRefresh();

        void onLoadMore();

        /**
         * DESCRIBE:处理选中联系人返回的结果
         *
         * @param authType 要添加到什么权限
         * @param contacts 选中的联系人信息集合
         */
        void handleResultContactAuth(String authType, List<T_ZM_ContactInfo> contacts);
    }
}
