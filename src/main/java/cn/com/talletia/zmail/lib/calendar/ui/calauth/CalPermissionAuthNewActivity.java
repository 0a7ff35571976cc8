/*
 * Screen that lists the members who hold permissions on a calendar account and lets the user page
 * through them, grant new members a level, change a member's level or remove it. It is the view
 * side of a contract. UI events go to a lazily created presenter, which answers through
 * notifyDataSourceChanged, onNetFailed, showPermissionDialogInfo and showDeleteSureDialog. Adding
 * members is a round trip: a popup choice stores the target type code in changeToAuthType and
 * opens a contact picker, then onActivityResult hands the picked contacts and that code to the
 * presenter. Options that grant admin rights appear only when getRole().isMain() is true.
 */
package cn.com.talletia.zmail.lib.calendar.ui.calauth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.widget.DialogHelper;
import cn.com.talletia.app.base.widget.SelectItemView;
import cn.com.talletia.app.base.widget.ifs.ICommonItemListener;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.IPermissionDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.PermissionDialog;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.visit.VisitOtherTracker;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthAdminMemberSubAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthMemberAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthVisitorDetailMemberSubAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthVisitorMemberSubAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.contact.ChooseContactsPresenter;
import cn.com.talletia.zmail.lib.calendar.ui.contact.ChooseContactsWithAuthCheckPresenter;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarAuthMorePopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 其他人日历管理设置
 *
 */
public class CalPermissionAuthNewActivity extends CalendarAccountCommonActivity implements ICalPermissionAuthContract.View{

    /**
     * The bottom sheet currently shown for a member row, kept so dismissBottomDialog and onDestroy
     * can close it; each call to showItemModifyDialogByAuthItem replaces it.
     */
    Dialog mBottomDialog;

    /**
     * Built on first use by getMorePopupWindow, then reused; dismissed and cleared in onDestroy.
     */
    CalendarAuthMorePopupWindow mMorePopupWindow;
    /**
     * Shared by all three sub-adapters, so a child-view click on any row opens the same modify
     * sheet; clicks that carry no member data are ignored. It is nulled in onDestroy.
     */
    ICommonItemListener clickListener = new ICommonItemListener.SimpleCommonItemListener<T_Auth_MemberInfo>() {
        @Override
        public void onItemChildViewClick(int itemType, T_Auth_MemberInfo data, View view) {
            super.onItemChildViewClick(itemType, data, view);
            if(null == data) return;
            showItemModifyDialogByAuthItem(data);
        }
    };

    private CalendarTopBar mTopbar;
    private SmartRefreshLayout mRefreshLayout;
    private AuthMemberAdapter authMemberAdapter;
    private TextView mTvEmptyList;
    private RecyclerView mAuthListRv;

    /**
     * The role goes only to VisitOtherTracker.enter; the intent carries just the trace id that
     * AppTracker.injectTransId attaches.
     */
    public static void launch(Context context, ICalendarRole calendarRole) {
        String traceId = VisitOtherTracker.enter(calendarRole);
        Intent intent = new Intent(context, CalPermissionAuthNewActivity.class);
        context.startActivity(AppTracker.injectTransId(intent, traceId));
    }

    ICalPermissionAuthContract.Presenter presenter;
    /**
     * Creates the presenter on first call, so inject and initData can reach it even before the
     * views exist; use this instead of reading the field directly, because the field may still be
     * null.
     */
    private ICalPermissionAuthContract.Presenter getPresenter(){
        if(null == presenter){
            presenter = new CalPermissionAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_calendar_auth_permission_new);
    }

    @Override
    protected void initViews() {
        initLoadingDialog();
        super.initViews();

        mTopbar = ViewHelper.findById(this,R.id.checkother_topbar);
        mRefreshLayout = ViewHelper.findById(this, R.id.layout_refresh);
        // White background and black text for the refresh header and footer.
        mRefreshLayout.setPrimaryColorsId(R.color.white, android.R.color.black);
        // These labels are static fields shared by every ClassicsHeader and ClassicsFooter in the
        // process. They are set before the header and footer below are created, and the change
        // also carries over to other screens that use these classes.
        initialRefreshHeaderAndFooter();
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setDrawableSize(20));

