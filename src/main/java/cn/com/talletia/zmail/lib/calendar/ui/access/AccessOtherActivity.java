/*
 * Shows a pull-to-refresh, paged list of members returned by the calendar authorization query for
 * the current account, and opens a member's calendar when the member is tapped. Views and refresh
 * listeners are wired in initViews, and initData posts the locally cached members. Refresh and
 * load-more call getNetOtherAuthMeList, which posts each result or error as an AuthMemberEvent.
 * onEventAsync handles these events: it merges or replaces the shared mOriginAuthMemberInfos list,
 * updates the refresh controls, and then on the main thread updates the adapter and writes the
 * list back to the cache. Taps go through clickListener, which makes sure the member's user config
 * is present before launching one of three calendar screens.
 */
package cn.com.talletia.zmail.lib.calendar.ui.access;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.widget.ifs.ICommonItemListener;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.BaseRoleInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.admin.AdminOtherTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.visit.VisitOtherTracker;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.module.calconfig.CalUserConfigProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthAdminMemberSubAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthMemberAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthVisitorDetailMemberSubAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.auth.AuthVisitorMemberSubAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.contact.ChooseContactsWithAuthExistAndEnterPresenter;
import cn.com.talletia.zmail.lib.calendar.ui.event.AuthMemberEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.AuthPermissionMissEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :我能访问他人
 */
