/*
 * Edits one memo: it creates a new memo when launched without EXTRA_MEMO, and otherwise shows the
 * memo passed in and edits that object. The top bar's right text calls syncCommitData. That method
 * fills a memo from the two text fields through checkAndGetData, then sends it with
 * calendarMemoAdd on a background thread. hasChecked blocks further saves until the server
 * answers. On success, commitUpdateCallBack toasts, posts a MemoOperateEvent so the list reloads,
 * and closes the screen. A CalendarDataEvent that carries the shown memo's id also closes it.
 */
package cn.com.talletia.zmail.lib.calendar.ui.memo.add;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.EventTextInputFilter;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.MaxLengthWatcher;
import cn.com.talletia.zmail.lib.calendar.ui.memo.CalMemoUtil;
import cn.com.talletia.zmail.lib.calendar.ui.memo.MemoOperateEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 备忘的添加、详情界面
 * <p>
 */
public class MemoDetailActivity extends CalendarAccountCommonActivity {

    /**
     * Intent key for the Serializable memo; if the key is absent, findViews treats the screen as a
     * create.
     */
    final static String EXTRA_MEMO = "extra_memo";

    EditText mTvTitle;
    EditText mTvContent;

    TextWatcher themeWatcher;
    TextWatcher contentWatcher;

    View mViewToMeeting;
    View mViewToSchedule;
    View mViewToDelete;

    CalendarTopBar mTopbar;

    /**
     * Set only in findViews, only when the intent has no EXTRA_MEMO.
     */
    boolean isCreate;
    /**
     * Null when creating; otherwise the memo from the intent, which checkAndGetData later
     * overwrites with the edited title and content.
     */
    CalMemoInfo mMemoInfo;

