/*
 * Settings screen for one calendar account, with switches for calendar reminders, for syncing
 * events into the system calendar and for an in-app reminder, plus rows for clearing caches,
 * managing authorization and notice settings. The role's isMain() decides the layout: a non-main
 * role sees only the authorization and notice rows. Each switch change writes the local flag
 * through CalendarAppConfigUtil and, when user config is in use, sends a key/value pair to the
 * server on a background thread. Turning sync on needs calendar permission on API 23+, and a grant
 * is picked up in onActivityResult, which then turns sync on.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.widget.DialogHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.UserConfigManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserConfigInfo;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigQueryCallBack;
import cn.com.talletia.lib.zm.module.account.set.SetManager;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.business.calendar.CleanCacheManager;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarAppConfigUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.domain.AuthMemberFetchObject;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.calauth.CalPermissionAuthNewActivity;
import cn.com.talletia.zmail.lib.calendar.ui.controls.SetSwitchItemView;
import cn.com.talletia.zmail.lib.calendar.ui.notice.NoticePersonListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.notice.NoticeSetActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历设置
 */
public class CalendarSetActivity extends CalendarAccountCommonActivity {

    /**
     * Top bar whose left image closes the screen.
     */
    private CalendarTopBar zMailTopBar;
    /**
     * Master reminder switch; the in-app reminder switch refuses to turn on while this one is off.
     */
    private SetSwitchItemView mCalendarRemindView;
    /**
     * Sync-to-system-calendar switch; its state decides whether the in-app reminder row is shown
     * and whether onResume checks permission again.
     */
    private SetSwitchItemView mSyncCalendarView;
    /**
     * In-app reminder switch, visible only while sync is on, and forced off whenever sync is
     * toggled or the master reminder is turned off while it is on.
     */
    private SetSwitchItemView mZmailCalendarRemindView;
    private View mCacheClean;

    private RelativeLayout mRlAuthOtherManager;
    private View mEventNoticeSet;