public class AccessOtherActivity extends CalendarAccountCommonActivity {
    private final boolean isAuthToMe = true;
    /**
     * Passed as the authorization type in every page query that getNetOtherAuthMeList builds.
     */
    private final String authTypeParam="3";
    private CalendarTopBar mTopbar;
    private View mSearchLayout;
    private RecyclerView mAuthListRv;
    private TextView mWithoutAuthTv;
    private SmartRefreshLayout mRefreshLayout;
    AuthMemberAdapter mAdapter;
    /**
     * Members gathered across pages after invalid entries are filtered out. Load-more appends to
     * this list, a refresh replaces it, and the UI only ever receives a copy of it.
     */
    private List<T_Auth_MemberInfo> mOriginAuthMemberInfos;
    /**
     * Set to 1 on refresh and incremented before each load-more. When a load-more page comes back
     * empty, onEventAsync steps it back, so after an empty page 3 the value returns to 2 and the
     * next load-more asks for page 3 again.
     */
    int currPageNo;
    /**
     * Read from the launching intent in initData and passed to every tracker call and to every
     * screen launched from here.
     */
    String transId;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_calendar_access_other);
    }

    @Override
    protected void findViews() {
        mTopbar = ViewHelper.findById(this, R.id.id_topbar);
        mSearchLayout = ViewHelper.findById(this, R.id.id_layout_search);
        mAuthListRv = ViewHelper.findById(this, R.id.id_rv_authlist);
        mWithoutAuthTv = ViewHelper.findById(this,R.id.id_tv_withoutauth);
        mRefreshLayout =  ViewHelper.findById(this,R.id.id_srl_layout_refresh);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mAdapter = new AuthMemberAdapter(mContext);
        // All three row types share clickListener, so a tap on any row goes through
        // checkUserStartTime.
        mAdapter.addSubItemTypeAdapter(new AuthAdminMemberSubAdapter(clickListener))
                .addSubItemTypeAdapter(new AuthVisitorDetailMemberSubAdapter(clickListener))
                .addSubItemTypeAdapter(new AuthVisitorMemberSubAdapter(clickListener));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mAuthListRv.setLayoutManager(manager);
        mAuthListRv.setAdapter(mAdapter);

        mTopbar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel is tracked before finish so it is recorded with this screen's transId
                // and role.
                VisitOtherTracker.cancel(transId,getRole());
                finish();
            }
        });

        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VisitOtherTracker.search(transId,getRole());
                ChooseContactsWithAuthExistAndEnterPresenter.startCalendarMemberSearchActivity(AccessOtherActivity.this,getAccountNo(),transId);
            }
        });

        mRefreshLayout.setPrimaryColorsId(R.color.white, android.R.color.black);
        // This runs before the header and footer below are constructed, so the static label fields
        // are already set when those instances are created.
        initialRefreshHeaderAndFooter();
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setDrawableSize(20));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh hides the empty-state text, restarts at page 1 and passes isRefresh
                // true, so the handler replaces the list instead of appending to it.
                mWithoutAuthTv.setVisibility(View.GONE);
                currPageNo = 1;
                getNetOtherAuthMeList(true);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is advanced before the query. If the page turns out empty,
                // onEventAsync undoes the step.
                currPageNo += 1;
                getNetOtherAuthMeList(false);
            }
        });

        // When offline only a toast is shown and no refresh starts. The cached members posted from
        // initData can still fill the list.
        if (NetWorkUtil.netIsConnect(mContext)) {
            mRefreshLayout.autoRefresh();
        }else{
            showToast(R.string.connect_server_fail);
        }
    }

    void initialRefreshHeaderAndFooter(){
        // These are static fields of the library classes, so they change the labels for every
        // ClassicsHeader and ClassicsFooter in the process, not only this screen's.
        ClassicsHeader.REFRESH_HEADER_PULLING =  getString(R.string.pull_to_refresh_pull_label);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.blvl_clickrefresh_hint_str);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.pull_to_refresh_refreshing_label);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.pull_to_refresh_release_label);
        // Empty strings mean no text is shown once a refresh finishes or fails.
        ClassicsHeader.REFRESH_HEADER_FINISH = "";
        ClassicsHeader.REFRESH_HEADER_FAILED = "";
        // Date pattern for the header's last-update time.
        ClassicsHeader.REFRESH_HEADER_UPDATE="MM-dd HH:mm";

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.blvl_slide_refresh_hint_str);
        ClassicsFooter.REFRESH_FOOTER_RELEASE =  getString(R.string.list_load_more_tip);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.pull_to_refresh_refreshing_label);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING =  getString(R.string.pull_to_refresh_refreshing_label);
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.list_load_no_more);
    }

    @Override
    protected void initData() {
        super.initData();
        mOriginAuthMemberInfos = new ArrayList<>();
        transId = AppTracker.injectTransId(getIntent());
        // The cache is read off the main thread. The event is posted only if the list is still
        // empty when the read completes, so cached data never overwrites members that a network
        // result has already filled in.
        postAsync(new Runnable() {
            @Override
            public void run() {
                AuthMemberEvent event = new AuthMemberEvent();
                event.setAccountNo(getAccountNo());
                // Marked as a refresh so the handler replaces the list with the cached members
                // instead of appending them.
                event.isRefresh = true;
                event.setInfo(ResponseInfo.success(CalAuthMemberProvider.get(getCalendarAccount()).getMembersOther2Me()));
                // The same option type that the network callback sets on its events.
                event.setOptionType(10001);
                if (mOriginAuthMemberInfos.isEmpty()) {
                    postEvent(event);
                }
            }
        });
    }

    private void getNetOtherAuthMeList(final boolean isRefresh) {
        // When offline, an event carrying an HTTP error result is posted instead of sending a
        // query. onEventAsync still runs and stops whichever refresh or load-more indicator is
        // showing.
        if (!NetWorkUtil.netIsConnect(mContext)) {
            AuthMemberEvent event = new AuthMemberEvent();
            event.setAccountNo(getAccountNo());
            event.setInfo(ResponseInfo.httpError());
            postEvent(event);
            return;
        }
        // Without a calendar manager module for the current mail account no query can be made, so
        // the screen closes.
        if (ModuleManager.get(getCurrMailAccount(), ICalendarManager.class) == null) {
            finish();
            return;
        }
        VisitOtherTracker.personRequest(transId,getRole());
        // The request carries the current page, the fixed authorization type and the account
        // number. The result comes back through the callback below.
        ModuleManager.get(getCurrMailAccount(), ICalendarManager.class).calendarAuthMembersQuery(
                AuthMemberFetchObject.from(currPageNo,true,authTypeParam,getAccountNo()),
                new ICommonCallBack() {
                    @Override
                    public void callback(ResponseInfo responseInfo) {
                        VisitOtherTracker.personResponse(transId,getRole(),responseInfo.isSuccess(),BaseCalendarTracker.respDescript(responseInfo));
                        AuthMemberEvent memberEvent = new AuthMemberEvent();
                        memberEvent.setAccountNo(getAccountNo());
                        // The result list is sorted and stored back on the response before
                        // posting, so the handler receives members in sorted order.
                        List<T_Auth_MemberInfo> memberInfos = (List<T_Auth_MemberInfo>) responseInfo.getObject();
                        CalendarUtil.sortAuthMember(memberInfos);
                        responseInfo.setObject(memberInfos);
                        memberEvent.setInfo(responseInfo);
                        // The flag captured when the call started decides whether the handler
                        // replaces the list or appends to it.
                        memberEvent.isRefresh = isRefresh;
                        memberEvent.setOptionType(10001);
                        postEvent(memberEvent);
                    }
                });
    }

    ICommonItemListener clickListener = new ICommonItemListener.SimpleCommonItemListener<T_Auth_MemberInfo>(){
        @Override
        public void onItemClickListener(int i, T_Auth_MemberInfo t_auth_memberInfo) {
            checkUserStartTime(t_auth_memberInfo);
        }

        private void checkUserStartTime(final T_Auth_MemberInfo item){
            // When no user config is cached for the member, it is fetched first and the calendar
            // opens only if the fetch succeeds. A failure shows a toast unless
            // CalendarPermissionUtil.isMissionAccess reports the response.
            if (CalUserConfigProvider.of(getCalendarAccount(),item.getUserID()) == null){
                CalUserConfigProvider.syncFetchUserConfig(getCalendarAccount(), item.getUserID(), new ICommonCallBack() {
                    @Override
                    public void callback(ResponseInfo responseInfo) {
                        if (!responseInfo.isSuccess()){
                            if (!CalendarPermissionUtil.isMissionAccess(responseInfo)) {
                                showToast(R.string.connect_server_fail);
                            }
                        }else{
                            uiDumpToAuthCalendar(item);
                        }
                    }
                });
            }else{
                uiDumpToAuthCalendar(item);
            }
        }

        void uiDumpToAuthCalendar(final T_Auth_MemberInfo item){
            // A null member is ignored.
            if (item == null) return;
            // Posted to the UI thread because this can be called from the config-fetch callback.
            post(new Runnable() {
                @Override
                public void run() {
                    // The checks run in order: detail visitor first, then manager, otherwise plain
                    // visitor. A member flagged both as detail visitor and as manager therefore
                    // opens the visitor detail screen.
                    if (item.isVisitWithDetail()) {
                        VisitOtherTracker.personClick(transId,Role.VisitorDetail.visitType(),item.getUserID());
                        EMailAccountProvider.startCalendarVisitorDetail(mContext, transId, BaseRoleInfo.fromAuthMember(item));
                    } else if (item.isManagerAuth()) {
                        AdminOtherTracker.personClick(transId,Role.VisitorDetail.visitType(),item.getUserID());
                        EMailAccountProvider.startCalendarAdmin(mContext,transId, BaseRoleInfo.fromAuthMember(item));
                    } else {
                        VisitOtherTracker.personClick(transId,Role.Visitor.visitType(),item.getUserID());
                        EMailAccountProvider.startCalendarVisitor(mContext, transId, BaseRoleInfo.fromAuthMember(item));
                    }
                }
            });
        }
    };


    /**
     * A missing-permission event triggers a full refresh, which restarts from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthPermissionMissEvent event) {
        mRefreshLayout.autoRefresh();
    }

    /**
     * The cache event and the network events can arrive on different background threads.
     * synchronized serializes them, so the shared list and currPageNo are changed by one event at
     * a time.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEventAsync(AuthMemberEvent event) {
        if (event == null || event.getInfo() == null) return;
        Object data = event.getInfo().getObject();
        boolean hasNewData = false;

        // There are three outcomes: an error shows a toast and keeps the list, null data shows the
        // empty-state text, and a list is appended or used as the replacement depending on
        // isRefresh.
        if (event.getInfo().isPopUpHttpError()){
            if (!CalendarPermissionUtil.isMissionAccess(event.getInfo())) {
                showToast(R.string.connect_server_fail);
            }
        }else if (data == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mWithoutAuthTv.setVisibility(View.VISIBLE);
                }
            });
        } else {
            List<T_Auth_MemberInfo> dataInfos = (List<T_Auth_MemberInfo>) data;
            int size = dataInfos.size();

            if (!event.isRefresh) {
                // An empty load-more page steps the page back and shows a no-more toast. The
                // addAll below then adds nothing.
                if (size == 0) {
                    currPageNo--;
                    showToast(R.string.list_load_no_more);
                }
                mOriginAuthMemberInfos.addAll(CalendarUtil.filterInvalidAuthMember(dataInfos));
            }else{
                mOriginAuthMemberInfos.clear();
                // The field is reassigned to the filtered list rather than filled in place.
                mOriginAuthMemberInfos = CalendarUtil.filterInvalidAuthMember(dataInfos);
            }
            // This counts the page size before filtering, so a page made up only of invalid
            // members still counts as new data and keeps load-more enabled.
            hasNewData = size > 0;
        }

        // This snapshot is what the posted UI work and the cache write see, so later changes to
        // mOriginAuthMemberInfos cannot affect them.
        final List<T_Auth_MemberInfo> authCheckMemberInfos = new ArrayList<>(mOriginAuthMemberInfos);
        // Load-more is turned off after an error, after null data or after an empty page. Only a
        // refresh that returns members turns it back on.
        mRefreshLayout.setEnableLoadMore(hasNewData);
        // Both indicators are finished whichever action started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        final  boolean isHasFetchNewData = hasNewData;
        // For example, a refresh that returns an empty list gives hasNewData false but
        // isRefreshResult true. The adapter is then set to the empty list, the empty-state text is
        // shown and the cache is emptied.
        final boolean isRefreshResult = event.isRefresh && data != null && !event.getInfo().isPopUpHttpError();
        post(new Runnable() {
            @Override
            public void run() {
                // The empty-state text follows the snapshot, so after an error it is hidden as
                // long as earlier members are still shown.
                if (authCheckMemberInfos.isEmpty()){
                    mWithoutAuthTv.setVisibility(View.VISIBLE);
                }else{
                    mWithoutAuthTv.setVisibility(View.GONE);
                }
                // The adapter and cache change only when the page had members or a refresh returned
                // a result. After an error or an empty load-more page the list on screen stays as it was.
                if (isHasFetchNewData || isRefreshResult){
                    mAdapter.setData(authCheckMemberInfos);
                    syncCacheData(authCheckMemberInfos);
                }
            }
        });
    }

    /**
     * The cache write and the config preload run off the main thread.
     */
    private void syncCacheData(final List<T_Auth_MemberInfo> authCheckMemberInfos) {
        postAsync(new Runnable() {
            @Override
            public void run() {
                // Stores the snapshot as the cached list that initData reads the next time the
                // screen opens.
                CalAuthMemberProvider.get(getCalendarAccount()).membersOther2Me(authCheckMemberInfos);
                // Preloading configs for the listed members means later taps usually find a cached
                // config and skip the fetch in checkUserStartTime.
                if (!authCheckMemberInfos.isEmpty()){
                    //预加载授权给您的用户的首选项
                    CalUserConfigProvider.syncFetchUserConfig(getCalendarAccount(),authCheckMemberInfos);
                }
            }
        });
    }
}
