/*
 * Lets the user pick members of a cached group to remove. The group URI from the launching intent
 * selects a GroupInfo from GroupModuleDataCache. A worker thread turns its member records into
 * display items, owner first and the rest sorted, and posts them to the handler, which passes them
 * to initListView on the main thread. Typing either asks PSManager to search, with results
 * arriving as a SearchGroupMemberEvent, or filters the cached full list on a worker thread; both
 * paths end in initListView. Row taps toggle entries in a static selection list, and the finish
 * button sends the removal request, returns the selection as the result and closes.
 */
package com.talletia.softda.moa;

import android.annotation.SuppressLint;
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
import com.talletia.softda.moa.adapter.DeleteGroupMembersListItemAdapter;
import com.talletia.softda.moa.bean.FriendItem;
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
import com.talletia.softda.util.GroupMemberItemInCrease;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("DefaultLocale")
public class DeleteGroupMembersActivity extends UcsActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, TextWatcher
{
    /**
     * Also the key under which the handler is registered with ImUiCallbackInterfaceImpl and
     * MainService, so registering and unregistering must use the same value.
     */
    public static final String TAG = "DeleteGroupMembersActivity";

    /**
     * Message codes for the two worker tasks. Both end in initListView, which uses the code to
     * decide whether the full member list is replaced or only the shown list changes.
     */
    protected static final int INIT_GROUP_MEMBERS_FINISHED = 1;

    private static final int SEARCH_GROUP_MEMBERS_FINISHED = 2;

    // 上下文全局Handler
    private Handler handler;

    // 标题
    private TextView mTitleTextView;

    // 完成
    private TextView mDeleteButton;

    // 搜索layout
    private RelativeLayout mSearchLayout;

    // 加载
    private TextView mLoadingTextView;

    // 搜索输入框
    private EditText mListSearchEditor;

    // 清空搜索按钮
    private ImageButton mEditorClearButton;

    // 群成员列表
    private ListView mGroupMembersListView;

    // 空数据
    private TextView mEmptyTextView;

    // 加载对话框
    private ProgressDialog progress;

    /**
     * Used only by the list's touch listener to hide the keyboard.
     */
    private InputMethodManager inputManager;

    // 界面显示的联系人数据
    private List<FriendItem> mData = new ArrayList<FriendItem>();

    // 展示群成员列表Adapter
    private DeleteGroupMembersListItemAdapter mDeleteGroupMembersListAdapter;

    // 群信息
    private GroupInfo groupInfo = null;

    // 当前群的人数
    private int groupSize;

    // 群的URI
    private String groupUri;

    // 是否搜索状态
    private boolean isSearch = false;

    // 搜索关键字
    private String searchStr = "";

    // 已选中的群成员
    private static ArrayList<FriendItem> selectedMemberUriList = new ArrayList<FriendItem>();

    private boolean bCreator = false;

    // 列表刷新标志位
    private boolean isRefresh = false;

    // 是否正在滚动
    private boolean isOnScroll = false;

    // 所有群成员的数据
    private List<FriendItem> allGroupMembersList = new ArrayList<FriendItem>();