        mAuthListRv = ViewHelper.findById(this, R.id.checkother_rv_authlist);
        authMemberAdapter = new AuthMemberAdapter(mContext);

        //管理员
        AuthAdminMemberSubAdapter adminSubAdapter = new AuthAdminMemberSubAdapter(clickListener);
        // Admin rows get itemMore() only for a main role; otherwise their indicator is switched
        // off. The two visitor sub-adapters always get itemMore() with no indicator.
        if(getRole().isMain()){
            adminSubAdapter.itemMore();
        }else{
            adminSubAdapter.itemIndicator(false);
        }

        // One AuthMemberAdapter holds the admin, visit-with-detail and visit sub-adapters, and all
        // of them report clicks to clickListener.
        authMemberAdapter
	    .addSubItemTypeAdapter(adminSubAdapter)
	    .addSubItemTypeAdapter(new AuthVisitorDetailMemberSubAdapter(clickListener).itemMore().itemIndicator(false))
	    .addSubItemTypeAdapter(new AuthVisitorMemberSubAdapter(clickListener).itemMore().itemIndicator(false));

        mTvEmptyList = ViewHelper.findById(this,R.id.checkother_tv_withoutauth);
        super.initViews();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mAuthListRv.setLayoutManager(linearLayoutManager);
        mAuthListRv.setAdapter(authMemberAdapter);

    }

    void initialRefreshHeaderAndFooter(){
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_to_refresh_pull_label);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.blvl_clickrefresh_hint_str);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.pull_to_refresh_refreshing_label);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.pull_to_refresh_release_label);
        // Empty finish and failed texts mean no label appears in those states.
        ClassicsHeader.REFRESH_HEADER_FINISH = "";
        ClassicsHeader.REFRESH_HEADER_FAILED = "";
        // Date pattern (month-day hour:minute) for the header's last-update time.
        ClassicsHeader.REFRESH_HEADER_UPDATE = "MM-dd HH:mm";

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.blvl_slide_refresh_hint_str);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.list_load_more_tip);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.pull_to_refresh_refreshing_label);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.pull_to_refresh_refreshing_label);
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.list_load_no_more);
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        mTopbar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup offers admin, visit-detail and visit grants, anchored below the top
                // bar.
                getMorePopupWindow().showAsDropDown(mTopbar);
            }
        });
        // The second right icon opens the general authorization settings screen.
        mTopbar.setRightSecondImage(R.drawable.ic_auth_other_top_auth_all);
        mTopbar.setRightSecondImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarAuthSetActivity.startAuthSetting(CalPermissionAuthNewActivity.this);
            }
        });
        mTopbar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogTools.d(TAG, "onRefresh");
                // The empty-list hint is hidden while loading; notifyDataSourceChanged decides its
                // visibility again once data arrives.
                mTvEmptyList.setVisibility(View.GONE);
                getPresenter().onRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogTools.d(TAG, "onLoadMore");
                getPresenter().onLoadMore();
            }
        });

        // The first load runs only when a network connection is detected. Otherwise a toast is
        // shown and the list stays empty until the user pulls to refresh.
        if (NetWorkUtil.netIsConnect(mContext)) {
            onRefresh();
        } else {
            showToast(R.string.connect_server_fail);
        }
    }

    @Override
    public void onRefresh(){
        LogTools.d(TAG, "autoRefresh");
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void inject(String key, String value) {
        // The base class handles the pair first, then the presenter gets the same key and value.
        super.inject(key, value);
        getPresenter().inject(key, value);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter reads its starting data from the launch intent.
        getPresenter().initData(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Open windows are dismissed before super.onDestroy so none outlives the activity.
        dismissBottomDialog();
        if(null != mMorePopupWindow)
            mMorePopupWindow.dismiss();
        super.onDestroy();
        mMorePopupWindow = null;
        clickListener = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //点击添加回调
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        getPresenter().handleResultContactAuth(changeToAuthType,(List) bundle.getSerializable("person"));
    }

    @Override
    public void onNetFailed(){
        // Both the refresh and load-more states are finished, so neither indicator keeps spinning
        // whichever action failed.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        hideProgress();
        showToast(getString(R.string.connect_server_fail));
    }

    CalendarAuthMorePopupWindow getMorePopupWindow() {
        // Built once with the role's isMain flag. Each option stores its type code ("1" admin, "4"
        // visit with detail, "2" visit) before opening the contact picker.
        if (null == mMorePopupWindow) {
            mMorePopupWindow = new CalendarAuthMorePopupWindow(getContext(), getRole().isMain(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.pop_calendar_auth_other_admin) {
                        changeToAuthType = "1";
                        doAddPerson();
                    } else if (view.getId() == R.id.pop_calendar_auth_other_visit_detail) {
                        changeToAuthType = "4";
                        doAddPerson();
                    } else if (view.getId() == R.id.pop_calendar_auth_other_visit){
                        changeToAuthType = "2";
                        doAddPerson();
                    }

                }
            });
        }
        return mMorePopupWindow;
    }

    /**
     * Options depend on the member's current level. Visit appears for admins and visit-with-detail
     * members, visit-with-detail for anyone not already at that level, and admin only for
     * non-admins when the role is main; delete and cancel always appear. For example, an admin
     * viewed by a main role sees visit, visit-with-detail, delete and cancel.
     */
    void showItemModifyDialogByAuthItem(T_Auth_MemberInfo authItem) {
        List<SelectItemView> list = new ArrayList<>();
        if (authItem.isManagerAuth() || authItem.isVisitWithDetail()) {
            list.add(createBottomSelectItem(R.string.auth_other_modify_visit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBottomDialog();
                    getPresenter().doChangeAuthType(authItem, "2");
                }
            }));
        }
        if (!authItem.isVisitWithDetail()) {
            list.add(createBottomSelectItem(R.string.auth_other_modify_visit_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBottomDialog();
                    getPresenter().doChangeAuthType(authItem, "4");
                }
            }));
        }
        if(!authItem.isManagerAuth() && getRole().isMain()){
            list.add(createBottomSelectItem(R.string.auth_other_modify_admin, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBottomDialog();
                    getPresenter().doChangeAuthType(authItem, "1");
                }
            }));
        }

        list.add(createBottomSelectItem(R.string.auth_other_modify_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除授权
                getPresenter().onDelete(null, authItem);
                // Delete is handed to the presenter before the sheet closes; the presenter may
                // then ask for confirmation through showDeleteSureDialog.
                dismissBottomDialog();
            }
        }));
        list.add(createBottomSelectItem(R.string.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomDialog();
            }
        }));
        // A new sheet is built on every call, and the field now points to it so a later dismiss
        // closes this one.
        mBottomDialog = DialogHelper.createBottomSheetDialog(getContext(), list);
        mBottomDialog.show();
    }

    void dismissBottomDialog() {
        if (null != mBottomDialog) {
            mBottomDialog.dismiss();
            mBottomDialog = null;
        }
    }

    /**
     * Type code carried across the contact-picker round trip; it is set in the popup listener and
     * read in onActivityResult.
     */
    String changeToAuthType;

    SelectItemView createBottomSelectItem(int res, View.OnClickListener listener) {
        // Each option is a centered-text row built from a string resource.
        SelectItemView selectItemView = SelectItemView.newBuilder().layoutId(R.layout.layout_select_item_center_text).text(res).build(getContext());
        selectItemView.setOnClickListener(listener);
        return selectItemView;
    }


    @Override
    public void showDeleteSureDialog(DialogHelper.NormalClickListener listener) {
        DialogHelper.showNormalDialog(getContext(), getString(R.string.text_delete_account_confirm), getString(R.string.text_confirm),getString(R.string.md_dialog_cancel),listener);
    }

    @Override
    public void showPermissionDialogInfo(final List<T_Auth_MemberInfo> hasAuthList, final String atParam, final String authType, final List<T_Auth_MemberInfo> infoList) {
        IPermissionDialog dialogListener = new IPermissionDialog() {
            @Override
            public void cancleOnClick() {
                List<T_Auth_MemberInfo> authMemberList = CalendarUtil.buildAuthMembers(infoList, atParam);
                if (!authMemberList.isEmpty()) {
                    doAddAuthMemberCommit(authMemberList);
                }
            }

            @Override
            public void sureOnClick() {
                // 重新设置已有授权人的权限
                List<T_Auth_MemberInfo> alreadyAuthMemberList = CalendarUtil.buildAuthMembers(hasAuthList, String.valueOf(authType));
                // 新增授权人（已存在已授权账号的情况下，保持新增授权人的权限不变）
                alreadyAuthMemberList.addAll(CalendarUtil.buildAuthMembers(infoList, atParam));

                doAddAuthMemberCommit(alreadyAuthMemberList);
            }
        };

        String memberNames = CalendarUtil.getNameList(hasAuthList);
        String hintTemplate = getString("1".equals(authType) ? R.string.calendar_dialog_auth_info_manager : R.string.calendar_dialog_auth_info_visit);
        PermissionDialog.showDialog(this, 2,
                getString(R.string.sure),
                getString(R.string.cancel), "",
                String.format(hintTemplate,memberNames),
                dialogListener);
    }

    @Override
    public void notifyDataSourceChanged(boolean isRefreshAction, int maxInnerId, boolean isUnifyAction, List<T_Auth_MemberInfo> list) {
        LogTools.d(TAG, "onAuthDataChanged: %d == "+isRefreshAction+" ,newCount: "+maxInnerId+" ,."+isUnifyAction, list.size());

        hideProgress();
        // If the adapter was never created, the screen closes instead of showing data.
        if (null == authMemberAdapter) {
            finish();
            return;
        }
        // The list is sorted in a copy, so the caller's list keeps its order. The adapter and the
        // delayed visibility check both use this copy.
        final List<T_Auth_MemberInfo> memberInfos = new ArrayList<>(list);
        CalendarUtil.sortAuthMember(memberInfos);
        authMemberAdapter.setData(memberInfos);

        mRefreshLayout.setEnableLoadMore(maxInnerId > 0);
        if (isRefreshAction) {
            mRefreshLayout.finishRefresh(10, true,
                    Boolean.valueOf(maxInnerId == 0));
        } else {
            mRefreshLayout.finishLoadMore();
            if (maxInnerId == 0) {
                showToast(R.string.list_load_no_more);
            }
        }

        // After 20 ms, either the empty hint or the list is shown, depending on whether the sorted
        // copy is empty.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (memberInfos.isEmpty()) {
                    mTvEmptyList.setVisibility(View.VISIBLE);
                    mAuthListRv.setVisibility(View.GONE);
                } else {
                    mTvEmptyList.setVisibility(View.GONE);
                    mAuthListRv.setVisibility(View.VISIBLE);
                }
            }
        }, 20);
    }

    /**
     * All grants, whether from the confirm dialog or the cancel path, go through this single
     * presenter call.
     */
    private void doAddAuthMemberCommit(List<T_Auth_MemberInfo> list) {
        getPresenter().calendarAuthAdd(list);
    }



    private void doAddPerson() {
        // The user's own account number goes on the exclusion list, so it cannot be picked, but
        // only when an account and a non-empty number exist. The picked contacts come back through
        // onActivityResult.
        ArrayList<String> noChooseNoList = new ArrayList<>();
        if (getCalendarAccount() != null && !TextUtils.isEmpty(getAccountNo())) {
            // 当前账号不可被选择
            noChooseNoList.add(getAccountNo());
        }
        ChooseContactsPresenter.launchForResult(this, true, 6, noChooseNoList, ChooseContactsWithAuthCheckPresenter.class);
    }
}