    public static void launch(Context context, CalMemoInfo memoInfo) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (memoInfo != null) {
            intent.putExtra(EXTRA_MEMO, memoInfo);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_calendar_memo_detail);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mTvTitle = ViewHelper.findById(this, R.id.id_tv_title);
        mTvContent = ViewHelper.findById(this, R.id.id_tv_content);
        mViewToMeeting = ViewHelper.findById(this, R.id.id_memo_data_to_meeting);
        mViewToSchedule = ViewHelper.findById(this, R.id.id_memo_data_to_schedule);
        mViewToDelete = ViewHelper.findById(this, R.id.id_memo_delete);
        mTopbar = ViewHelper.findById(this, R.id.id_topbar);
        initLoadingDialog();
        // The mode depends on whether the key is present, not on its value, so launch(context,
        // null) always opens the create screen.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_MEMO)) {
            isCreate = true;
            findViewById(R.id.id_flexlayout_tags).setVisibility(View.GONE);
            mTopbar.setTitleText(getString(R.string.memo_create_title));
        } else {
            mMemoInfo = (CalMemoInfo) getIntent().getSerializableExtra(EXTRA_MEMO);
            // If the extra is present but not a CalMemoInfo-backed value, the fields stay empty,
            // though the screen still uses the detail title.
            if (mMemoInfo != null) {
                initMemoView(mMemoInfo);
            }
            mTopbar.setTitleText(getString(R.string.memo_detail_title));
        }
    }

    private void initMemoView(CalMemoInfo memoInfo) {
        mTvContent.setText(memoInfo.getC());
        mTvTitle.setText(memoInfo.getTI());
        mTvTitle.requestFocus();
        // Puts the cursor after the last character of the title so typing continues at the end.
        mTvTitle.setSelection(mTvTitle.length());
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        mTopbar.setLeftImageClickListener(activityFinishClick(this));
        mTopbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncCommitData();
            }
        });
        mViewToSchedule.setOnClickListener(onClickOperateListener);
        mViewToMeeting.setOnClickListener(onClickOperateListener);
        mViewToDelete.setOnClickListener(onClickOperateListener);

        EventTextInputFilter.setInputFilter(mTvTitle);
        EventTextInputFilter.setInputFilter(mTvContent);

        //主题输入字符监听
        themeWatcher = new MaxLengthWatcher(100, 100, mTvTitle);
        mTvTitle.addTextChangedListener(themeWatcher);
        //内容输入字符监听
        contentWatcher = new MaxLengthWatcher(500, 500, mTvContent);
        mTvContent.addTextChangedListener(contentWatcher);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (themeWatcher != null) {
            mTvTitle.removeTextChangedListener(themeWatcher);
            themeWatcher = null;
        }
        if (contentWatcher != null) {
            mTvContent.removeTextChangedListener(contentWatcher);
            contentWatcher = null;
        }
        // Clears the listener field when the screen is destroyed.
        onClickOperateListener = null;
    }

    View.OnClickListener onClickOperateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.id_memo_data_to_meeting) {
                CalMemoUtil.dumpCreateEvent(getContext(), getRole(), EventType.MEETING, mMemoInfo);
            } else if (v.getId() == R.id.id_memo_data_to_schedule) {
                CalMemoUtil.dumpCreateEvent(getContext(), getRole(), EventType.REMINED, mMemoInfo);
            } else if (v.getId() == R.id.id_memo_delete) {
                // Uses the id of the memo passed at launch, not the edited fields.
                syncCommitDelete(mMemoInfo.getID());
            }
        }
    };

    private void syncCommitDelete(String id) {
        showProgress(false);
        postAsync(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<>();
                list.add(id);
                ModuleManager.get(getCalendarAccount(), ICalendarManager.class).calendarMemoDelete(list,
                        commitUpdateCallBack
                );
            }
        });
    }

    /**
     * 校验后提交数据到服务器保存
     */
    AtomicBoolean hasChecked = new AtomicBoolean();

    private void syncCommitData() {
        // Only the first tap gets through; e.g. a double tap finds the flag already true and
        // returns, so the memo is added once. Every path below that does not reach the server
        // clears the flag again.
        if (!hasChecked.compareAndSet(false, true)) {
            return;
        }
        CalMemoInfo memoInfo = checkAndGetData();
        // A blank title stops the save with a hint toast, and the flag is cleared so the user can
        // fix it and tap again.
        if (TextUtils.isEmpty(memoInfo.getTI())) {
            showToast(R.string.memo_data_title_hint);
            hasChecked.getAndSet(false);
            return;
        }
        showProgress(false);
        postAsync(new Runnable() {
            @Override
            public void run() {
                // Filled on the background thread with the current role's contact, converted to
                // CALContact and serialized to JSON.
                memoInfo.setSU(JsonUtil.toJson(CALContact.getCalContactByLocalContactInfo(getRole().getContactInfo())));
                ArrayList list = new ArrayList<>();
                list.add(memoInfo);
                ModuleManager.get(getCalendarAccount(), ICalendarManager.class).calendarMemoAdd(list,
                        commitUpdateCallBack
                );
            }
        });
    }

    ICommonCallBack commitUpdateCallBack = new ICommonCallBack() {
        @Override
        public void callback(ResponseInfo responseInfo) {
            LogTools.i(TAG, "callback: " + responseInfo);
            hideProgress();

            if (!responseInfo.isSuccess()) {
                //用于判断是否是权限问题
                if (!CalendarPermissionUtil.isMissionAccess(responseInfo)) {
                    showToast(R.string.connect_server_fail);
                }
                // Clearing the flag after a failure lets the user retry the save.
                hasChecked.getAndSet(false);
                return;
            }
            showToast(R.string.info_common_opr_success);
            // MemoListActivity subscribes to this event and reloads page 1, so the saved change
            // shows when this screen closes.
            postEvent(new MemoOperateEvent("Success"));
            postFinish();
            hasChecked.getAndSet(false);
        }
    };


    private CalMemoInfo checkAndGetData() {
        // In edit mode this is the same object as mMemoInfo, so the text fields are written
        // straight into it.
        CalMemoInfo memoInfo = mMemoInfo;
        if (mMemoInfo == null) {
            memoInfo = new CalMemoInfo();
            // Only brand-new memos get S set to "1"; an edited memo keeps its own S.
            memoInfo.setS("1");
        }
        memoInfo.setTI(mTvTitle.getText().toString());
        memoInfo.setC(mTvContent.getText().toString());
        return memoInfo;
    }

    //通过事件通知，判断当前备忘是否已被删除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarDataEvent event) {
        LogTools.i(TAG, "createSuccessCallbackStr: " + event.getT());
        if (TextUtils.isEmpty(event.getT())) {
            return;
        }
        // In create mode mMemoInfo is null, so no event can close the screen.
        if (mMemoInfo != null && event.getT().equals(mMemoInfo.getID())) {
            finish();
        }
    }
}