    /**
     * registerHandler runs before initData because the worker posts its result to the handler. If
     * initGroupInfo calls finish, onCreate still goes on, but initData returns early because
     * groupInfo is null. The final clearData empties the static selection a previous instance may
     * have left.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------DeleteGroupMembersActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_delete_group_members);

        Intent intent = getIntent();

        // This URI is used for the cache lookup, as the scope of the search request and in the
        // removal request.
        groupUri = intent.getStringExtra("DialogueURI");

        UcsLog.d(TAG, "Dialogue groupUri=" + groupUri);

        registerHandler();

        initWidget();

        initGroupInfo();

        initData();

        clearData();
    }

    /**
     * Unregistering stops callbacks and events from reaching a destroyed screen. Dismissing the
     * dialog avoids leaving its window attached, and the static selection is emptied for the next
     * instance.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, "---------------DeleteGroupMembersActivity onDestroy---------------");
        unRegisterHandler();
        if (progress != null)
        {
            progress.dismiss();
        }
        clearData();
    }

    // 注册handler
    private void registerHandler()
    {
        UcsLog.d(TAG, "---------------DeleteGroupMembersActivity registerHandler---------------");
        // Reuses an existing handler rather than building a second one.
        handler = null == handler ? new DeleteGroupMembersHandler(this) : handler;
        ImUiCallbackInterfaceImpl.registerHandler(this.TAG, handler);
        MainService.registerHandler(this.TAG, handler);
        // Needed for dealEvent to receive SearchGroupMemberEvent. It is paired with the unregister
        // call in unRegisterHandler.
        EventBus.getDefault().register(this);
    }

    // 解注册handler
    private void unRegisterHandler()
    {
        ImUiCallbackInterfaceImpl.unregisterHandler(this.TAG);
        MainService.unregisterHandler(this.TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static nested class holding the activity through a WeakReference, so queued messages do not
     * keep a closed screen in memory. Messages that arrive after the activity is gone are dropped.
     */
    private static class DeleteGroupMembersHandler extends Handler
    {

        private static WeakReference<DeleteGroupMembersActivity> mActivity;

        public DeleteGroupMembersHandler(DeleteGroupMembersActivity activity)
        {
            mActivity = new WeakReference<DeleteGroupMembersActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            DeleteGroupMembersActivity activity = mActivity.get();
            if (activity == null)
            {
                return;
            }
            UcsLog.d(TAG, "[DeleteGroupMembersHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                case INIT_GROUP_MEMBERS_FINISHED:
                case SEARCH_GROUP_MEMBERS_FINISHED:
                    // Both worker tasks put a List of FriendItem in obj. Any other payload is only
                    // logged.
                    if (msg.obj != null && msg.obj instanceof List<?>)
                    {
                        try
                        {
                            // isRefresh is raised before the list update. initListView lowers it
                            // again only when data is non-empty and the list is not scrolling.
                            activity.isRefresh = true;
                            // The cast is unchecked, so the try block keeps a bad element type
                            // from crashing the main loop.
                            activity.initListView((List<FriendItem>)msg.obj, msg.what);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        UcsLog.e(TAG, "msg.obj is not instanceof List, no image found.");
                    }
                    break;
                // Rebuilds the list and title from the cache only after the first load has created
                // the adapter and while no search is active, so search results on screen are not
                // replaced. It also closes a progress dialog left open.
                case 62:
                    // 群成员更新
                    if (activity.mDeleteGroupMembersListAdapter != null && !activity.isSearch)
                    {
                        activity.initData();
                        activity.updateTitle();
                        if (activity.progress != null && activity.progress.isShowing())
                        {
                            activity.progress.dismiss();
                        }
                    }
                default:
                    break;
            }
        }
    }

    private void initWidget()
    {
        UcsLog.d(TAG, "---------------DeleteGroupMembersActivity initWidget---------------");
        inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        mTitleTextView = (TextView)findViewById(R.id.tv_title_name);
        mDeleteButton = (TextView)findViewById(R.id.btn_sumbit);
        mSearchLayout = (RelativeLayout)findViewById(R.id.rl_delete_group_members_search);
        mLoadingTextView = (TextView)findViewById(R.id.progress_text);
        mListSearchEditor = (EditText)findViewById(R.id.et_search);
        mEditorClearButton = (ImageButton)findViewById(R.id.list_search_clear_button);
        mGroupMembersListView = (ListView)findViewById(R.id.lv_group_members_list);
        mEmptyTextView = (TextView)findViewById(R.id.empty_tip);

        mDeleteButton.setOnClickListener(this);
        mEditorClearButton.setOnClickListener(this);
        mListSearchEditor.addTextChangedListener(this);
        mGroupMembersListView.setOnItemClickListener(this);
        // Touching the list while the search box has focus hides the keyboard. Returning false
        // lets the list still scroll and deliver item clicks.
        mGroupMembersListView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (mListSearchEditor != null && mListSearchEditor.isFocused() && (mListSearchEditor.getWindowToken() != null))
                {
                    inputManager.hideSoftInputFromWindow(mListSearchEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        // The message set here is replaced in confirmButtonClick before the dialog is shown.
        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.dealing_wait));
        progress.setCancelable(true);
        // The plain finish label stays until updateButtonNumber shows the selected count.
        mDeleteButton.setText(R.string.str_finish);

    }