    /**
     * Builds an explicit intent with no extras, so the account and role this screen shows come
     * from the common base activity.
     */
    public static void startCalendarSetting(Context context) {
        context.startActivity(new Intent(context, CalendarSetActivity.class));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The layout must be set here because findViews looks up its ids next.
        setContentView(R.layout.activity_calendar_set);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void findViews() {
        // Each cast must match the view type declared for that id in activity_calendar_set.
        zMailTopBar = (CalendarTopBar) ViewHelper.findById(this, R.id.topbar);
        mCalendarRemindView = (SetSwitchItemView) ViewHelper.findById(this, R.id.calendar_remind);
        mSyncCalendarView = (SetSwitchItemView) ViewHelper.findById(this, R.id.async_local_calendar);
        mZmailCalendarRemindView = (SetSwitchItemView) ViewHelper.findById(this, R.id.local_calendar_remind);
        mCacheClean = ViewHelper.findById(this, R.id.rl_set_cache_clear);
        mRlAuthOtherManager = (RelativeLayout) ViewHelper.findById(this, R.id.rl_auth_other_manager);
        mEventNoticeSet = ViewHelper.findById(this, R.id.rl_set_notice);

        // The label's format argument is filled with the app calendar name.
        mZmailCalendarRemindView.setText(getContext().getString(R.string.fc_text_calendar_remind_afterasync, getString(R.string.app_calendar_name)));//初始化展示文案

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        // Without an account or a role the screen closes at once and returns before any view is
        // touched.
        if (getCalendarAccount() == null || getRole() == null) {
            finish();
            return;
        }
        zMailTopBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        boolean isMain = getRole().isMain();
        // A non-main role hides the four main-only items; the authorization and notice rows stay
        // visible.
        if (!isMain) {
            mCalendarRemindView.setVisibility(View.GONE);
            mSyncCalendarView.setVisibility(View.GONE);
            mZmailCalendarRemindView.setVisibility(View.GONE);
            mCacheClean.setVisibility(View.GONE);
        } else {

            // Each switch is set from the stored flag rather than from the server.
            boolean openCalendarRemind = CalendarAppConfigUtil.isOpenCalendarRemind(mContext);
            mCalendarRemindView.setSwitch(openCalendarRemind);
            boolean syncSystemCalendar = CalendarAppConfigUtil.isSyncSystemCalendar(mContext);
            mSyncCalendarView.setSwitch(syncSystemCalendar);
            // The in-app reminder row appears only while sync is stored as on.
            mZmailCalendarRemindView.setVisibility(syncSystemCalendar ? View.VISIBLE : View.GONE);
            boolean zmailOpenCalendarRemind = CalendarAppConfigUtil.isZmailOpenCalendarRemind(mContext);
            mZmailCalendarRemindView.setSwitch(zmailOpenCalendarRemind);
            // Debug lines compare each stored flag with the switch state just applied.
            LogTools.d(TAG, "日历提醒=======" + CalendarAppConfigUtil.isOpenCalendarRemind(mContext) + "------" + mCalendarRemindView.getSwitch());
            LogTools.d(TAG, "是否同步=======" + CalendarAppConfigUtil.isSyncSystemCalendar(mContext) + "------" + mSyncCalendarView.getSwitch());
            LogTools.d(TAG, "ZMail提醒=======" + CalendarAppConfigUtil.isZmailOpenCalendarRemind(mContext) + "------" + mZmailCalendarRemindView.getSwitch());

        }
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        mRlAuthOtherManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens authorization management for the current role, whatever the role.
                CalPermissionAuthNewActivity.launch(getContext(), getRole());
            }
        });
        mEventNoticeSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-main role goes straight to notice settings for its own contact.
                if (!getRole().isMain()) {
                    NoticeSetActivity.launch(mContext, getRole().getContactInfo());
                    return;
                }
                // A main role first refreshes the list of members who authorized it: a progress
                // dialog is shown and the query runs off the UI thread, ending in
                // syncAuthMemberToMe.
                showProgress(true, R.string.loading);
                postAsync(new Runnable() {
                    @Override
                    public void run() {
                        syncAuthMemberToMe();
                    }
                });

            }
        });
        // Non-main roles stop here, so the hidden switches and cache row never get listeners.
        if (!getRole().isMain())
            return;
        mCalendarRemindView.setOnTriggerListener(new SetSwitchItemView.TriggerSimpleListener() {
            @Override
            public void onTrigger(boolean isOpen) {
                triggerCalendarRemind(isOpen);
            }
        });

        mSyncCalendarView.setOnTriggerListener(new SetSwitchItemView.TriggerSimpleListener() {
            // Returning true is the listener's veto. It is given only when turning sync on, on API
            // 23+, without calendar permission, and the permission request is then posted 20 ms
            // later.
            @Override
            public boolean isIntereptSwitch(boolean isOpen) {
                if (isOpen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!CalendarPermissionUtil.hasCalendarPermission(CalendarSetActivity.this)) {
                        //无日历权限时拦截开关, 延迟请求权限
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CalendarPermissionUtil.checkCalendarPermission(CalendarSetActivity.this);
                            }
                        }, 20);
                        return true;
                    }
                }
                // Turning off, or having permission, falls through to the default decision.
                return super.isIntereptSwitch(isOpen);
            }

            @Override
            public void onTrigger(boolean isOpen) {
                triggerSyncSystemCalendar(isOpen);
            }
        });


        mZmailCalendarRemindView.setOnTriggerListener(new SetSwitchItemView.TriggerSimpleListener() {
            @Override
            public boolean isIntereptSwitch(boolean isOpen) {
                // Turning the in-app reminder on is vetoed while the master reminder is off;
                // turning it off always goes to the default.
                if (isOpen && !mCalendarRemindView.getSwitch())
                    return true;
                return super.isIntereptSwitch(isOpen);
            }

            @Override
            public void onTrigger(boolean isOpen) {
                triggerZmailCalendarRemind(isOpen);
            }
        });

        // Cache clearing always asks for confirmation first.
        mCacheClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmCacheCleanDialog(v);
            }
        });
    }

    /**
     * Runs on a background thread. On success the returned list is sorted and stored for the
     * calendar account, then the next screen is opened on the UI thread. On failure a toast is
     * shown and nothing opens. In both cases the progress from the click handler is hidden.
     */
    void syncAuthMemberToMe() {
        ModuleManager.get(getCurrMailAccount(), ICalendarManager.class).calendarAuthMembersQuery(AuthMemberFetchObject.from(1, true, "3", getAccountNo()), new ICommonCallBack() {
            @Override
            public void callback(ResponseInfo responseInfo) {
                if (responseInfo.isSuccess()) {
                    // The response object is read as a raw List of members; null skips sorting and
                    // storing.
                    final List membersOther2Me = (List) responseInfo.getObject();
                    if (membersOther2Me != null) {
                        CalendarUtil.sortAuthMember(membersOther2Me);
                        CalAuthMemberProvider.get(getCalendarAccount()).membersOther2Me(membersOther2Me);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // With no members the user goes to their own notice settings; with one
                            // or more, the member list screen opens.
                            if (membersOther2Me == null || membersOther2Me.isEmpty()) {
                                NoticeSetActivity.launch(getContext(), getRole().getContactInfo());
                            } else
                                startActivity(new Intent(CalendarSetActivity.this, NoticePersonListActivity.class));
                        }
                    });
                } else {
                    showToast(R.string.connect_server_fail);
                }
                hideProgress();
            }
        });
    }

    void showConfirmCacheCleanDialog(View v) {
        // Only the sure button acts; clearing then runs off the UI thread behind a progress
        // dialog.
        DialogHelper.showNormalDialog(this, getString(R.string.more_set_cache_clean_confirm), getString(R.string.more_set_cache_clean_sure), getString(R.string.md_dialog_cancel), new DialogHelper.NormalClickListener() {
            @Override
            public void onSure(View v) {
                showProgress(false, R.string.more_set_cache_clean);
                postAsync(new Runnable() {
                    @Override
                    public void run() {
                        doCacheClean();
                    }
                });
            }

            // Cancel leaves everything unchanged.
            @Override
            public void onCancel(View view) {

            }
        });
    }

    /**
     * Runs on a background thread. The start broadcast goes out before anything is cleared and the
     * end broadcast after all four caches are released, so listeners can bracket the gap. The
     * progress from the dialog is hidden last.
     */
    private void doCacheClean() {
        sendCleaningCacheSuccessBroadcast();
        CalendarSyncDataUtil.cacheRelease();//清理同步数据内存缓存
        CleanCacheManager.deleteCalendarData();
        CalEventMonthProvider.cleanAllEventCache();
        EMailAccountProvider.cacheRelease();//释放账号内存缓存
        // Only a hint to the runtime; memory is not guaranteed to be reclaimed.
        System.gc();
        sendCleanEndCacheSuccessBroadcast();
        hideProgress();

    }

    /**
     * 通知栏缓存清理前的广播
     */
    public void sendCleaningCacheSuccessBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // for this exact action get it.
        Intent intent = new Intent("cn.com.talletia.zmail.app.ui.fragment.SetFragment_cleaning_cache_data");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 通知栏缓存清理后的广播
     */
    public void sendCleanEndCacheSuccessBroadcast() {
        // Pairs with the start broadcast; same delivery rules, different action.
        Intent intent = new Intent("cn.com.talletia.zmail.app.ui.fragment.SetFragment_clean_cache_data");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only while the sync switch is on is calendar permission checked again each time the
        // screen resumes.
        if (mSyncCalendarView.getSwitch()) {
            CalendarPermissionUtil.checkCalendarPermissionBeforePause(this);
        }
    }

    //触发器回调 begin
    private void triggerCalendarRemind(boolean isOpen) {
        // Turning the master off while the in-app reminder is on also turns the in-app reminder
        // off, keeping the rule that it is never on without the master.
        if (!isOpen && mZmailCalendarRemindView.getSwitch()) {
            initCalendarAlarmAfterSyncToSystem();
        }
        // The server config and the local flag are updated together, in either direction.
        if (isOpen) {
            editUserConfig(UserConfig.CalendarRemindParam.toString(), UserConfig.CalendarRemindOpen.toString());
            CalendarAppConfigUtil.setOpenCalendarRemind(mContext, true);
        } else {
            editUserConfig(UserConfig.CalendarRemindParam.toString(), UserConfig.CalendarRemindClose.toString());
            CalendarAppConfigUtil.setOpenCalendarRemind(mContext, false);
        }
        LogTools.d(TAG, "日历提醒=======" + CalendarAppConfigUtil.isOpenCalendarRemind(mContext) + "------" + mCalendarRemindView.getSwitch());
        LogTools.d(TAG, "是否同步=======" + CalendarAppConfigUtil.isSyncSystemCalendar(mContext) + "------" + mSyncCalendarView.getSwitch());
        LogTools.d(TAG, "ZMail提醒=======" + CalendarAppConfigUtil.isZmailOpenCalendarRemind(mContext) + "------" + mZmailCalendarRemindView.getSwitch());
    }

    /**
     * 同步系统日历触发器
     */
    private void triggerSyncSystemCalendar(boolean isOpen) {
        // Row visibility follows the requested state first; it is hidden again below if permission
        // is missing.
        mZmailCalendarRemindView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With permission: in-app reminder off, sync flag stored (which may start a full
                // sync), then the server told.
                if (CalendarPermissionUtil.hasCalendarPermission(this)) {//6.0以上
                    initCalendarAlarmAfterSyncToSystem();
                    setSyncSystemCalendar(isOpen);
                    editUserConfig(UserConfig.SyncSystemCalendarParam.toString(), UserConfig.SyncSystemCalendarOpen.toString());
                } else {
                    // Without permission: the request is made, the switch is reset without
                    // animation and the row hidden; no flag or server config changes until
                    // onActivityResult sees the grant.
                    CalendarPermissionUtil.checkCalendarPermission(this);
                    mSyncCalendarView.setSwitchNoAnimate(false);
                    mZmailCalendarRemindView.setVisibility(View.GONE);
                }
            } else {//6.0以下
                initCalendarAlarmAfterSyncToSystem();
                setSyncSystemCalendar(isOpen);
                editUserConfig(UserConfig.SyncSystemCalendarParam.toString(), UserConfig.SyncSystemCalendarOpen.toString());
            }
        } else {
            // Turning off stores the flag, forces the in-app reminder off and tells the server.
            setSyncSystemCalendar(false);
            initCalendarAlarmAfterSyncToSystem();
            editUserConfig(UserConfig.SyncSystemCalendarParam.toString(), UserConfig.SyncSystemCalendarClose.toString());
        }
        LogTools.d(TAG, "日历提醒=======" + CalendarAppConfigUtil.isOpenCalendarRemind(mContext) + "------" + mCalendarRemindView.getSwitch());
        LogTools.d(TAG, "是否同步=======" + CalendarAppConfigUtil.isSyncSystemCalendar(mContext) + "------" + mSyncCalendarView.getSwitch());
        LogTools.d(TAG, "ZMail提醒=======" + CalendarAppConfigUtil.isZmailOpenCalendarRemind(mContext) + "------" + mZmailCalendarRemindView.getSwitch());
    }

    /**
     * 同步系统日历触发时,自动关闭ZMail全局事件提醒开关
     */
    private void initCalendarAlarmAfterSyncToSystem() {
        // The switch and its stored flag are both cleared so the screen and the config agree.
        mZmailCalendarRemindView.setSwitch(false);
        CalendarAppConfigUtil.setZmailOpenCalendarRemind(mContext, false);
    }

    /**
     * 设置同步系统日历状态
     *
     * @param isOpen 是否同步
     */
    private void setSyncSystemCalendar(boolean isOpen) {
        // Old and new values are read from config, so a full push of events starts only on a
        // false-to-true change. For example, false then true starts the sync; true then true does
        // nothing; turning off never starts it.
        boolean oldSync = CalendarAppConfigUtil.isSyncSystemCalendar(getContext());//旧值
        CalendarAppConfigUtil.setSyncSystemCalendar(mContext, isOpen);
        boolean syncSystemCalendar = CalendarAppConfigUtil.isSyncSystemCalendar(getContext());//新值
        if (!oldSync && syncSystemCalendar) {
            postAsync(new Runnable() {
                @Override
                public void run() {
                    // Pushes the current mail account's events into the system calendar off the UI
                    // thread.
                    LocalCalendarSyncSystemCalendarManager.getIns().syncEventsToSystem(getCurrMailAccount());
                }
            });
        }
    }

    /**
     * ZMail日历提醒全局触发器
     */
    private void triggerZmailCalendarRemind(boolean isOpen) {
        // Only the local flag changes; this switch sends nothing to the server.
        CalendarAppConfigUtil.setZmailOpenCalendarRemind(mContext, isOpen);
        LogTools.d(TAG, "日历提醒=======" + CalendarAppConfigUtil.isOpenCalendarRemind(mContext) + "------" + mCalendarRemindView.getSwitch());
        LogTools.d(TAG, "是否同步=======" + CalendarAppConfigUtil.isSyncSystemCalendar(mContext) + "------" + mSyncCalendarView.getSwitch());
        LogTools.d(TAG, "ZMail提醒=======" + CalendarAppConfigUtil.isZmailOpenCalendarRemind(mContext) + "------" + mZmailCalendarRemindView.getSwitch());
    }//触发器回调 end

    //修改用户配置 begin
    private void editUserConfig(final String key, final String value) {
        // Does nothing when user config is not in use. Otherwise it builds a one-entry key/value
        // list on a background thread and sends it for the account from SetManager, and sends
        // nothing if that account is null.
        if (ConfigList.isUserCfgUsed())
            postAsync(new Runnable() {
                @Override
                public void run() {
                    List<FilterInfo> infos = new ArrayList<FilterInfo>();
                    FilterInfo infocfg = new FilterInfo(key, value);
                    infos.add(infocfg);

                    EMailAccountInfo accountInfo = SetManager.getIns().getZmailAccount();//获取ZMail账号
                    if (null != accountInfo)
                        UserConfigManager.getInstance(accountInfo).editUserConfig(infos, editQueryCallBack);
                }
            });
    }

    /**
     * Shared callback for every config edit: successes are logged, failures are ignored and never
     * retried.
     */
    private IUserConfigQueryCallBack editQueryCallBack = new IUserConfigQueryCallBack() {
        @Override
        public void callback(ResponseInfo info, List<UserConfigInfo> userConfigInfo) {
            if (info.isSuccess())
                LogTools.jsonE(TAG, "编辑::", info);
        }
    };//修改用户配置 end

    /**
     * Runs for any request code. If calendar permission is held at this point, sync is switched
     * on, the server is told, the in-app reminder is turned off but made visible, and the stored
     * sync flag is set, which starts a full sync if it was off.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CalendarPermissionUtil.hasCalendarPermission(this)) {
            mSyncCalendarView.setSwitch(true);
            editUserConfig(UserConfig.SyncSystemCalendarParam.toString(), UserConfig.SyncSystemCalendarOpen.toString());

            initCalendarAlarmAfterSyncToSystem();

            mZmailCalendarRemindView.setVisibility(View.VISIBLE);
            // Passes the switch state just set to true, so this always stores sync as on.
            setSyncSystemCalendar(mSyncCalendarView.getSwitch());
        }
    }


}
