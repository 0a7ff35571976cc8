/*
 * Presenter for the contact chooser when it is used to search for a person whose calendar the
 * current account may open. When a search result is tapped, it looks for that contact's user id
 * first in the locally cached member list from CalAuthMemberProvider, then in a server query. On a
 * match it opens the visitor-detail, admin or plain visitor calendar screen and closes the
 * chooser; with no match after the server query it shows a no-permission dialog. The tracking id
 * read in initData goes into every tracker call and screen start.
 */
package cn.com.talletia.zmail.lib.calendar.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.IPermissionDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.PermissionDialog;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.visit.VisitOtherTracker;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历自动补全联系人，在底部搜索个人联系人，搜到后判断是否存在权限：
 * 存在权限，直接进入此人配置界面；
 * 不存在，弹框提醒无权限；
 */
public class ChooseContactsWithAuthExistAndEnterPresenter extends ChooseContactsPresenter {

    /**
     * Tracking id taken from the launching intent in initData; it stays null if that intent was
     * null.
     */
    String transId;

    public ChooseContactsWithAuthExistAndEnterPresenter(IChooseContract.View view) {
        super(view);
        LogTools.i("ChooseContactsWithAuthExistAndEnterPresenter","constructor: " + presenterView );
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        if (intent != null){
            // Reads back the id that startCalendarMemberSearchActivity attached with the
            // two-argument injectTransId.
            transId = AppTracker.injectTransId(intent);
        }

        // Assigned after super.initData, so this false is the value that holds once initialization
        // ends.
        isEnableTopTitleCount = false;
    }

    /**
     * The chooser activity reads EXTRA_PRESENTER to create this presenter class by name.
     * FLAG_AUTH_SEARCH is the choose type, and accNo is put in the filter list so the account does
     * not find itself. The caller's _transId is attached to the intent so initData can read it
     * back.
     */
    public static void startCalendarMemberSearchActivity(Context context, String accNo, String _transId) {
        Intent ownerIntent = new Intent(context, ChooseContactsActivity.class);
        ownerIntent.putExtra(IChooseContract.EXTRA_PRESENTER, ChooseContactsWithAuthExistAndEnterPresenter.class.getName());//创建新自己的presenter和view
        ownerIntent.putExtra(IChooseContract.EXTRA_CONTACT_CHOOSE_TYPE, IChooseContract.FLAG_AUTH_SEARCH);
        ownerIntent.putExtra(IChooseContract.EXTRA_CONTACT_IS_ADD, true);
        ArrayList<String> filterAccNo = new ArrayList<>();
        //过滤掉本账号
        filterAccNo.add(accNo);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(IChooseContract.EXTRA_CONTACT_FILTER_ACCNO, filterAccNo);
        ownerIntent.putExtras(bundle);
        context.startActivity(AppTracker.injectTransId(ownerIntent, _transId));
    }

    /**
     * Returns the first member whose user id equals the contact's. It returns null when the
     * contact is null, has an empty user id, or has no match. The list itself is iterated
     * directly, so it must not be null.
     */
    private T_Auth_MemberInfo getHasAuthMember(List<T_Auth_MemberInfo> authMemberOf, T_ZM_ContactInfo zmContactInfo){
        if (zmContactInfo != null && !TextUtils.isEmpty(zmContactInfo.getUserID())) {
            String contactId = zmContactInfo.getUserID();
            for (T_Auth_MemberInfo tAuthMemberInfo : authMemberOf) {
                if (contactId.equals(tAuthMemberInfo.getUserID())) {
                    return tAuthMemberInfo;
                }
            }
        }

        return null;
    }

    @Override
    public void searchItemOnClick(T_ZM_ContactInfo item) {
        VisitOtherTracker.searchPersonClick(transId,
                Role.Visitor.visitType(),
                item.getUserID());

        // The local cache is tried first, so a contact already in it opens with no network
        // request.
        List<T_Auth_MemberInfo> authMemberOf = CalAuthMemberProvider.get(getAccountNo()).getMembersOther2Me();

        T_Auth_MemberInfo authMemberInfo = getHasAuthMember(authMemberOf, item);
        if (authMemberInfo == null) {

            //如果选择的联系人不在本地集合，去服务器拉取数据
            searchUserAuthFromNetWork(item);
            return;
        }

        enterContactCalendar(authMemberInfo, item);

    }