    /**
     * A group missing from the cache shows a toast and closes the screen. onCreate still continues
     * after this, and initData then does nothing because groupInfo is null.
     */
    private void initGroupInfo()
    {
        UcsLog.d(TAG, "---------------DeleteGroupMembersActivity initGroupInfo---------------");
        groupInfo = GroupModuleDataCache.get(groupUri);
        if (groupInfo != null)
        {
            bCreator = GroupModuleDataCache.isOwner(groupInfo);
            updateTitle();
        }
        else
        {
            Toast.makeText(this, R.string.toast_room_not_exists, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

    }

    /**
     * Re-reads the member count from the cache each time, so the title follows membership updates
     * handled by the handler.
     */
    private void updateTitle()
    {
        if (groupInfo != null)
        {
            groupSize = GroupModuleDataCache.getGroupMemberSize(groupInfo);
            mTitleTextView.setText(String.format(getString(R.string.str_all_group_members_s), groupSize));
        }
    }

    // 根据关键字重新过滤成员信息
    private void updateSearchData()
    {
        UcsLog.d(TAG, "updateSearchData start ");
        // Nothing is filtered until the first load has filled the full list.
        if (allGroupMembersList == null || allGroupMembersList.size() <= 0)
        {
            return;
        }
        // The worker gets a snapshot because initListView clears and refills allGroupMembersList
        // on the main thread.
        final List<FriendItem> memberList = new ArrayList<FriendItem>();
        memberList.addAll(allGroupMembersList);

        // 在子线程中过滤
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                long start = System.nanoTime();
                List<FriendItem> result = new ArrayList<FriendItem>();
                if ((null != memberList) && (!memberList.isEmpty()))
                {
                    // searchStr is read when the task runs, not when it was queued, so the filter
                    // uses the latest keyword.
                    if (!TextUtils.isEmpty(searchStr))
                    {
                        for (FriendItem member : memberList)
                        {
                            // Spaces are stripped from the names and the keyword, and each name is
                            // joined with the number from the URI. For example, name "Li Ming",
                            // number "1001" and keyword "ming 10" give "LIMING1001" and "MING10",
                            // which matches.
                            String number = SystemUtil.getUsernameFromUriNumber(member.uri);
                            String username = member.name.replace(" ", "");
                            String enName = member.enName.replace(" ", "");
                            String str = searchStr.replace(" ", "");
                            String usernameStr = (username + number).toUpperCase(); // 将名字和号码拼接成一个字符串，按指定的格式做模糊查询
                            String enNameStr = (enName + number).toUpperCase();

                            str = str.toUpperCase(); // 将字母转成大写
                            if ((!TextUtils.isEmpty(usernameStr) && usernameStr.contains(str))
                                || (!TextUtils.isEmpty(enNameStr) && enNameStr.contains(str)))
                            {
                                result.add(member);
                            }
                        }
                        UcsLog.d(TAG, "updateSearchData result.size()[" + result.size() + "]");
                    }
                    else
                    {
                        // An empty keyword returns the whole snapshot, which restores the full
                        // list on screen.
                        result = memberList;
                    }
                }
                // 更新数据
                if (handler != null)
                {
                    Message message = Message.obtain();
                    message.what = SEARCH_GROUP_MEMBERS_FINISHED;
                    message.obj = result;
                    handler.sendMessage(message);
                }
                long now = System.nanoTime();
                UcsLog.d(TAG, "updateSearchData run took " + ((now - start) / 1000000) + "ms");
            }
        });

    }

