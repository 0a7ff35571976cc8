/*
 * Lets a user view a group notice, and lets the group owner create, edit, publish or delete it.
 * The GroupInfo passed in the intent decides the start: an empty notice opens the editor, a notice
 * marked latest with a local file is read from disk, and otherwise the cached text is shown while
 * a bulletin check is sent under a progress dialog and a 60-second timeout. Results come back as
 * EventBus events on the main thread, filtered by group URI, and each can replace groupInfo and
 * rebuild the layout. The shared state is groupInfo, the isDelete flag, the last request id and
 * the timeout executor.
 */
package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_groupmodule.event.CheckBulletinCallBackEvent;
import com.talletia.softda.sdk_groupmodule.event.GroupNoticeChangeResultEvent;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建群公告
 */
public class GroupAnnouncementActivity extends UcsActivity implements View.OnClickListener, TextWatcher {
    private String TAG = "GroupAnnouncementActivity";
    private ImageView backBtn;
    private TextView cancelBtn;
    private TextView publishBtn;
    private TextView deleteBtn;
    private ImageView editorIcon; //头像
    private TextView editorName;//名字
    private TextView editTime;//时间
    private TextView devLine;//分割线
    private EditText groupNoticeEdit;//群公告编辑
    private TextView groupNoticeEditBtn;//群主直接编辑
    private LinearLayout editBtnContent;//编辑按钮父layout
    private ProgressDialog progress;
    private InputMethodManager inputManager;//输入控制器
    private GroupInfo groupInfo;
    /**
     * Set true when a delete is confirmed and false when a publish is confirmed. The change-result
     * handler also forces it true when an existing notice is published as empty text. It only
     * chooses which failure toast is shown.
     */
    private boolean isDelete = false;
    /**
     * The limit is counted in bytes of the default charset, not in characters; see onTextChanged.
     */
    private final int NOTICE_MAX_LENGTH = 4096;
    private TextView titleName;
    private RelativeLayout tvTipLine;
    private RelativeLayout personLayout;//编辑人布局
    /**
     * Id of the latest modify request sent from this screen. While the owner is editing, change
     * results that carry a different id are ignored.
     */
    private String mReqId;

    //load new notice
    private LinearLayout llNoticeLoadFailed;
    /**
     * The content area and the load-failed area are shown one at a time. A failed check or a
     * timeout swaps to the failed area, and a successful result swaps back.
     */
    private LinearLayout llNoticeContent;
    private TextView tvFailedTip;
    private TextView btnRefresh;