    private void enterContactCalendar(T_Auth_MemberInfo authMemberInfo, T_ZM_ContactInfo zmContactInfo) {
        // The checks run in this order, so a member whose detail-visit flag and manager flag are
        // both set opens the visitor-detail screen, not the admin one.
        if (authMemberInfo.isVisitWithDetail()) {
            VisitOtherTracker.searchPersonEnter(transId,
                    Role.VisitorDetail.visitType(),
                    zmContactInfo.getUserID());
            EMailAccountProvider.startCalendarVisitorDetail(getContext(), transId, BaseRoleInfo.fromContact(zmContactInfo));
        } else if (authMemberInfo.isManagerAuth()) {
            VisitOtherTracker.searchPersonEnter(transId,
                    Role.Admin.visitType(),
                    zmContactInfo.getUserID());
            EMailAccountProvider.startCalendarAdmin(getContext(), transId, BaseRoleInfo.fromContact(zmContactInfo));
        } else {
            VisitOtherTracker.searchPersonEnter(transId,
                    Role.Visitor.visitType(),
                    zmContactInfo.getUserID());
            EMailAccountProvider.startCalendarVisitor(getContext(), transId, BaseRoleInfo.fromContact(zmContactInfo));
        }
        // The chooser closes only after a calendar screen has been started; the no-permission path
        // leaves it open.
        presenterView.finish();
    }

    private void searchUserAuthFromNetWork(T_ZM_ContactInfo item) {
        //用户id拉取各授权查询
        AuthMemberFetchObject authMemberFetchObject = AuthMemberFetchObject.fromOpenToAll(getAccountNo(), item.getUserID());
        ICalendarManager calendarManager = ModuleManager.get(getCurrMailAccount(), ICalendarManager.class);
        calendarManager.calendarAuthMembersQuery(authMemberFetchObject, new ICommonCallBack() {
            @Override
            public void callback(ResponseInfo responseInfo) {
                // On a null response or a pop-up HTTP error it returns without any dialog. The
                // server-failure toast is skipped when the response is the access-missing case.
                if(responseInfo == null || responseInfo.isPopUpHttpError()){
                    //非无权限时显示处理网络提醒
                    if(!CalendarPermissionUtil.isMissionAccess(responseInfo)){
                        presenterView.showToast(R.string.connect_server_fail);
                    }
                    return;
                }

                //共享者列表请求成功（分享给我的日程）
                List<T_Auth_MemberInfo> membersOther2Me = new ArrayList<>((List<T_Auth_MemberInfo>) responseInfo.getObject());

                // The callback may run off the UI thread, so the lookup, dialog and screen start
                // are posted to the main thread.
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        T_Auth_MemberInfo authMember = getHasAuthMember(membersOther2Me, item);
                        if (authMember == null) {
                            IPermissionDialog.SimplePremissionDialogListener dialogListener = new IPermissionDialog.SimplePremissionDialogListener();
                            // Display name and user id are joined with no separator, then placed
                            // into the no_auth_permission format string.
                            String contantItem = item.getDisplayNameInListWithLanuage() + item.getUserID();
                            String message = String.format(getString(R.string.no_auth_permission), contantItem);
                            // The cast requires the presenter's context to be an Activity.
                            PermissionDialog.showDialog((Activity) getContext(), 1, getString(R.string.know), getString(R.string.cancel),
                                    getString(R.string.creat_new_zmail_ts_prompt_title), message, dialogListener);
                            VisitOtherTracker.noPermission(transId,
                                    Role.Visitor.visitType(),
                                    item.getUserID());
                        } else {
                            enterContactCalendar(authMember, item);
                        }
                    }
                });
            }
        });
    }
}