    // 初始化待展示数据
    private void initData()
    {
        UcsLog.d(TAG, "initData  start");
        if (groupInfo == null)
        {
            return;
        }

        // 放到子线程中执行
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                long start = System.nanoTime(); // 获取更新数据前的时间，用于统计耗时
                List<FriendItem> members = new ArrayList<FriendItem>();
                List<GroupMemberInfo> memberList = new ArrayList<GroupMemberInfo>();
                // The group's list is copied before iterating.
                memberList.addAll(groupInfo.memberList);

                if (!memberList.isEmpty())
                {
                    UcsLog.d(TAG, "initData memberList.size()[" + memberList.size() + "]");

                    FriendItem chairman = null;
                    List<FriendItem> memberItems = new ArrayList<FriendItem>();
                    members.clear();

                    for (GroupMemberInfo memberInfo : memberList)
                    {
                        String memberUri = memberInfo.uri;

                        FriendItem member = new FriendItem();

                        // 获取联系人名字
                        String friendName = GroupModuleNameUtil.getChName(memberUri);
                        // 如果联系人名字为空，或者联系人的名字是号码，查本地联系人名字
                        if (TextUtils.isEmpty(friendName) || SystemUtil.isNumeric(friendName))
                        {
                            friendName = SystemUtil.searchLocaleName(groupUri, memberUri);
                        }

                        // 如果本地联系人通讯录中查不到名字，那么从该联系人的URI里摘取号码
                        if (TextUtils.isEmpty(friendName))
                        {
                            friendName = SystemUtil.getUsernameFromUriNumber(memberUri);
                        }

                        member.name = friendName;
                        member.uri = memberUri;
                        member.enName = GroupModuleNameUtil.getEnName(memberUri);

                        // 把群主拿出来放到列表第一个
                        if (memberInfo.uri.equals(groupInfo.groupOwnerUri))
                        {
                            chairman = member;
                        }
                        else
                        {
                            memberItems.add(member);
                        }
                    }

                    // 按字母升序排序
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    Collections.sort(memberItems, GroupMemberItemInCrease.getInstance());
                    if (chairman != null)
                    {
                        memberItems.add(0, chairman); // 群主位置要最前
                    }
                    members = memberItems;
                }

                // 更新数据
                if (handler != null)
                {
                    Message message = Message.obtain();
                    message.what = INIT_GROUP_MEMBERS_FINISHED;
                    message.obj = members;
                    handler.sendMessage(message);
                }
                long now = System.nanoTime();
                UcsLog.i(TAG, "initData run took " + ((now - start) / 1000000) + "ms");
            }

        });

    }

    /**
     * For INIT results, the full list used by local filtering is always replaced. If a keyword is
     * active and the list had data before, it returns there so current search results stay on
     * screen. Otherwise the shown data, adapter and visibility are updated. The very first load is
     * shown even if a keyword was typed early.
     */
    private void initListView(List<FriendItem> members, int initResult)
    {
        mLoadingTextView.setVisibility(View.GONE);
        if (initResult == INIT_GROUP_MEMBERS_FINISHED)
        {
            int beforeSearchSize = allGroupMembersList.size();
            allGroupMembersList.clear();
            allGroupMembersList.addAll(members);
            if (!TextUtils.isEmpty(searchStr) && beforeSearchSize > 0)
            {
                return;
            }
        }
        mData.clear();
        mData.addAll(members);
        UcsLog.d(TAG, "DeleteGroupMembersActivity initListView----mData.size(): " + mData.size());
        if (mDeleteGroupMembersListAdapter == null)
        {
            // The adapter is built once around mData. Later calls hand it the same list again
            // along with the keyword.
            mDeleteGroupMembersListAdapter = new DeleteGroupMembersListItemAdapter(this, mData);
            mGroupMembersListView.setAdapter(mDeleteGroupMembersListAdapter);
            mDeleteGroupMembersListAdapter.notifyDataSetChanged();
        }
        else
        {
            mDeleteGroupMembersListAdapter.setSearchStr(searchStr);
            mDeleteGroupMembersListAdapter.setMemberData(mData);
            mDeleteGroupMembersListAdapter.notifyDataSetChanged();
        }
        // A non-empty list refreshes the button count and shows the list. An empty one hides the
        // list and shows the empty tip.
        if (!mData.isEmpty())
        {
            updateButtonNumber();
            if (!isOnScroll)
            {
                isRefresh = false;
            }
            mGroupMembersListView.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);

        }
        else
        {
            mGroupMembersListView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
            UcsLog.d(TAG, "---------------DeleteGroupMembersActivity initListView:mData is empty--------");
        }
    }

    /**
     * Back empties the selection before closing. Clearing the text triggers afterTextChanged with
     * an empty string, which restores the full list.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            clearData();
            finish();
        }
        else if (id == R.id.list_search_clear_button)
        {
            mListSearchEditor.setText("");
        }
        else if (id == R.id.btn_sumbit)
        {
            confirmButtonClick();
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

    /**
     * Runs on every edit. isSearch blocks the handler's membership refresh while a keyword is
     * present. Whitespace-only input sets isSearch to true, but the keyword trims to empty, so
     * doSearchOfSdk restores the full list.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        if (s != null && !TextUtils.isEmpty(s.toString()))
        {
            mEditorClearButton.setVisibility(View.VISIBLE);
            searchStr = s.toString().trim();
            isSearch = true;
        }
        else
        {
            mEditorClearButton.setVisibility(View.GONE);
            isSearch = false;
            searchStr = "";
        }

        searchStr = searchStr.trim();
        UcsLog.d(TAG, "afterTextChanged START S[" + searchStr + "]");
        doSearchOfSdk();
    }

    /**
     * An empty keyword is handled locally. Otherwise the search service is queried within this
     * group and the answer comes back through dealEvent. An SdkException falls back to the local
     * filter.
     */
    private void doSearchOfSdk()
    {
        if (TextUtils.isEmpty(searchStr))
        {
            updateSearchData();
        }
        else
        {
            try
            {
                PSManager.getInstance().searchContent(StringUtils.getUniqueStrId(), searchStr, 3, 0, groupUri);
            }
            catch (SdkException e)
            {
                e.printStackTrace();
                updateSearchData();
            }
        }
    }

    /**
     * Delivered on the main thread. A result arriving after the keyword was cleared is ignored so
     * it does not overwrite the restored full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(SearchGroupMemberEvent event)
    {
        if (event == null)
        {
            UcsLog.d(TAG, "SearchGroupMemberEvent event is null");
            return;
        }
        if (TextUtils.isEmpty(searchStr))
        {
            return;
        }
        updateSearchDataOfSdk(event.memberList);
    }

    /**
     * Ignored until the full list has loaded. A null result counts as no matches and shows the
     * empty tip. The SEARCH code leaves allGroupMembersList untouched.
     */
    private void updateSearchDataOfSdk(List<FriendItem> memberList)
    {
        UcsLog.d(TAG, "updateSearchDataOfSdk start ");
        if (allGroupMembersList == null || allGroupMembersList.size() <= 0)
        {
            return;
        }
        if (memberList == null)
        {
            memberList = new ArrayList<FriendItem>();
        }
        initListView(memberList, SEARCH_GROUP_MEMBERS_FINISHED);
    }

    /**
     * position indexes mData, the list the adapter is showing. The current account cannot be
     * selected.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
    {
        FriendItem memberItem = mData.get(position);
        String uri = memberItem.uri;
        String name = memberItem.name;

        UcsLog.d(TAG, "onItemClick:uri[" + uri + "]position[" + position + "]");

        // 不能删除自己
        if (uri.equals(MainService.getCurrentAccount()))
        {
            return;
        }

        if (DeleteGroupMembersActivity.selectedMemberUriList == null || DeleteGroupMembersActivity.selectedMemberUriList.size() < 0)
        {
            return;
        }

        // 已选中则取消选择，否则添加选择
        if (DeleteGroupMembersActivity.selectedMemberUriList.contains(memberItem))
        {
            DeleteGroupMembersActivity.selectedMemberUriList.remove(memberItem);
            if (mDeleteGroupMembersListAdapter != null)
            {
                mDeleteGroupMembersListAdapter.removeSelectedUri(uri);
            }
            UcsLog.d(TAG, "onItemClick:uri[" + uri + "]position[" + position + "]remove URI[" + uri + "]");
        }
        else
        {
            DeleteGroupMembersActivity.selectedMemberUriList.add(memberItem);
            if (mDeleteGroupMembersListAdapter != null)
            {
                mDeleteGroupMembersListAdapter.addSelectedUri(uri);
            }
            UcsLog.d(TAG, "onItemClick:uri[" + uri + "]position[" + position + "]ADD URI[" + uri + "]");
        }

        if (mDeleteGroupMembersListAdapter != null)
        {
            mDeleteGroupMembersListAdapter.notifyDataSetChanged();
        }
        updateButtonNumber();
    }

    /**
     * The label shows the selected count, blue when at least one member is chosen and the hint
     * color when none is.
     */
    private void updateButtonNumber()
    {
        UcsLog.d(TAG, "---------------DeleteGroupMembersActivity updateButtonNumber---------------");
        if (selectedMemberUriList != null)
        {
            String selectedNumberPrefix = getString(R.string.str_delete_memeber_checked_count);
            mDeleteButton.setText(String.format(selectedNumberPrefix, selectedMemberUriList.size()));

            if (selectedMemberUriList.size() > 0)
            {
                mDeleteButton.setTextColor(ContextCompat.getColor(this, R.color.font_color_blue));
            }
            else
            {
                mDeleteButton.setTextColor(ContextCompat.getColor(this, R.color.font_main_color_hint));
            }
        }
    }

    /**
     * Does nothing when no member is selected. The activity closes right after sending the
     * request, without waiting for its outcome, and returns the selection under "delGroupMembers"
     * with result code 123.
     */
    private void confirmButtonClick()
    {
        UcsLog.d(TAG, "confirmButtonClick start");
        int selectCount = selectedMemberUriList == null ? 0 : selectedMemberUriList.size();
        UcsLog.d(TAG, "confirmButtonClick bChatType==1 inviteSomeoneToMyPublicGroup selectCount[" + selectCount + "]");
        if (selectCount > 0)
        {
            // 显示加载提示
            if (progress == null)
            {
                progress = new ProgressDialog(this);
            }
            progress.setMessage(getString(R.string.produce_processing));
            progress.show();

            ArrayList<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>();
            for (FriendItem item : selectedMemberUriList)
            {
                GroupMemberInfo info = new GroupMemberInfo();
                info.uri = item.uri;
                info.name = item.name;
                list.add(info);
            }

            // Each request gets a fresh session id.
            String sessionId = StringUtils.getUniqueStrId();
            GroupModuleController.getInstance().deleteMembersFromMyPublicGroup(sessionId, groupUri, list);

            Intent intent = new Intent();
            intent.putExtra("delGroupMembers", selectedMemberUriList);
            setResult(123, intent);

            finish();

        }
    }

    /**
     * The list is static and shared by every instance of this screen. It is emptied at creation,
     * destruction and on back.
     */
    private void clearData()
    {
        if (selectedMemberUriList != null)
        {
            selectedMemberUriList.clear();
        }
    }
}
