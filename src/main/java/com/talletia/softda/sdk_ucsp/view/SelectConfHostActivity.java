/*
 * Shows the connected conference members other than the current user in a searchable list, and
 * lets the user pick one to hand the host role to. Member loading and keyword filtering run on
 * background threads through ThreadUtil. Their results come back as messages to one shared
 * Handler, and both kinds end up in initListView on the main thread. allGroupMembersList keeps the
 * full loaded set, while mData holds what the list shows right now. Confirming a pick sends the
 * transfer request and sets isTransferring, and a later ConfStateEvent clears it and closes the
 * screen.
 */
package com.talletia.softda.sdk_ucsp.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.adapter.AllGroupMembersListItemAdapter;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.CommonDialog;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click, item-click, text-watch and touch listener, and initWidget wires
 * these to the views.
 */
public class SelectConfHostActivity extends UcsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher, View.OnTouchListener {
    public static final String TAG = "SelectConfHostActivity";

    private EditText mListSearchEditor;
    private ImageButton mEditorClearButton;
    private TextView mEmptyTextView;
    private ListView mGroupmemberListView;
    private TextView mLoadingTextView;
    private TextView mTitleTextView;
    private TextView mAddButton;

    /**
     * 搜索内容
     */
    private String searchKeyword = null;
    /**
     * 当前列表显示的数据
     */
    private List<FriendItem> mData = new ArrayList<>();
    /**
     * 会议中已连接的成员（不含自己）
     */
    private List<FriendItem> allGroupMembersList = new ArrayList<>();
    /**
     * Created on the first initListView call over mData and reused after that, so later refreshes
     * only swap its data.
     */
    private AllGroupMembersListItemAdapter mGroupmemberAdapter;

    /**
     * Used as msg.what for the two background results and passed on to initListView as its flag,
     * which tells a full reload apart from a search result.
     */
    protected static final int INIT_GROUP_MEMBERS_FINISHED = 0x01;
    protected static final int SEARCH_GROUP_MEMBERS_FINISHED = 0x02;

    private InputMethodManager inputManager;
    /**
     * Set when the user confirms a transfer, and cleared by dealEvent. Transfer state events that
     * arrive while it is false are ignored, so the screen closes only after its own request.
     */
    private boolean isTransferring;

