/*
 * Lists the members whose calendars are shared to the current account, and lets the user open the
 * reminder settings for one of them or for the account itself. Loading starts in initData, which
 * reads the cached members on a background thread. An empty cache jumps straight to the account's
 * own settings; otherwise an AuthMemberEvent is posted. The main-thread subscriber filters the
 * event's list, keeps it in mOriginAuthMemberInfos and hands a copy to the adapter on the UI
 * thread. A paged server query feeds the same event path and also refreshes the cache.
 */
package cn.com.talletia.zmail.lib.calendar.ui.notice;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.widget.ifs.ICommonItemListener;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthAdminMemberNoticeAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthMemberAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.event.AuthMemberEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticePersonListActivity extends CalendarAccountCommonActivity {

    private CalendarTopBar mTopbar;
    /**
     * Page number sent with the server query. It is set to 1 in initViews and stepped back by one
     * when a non-refresh load returns no members, e.g. 3 becomes 2.
     */
    int currPageNo;
    private final boolean isAuthToMe = true;//是否为别人授权给我的日历列表查询
    /**
     * Passed together with isAuthToMe into AuthMemberFetchObject.from for every server query.
     */
    private final String authTypeParam = "3";

    /**
     * 获取到的原始共享成员数据
     */
    private List<T_Auth_MemberInfo> mOriginAuthMemberInfos;
    /**
     * Row showing the account owner; tapping it opens the settings for the account's own role.
     */
    private ViewGroup mOwnerLayout;

    AuthMemberAdapter mAdapter;
    private RecyclerView mAuthListRv;
    private TextView mOwnerNameTv;

    public NoticePersonListActivity() {
    }

    //=========================================== 生命周期 start ==================================================
    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_calendar_notice_member);
    }

    @Override
    protected void findViews() {
        mTopbar = ViewHelper.findById(this, R.id.id_topbar);
        mAuthListRv = ViewHelper.findById(this, R.id.id_rv_authlist);
        mOwnerLayout = ViewHelper.findById(this, R.id.id_rl_layout);
        // Looked up inside mOwnerLayout, so mOwnerLayout must be found first.
        mOwnerNameTv = (TextView) ViewHelper.findById(mOwnerLayout, R.id.tv_name_info);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mAdapter = new AuthMemberAdapter(mContext);
        // clickListener is set by a field initializer, so it already exists when initViews runs;
        // taps on member rows reach it through this sub-adapter.
        mAdapter.addSubItemTypeAdapter(new AuthAdminMemberNoticeAdapter(clickListener));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mAuthListRv.setLayoutManager(manager);
        mAuthListRv.setAdapter(mAdapter);

        mTopbar.setLeftImageClickListener(activityFinishClick(this));


        // A main role shows the fixed "for me" label; other roles put the account role's display
        // name into the format string.
        if (getRole().isMain()) {
            mOwnerNameTv.setText(getString(R.string.more_set_mail_and_notice_format_for_me));
        } else {
            mOwnerNameTv.setText(getString(R.string.more_set_mail_and_notice_format, getCalendarAccount().getRole().getDisplayName()));
        }

        // Opens the settings for the contact of the current role, not of any listed member.
        mOwnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSetActivity.launch(getContext(), getRole().getContactInfo());
            }
        });
        currPageNo = 1;
    }

    @Override
    protected void initData() {
        super.initData();
        mOriginAuthMemberInfos = new ArrayList<>();

        //同步优先读取数据库中数据加载
        syncFetchLocalCacheData();
    }

    /**
     * 同步获取本地缓存数据
     */
    private void syncFetchLocalCacheData() {
        // Reads the cache off the UI thread; the launch for an empty cache is posted back to the
        // main thread.
        postAsync(new Runnable() {
            @Override
            public void run() {
                AuthMemberEvent event = new AuthMemberEvent();
                event.setAccountNo(getAccountNo());
                // Marked as a refresh so the subscriber replaces the member list rather than
                // appending to it.
                event.isRefresh = true;
                List<T_Auth_MemberInfo> infos = CalAuthMemberProvider.get(getCalendarAccount()).getMembersOther2Me();
                event.setInfo(ResponseInfo.success(infos));
                event.setOptionType(10001);

                // 本地没有成员时直接进入自己的提醒设置
                if (infos.isEmpty()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            NoticeSetActivity.launch(getContext(), getRole().getContactInfo());
                        }
                    });
                } else {
                    postEvent(event);
                }
            }
        });
    }

    /**
     * Queries one page of members through the calendar module. The callback posts an event
     * whatever the outcome, so the subscriber also sees errors.
     */
    private void syncFetchNetDatas(boolean isRefresh) {


        postAsync(new Runnable() {
            @Override
            public void run() {
                ModuleManager.get(getCurrMailAccount(), ICalendarManager.class)
                        .calendarAuthMembersQuery(AuthMemberFetchObject.from(currPageNo, isAuthToMe, authTypeParam, getAccountNo()), new ICommonCallBack() {
                            @Override
                            public void callback(ResponseInfo info) {
                                final AuthMemberEvent event = new AuthMemberEvent();
                                event.setAccountNo(getAccountNo());
                                event.setInfo(info);
                                event.isRefresh = isRefresh;
                                event.setOptionType(10001);


                                if (info.isSuccess()) {
                                    List original = (List) info.getObject();
                                    if (original != null) {
                                        // The copy is taken before sortAuthMember runs, so the
                                        // provider stores the members in server order while the
                                        // event carries the sorted list. setObject puts that list
                                        // back on the same ResponseInfo the event holds.
                                        ArrayList<T_Auth_MemberInfo> copy = new ArrayList<>(original);
                                        CalAuthMemberProvider.get(getCalendarAccount()).membersOther2Me(copy);
                                        CalendarUtil.sortAuthMember(original);
                                        info.setObject(original);
                                    }
                                }
                                postEvent(event);
                            }
                        });
            }
        });
    }

    ICommonItemListener clickListener = new ICommonItemListener.SimpleCommonItemListener<T_Auth_MemberInfo>() {

        @Override
        public void onItemClickListener(int position, T_Auth_MemberInfo t) {
            // Rows without a user ID are ignored, because the settings screen reads the user ID
            // from the contact it receives.
            if (t == null || TextUtils.isEmpty(t.getUserID())) {
                return;
            }
            NoticeSetActivity.launch(getContext(), BaseRoleInfo.fromAuthMember(t).getContactInfo());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AuthMemberEvent event) {
        // Pop-up HTTP errors end here, with a toast unless CalendarPermissionUtil.isMissionAccess
        // matches the response; a null payload is dropped without a message.
        if (event != null && event.getInfo() != null) {
            Object object = event.getInfo().getObject();

            if (event.getInfo().isPopUpHttpError()) {
                if (!CalendarPermissionUtil.isMissionAccess(event.getInfo() )) {
                    showToast(R.string.connect_server_fail);
                }
                return;
            }
            if (object == null) {
                return;
            }

            // Filtering runs on a background thread, and onNewData posts the adapter update back
            // to the UI thread.
            postAsync(new Runnable() {
                @Override
                public void run() {
                    List<T_Auth_MemberInfo> list = (List<T_Auth_MemberInfo>) object;
                    int size = list.size();
                    //常规加载,page！=1

                    if (!event.isRefresh) {
                        if (size == 0) {
                            //如果拉取得数据为0，那么自动授权的数据pageNo-1,下次重新加载
                            currPageNo--;
                            showToast(R.string.list_load_no_more);
                        }
                        mOriginAuthMemberInfos.addAll(CalendarUtil.filterInvalidAuthMember(list));
                    } else {
                        // Refresh: the progress is hidden and the list is replaced by the filtered
                        // result instead of being appended.
                        hideProgress();
                        mOriginAuthMemberInfos.clear();
                        mOriginAuthMemberInfos = CalendarUtil.filterInvalidAuthMember(list);

                    }



                    // The adapter gets its own copy, so later appends to mOriginAuthMemberInfos do
                    // not change the list it is showing.
                    ArrayList<T_Auth_MemberInfo> authCheckMemberInfos = new ArrayList<>(mOriginAuthMemberInfos);
                    onNewData(authCheckMemberInfos);


                }
            });
        }

    }

    /**
     * Adapter changes must happen on the UI thread, so setData is posted.
     */
    private void onNewData(final List<T_Auth_MemberInfo> authCheckMemberInfos) {
        post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setData(authCheckMemberInfos);
            }
        });
    }

}
