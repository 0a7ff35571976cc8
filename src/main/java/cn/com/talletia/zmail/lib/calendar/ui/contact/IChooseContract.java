/*
 * Contract shared by the contact chooser's activity and its presenters. It holds the intent extra
 * keys and choose-type flags that launchers put in the intent, plus the result codes. The View
 * interface is what a presenter calls to drive the screen, and the Presenter interface takes the
 * screen's clicks, searches and lifecycle events. ViewDataModel bundles the initial list and flags
 * handed to View.initViewWith.
 */
package cn.com.talletia.zmail.lib.calendar.ui.contact;

import android.content.Intent;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.popwindow.SearchContactPopupView;
import cn.com.talletia.zmail.lib.calendar.base.IMVPAccountContract;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.ui.calauth.IAuthDataOperate;

import java.util.ArrayList;
import java.util.List;

public interface IChooseContract {

    //从“选择联系人界面”返回时RESULT返回值
    int FLAG_RECEIVERS_CHOOSE_CONTACTS = 1;
    /**
     * Result codes for returning from the chooser: 1 receivers, 2 copy, 3 carbon copy.
     */
    int FLAG_COPY_CHOOSE_CONTACTS = 2;
    int FLAG_CARBON_COPY_CHOOSE_CONTACTS = 3;

    //launcher启动通入参数
    String EXTRA_CONTACT_RECV = "ciList";
    String EXTRA_CONTACT_COPY = "copyciList";
    String EXTRA_CONTACT_CARBON = "carbon_copy_ciList";
    String EXTRA_CONTACT_CHOOSE_TYPE = "chooseType";
    String EXTRA_CONTACT_IS_ADD = "isAddPerson";
    /**
     * Value is a String ArrayList put through a Bundle; accounts listed there are left out of the
     * choices.
     */
    String EXTRA_CONTACT_FILTER_ACCNO = "filterAccNo";
    /**
     * Value is a presenter's fully qualified class name, as in
     * ChooseContactsWithAuthExistAndEnterPresenter.class.getName().
     */
    String EXTRA_PRESENTER = "extra_presenter";

    int FLAG_SYNCPUSER_CHOOSE_CONTACTS = 4;
    int FLAG_ADD_TO_PERSONAL_CONTACT = 5;
    int FLAG_SYNCPUSER_JOIN_CONTACTS = 6;

    //用于日历的选择个人与配置界面合并的场景（跳到新的配置界面）
    int FLAG_AUTH_CONTACT = 6;
    /**
     * Choose type set by ChooseContactsWithAuthExistAndEnterPresenter's launcher for its
     * search-then-open flow.
     */
    int FLAG_AUTH_SEARCH = 7;

    interface View extends IMVPAccountContract.View {

        /**
         * 关闭搜索弹窗
         */
        void dismissPopwindow();

        /**
         * 联系人列表添加一个联系人
         *
         * @param enable 控制确认按钮enable状态
         */
        void addFriendView(boolean enable, List<T_ZM_ContactInfo> list);

        /**
         * 初始化界面
         */
        void initViewWithType(boolean flagAll, boolean singleItemFlag, boolean addPersonFlag, String activityType);

        /**
         * 选联系人可见性控制
         */
        void initTopChooseText(boolean isVisibleChooseContactsActivity, int chooseType, int chooseNum, int showList, int windowType);

        /**
         * 初始化总的联系人列表
         */
        void initGeneralContactsList(boolean isVisible);

        /**
         * 完成界面通讯录选人动作
         */
        void finish();

        /**
         *
         * @param isCompleteClick:true完成，false不完成
         */
        void onSetWrapContent(boolean isCompleteClick, List<T_ZM_ContactInfo> list);

        /**
         * 清空搜索界面输入状态
         */
        void clearSearchInput();

        /**
         * 设置viewModel，进行初始化
         */
        void initViewWith(ViewDataModel viewDataModel);

        /**
         * 触发搜索联系人
         */
        void onSearchTrigger();

        /**
         * 返回选择结果
         */
        void onChooseResult(int resultCode, Intent result);

        void handleNetworkResult();

        void hideLoadingView();

        void hideProgress();

        void showProgress();

    }

    /**
     * Package-private fields filled only through from(). The contact list is stored as the same
     * reference that was passed in.
     */
    class ViewDataModel {
        List<T_ZM_ContactInfo> currentCIList;
        int chooseType;
        int flagTabView;
        boolean generalContactsBottomIsopenFlag;

        public static ViewDataModel from(List<T_ZM_ContactInfo> ciList, int chooseType, int flagTabView, boolean bottomIsopenFlag) {
            ViewDataModel dataModel = new ViewDataModel();
            dataModel.currentCIList = ciList;
            dataModel.chooseType = chooseType;
            dataModel.flagTabView = flagTabView;
            dataModel.generalContactsBottomIsopenFlag = bottomIsopenFlag;

            return dataModel;
        }
    }


    /**
     * Besides its own methods, a presenter takes account injection, search pop-up events and auth
     * data operations through the three parent interfaces.
     */
    interface Presenter extends IAccountInject, SearchContactPopupView.SearchListener, IAuthDataOperate {
        /**
         * 添加联系人
         */
        void doAddContactInfos(List<T_ZM_ContactInfo> contactInfoList);

        /**
         * 删除联系人
         */
        void doDelContact(T_ZM_ContactInfo zmContactInfo);

        /**
         * Returns the accounts excluded from the chooser, read from the EXTRA_CONTACT_FILTER_ACCNO
         * extra.
         */
        ArrayList<String> getFitlerAccNo();

        /**
         * 点击返回
         */
        void onBackPressed();

        void clickContactBottomOpen(boolean bottomIsopenFlag);

        /**
         * 选择联系人接受邮箱
         */
        void clickContactReceive();

        /**
         * 选择联系抄送邮箱
         */
        void clickContactCopy();

        /**
         * 选择联系人密送邮箱
         */
        void clickContactCarbon();

        /**
         * 完成选择联系人
         */
        void onCompleteChoose();

        /**
         * 搜索联系人回调
         */
        void onSearchRsult(String key, List<T_ZM_ContactInfo> item);

        /**
         * Reads the launching intent; a subclass that overrides it calls super first, then its own
         * setup.
         */
        void initData(Intent intent);

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Returns the choose type flag read from EXTRA_CONTACT_CHOOSE_TYPE.
         */
        int getChooseType();
    }
}
