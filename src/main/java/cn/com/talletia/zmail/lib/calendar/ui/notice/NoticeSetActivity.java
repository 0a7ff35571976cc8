/*
 * Shows and edits four reminder switches for one contact, which launch passes in through the
 * EXTRA_AUTH intent extra. initData reads that contact, starts the server query and labels the
 * switches for either the account itself or another member. The query callback builds
 * mNotifyViewData, and initNotifyView copies it onto the switches. Any toggle rebuilds the state
 * from all four switches and commits it only if it differs from mNotifyViewData. isCommitSettings
 * lets one commit run at a time; on success the committed state becomes the baseline and the
 * switches are compared again, and on failure they are reset to the baseline.
 */
package cn.com.talletia.zmail.lib.calendar.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.entity.information.NotifyViewData;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifQueryInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.notify.CalNotifyManageInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.controls.SetSwitchItemView;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NoticeSetActivity extends CalendarAccountCommonActivity {

    private CalendarTopBar mTopbar;
    SetSwitchItemView mSwSynchronize;
    TextView mTvSynchronizeDesc;
    SetSwitchItemView mSwReceiveOtherAuth;
    TextView mTvReceiveOtherAuthDesc;
    SetSwitchItemView mSwReceiveOtherInvite;
    TextView mTvReceiveOtherInviteDesc;
    SetSwitchItemView mSwReceiveOtherCollect;
    TextView mTvCollectDesc;
    /**
     * Last state confirmed by the server. It is set from the query result and replaced by the
     * committed state after a successful commit.
     */
    NotifyViewData mNotifyViewData;
    /**
     * State last built from the switches in checkToCommitNoticeSettings.
     */
    NotifyViewData newNotifyViewData;
    /**
     * True while a commit request is in flight. It is set by compareAndSet in
     * syncCommitNotifySettings and cleared first in callBackCommitSettings.
     */
    AtomicBoolean isCommitSettings = new AtomicBoolean(false);
    /**
     * State carried by the commit request that is in flight.
     */
    private NotifyViewData mCommittingViewData;
    /**
     * User ID of the contact, sent with the notify query and compared with the account number in
     * initData.
     */
    String userNo;

    T_ZM_ContactInfo contactInfo;
    static final String EXTRA_AUTH = "extra_auth";

    public NoticeSetActivity() {
    }

    /**
     * Checks the network before starting, so an offline tap only shows a toast and no screen
     * opens; the contact travels as a Serializable extra.
     */
    public static void launch(Context context, T_ZM_ContactInfo authMember) {
        if (!NetWorkUtil.netIsConnect(context)) {
            MyToast.show(context, R.string.no_network_prompt_str);
            return;
        }
        Intent intent = new Intent(context, NoticeSetActivity.class);
        intent.putExtra(EXTRA_AUTH, authMember);
        context.startActivity(intent);
    }

    //=========================================== 生命周期 start ==================================================
    @Override
    protected void initContentView() {
        super.initContentView();

        setContentView(R.layout.activity_calendar_notice_set);
    }

    @Override
    protected void findViews() {
        mTopbar = ViewHelper.findById(this, R.id.id_topbar);
        mSwSynchronize = ViewHelper.findById(this, R.id.id_sw_synchronize);
        mTvSynchronizeDesc = ViewHelper.findById(this, R.id.id_sw_synchronize_desc);
        mSwReceiveOtherAuth = ViewHelper.findById(this, R.id.id_sw_receive_other_auth);
        mTvReceiveOtherAuthDesc = ViewHelper.findById(this, R.id.id_sw_receive_other_auth_desc);
        mSwReceiveOtherInvite = ViewHelper.findById(this, R.id.id_sw_receive_other_invite);
        mTvReceiveOtherInviteDesc = ViewHelper.findById(this, R.id.id_sw_receive_other_invite_desc);
        mSwReceiveOtherCollect = ViewHelper.findById(this, R.id.id_sw_receive_other_collect);
        mTvCollectDesc = ViewHelper.findById(this, R.id.id_sw_receive_other_collect_desc);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTopbar.setLeftImageClickListener(activityFinishClick(this));

        initLoadingDialog();
        // Progress shows only when online. Offline, syncFetchNotifyData shows a toast and finishes
        // the activity once initData reaches it with a contact.
        if (NetWorkUtil.netIsConnect(getContext())) {
            showProgress();
        }
    }


    /**
     * Shared by all four switches; the checked value is ignored because the whole state is read
     * again from the switches.
     */
    SetSwitchItemView.TriggerListener onSwitchTrigger = new SetSwitchItemView.TriggerSimpleListener() {
        @Override
        public void onTrigger(boolean isChecked) {
            checkToCommitNoticeSettings();
        }
    };


    /**
     * Posted to the UI thread because it is reached from network callbacks. It hides the progress
     * every time, but leaves the switches untouched while no state has been loaded.
     */
    void initNotifyView() {
        post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (mNotifyViewData == null) {
                    return;
                }

                mSwSynchronize.setSwitch(mNotifyViewData.syncCalDataToLocalSystemCalendar);
                mSwReceiveOtherAuth.setSwitch(mNotifyViewData.receiveOtherAuth);
                mSwReceiveOtherInvite.setSwitch(mNotifyViewData.receiveOtherInvite);
                mSwReceiveOtherCollect.setSwitch(mNotifyViewData.receiveOtherCollect);

            }
        });

    }

    private void checkToCommitNoticeSettings() {
        if (mNotifyViewData == null) {
            return;
        }
        // Arguments go in the order auth, invite, collect, sync, which differs from the order
        // initNotifyView sets them; the equals check against the baseline decides whether anything
        // is sent.
        newNotifyViewData = NotifyViewData.from(mSwReceiveOtherAuth.getSwitch(), mSwReceiveOtherInvite.getSwitch(), mSwReceiveOtherCollect.getSwitch(), mSwSynchronize.getSwitch());
        if (newNotifyViewData.equals(mNotifyViewData)) {
            //无变化，不提交
        } else {

            syncCommitNotifySettings(newNotifyViewData);
        }
    }

    private void syncCommitNotifySettings(NotifyViewData newNotifyViewData) {

        // Offline, the toggle is undone by resetting the switches to mNotifyViewData.
        if (!NetWorkUtil.netIsConnect(getContext())) {
            showToast(R.string.no_network_prompt_str);
            hideProgress();
            initNotifyView();
            return;
        }
        // If a commit is already running, this toggle sends nothing now. When that commit succeeds,
        // the state is rebuilt from all four switches and compared again.
        if (isCommitSettings.compareAndSet(false, true)) {
            // Remembered so the callback adopts exactly the state that was sent, even if
            // newNotifyViewData is rebuilt in the meantime.
            mCommittingViewData = newNotifyViewData;
            showProgress();
            postAsync(new Runnable() {
                @Override
                public void run() {
                    // Runs on a background thread; the Runnable uses the method parameter, which
                    // shadows the field of the same name.
                    List<CalNotifyManageInfo> infos = newNotifyViewData.generateNotifyManages(ContactOperationUtil.tZMContactInfoToContactInfo(contactInfo));
                    ModuleManager.get(getCalendarAccount(), ICalendarManager.class).calendarNotifyManage(infos, callBackCommitSettings);
                }
            });
        }
    }

    ICommonCallBack callBackCommitSettings = new ICommonCallBack() {
        @Override
        public void callback(ResponseInfo info) {
            // Cleared before anything else, so the re-check posted below can start a new commit.
            isCommitSettings.getAndSet(false);
            LogTools.i(TAG, "callback: " + info);
            if (info.isSuccess()) {
                // Worked case: switch A is turned off and commit 1 starts; switch B is turned off
                // while it runs and sends nothing. When commit 1 succeeds, the baseline has A off,
                // and the re-check sees B off as a difference and sends commit 2.
                mNotifyViewData = mCommittingViewData;
                hideProgress();
                post(new Runnable() {
                    @Override
                    public void run() {
                        checkToCommitNoticeSettings();
                    }
                });
            } else {
                if (!CalendarPermissionUtil.isMissionAccess(info)) {
                    showToast(R.string.connect_server_fail);
                }
                hideProgress();
                //接口调用失败，复原
                post(new Runnable() {
                    @Override
                    public void run() {
                        initNotifyView();
                    }
                });
            }
        }
    };

    private void syncFetchNotifyData() {
        // Without a network the screen has nothing to show, so it closes after the toast.
        if (!NetWorkUtil.netIsConnect(getContext())) {
            showToast(R.string.no_network_prompt_str);
            hideProgress();
            this.finish();
            return;
        }
        showProgress();

        postAsync(new Runnable() {
            @Override
            public void run() {
                ModuleManager.get(getCalendarAccount(), ICalendarManager.class).calendarNotfiyQuery(userNo, callBack);
            }
        });
    }

    ICommonCallBack callBack = new ICommonCallBack() {
        @Override
        public void callback(ResponseInfo info) {

            LogTools.i(TAG, "callback: " + info);
            if (info.isSuccess()) {
                // A new object is built on every success, and handle applies each returned
                // CalNotifQueryInfo to it; a null or empty list leaves it as constructed, which
                // still lets toggles commit.
                mNotifyViewData = new NotifyViewData();
                List original = (List) info.getObject();
                if (original != null && !original.isEmpty()) {

                    for (Object o : original) {

                        // Elements are cast without a check, so the list must hold only
                        // CalNotifQueryInfo.
                        CalNotifQueryInfo infoData = (CalNotifQueryInfo) o;
                        mNotifyViewData.handle(infoData);
                        LogTools.i(TAG, "notifyQuery: " + infoData.getNT() + " = " + infoData.getNS());
                    }

                }
                initNotifyView();

            } else {
                //界面不显示
                if (!CalendarPermissionUtil.isMissionAccess(info)) {
                    showToast(R.string.connect_server_fail);
                }
                // On failure mNotifyViewData keeps its previous value; on the first load that is
                // null, so checkToCommitNoticeSettings returns early and toggles send nothing.
                hideProgress();
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        contactInfo = (T_ZM_ContactInfo) this.getIntent().getSerializableExtra(EXTRA_AUTH);
        // Without a contact, nothing is fetched and no switch listener is attached.
        if (contactInfo == null) {
            return;
        }
        userNo = contactInfo.getUserID();

        syncFetchNotifyData();

        // Compares the account number with the contact's user ID to choose titles and labels for
        // the account itself.
        boolean isSelfWithAccountNum = getAccountNo().equals(userNo);
        if (!isSelfWithAccountNum) {
            mTopbar.setTitleText(getString(R.string.more_set_mail_and_notice_format, contactInfo.getNationalValue()));
        } else {
            mTopbar.setTitleText(getString(R.string.more_set_mail_and_notice));
            // For the account itself three switches start on. They stay on if the query fails, and
            // initNotifyView overwrites them when it succeeds.
            mSwReceiveOtherAuth.setSwitch(true);
            mSwReceiveOtherCollect.setSwitch(true);
            mSwReceiveOtherInvite.setSwitch(true);
        }

        if (isSelfWithAccountNum) {
            mTvCollectDesc.setText(getString(R.string.notice_set_receive_other_collect_desc_for_me, getString(R.string.app_name)));
            mSwReceiveOtherCollect.setText(getString(R.string.notice_set_receive_other_collect_for_me));
            mTvReceiveOtherAuthDesc.setText(R.string.notice_set_receive_other_auth_desc_for_me);
            mSwReceiveOtherAuth.setText(getString(R.string.notice_set_receive_other_auth_for_me));
            mTvReceiveOtherInviteDesc.setText(R.string.notice_set_receive_other_invite_desc_for_me);
            mSwReceiveOtherInvite.setText(getString(R.string.notice_set_receive_other_invite_for_me));
        } else {
            mTvCollectDesc.setText(getString(R.string.notice_set_receive_other_collect_desc, getString(R.string.app_name)));
            mSwReceiveOtherCollect.setText(getString(R.string.notice_set_receive_other_collect));
            mTvReceiveOtherAuthDesc.setText(R.string.notice_set_receive_other_auth_desc);
            mSwReceiveOtherAuth.setText(getString(R.string.notice_set_receive_other_auth));
            mTvReceiveOtherInviteDesc.setText(R.string.notice_set_receive_other_invite_desc);
            mSwReceiveOtherInvite.setText(getString(R.string.notice_set_receive_other_invite));
        }

        // Listeners are attached only after the preset values and labels are in place.
        mSwSynchronize.setOnTriggerListener(onSwitchTrigger);
        mSwReceiveOtherAuth.setOnTriggerListener(onSwitchTrigger);
        mSwReceiveOtherCollect.setOnTriggerListener(onSwitchTrigger);
        mSwReceiveOtherInvite.setOnTriggerListener(onSwitchTrigger);

    }

}