    @Override
    protected void onCreate(Bundle bundle) {
        UcsLog.d(TAG, "---------------SelectConfHostActivity onCreate---------------");
        super.onCreate(bundle);
        setContentView(R.layout.view_all_group_members);
        // The handler must exist before initData runs, because the background task posts its
        // result only when handler is non-null; otherwise the first member list would be dropped.
        registerHandler();
        initWidget();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any pending delayed show and hides the conference floating window while this
        // screen is in front; onPause schedules it to reappear.
        FlowWindowManager.getInstance().removeShowFlowWindowRunnable();
        FlowWindowManager.getInstance().showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);

    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowWindowManager.getInstance().showConferenceFlowWindowPostDelayed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registrations made in registerHandler so no message or event is delivered to
        // the finished activity.
        unRegisterHandler();
    }

    private Handler handler;

    private void registerHandler() {
        // Keeps an existing handler if one is set, so each registration under TAG points at the
        // same instance. The same handler also receives the reload and refresh codes sent through
        // MainService and ImUiCallbackInterfaceImpl.
        handler = handler == null ? new ConfMemberMembersHandler(SelectConfHostActivity.this) : handler;
        MainService.registerHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        EventBus.getDefault().register(this);
    }

    private void unRegisterHandler() {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        getWindow().setBackgroundDrawableResource(R.drawable.chatting_bg);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mListSearchEditor = findViewById(R.id.et_search);
        mEditorClearButton = findViewById(R.id.list_search_clear_button);
        mLoadingTextView = findViewById(R.id.progress_text);
        mGroupmemberListView = findViewById(R.id.elv_friend_list);
        mEmptyTextView = findViewById(R.id.empty_tip);
        mTitleTextView = findViewById(R.id.tv_title_name);
        mAddButton = findViewById(R.id.btn_sumbit);

        mEditorClearButton.setOnClickListener(this);
        mListSearchEditor.addTextChangedListener(this);
        mGroupmemberListView.setOnItemClickListener(this);
        // Touching the list hides the soft keyboard (see onTouch).
        mGroupmemberListView.setOnTouchListener(this);

        // The submit button is hidden because a member is chosen by tapping a row, not by a submit
        // step.
        mAddButton.setVisibility(View.GONE);
        mTitleTextView.setText(R.string.ucsp_select_new_host);

    }

    /**
     * 刷新listview
     */
    private void initListView(List<FriendItem> data, int flag) {
        UcsLog.d(TAG, "---------------AllGroupMembersActivity initListView--------------- data:" + data);
        mLoadingTextView.setVisibility(View.GONE);
        // A full reload always replaces the master list. If a keyword is active and members were
        // already loaded, the method returns early and leaves the filtered view as it is. Example:
        // 5 members loaded, keyword "li" typed, then a reload of 6 arrives, so allGroupMembersList
        // becomes 6 while the shown rows stay unchanged until the next keystroke.
        if (flag == INIT_GROUP_MEMBERS_FINISHED) {
            int oldSize = allGroupMembersList.size();
            allGroupMembersList.clear();
            allGroupMembersList.addAll(data);
            if (!TextUtils.isEmpty(searchKeyword) && oldSize > 0) {
                return;
            }
        }
        // mData is refilled in place. With zero rows the list is hidden and the empty tip is shown
        // instead.
        if (mData != null) {
            mData.clear();
            mData.addAll(data);
            if (mData.size() > 0) {
                mGroupmemberListView.setOnItemClickListener(this);
                mGroupmemberListView.setVisibility(View.VISIBLE);
                mEmptyTextView.setVisibility(View.GONE);
            } else {
                UcsLog.d(TAG, "---------------AllGroupMembersActivity initListView:mData is empty--------");
                mGroupmemberListView.setVisibility(View.GONE);
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
        }
        if (mGroupmemberAdapter == null) {
            mGroupmemberAdapter = new AllGroupMembersListItemAdapter(this, mData);
            mGroupmemberListView.setAdapter(mGroupmemberAdapter);
            mGroupmemberAdapter.notifyDataSetChanged();
        } else {
            // Later refreshes hand the adapter the current keyword together with the new rows.
            mGroupmemberAdapter.setSearchStr(searchKeyword);
            mGroupmemberAdapter.setMemberData(mData);
            mGroupmemberAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_back) {
            finish();
        } else if (viewID == R.id.list_search_clear_button) {
            // Clearing the text fires afterTextChanged with an empty keyword, which restores the
            // full member list.
            mListSearchEditor.setText("");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 搜索监听事件
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The clear button shows only when the text holds something other than whitespace.
        if (editable == null || editable.toString().trim().length() <= 0) {
            mEditorClearButton.setVisibility(View.GONE);
        } else {
            mEditorClearButton.setVisibility(View.VISIBLE);
        }
        String strSearch = editable != null ? editable.toString() : "";
        strSearch = (strSearch == null) ? "" : strSearch;
        // Stored trimmed in a field. The background filter reads this field when it runs, not when
        // it is queued, so it uses the latest keyword.
        searchKeyword = strSearch.trim();
        UcsLog.d(TAG, "afterTextChanged START S[" + strSearch + "]");
        updateSearchData();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UcsLog.d(TAG, "onItemClick position = " + position);

        // position indexes mData, the rows currently shown, which may be a filtered subset of the
        // loaded members.
        if (mData != null && mData.size() > 0) {
            FriendItem friendItem = mData.get(position);
            UcsLog.d(TAG, "onItemClick FriendItem = " + friendItem);
            if (friendItem != null) {
                showConfHostTransferDialog(friendItem.uri);
            }
        }
    }

    private void showConfHostTransferDialog(final String uri) {
        final CommonDialog dialog = new CommonDialog(this, true, true);

        // The confirmation text is the ucsp_transfer_tips format string filled with the chosen
        // member's display name and id.
        String nameAndId = UcspManager.getInstance().getDisplayNameAndId(uri, 0);
        String title = getString(R.string.ucsp_transfer_tips);
        String content = String.format(title, nameAndId);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(getString(R.string.str_common_title_notice));
        dialog.setTitleTextColor(ContextCompat.getColor(this, R.color.font_black_1));
        dialog.setContentText(content);
        dialog.setContentTextSize(14f);
        dialog.setContentTextColor(ContextCompat.getColor(this, R.color.font_color_313b40));
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentPaddingDIP(20, 10, 20, 10);
        dialog.setRightBtnTextColor(ContextCompat.getColor(this, R.color.button_bg_light_blue));
        dialog.setRightBtnText(getString(R.string.ucsp_quit));
        dialog.setLeftBtnTextColor(ContextCompat.getColor(this, R.color.forward_msg_cancel));
        dialog.setLeftBtnText(getString(R.string.cancel));
        // On confirm, the screen marks the transfer as in progress and shows a progress indicator.
        // It then requests the transfer using the account derived from the uri and posts a
        // ConfClickEvent. The progress indicator stays until dealEvent receives a matching state.
        dialog.setRightBtnClicklistener(view -> {
            isTransferring = true;
            showDealingProgress();
            String account = GroupModuleNameUtil.getAccount(uri);
            UcspManager.getInstance().transferConferenceChairman(account);
            EventBus.getDefault().post(new ConfClickEvent(110011));
            dialog.dismiss();
        });

        dialog.setLeftBtnClicklistener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mListSearchEditor != null && mListSearchEditor.isFocused()
                && (mListSearchEditor.getWindowToken() != null)) {
            inputManager.hideSoftInputFromWindow(mListSearchEditor.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch to the list, so scrolling and item clicks still work.
        return false;
    }

    /**
     * 更新搜索数据
     */
    private void updateSearchData() {
        UcsLog.d(TAG, "updateSearchData start ");
        // Nothing happens until members have been loaded. The snapshot copy lets the background
        // loop iterate without seeing initListView clear and refill the master list.
        if (allGroupMembersList != null && allGroupMembersList.size() > 0) {
            final List<FriendItem> memberList = new ArrayList<>();
            memberList.addAll(allGroupMembersList);
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    long startTickCount = System.nanoTime();
                    List<FriendItem> result = new ArrayList<>();
                    if ((memberList != null && !memberList.isEmpty())) {
                        // An empty keyword sends back the unfiltered snapshot.
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            synchronized (memberList) {
                                result.clear();
                                for (FriendItem memberData : memberList) {
                                    String account = SystemUtil.getUsernameFromUriNumber(memberData.uri);
                                    // Spaces are stripped from the name, the English name and the
                                    // keyword, and the comparison ignores case. Example: name "Li
                                    // Ming", account "1001", keyword "ming 10" gives "LIMING1001",
                                    // which contains "MING10", so the member matches. For members
                                    // built in initData, enName equals name, so both candidate
                                    // strings are the same.
                                    String zh_name = memberData.name.replace(" ", "");
                                    String en_name = memberData.enName.replace(" ", "");
                                    String str = searchKeyword.replace(" ", "").toUpperCase();
                                    String name_acc_zh = (zh_name + account).toUpperCase();
                                    String name_acc_en = (en_name + account).toUpperCase();
                                    if (!TextUtils.isEmpty(name_acc_zh) && name_acc_zh.contains(str)
                                            || !TextUtils.isEmpty(name_acc_en) && name_acc_en.contains(str)) {
                                        result.add(memberData);
                                    }
                                }
                            }
                            UcsLog.d(TAG, "updateSearchData result.size()[" + result.size() + "]");
                        } else {
                            result = memberList;
                        }
                    }

                    // The result goes back as a search message, and initListView shows it without
                    // touching the master list.
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = SEARCH_GROUP_MEMBERS_FINISHED;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                    UcsLog.d(TAG, "updateSearchData run took " + ((System.nanoTime() - startTickCount) / 1000000) + "ms");
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        UcsLog.d(TAG, "initData  start");
        ThreadUtil.execute(() -> {
            long startTickCount = System.nanoTime();
            List<FriendItem> friendItems = new ArrayList<>();
            // Works on a copy of the manager's connected members. Entries with an empty uri, or
            // whose displayMemberID equals the current user's number, are left out.
            List<ConfMember> items = UcspManager.getInstance().getConnectedMemberList();
            List<ConfMember> memberList = new ArrayList<>();
            memberList.addAll(items);
            if (!memberList.isEmpty()) {
                UcsLog.d(TAG, "initData memberList.size()[" + memberList.size() + "]");
                friendItems.clear();

                for (ConfMember item : memberList) {
                    String uri = item.getUserUri();
                    String displayMemberId = item.displayMemberID;
                    if (!TextUtils.isEmpty(uri) && !displayMemberId.equals(MainService.getCurrentNumber())) {
                        FriendItem friendItem = new FriendItem();
                        friendItem.name = item.getName();
                        friendItem.uri = uri;
                        friendItem.enName = friendItem.name;
                        friendItem.setNameAndId(item.getNameAndId());
                        friendItems.add(friendItem);
                    }
                }
            }
            // Posted even when no members qualify, so the loading text is hidden and the empty tip
            // appears.
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = INIT_GROUP_MEMBERS_FINISHED;
                msg.obj = friendItems;
                handler.sendMessage(msg);
            }
            UcsLog.i(TAG, "initData run took " + ((System.nanoTime() - startTickCount) / 1000000) + "ms");
        });
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity in memory.
     */
    private static class ConfMemberMembersHandler extends Handler {
        private static WeakReference<SelectConfHostActivity> mActivity;

        public ConfMemberMembersHandler(SelectConfHostActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            SelectConfHostActivity activity = mActivity.get();
            if (activity == null)
                return;
            UcsLog.d(TAG, "[AllGroupMembersHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what) {
                // 重新加载成员列表
                case 11:
                case 56:
                    // A reload goes through initData and the init message again, so an active
                    // search is kept (see initListView).
                    activity.initData();
                    break;
                case INIT_GROUP_MEMBERS_FINISHED:
                case SEARCH_GROUP_MEMBERS_FINISHED:
                    // Only List payloads are accepted; anything else is logged and ignored.
                    if (msg.obj == null || !(msg.obj instanceof List)) {
                        UcsLog.e(TAG, "msg.obj is not instanceof List, no image found.");
                        return;
                    }
                    try {
                        activity.initListView((List<FriendItem>) msg.obj, msg.what);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 刷新列表显示
                case 9992:
                    if (activity.mGroupmemberAdapter != null) {
                        // Redraws the current rows without reloading or filtering.
                        activity.mGroupmemberAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * EventBus delivers this on the main thread, so UI and finish() calls are allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfStateEvent confStateEvent) {
        ConfLog.d(TAG, "dealEvent " + confStateEvent);
        switch (confStateEvent.getConfState()) {
            // Either of these two states ends a pending transfer: the progress indicator is hidden
            // and the screen closes.
            case 130015:
            case 130016:
                if (isTransferring) {
                    isTransferring = false;
                    stopDealingProgress();
                    finish();
                }
                break;
            case 130017:
                if (isTransferring) {
                    isTransferring = false;
                    // On failure, the toast includes the event's result code before the screen
                    // closes.
                    ToastUtil.showLongToast(getString(R.string.ucsp_transfer_failed, confStateEvent.getResultCode()));
                    stopDealingProgress();
                    finish();
                }
                break;
        }
    }
}