    /**
     * Seconds to wait for a bulletin check result before the timeout event is posted.
     */
    private static final int TIME_OUT_SECONDS = 60;
    /**
     * A single-thread scheduler. setTimeOutTimerTask creates it lazily, and stopTimeOutTimerTask
     * shuts it down and clears it, so each start after a stop gets a fresh executor.
     */
    private ScheduledExecutorService timeOutTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_edit_group_announcement);
        // Views must be looked up before listeners are bound and before initViewData fills them.
        initView();
        bindViewEvent();
        initViewData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.btn_back);
        cancelBtn = (TextView) findViewById(R.id.tv_cancel);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        publishBtn = (TextView) findViewById(R.id.tv_publish_btn);
        deleteBtn = (TextView) findViewById(R.id.tv_delete_btn);
        personLayout = (RelativeLayout) findViewById(R.id.rl_chat_record_detail_item);
        editorIcon = (ImageView) findViewById(R.id.iv_header);
        editorName = (TextView) findViewById(R.id.tv_name);
        editTime = (TextView) findViewById(R.id.tv_time);
        tvTipLine = (RelativeLayout) findViewById(R.id.tv_tip_line_content);
        groupNoticeEdit = (EditText) findViewById(R.id.group_text_edit);
        groupNoticeEditBtn = (TextView) findViewById(R.id.group_notice_edit_btn);
        devLine = (TextView) findViewById(R.id.edit_line);
        editBtnContent = (LinearLayout) findViewById(R.id.bottom_content);

        llNoticeContent = (LinearLayout) findViewById(R.id.ll_notice_content);
        llNoticeLoadFailed = (LinearLayout) findViewById(R.id.ll_notice_load_failed);
        tvFailedTip = (TextView) findViewById(R.id.tv_notice_load_failed_tip);
        // Starts on the content view; the failed view appears only through
        // setLoadNoticeFailedStatus.
        llNoticeLoadFailed.setVisibility(View.GONE);
        llNoticeContent.setVisibility(View.VISIBLE);
        btnRefresh = (TextView) findViewById(R.id.btn_notice_refresh);

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // The dialog is built once and then reused. It cannot be cancelled, but its key listener
        // turns a Back press into onBackPressed, which finishes the whole activity.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.produce_processing));
            progress.setCancelable(false);
            progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        GroupAnnouncementActivity.this.onBackPressed();
                    }
                    return false;
                }
            });
            progress.show();
        } else {
            progress.show();
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog and cancels any pending timeout task before the subscriber is
        // unregistered.
        dismissProgressDialog();
        stopTimeOutTimerTask();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        UcsLog.i(TAG, "onBackPressed---");
        GroupAnnouncementActivity.this.finish();
    }

    @Override
    public void onResume() {
        UcsLog.i(TAG, "onResume---");
        super.onResume();
        // If no progress dialog is showing, no request is waiting, so any leftover timeout is
        // cancelled. While the dialog is up, the timer is kept.
        if (progress == null || !progress.isShowing()) {
            stopTimeOutTimerTask();
        }
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        // Precondition: the intent must carry a GroupInfo under "groupInfo", because its fields
        // are read directly below.
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        UcsLog.i(TAG, "initViewData groupInfo=" + groupInfo);
        titleName.setText(getString(R.string.str_group_notice_new));

        // Three cases. An empty notice goes straight to the edit state. A notice marked latest
        // with a stored file is read from disk. Anything else is drawn from the cached info while
        // a fresh copy is requested from the server.
        if (groupInfo.isNoticeEmpty) {//为空
            initEditState();
        } else if (groupInfo.isNoticeLastest) {
            if (!TextUtils.isEmpty(groupInfo.noticeFilePath)) {
                //群公告已有本地文件，读取文件内容
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        groupInfo.notice = FileUtil.getFileContent(groupInfo.noticeFilePath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initEditState();
                            }
                        });
                    }
                });
            } else {
                // Draws the cached state first, then blocks input with the progress dialog until a
                // check result or the timeout event arrives.
                initEditState();
                showProgressDialog();
                setTimeOutTimerTask();
                GroupModuleController.getInstance().checkGroupBulletin(groupInfo.groupUri);
            }
        } else {
            initEditState();
            showProgressDialog();
            setTimeOutTimerTask();
            GroupModuleController.getInstance().checkGroupBulletin(groupInfo.groupUri);
        }
    }


    private void bindViewEvent() {
        backBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        groupNoticeEditBtn.setOnClickListener(this);
        groupNoticeEdit.addTextChangedListener(this);
        btnRefresh.setOnClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only edits that add text are checked (count greater than before). Size is measured in
        // bytes, so with UTF-8 the 4096-byte limit fits about 1365 three-byte CJK characters.
        // Longer text is passed to StringUtils.leftStr with the limit, and the result is written
        // back. That write re-enters this callback, but with fewer characters than before, so it
        // is not checked again.
        if (s != null && s.length() > 0 && count > before) {
            String str = s.toString();
            int strSize = str.getBytes().length;
            if (strSize > NOTICE_MAX_LENGTH) {
                UcsLog.d(TAG, "onTextChanged leftStr start...");
                str = StringUtils.leftStr(str, NOTICE_MAX_LENGTH);
                UcsLog.d(TAG, "onTextChanged leftStr end...");
                groupNoticeEdit.setText(str);
                // Puts the cursor at the end of the replaced text so typing continues where it
                // was.
                groupNoticeEdit.setSelection(groupNoticeEdit.getText().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        UcsLog.d(TAG, "--------------- afterTextChanged----------");
        String str = groupNoticeEdit.getText().toString();
        // Publish is enabled only while the text differs from the loaded notice, so typing and
        // then restoring the original text disables it again. groupInfo.notice must be non-null
        // here.
        if (groupInfo.notice.equals(str)) {
            setBtnStatus(publishBtn, false);
        } else {
            setBtnStatus(publishBtn, true);
        }
    }

    /**
     * 控制完成按钮是否可用
     *
     * @param btnView
     * @param status
     */
    private void setBtnStatus(TextView btnView, boolean status) {
        //设置按钮点击可用
        btnView.setEnabled(status);
        // Besides setEnabled, the two states differ only in text colour.
        if (status == true) {
            btnView.setTextColor(ContextCompat.getColor(this, R.color.font_main_color_light_icenter));
        } else {
            btnView.setTextColor(ContextCompat.getColor(this, R.color.chat));
        }
    }

    @Override
    public void onClick(View v) {
        // dialog and content are final locals so the anonymous button listeners can capture them.
        final CommonDialog dialog;
        final String content;
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.tv_delete_btn) {//删除群公告
            // A delete is sent as a modify request whose new notice is the empty string. isDelete
            // is set so that a failure shows the delete-failed toast.
            dialog = new CommonDialog(this, true, true);
            dialog.setTitleText(getString(R.string.str_common_title_notice));
            dialog.setContentText(getString(R.string.str_group_delete_pulish_tip));
            dialog.setRightBtnText(getString(R.string.str_common_ok));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setRightBtnClicklistener(new CommonDialog.BtnOnclick() {
                @Override
                public void btnClick(View view) {
                    dialog.dismiss();
                    showProgressDialog();
                    isDelete = true;
                    // A fresh request id is stored before sending, so
                    // dealGroupNoticeChangeResultEvent can recognise this screen's own result
                    // while the owner is editing.
                    mReqId = StringUtils.getUniqueStrId();
                    GroupModuleController.getInstance().modifyGroupAttributeChangeNotice(mReqId, groupInfo.groupUri, "");
                }
            });
            dialog.setLeftBtnClicklistener(new CommonDialog.BtnOnclick() {
                @Override
                public void btnClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (viewId == R.id.group_notice_edit_btn) {//群主编辑群公告
            // Moves the owner from the read-only view into the editor without sending any request.
            updateGroupOwnerSettings(true);
        } else if (viewId == R.id.tv_publish_btn) {
            content = groupNoticeEdit.getText().toString();
            dialog = new CommonDialog(this, true, true);
            dialog.setTitleText(getString(R.string.str_common_title_notice));
            // Publishing empty text uses the delete prompt, since it clears the notice. isDelete
            // is still set false here, but the result handler switches it to true when an existing
            // notice is being emptied.
            if (TextUtils.isEmpty(content)) {
                dialog.setContentText(getString(R.string.str_group_delete_pulish_tip));
                dialog.setRightBtnText(getString(R.string.str_common_ok));
            } else {
                dialog.setContentText(getString(R.string.str_group_notice_pulish_tip));
                dialog.setRightBtnText(getString(R.string.group_notice_btn_publish));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setRightBtnClicklistener(new CommonDialog.BtnOnclick() {
                @Override
                public void btnClick(View view) {
                    dialog.dismiss();
                    isDelete = false;
                    showProgressDialog();
                    mReqId = StringUtils.getUniqueStrId();
                    GroupModuleController.getInstance().modifyGroupAttributeChangeNotice(mReqId, groupInfo.groupUri, content);

                }
            });
            dialog.setLeftBtnClicklistener(new CommonDialog.BtnOnclick() {
                @Override
                public void btnClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (viewId == R.id.tv_cancel) {//取消
            // Cancel leaves at once when nothing changed. Otherwise it asks whether to abandon the
            // edit, with leave on the right button and continue on the left.
            if (groupInfo.notice.equals(groupNoticeEdit.getText().toString())) {
                GroupAnnouncementActivity.this.finish();
            } else {
                dialog = new CommonDialog(this, true, true);
                dialog.setTitleText(getString(R.string.str_common_title_notice));
                dialog.setContentText(getString(R.string.str_group_abende_pulish_tip));
                dialog.setRightBtnText(getString(R.string.str_group_notice_leave));
                dialog.setLeftBtnText(getString(R.string.str_group_notice_contine));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setRightBtnClicklistener(new CommonDialog.BtnOnclick() {
                    @Override
                    public void btnClick(View view) {
                        dialog.dismiss();
                        GroupAnnouncementActivity.this.finish();
                    }
                });
                dialog.setLeftBtnClicklistener(new CommonDialog.BtnOnclick() {
                    @Override
                    public void btnClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (viewId == R.id.btn_notice_refresh) {//群公告重新加载
            // Retries the bulletin check after a failure or a timeout, using the same dialog and
            // timeout as the first request.
            showProgressDialog();
            setTimeOutTimerTask();
            GroupModuleController.getInstance().checkGroupBulletin(groupInfo.groupUri);
        }
    }

    /**
     * Owners get the editable layouts and everyone else the read-only one. It runs again whenever
     * a result event replaces groupInfo.
     */
    private void initEditState() {
        UcsLog.i(TAG, "initEditState groupInfo=" + groupInfo);
        if (GroupModuleDataCache.isOwner(groupInfo)) {
            updateGroupOwnerSettings(false);
        } else {//成员
            updateGroupMemberSettings();
        }
    }

    /**
     * 群主公告设置界面
     */
    public void updateGroupOwnerSettings(boolean isEdit) {
        // Editing mode hides back and delete and shows cancel and publish, with publish disabled
        // until the text changes. It also hides the edit-button row, and the result handlers read
        // that hidden row as the sign that the owner is editing.
        if (isEdit == true) {//群公告设置处于编辑页面
            personLayout.setVisibility(View.VISIBLE);
            PortraitUtil.fillIcenterPortrait(this, getEditorUri(), editorIcon);
            editTime.setText(getNoticeShowTime(groupInfo.noticeEditorTime)); //上次编辑时间
            editorName.setText(getEditorNameAndId());//编辑人

            devLine.setVisibility(View.GONE);
            editBtnContent.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            publishBtn.setVisibility(View.VISIBLE);
            setBtnStatus(publishBtn, false);
            backBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            tvTipLine.setVisibility(View.VISIBLE);
            isEdit(true, groupNoticeEdit);
        } else {//群公告显示界面
            // This is the group's first notice, so there is no editor information: the header and
            // tip line are hidden and the editor opens directly.
            if (groupInfo.isNoticeEmpty) {//群主第一次创建群公告
                devLine.setVisibility(View.GONE);
                editBtnContent.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                publishBtn.setVisibility(View.VISIBLE);
                setBtnStatus(publishBtn, false);
                personLayout.setVisibility(View.GONE);
                tvTipLine.setVisibility(View.GONE);
                isEdit(true, groupNoticeEdit);
            } else {//群主编辑，不为空
                // An existing notice in view mode: the text is read-only and the edit row is
                // visible, so incoming result events are allowed to refresh it.
                personLayout.setVisibility(View.VISIBLE);
                PortraitUtil.fillIcenterPortrait(this, getEditorUri(), editorIcon);
                editTime.setText(getNoticeShowTime(groupInfo.noticeEditorTime)); //上次编辑时间
                editorName.setText(getEditorNameAndId());//最近编辑人

                devLine.setVisibility(View.VISIBLE);
                editBtnContent.setVisibility(View.VISIBLE);
                groupNoticeEdit.setText(groupInfo.notice);
                cancelBtn.setVisibility(View.GONE);
                publishBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.VISIBLE);
                tvTipLine.setVisibility(View.VISIBLE);
                isEdit(false, groupNoticeEdit);
            }
        }
    }

    /**
     * 非群主群公告设置界面
     */
    public void updateGroupMemberSettings() {
        // Members can only read, so back is the only action button. The hint is cleared so that an
        // empty notice shows a blank field.
        personLayout.setVisibility(View.VISIBLE);
        PortraitUtil.fillIcenterPortrait(this, getEditorUri(), editorIcon);
        editTime.setText(getNoticeShowTime(groupInfo.noticeEditorTime)); //上次编辑时间
        editorName.setText(getEditorNameAndId());//最近编辑人
        tvTipLine.setVisibility(View.VISIBLE);

        isEdit(false, groupNoticeEdit);
        devLine.setVisibility(View.GONE);
        editBtnContent.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        publishBtn.setVisibility(View.GONE);
        groupNoticeEdit.setText(groupInfo.notice);
        groupNoticeEdit.setHint("");
    }

    /**
     * @param Edistatus  是否可编辑
     * @param groupNotic 群公告EdiText
     */
    private void isEdit(boolean Edistatus, EditText groupNotic) {
        // Focus, cursor and long-press are switched together, so a read-only notice can be neither
        // selected nor typed into. The soft keyboard is forced up when editing starts and hidden
        // when it ends.
        if (Edistatus) {
            groupNotic.setCursorVisible(true);// 设置输入框中的光标可见
            groupNotic.setLongClickable(true);
            groupNotic.setFocusable(true); // 可获取焦点
            groupNotic.setFocusableInTouchMode(true);//触摸模式获取焦点
            groupNotic.requestFocus();//获取焦点
            groupNotic.setSelection(groupNotic.getText().length());//将光标移至文字末尾
            inputManager.showSoftInput(groupNotic, InputMethodManager.SHOW_FORCED);
        } else {
            groupNotic.setCursorVisible(false);// 设置输入框中的光标不可见
            groupNotic.setLongClickable(false);
            groupNotic.setFocusable(false); // 不可获取焦点
            groupNotic.setFocusableInTouchMode(false);//触摸模式不获取焦点
            //隐藏输入法
            inputManager.hideSoftInputFromWindow(groupNotic.getWindowToken(), 0);
        }
    }

    /**
     * 公告更新的结果消息
     * @param event 公告更新通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealGroupNoticeChangeResultEvent(final GroupNoticeChangeResultEvent event) {
        // Results for other groups are ignored before anything else, so they do not close this
        // screen's dialog or stop its timer.
        UcsLog.d(TAG, "dealGroupNoticeChangeResultEvent event:" + event);
        if (!event.getSessionUri().equals(groupInfo.groupUri)) {
            return;
        }
        dismissProgressDialog();
        stopTimeOutTimerTask();
        GroupInfo info = event.getGroupInfo();
        if (info == null) {
            return;
        }
        // Publishing empty text over an existing notice counts as a delete, so a failure below
        // shows the delete-failed toast.
        if (!groupInfo.isNoticeEmpty && TextUtils.isEmpty(groupNoticeEdit.getText().toString())) {
            isDelete = true;
        }

        //通过view 不可见控制
        boolean bolReturn = GroupModuleDataCache.isOwner(groupInfo) && editBtnContent.getVisibility() == View.GONE && !event.getReqId().equals(mReqId);
        // While the owner is editing (edit row gone), only the result carrying this screen's
        // mReqId is handled. Results from other requests for the same group are dropped so they
        // cannot overwrite the draft.
        if (bolReturn) { //群主正在编辑且非本次请求的结果，则不响应
            return;
        }
        // On success the returned info replaces groupInfo and the layout is rebuilt. The screen
        // then closes when event.isNotify() is false, or when it is true and the notice is now
        // empty. A notify result that still has content keeps the screen open and shows that
        // content.
        if (event.isSuccess()) {
            llNoticeLoadFailed.setVisibility(View.GONE);
            llNoticeContent.setVisibility(View.VISIBLE);

            groupInfo = info;
            initEditState();
            if (event.isNotify() && groupInfo.isNoticeEmpty) {
                finish();
                return;
            }
            if (!event.isNotify()) {
                finish();
                return;
            }
        } else {
            // 发布失败
            int resultCode = event.getResultCode();
            if (isDelete) {
                ToastUtil.showToast(this, String.format(getString(R.string.str_group_delete_fail), resultCode));
            } else if (resultCode == 413) {
                ToastUtil.showToast(this, String.format(getString(R.string.str_group_notice_too_long), resultCode));
            } else {
                ToastUtil.showToast(this, String.format(getString(R.string.str_group_publish_fail), resultCode));
            }
        }
    }

    /**
     * 消息中发来的回复
     * @param event 公告查询
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCheckGroupBulletinCallBack(CheckBulletinCallBackEvent event) {
        UcsLog.d(TAG, "dealCheckGroupBulletinCallBack event:" + event);
        if (!event.getSessionUri().equals(groupInfo.groupUri)) {
            return;
        }
        dismissProgressDialog();
        stopTimeOutTimerTask();
        GroupInfo info = event.getGroupInfo();
        if (info == null) {
            return;
        }

        //通过view 不可见控制
        boolean bolReturn = GroupModuleDataCache.isOwner(groupInfo) && editBtnContent.getVisibility() == View.GONE;
        // Unlike change results, a check result is dropped whenever the owner is editing, whatever
        // request it answers. The dialog and timer have already been cleared by this point.
        if (bolReturn) { //群主正在编辑时，则不响应
            return;
        }

        // Only result code 200 counts as success; any other code shows the load-failed view with
        // that code.
        if (event.getResultCode() == 200) {
            llNoticeLoadFailed.setVisibility(View.GONE);
            llNoticeContent.setVisibility(View.VISIBLE);

            groupInfo = info;
            initEditState();
        } else {
            setLoadNoticeFailedStatus(event.getResultCode());
        }
    }

    /**
     * Returns an empty string when no time is given, otherwise the SDK time converted by
     * DateFormatUtil.
     */
    public String getNoticeShowTime(String noticeEditorTime) {
        String timeResult = "";
        if (TextUtils.isEmpty(noticeEditorTime)) {
            return timeResult;
        }
        timeResult = DateFormatUtil.getCommonTimeFromSdkTime(noticeEditorTime);
        return timeResult;
    }

    /**
     * Uses the group owner when no editor is recorded. It removes "sip:" and the SystemUtil.DOMAIN
     * text from the URI to get an id, then picks the Chinese or English name by MainService's
     * check. Example: a URI of "sip:1234" followed by the domain, with the name "Name", gives
     * "Name(1234)"; with no name it gives "1234".
     */
    public String getEditorNameAndId() {
        String editorUri = groupInfo.noticeEditorUri;
        if (TextUtils.isEmpty(editorUri)) {
            editorUri = groupInfo.groupOwnerUri;
        }
        String editorId = editorUri.replace("sip:", "").replace(SystemUtil.DOMAIN, "");
        boolean isNeedShow = MainService.isShowCNNameByLocaleAndVersionType();
        if (isNeedShow) {
            editorUri = groupInfo.noticeEditorName;
        } else {
            editorUri = groupInfo.noticeEditorNameEn;
        }
        if (TextUtils.isEmpty(editorUri)) {
            return editorId;
        }
        return editorUri + "(" + editorId + ")";
    }

    /**
     * Same fallback to the owner as getEditorNameAndId; the portrait is loaded from this URI.
     */
    public String getEditorUri() {
        if (TextUtils.isEmpty(groupInfo.noticeEditorUri)) {
            return groupInfo.groupOwnerUri;
        } else {
            return groupInfo.noticeEditorUri;
        }
    }

    /**
     * The task from setTimeOutTimerTask posts this event on the worker thread, and ThreadMode.MAIN
     * delivers it on the UI thread. There it shows the failed view with code 408, unless the timer
     * was already stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCheckGroupBulletinTimeOut(CheckGroupBulletinTimeOutEvent event) {
        UcsLog.i(TAG, "dealCheckGroupBulletinTimeOut...");
        if (!event.getSessionUri().equals(groupInfo.groupUri)) {
            return;
        }
        dismissProgressDialog();
        stopTimeOutTimerTask();
        setLoadNoticeFailedStatus(408);
    }

    /**
     * Private to this class, so only subscribers in this activity receive it. It carries the group
     * URI for the same group filter the other handlers use.
     */
    private static class CheckGroupBulletinTimeOutEvent extends BaseMsgEvent {
        public CheckGroupBulletinTimeOutEvent(String groupUri) {
            super(groupUri);
        }
    }

    /**
     * Schedules one task 60 seconds ahead on the single-thread executor. The executor is reused
     * until it is stopped, so two calls without a stop in between leave two pending tasks.
     */
    private void setTimeOutTimerTask() {
        if (timeOutTimer == null) {
            timeOutTimer = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory(TAG));
        }
        // The TimerTask is used only as a Runnable, and it runs on the executor.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // groupInfo is read when the task fires, so it uses whatever info is current at
                // that moment.
                EventBus.getDefault().post(new CheckGroupBulletinTimeOutEvent(groupInfo.groupUri));
            }
        };
        timeOutTimer.schedule(task, TIME_OUT_SECONDS, TimeUnit.SECONDS);
    }

    private void stopTimeOutTimerTask() {
        if (timeOutTimer != null) {
            // shutdownNow drops the pending timeout task. The field is cleared because a shut-down
            // executor rejects new tasks, so the next start must build a new one.
            timeOutTimer.shutdownNow();
            timeOutTimer = null;
        }
    }

    /**
     * Hides the content and every action button except back, so after a failed load the user can
     * only retry with refresh or leave.
     */
    private void setLoadNoticeFailedStatus(int resultCode) {
        llNoticeLoadFailed.setVisibility(View.VISIBLE);
        tvFailedTip.setText(String.format(getString(R.string.str_group_notice_download_fail), resultCode));
        llNoticeContent.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        publishBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
    }
}
