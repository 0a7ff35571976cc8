/*
 * Shows the members of one group in a list, in one of three modes chosen by intent extras: picking
 * a new owner, picking a member whose chat messages to search, or the default member list with an
 * add button. The member list is built on a worker thread from cached group info and posted to a
 * main-thread handler as an init result. Search text is either filtered locally against that
 * snapshot or sent to the SDK, whose event-bus reply is posted back as a search result. The same
 * handler is registered with MainService and ImUiCallbackInterfaceImpl under TAG, so it also gets
 * group change, dissolve and owner-transfer outcomes. State shared across threads and callbacks is
 * the full snapshot, the displayed list and the current trimmed keyword.
 */
package com.talletia.softda.moa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.adapter.AllGroupMembersListItemAdapter;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.modules.message.event.FinishedActivityEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.event.SearchGroupMemberEvent;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.GroupModuleController;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.GroupMemberItemInCrease;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.util.chose.ChoseUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllGroupMembersActivity extends UcsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher, View.OnTouchListener
{
    public static final String TAG = "AllGroupMembersActivity";

    /**
     * Upper bound on members for the add button; replaced by the group's memberLimit only in the
     * default mode, so the 250 default stays in the other two modes.
     */
    private int maxCount = 250;

    private String groupUri;

    /**
     * Trimmed search text; empty or null means the full list is shown, and it also decides whether
     * late SDK or init results may replace the visible list.
     */
    private String searchKeyword = null;

    /**
     * True when the current user owns the group; lets the owner add members even when the group
     * forbids it for others.
     */
    private boolean bCreator = false;

    private boolean isGroupOwnerTransfer = false;

    private ListView mGroupmemberListView;

    private TextView mAddButton;

    private TextView mTitleTextView;

    private RelativeLayout mSearchLayout;

    private EditText mListSearchEditor;

    private ImageButton mEditorClearButton;

    private TextView mLoadingTextView;

    private TextView mEmptyTextView;

    private GroupInfo groupInfo;

    private AllGroupMembersListItemAdapter mGroupmemberAdapter;

    /**
     * List the adapter displays; it is cleared and refilled in place on each result, so the
     * adapter and onItemClick see the same positions.
     */
    private List<FriendItem> mData = new ArrayList<FriendItem>();

    /**
     * Full member list from the most recent init result, kept apart from mData so local search can
     * always filter the whole group.
     */
    private List<FriendItem> allGroupMembersList = new ArrayList<FriendItem>();

    private Context mContext;

    private ProgressDialog progress;

    protected static final int INIT_GROUP_MEMBERS_FINISHED = 1;

    protected static final int SEARCH_GROUP_MEMBERS_FINISHED = 2;

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a screen instance is
     * alive.
     */
    public static AllGroupMembersActivity mInstance;

    private Handler handler;

    /**
     * Confirmation dialog for owner transfer, created once and reused on each later selection.
     */
    private Dialog noticeDialogLogout;

    private String groupName;

    private boolean mIsEnableAddMember;

    private int groupSize;

    private boolean isSearchChat;

    private InputMethodManager inputManager;

    private ScheduledExecutorService ownerTansferTimer;

    /**
     * Created in onCreate on the main thread, so messages sent from worker threads are handled on
     * the main thread. It holds the activity through a WeakReference and drops messages once the
     * activity is gone.
     */
    private static class AllGroupMembersHandler extends Handler
    {
        private static WeakReference<AllGroupMembersActivity> mActivity;

        public AllGroupMembersHandler(AllGroupMembersActivity activity)
        {
            mActivity = new WeakReference<AllGroupMembersActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            AllGroupMembersActivity activity = mActivity.get();
            if (activity == null)
            {
                return;
            }

            UcsLog.d(TAG, "[AllGroupMembersHandler handleMessage] msg.what : " + msg.what);

            switch (msg.what)
            {
                case INIT_GROUP_MEMBERS_FINISHED:
                case SEARCH_GROUP_MEMBERS_FINISHED:
                    // Init and search results share one path; initListView uses msg.what to decide
                    // whether to refresh the snapshot and whether to show the data.
                    if (msg.obj != null && msg.obj instanceof List)
                    {
                        try
                        {
                            @SuppressWarnings("unchecked")
                            List<FriendItem> da = (List<FriendItem>)msg.obj;
                            activity.initListView(da, msg.what);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        UcsLog.e(TAG, "msg.obj is not instanceof List, no image found.");
                    }
                    break;
                // 群组属性变更后刷新群组信息
                case 12:
                case 62:
                    // Group info is re-read in every case, and initGroupInfo may finish the screen
                    // if the group is no longer cached.
                    activity.initGroupInfo();
                    
                    // The member list is rebuilt only when the message carries this screen's own
                    // group uri as a String; changes to other groups only refresh header state.
                    if (msg.obj != null && msg.obj instanceof String)
                    {
                        String groupUri = (String)msg.obj;
                        if (activity.groupUri.equals(groupUri))
                        {
                            UcsLog.d(TAG, " yes initData()   groupUri=" + msg.obj);
                            activity.initData();
                        }
                    }
                    break;
                // 通知界面刷新群成员
                case 11:
                case 56:
                    activity.initData();
                    break;
                // 群组转让管理员成功
                case ConstMsgType.MSG_GROUP_OWNER_TRANSFER_SUCCESS:
                    // Success closes the screen. Each failure case below only stops the progress
                    // dialog and shows a toast, so the user can try another member.
                    activity.stopProgress();
                    Toast.makeText(activity, R.string.str_group_owner_transfer_sunccess, Toast.LENGTH_LONG).show();
                    activity.finish();
                    break;
                // 当前群组被解散或退出时关闭界面
                case 130102:
                case 61:
                    // These messages carry the group uri in the data bundle under "uri", not in
                    // msg.obj, and only a match with this screen's group closes it.
                    String groupUri = msg.getData().getString("uri");
                    if (groupUri != null && groupUri.equals(activity.groupUri))
                    {
                        activity.finish();
                    }
                    break;
                // 群主转让超时
                case ConstMsgType.MSG_GROUP_OWNER_TRANSFER_TIMEOUT:
                    activity.stopProgress();
                    Toast.makeText(activity, R.string.str_group_owner_transfer_timeout, Toast.LENGTH_LONG).show();

                    break;
                case ConstMsgType.MSG_GROUP_NEW_OWNER_NOT_IN_GROUP:
                    activity.stopProgress();
                    Toast.makeText(activity, R.string.str_group_new_owner_not_in_the_group, Toast.LENGTH_LONG).show();

                    break;
                case ConstMsgType.MSG_GROUP_NEW_OWNER_BEYOND_GROUP_LIMIT:
                    activity.stopProgress();
                    Toast.makeText(activity, R.string.str_group_new_owner_beyond_group_limit, Toast.LENGTH_LONG).show();

                    break;
                case ConstMsgType.MSG_GROUP_NEW_OWNER_TRANSFER_FAIL:
                    activity.stopProgress();
                    Toast.makeText(activity, R.string.str_group_new_owner_transfer_fail, Toast.LENGTH_LONG).show();
                    break;
                case ConstMsgType.MSG_GROUP_TRANSFER_IS_NOT_GROUP_OWNER:
                    activity.stopProgress();
                    Toast.makeText(activity, R.string.str_group_owner_transfer_isnot_manager, Toast.LENGTH_LONG).show();
                    break;
                case ConstMsgType.MSG_GROUP_IS_NOT_EXIT:
                    activity.stopProgress();
                    Toast.makeText(activity, R.string.group_no_exists, Toast.LENGTH_LONG).show();
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order matters: the handler is registered before initData so the worker's result has a
     * receiver, and views are found before initGroupInfo sets the title and add button. If
     * groupUri is missing or not cached, groupInfo stays null and initData does nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------AllGroupMembersActivity onCreate---------------");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_all_group_members);

        mContext = this;
        mInstance = this;

        Intent receiveIntent = getIntent();
        if (receiveIntent != null)
        {
            groupUri = receiveIntent.getStringExtra("groupUri");
            isGroupOwnerTransfer = receiveIntent.getBooleanExtra("isGroupOwnerTransfer", false);
            isSearchChat = receiveIntent.getBooleanExtra("isSearchChat", false);
        }

        registerHandler();

        initWidget();
        initGroupInfo();

        // 初始化数据
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Clears the controller's transfer flag, detaches every callback source, then dismisses any
     * open progress or confirmation dialog so no window outlives the activity.
     */
    @Override
    protected void onDestroy()
    {
        // 重置状态为FALSE
        GroupModuleController.getInstance().setIsTransferOrWithdraw(false);
        super.onDestroy();
        UcsLog.d(TAG, "---------------AllGroupMembersActivity onDestroy---------------");
        mInstance = null;

        unRegisterHandler();

        stopProgress();

        if (noticeDialogLogout != null)
        {
            noticeDialogLogout.dismiss();
            noticeDialogLogout = null;
        }
    }

    private void registerHandler()
    {
        // Reuses an existing handler, so a second call registers the same instance under TAG.
        handler = null == handler ? new AllGroupMembersHandler(this) : handler;

        MainService.registerHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);

        // 建议使用事件总线接口
        EventBus.getDefault().register(this);
    }

    private void unRegisterHandler()
    {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);

        // 建议使用事件总线接口
        EventBus.getDefault().unregister(this);
    }

    /***
     * 初始化界面元素
     */
    private void initWidget()
    {
        getWindow().setBackgroundDrawableResource(R.drawable.chatting_bg);

        inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mAddButton = (TextView)findViewById(R.id.btn_sumbit);
        mSearchLayout = (RelativeLayout)findViewById(R.id.select_friend_search);
        mListSearchEditor = (EditText)findViewById(R.id.et_search);
        mEditorClearButton = (ImageButton)findViewById(R.id.list_search_clear_button);
        mLoadingTextView = (TextView)findViewById(R.id.progress_text);
        mGroupmemberListView = (ListView)findViewById(R.id.elv_friend_list);
        mEmptyTextView = (TextView)findViewById(R.id.empty_tip);
        mTitleTextView = (TextView)findViewById(R.id.tv_title_name);

        mAddButton.setOnClickListener(this);
        mEditorClearButton.setOnClickListener(this);
        mListSearchEditor.addTextChangedListener(this);
        mGroupmemberListView.setOnItemClickListener(this);
        mGroupmemberListView.setOnTouchListener(this);

        mAddButton.setText(R.string.str_add);
    }

    /**
     * Loads the cached group and sets up the header for the current mode. Only the default mode
     * reads the member count and limit and shows the add button; transfer and search modes hide
     * it. A missing group shows a toast and closes the screen.
     */
    private void initGroupInfo()
    {
        if (TextUtils.isEmpty(groupUri))
        {
            return;
        }

        groupInfo = GroupModuleDataCache.get(groupUri);
        if (null == groupInfo)
        {
            // 如果群组信息为空的话，直接退出该界面
            Toast.makeText(this, R.string.toast_room_not_exists, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        else
        {
            bCreator = GroupModuleDataCache.isOwner(groupInfo);
            groupName = groupInfo.groupName;

            // 群组管理员转让
            if (isGroupOwnerTransfer)
            {
                mTitleTextView.setText(R.string.str_select_new_owner);
                mAddButton.setVisibility(View.GONE);
            }
            else if (isSearchChat)
            {
                mTitleTextView.setText(R.string.str_search_by_member);
                mAddButton.setVisibility(View.GONE);
            }
            else
            {
                groupSize = GroupModuleDataCache.getGroupMemberSize(groupInfo);
                maxCount = groupInfo.memberLimit;

                mTitleTextView.setText(String.format(getString(R.string.str_all_group_members_s), groupSize));

                mAddButton.setVisibility(View.VISIBLE);

                updateAddButton();
            }
        }

    }

    /***
     * 更新新增按钮显示状态
     */
    public void updateAddButton()
    {
        // The button is enabled when the group lets non-owners add members or the user is the
        // owner. Otherwise it is greyed out and ignores clicks.
        if (null != groupInfo)
        {

            mIsEnableAddMember = groupInfo.isAllowAddGroupMemberByOther;

            // 普通成员且群组设置为不允许非管理员新增成员,新增按钮置灰不可点击
            if (mIsEnableAddMember || bCreator)
            {
                mAddButton.setEnabled(true);
                mAddButton.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_blue));
            }
            else
            {
                mAddButton.setEnabled(false);
                mAddButton.setTextColor(ContextCompat.getColor(mContext, R.color.font_main_color_hint));
            }

        }

    }

    /**
     * Applies a result list to the screen. An init result always replaces the snapshot, but if a
     * keyword is active and an earlier snapshot existed, it returns before touching the display.
     * For example, a reload that arrives while "li" is typed updates allGroupMembersList but keeps
     * the search results on screen. The first init, with lastSize 0, is always shown.
     */
    private void initListView(List<FriendItem> datas, int resultType)
    {
        UcsLog.d(TAG, "---------------AllGroupMembersActivity initListView--------------- data:" + datas);
        mLoadingTextView.setVisibility(View.GONE);

        // 保存初始化时获取的所有群成员数据
        if (resultType == INIT_GROUP_MEMBERS_FINISHED)
        {
            int lastSize = allGroupMembersList.size();
            allGroupMembersList.clear();
            allGroupMembersList.addAll(datas);

            // 因为在搜索时有可能已发起并更新过数据，故在搜索时需让搜索结果覆盖当前列表内容（含初始化结果），故除第一次初始化外，其他时候如有搜索内容则拦截（后面的更新会将初始化结果覆盖掉）
            if (!TextUtils.isEmpty(searchKeyword) && lastSize > 0)
            {
                return;
            }
        }

        if (mData == null)
        {
            return;
        }

        mData.clear();
        mData.addAll(datas);

        // The adapter is created once around mData; later results push the keyword, likely for
        // highlighting, and the refreshed list into the same adapter.
        if (mGroupmemberAdapter == null)
        {
            mGroupmemberAdapter = new AllGroupMembersListItemAdapter(this, mData);
            mGroupmemberListView.setAdapter(mGroupmemberAdapter);
            mGroupmemberAdapter.notifyDataSetChanged();
        }
        else
        {
            mGroupmemberAdapter.setSearchStr(searchKeyword);
            mGroupmemberAdapter.setMemberData(mData);
            mGroupmemberAdapter.notifyDataSetChanged();
        }

        // An empty result hides the list and shows the empty tip instead, for both init and
        // search.
        if (mData.size() > 0)
        {
            mGroupmemberListView.setOnItemClickListener(this);
            mGroupmemberListView.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
        }
        else
        {
            UcsLog.d(TAG, "---------------AllGroupMembersActivity initListView:mData is empty--------");
            mGroupmemberListView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        }

    }

    /***
     * 获取当前群组成员数量
     * 
     * @return 当前群组成员数量
     */
    private int getMemberCounts()
    {
        if (null != groupInfo)
        {
            return groupSize;
        }

        return 0;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.btn_back)
        {
            finish();
        }
        else if (id == R.id.btn_sumbit)
        {
            // 判断本地的成员数量
            if (getMemberCounts() < maxCount)
            {
                List<GroupMemberInfo> list = GroupModuleDataCache.getMemberList(groupUri);
                ArrayList<String> selectedList = new ArrayList<String>();

                // Current member uris are passed as the already selected set. If the cached member
                // list is null or empty, nothing opens and no toast is shown.
                if ((null != list) && (!list.isEmpty()))
                {
                    for (GroupMemberInfo item : list)
                    {
                        if ((null != item) && (!TextUtils.isEmpty(item.uri)))
                        {
                            selectedList.add(item.uri);
                        }
                    }

                    // 进选择成员界面
                    ChoseUtil.getInstance().addGroupMember(groupUri, selectedList);

                }
            }
            else
            {
                String show = getString(R.string.toast_group_chat_member_already_reach_max_num);
                Toast.makeText(AllGroupMembersActivity.this, show, Toast.LENGTH_LONG).show();
            }
        }

        else if (id == R.id.list_search_clear_button)
        {
            // Clearing the text fires afterTextChanged, which hides this button and restores the
            // full list.
            mListSearchEditor.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable edit)
    {
        if (null != edit && edit.toString().trim().length() > 0)
        {
            mEditorClearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            mEditorClearButton.setVisibility(View.GONE);
        }

        String s = (null != edit) ? edit.toString() : "";
        if(s == null)
        {
            s = "";
        }
        
        searchKeyword = s.trim();
        UcsLog.d(TAG, "afterTextChanged START S[" + s + "]");

        //走sdk逻辑查询:有搜索条件时调用sdk查询成员接口，搜索条件为空时，在当前群聊成员列表查询结果
        doSearchOfSdk();
    }
    
    /**
     * 调用sdk检索群聊中的人员
     */
    private void doSearchOfSdk()
    {
        // An empty keyword skips the SDK and re-posts the full snapshot through updateSearchData,
        // which returns it unfiltered.
        if(TextUtils.isEmpty(searchKeyword))
        {
            //本地非同步处理
            updateSearchData();
            return;
        }
        
        try
        {
            // The reply arrives through the event bus as a SearchGroupMemberEvent handled by
            // dealEvent, not as a return value.
            PSManager.getInstance().searchContent(StringUtils.getUniqueStrId(), searchKeyword,
                    3, 0, groupUri);
        }
        catch (SdkException e)
        {
            // If the SDK call throws, the search falls back to local filtering of the snapshot.
            e.printStackTrace();
            // 本地检索当前群聊成员列表
            updateSearchData();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(SearchGroupMemberEvent event)
    {
        if (null == event)
        {
            UcsLog.d(TAG, "SearchGroupMemberEvent event is null"); 
            return;
        }
        
        // Replies that come back after the keyword has been cleared are dropped, so they cannot
        // overwrite the restored full list.
        if (TextUtils.isEmpty(searchKeyword))
        {
            return;
        }
        
        updateSearchDataOfSdk(event.memberList);
    }
    /**
     * 检索完成后，同步补充更新群成员UI
     * @param dataBaseList sdk查询的群聊成员列表
     */
    private void updateSearchDataOfSdk(List<FriendItem> dataBaseList)
    {
        UcsLog.d(TAG, "updateSearchDataOfSdk start ");
        if(allGroupMembersList == null || allGroupMembersList.size() <= 0
                )
        {
            return;
        }
        
        final List<FriendItem> memberList  = (null == dataBaseList ? new ArrayList<FriendItem>() : dataBaseList);

        ThreadUtil.execute(() -> {
            // 耗时操作
            long timeStart = System.nanoTime();

            if (null != handler)
            {
                Message msg = Message.obtain();
                msg.what = SEARCH_GROUP_MEMBERS_FINISHED;
                msg.obj = memberList;
                handler.sendMessage(msg);
            }

            UcsLog.d(TAG, "updateSearchDataOfSdk run took " + (System.nanoTime() - timeStart) / 1000000 + "ms");
        });
    }
    
    /**
     * Reuses the dialog if one exists; stopProgress nulls it, so the next call after a stop builds
     * a new one.
     */
    private void showProgress()
    {
        if (progress == null)
        {
            progress = new ProgressDialog(this);
        }

        progress.setMessage(getString(R.string.dealing_wait));

        progress.show();

    }

    private void stopProgress()
    {
        if (progress != null)
        {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        UcsLog.d(TAG, "onItemClick position = " + position);
        if ((null == mData) || (mData.size() <= 0))
        {
            return;
        }

        // Position indexes mData, the list the adapter shows, so it follows the current search
        // results.
        FriendItem item = mData.get(position);
        UcsLog.d(TAG, "onItemClick FriendItem = " + item);
        if (null == item)
        {
            return;
        }

        String userUri = item.uri;
        if (isGroupOwnerTransfer)
        {
            selectNewOwner(userUri);
        }
        else if (isSearchChat)
        {
            Intent intent = new Intent(mContext, GroupMemberChatActivity.class);
            intent.putExtra("groupUri", groupUri);
            intent.putExtra("senderUri", userUri);
            intent.putExtra("groupName", groupName);
            // The display-name setting decides whether the opened chat screen gets the Chinese or
            // the English name.
            if (MainService.isShowCNNameByLocaleAndVersionType())
            {
                intent.putExtra("senderName", item.name);
            }
            else
            {
                intent.putExtra("senderName", item.enName);
            }
            startActivity(intent);
        }
        else if (GroupModuleNameUtil.isMoaUri(item.uri))
        {
            // Takes the text between the first ':' and the first '@'; for "sip:alice@host" it
            // opens the name card for "alice".
            String shortUrl = item.uri.substring(item.uri.indexOf(":") + 1, item.uri.indexOf("@"));
            PortraitUtil.openNameCard(mContext, shortUrl);
        }
    }

    /**
     * Asks the owner to confirm the selected member as new owner. On OK it sends the change-owner
     * request and shows progress; the outcome comes back to the handler as a transfer success,
     * timeout or failure message, each of which stops the progress.
     */
    private void selectNewOwner(final String userUri)
    {
        UcsLog.d(TAG, "[selectNewOwner] userUri=" + userUri);

        // 群主选中的新群主名字
        String showName = SystemUtil.searchLocaleName(groupUri, userUri);

        if (noticeDialogLogout == null)
        {
            noticeDialogLogout = new AlertDialog.Builder(this).create();
        }

        Window window = noticeDialogLogout.getWindow();

        noticeDialogLogout.setCanceledOnTouchOutside(false);

        // The content view is set after show(), so it replaces the layout the AlertDialog installs
        // when first shown; setting it earlier would be overwritten.
        noticeDialogLogout.show();
        window.setContentView(R.layout.dlg_forward_data);

        TextView msg = (TextView) window.findViewById(R.id.tv_dlg_forward_data);
        TextView okBtn = (TextView) window.findViewById(R.id.btn_forward_ok);
        TextView cancelBtnn = (TextView) window.findViewById(R.id.btn_forward_exit);

        msg.setText(String.format(getString(R.string.select_new_group_owner_msg_tip), showName));

        okBtn.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        GroupModuleController.getInstance().modifyGroupAttributeChangeOwner(groupUri, userUri);
                        showProgress();
                        noticeDialogLogout.dismiss();
                    }
                });

        cancelBtnn.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        noticeDialogLogout.dismiss();
                    }
                });
    }

    /**
     * Hides the soft keyboard when the list is touched while the search box has focus. Returning
     * false lets the list still scroll and handle item clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (null != mListSearchEditor)
        {
            if (mListSearchEditor.isFocused())
            {
                if ((null != mListSearchEditor.getWindowToken()))
                {
                    inputManager.hideSoftInputFromWindow(mListSearchEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return false;
    }

    /*
     * 更新搜索数据
     */
    private void updateSearchData()
    {
        UcsLog.d(TAG, "updateSearchData start ");
        if (allGroupMembersList == null || allGroupMembersList.size() <= 0)
        {
            return;
        }

        final List<FriendItem> memberList = new ArrayList<FriendItem>();
        memberList.addAll(allGroupMembersList);

        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                long timeStart = System.nanoTime();
                List<FriendItem> result = new ArrayList<FriendItem>();
                if (null != memberList && !memberList.isEmpty())
                {
                    if (!TextUtils.isEmpty(searchKeyword))
                    {
                        for (FriendItem item : memberList)
                        {
                            String number = SystemUtil.getUsernameFromUriNumber(item.uri);
                            String cnName = item.name.replace(" ", "");
                            String enName = item.enName.replace(" ", "");
                            String searchKey = searchKeyword.replace(" ", "").toUpperCase();
                            // For name "Li Ming" and number "12345", this gives "LIMING12345"; the
                            // typed text "ming 12" becomes "MING12" and matches as a substring.
                            String compareNumAndCN = (cnName + number).toUpperCase();
                            String compareNumAndEN = (enName + number).toUpperCase();
                            // 设置NameAndId字段
                            if (MainService.isShowCNNameByLocaleAndVersionType())
                            {
                                item.setNameAndId(cnName + number);
                            }
                            else
                            {
                                item.setNameAndId(enName + number);
                            }
                            if ((!TextUtils.isEmpty(compareNumAndCN))
                                    && compareNumAndCN.contains(searchKey))
                            {
                                result.add(item);
                            }
                            else if ((!TextUtils.isEmpty(compareNumAndEN))
                                    && compareNumAndEN.contains(searchKey))
                            {
                                result.add(item);
                            }
                        }

                        UcsLog.d(TAG, "updateSearchData result.size()[" + result.size() + "]");
                    }
                    else
                    {
                        // With an empty keyword the unfiltered copy is returned, which restores
                        // the full list.
                        result = memberList;
                    }
                }

                if (null != handler)
                {
                    Message msg = Message.obtain();
                    msg.what = SEARCH_GROUP_MEMBERS_FINISHED;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }

                UcsLog.d(TAG, "updateSearchData run took " + (System.nanoTime() - timeStart) / 1000000 + "ms");
            }
        });
    }

    /**
     * Builds the display list on a worker thread from a copy of the cached member list and posts
     * it as an init result. Does nothing when groupInfo is null.
     */
    private void initData()
    {
        UcsLog.d(TAG, "initData  start");
        if (null == groupInfo)
        {
            return;
        }

        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // 耗时操作，时间加上打印
                long timeStart = System.nanoTime();

                List<FriendItem> datas = new ArrayList<FriendItem>();

                FriendItem newOwner = null;
                FriendItem ownerItem = null;

                List<GroupMemberInfo> memberList = new ArrayList<GroupMemberInfo>();
                memberList.addAll(groupInfo.memberList);

                if (!memberList.isEmpty())
                {
                    UcsLog.d(TAG, "initData memberList.size()[" + memberList.size() + "]");
                    for (GroupMemberInfo info : memberList)
                    {
                        String userUri = info.uri;
                        
                        // Name fallback chain: the Chinese name; if empty or purely numeric, the
                        // locale name for this group; if still empty, the number taken from the
                        // uri.
                        ownerItem = new FriendItem();
                        // 群组成员名称显示本地显示名称
                        String ownerName = GroupModuleNameUtil.getChName(userUri);
                        if (TextUtils.isEmpty(ownerName) || SystemUtil.isNumeric(ownerName))
                        {
                            ownerName = SystemUtil.searchLocaleName(groupUri, userUri);
                        }
                        if (TextUtils.isEmpty(ownerName))
                        {
                            ownerName = SystemUtil.getUsernameFromUriNumber(userUri);
                        }
                        ownerItem.name = ownerName;
                        ownerItem.uri = userUri;
                        ownerItem.enName = GroupModuleNameUtil.getEnName(userUri);
                        String number = SystemUtil.getUsernameFromUriNumber(ownerItem.uri);
                        if (MainService.isShowCNNameByLocaleAndVersionType())
                        {
                            ownerItem.setNameAndId(ownerItem.name + number);
                        }
                        else
                        {
                            ownerItem.setNameAndId(ownerItem.enName + number);
                        }
                        
                        // 群管理员转让时不显示自己
                        if (info.uri.equals(groupInfo.groupOwnerUri))
                        {
                            // The owner is held back from sorting. In transfer mode it is left out
                            // entirely, so the owner cannot pick themselves.
                            if (!isGroupOwnerTransfer)
                            {
                                newOwner = ownerItem;
                            }
                        }
                        else
                        {
                            datas.add(ownerItem);
                        }
                    }

                    // 按名称排序
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    // Sorts with the GroupMemberItemInCrease comparator; the owner is added
                    // afterwards so it stays at the top.
                    Collections.sort(datas, GroupMemberItemInCrease.getInstance());

                    // 非转让管理员界面
                    if ((!isGroupOwnerTransfer) && (null != newOwner))
                    {
                        // Index 0 puts the owner first, above the sorted members, in the default
                        // and search modes.
                        datas.add(0, newOwner);
                    }

                }

                if (null != handler)
                {
                    Message msg = Message.obtain();
                    msg.what = INIT_GROUP_MEMBERS_FINISHED;
                    msg.obj = datas;
                    handler.sendMessage(msg);
                }
                UcsLog.i(TAG, "initData run took " + ((System.nanoTime() - timeStart) / 1000000) + "ms");
            }
        });

    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealFinishedActivityEvent(FinishedActivityEvent event)
    {
        UcsLog.d(TAG, "dealFinishedActivityEvent event:" + event);

        if (null == event)
        {
            return;
        }

        finish();
    }
}
