/*
 * Shows the user's group chats, with groups from recent conversations first, and lets the user
 * filter them by a search term that is sent to an SDK search. The activity registers one handler
 * with two message sources, and itself with EventBus, on create, and removes all three on destroy.
 * Typing updates searchStr. An empty term reloads the full list from the group cache, and a
 * non-empty one starts an asynchronous search whose SearchGroupEvent result replaces the adapter
 * data. Because reloadData and dealEvent both check searchStr, handler refreshes cannot overwrite
 * search results and late search results cannot overwrite the full list. Tapping a row opens the
 * chat for the group shown at that position.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.router.message.bean.ChatInfo;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.adapter.GroupListItemAdapter;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.modules.message.service.MoaMsgService;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.event.SearchGroupEvent;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.SoftKeyBoardListener;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;
import com.talletia.softda.widget.GroupSearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊列表界面
 *
 */
public class SelectGroupChatActivity extends UcsActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GroupSearchView.TextChangedListener
{
    
    /**
     * Created once in registerHandler and registered under TAG with both MainService and
     * ImUiCallbackInterfaceImpl, so unregistering by TAG removes it again.
     */
    private Handler handler;

    public static final String TAG = "SelectGroupChatActivity";

    private InputMethodManager inputManager = null;

    private ListView mGroupListView;

    private ImageView mEditorClearButton;

    private Button mReloadButton;

    private TextView mLoadingTextView;

    private TextView mEmptyTextView;

    private ImageButton mAddchatButton;

    private LinearLayout llNotSearchResult;

    private GroupListItemAdapter mGroupAdapter; // 群列表适配器

    /**
     * The full, ordered group list built by getGroupList. It is replaced, not edited, on each
     * reload, and search results are never stored here, so the title count always reflects the
     * full list.
     */
    private List<GroupInfo> groupList = new ArrayList<GroupInfo>(); // 群列表数据

    private TextView mNewGroupCountTextView;

    private RelativeLayout mSearchLayout;

    private GroupSearchView mListSearchEditor;

    /**
     * Set by onAfterTextChanged; true for any non-empty text, even text that trims to nothing.
     */
    private boolean isSearch = false;

    private RelativeLayout searchStatus;
    private ProgressBar pbSearching;

    /**
     * The trimmed search term; empty means no filter. reloadData and dealEvent both read it to
     * decide whether the full list or search results own the adapter.
     */
    String searchStr = "";

    /**
     * 当Activity创建时，调用该方法
     *
     * @param savedInstanceState
     * @return void
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------SelectGroupChatActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_group);
        registerHandler();
        initWidget();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, "---------------SelectGroupChatActivity onDestroy---------------");
        unRegisterHandler();
    }

    /**
     * 注册监听
     *
     * @return void
     */
    private void registerHandler()
    {
        // Reuses an existing handler, so a second call does not register a different instance
        // under the same TAG.
        handler = handler == null ? new SelectGroupHandler(this) : handler;
        MainService.registerHandler(TAG,handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        // Needed for dealEvent to receive SearchGroupEvent; without it searches would start but
        // results would never be shown.
        EventBus.getDefault().register(this);
    }

    /**
     * 解注册监听
     *
     * @return void
     */
    private void unRegisterHandler()
    {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        EventBus.getDefault().unregister(this);
    }

    private static class SelectGroupHandler extends Handler
    {

        /**
         * Weak, so a queued message cannot keep a destroyed activity alive; handleMessage drops
         * the message once the activity is gone.
         */
        private static WeakReference<SelectGroupChatActivity> mActivity;

        public SelectGroupHandler(SelectGroupChatActivity activity)
        {
            mActivity = new WeakReference<SelectGroupChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SelectGroupChatActivity theActivity = mActivity.get();
            if (theActivity == null)
                return;
            UcsLog.d(TAG, "[SelectGroupHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                // Message codes 12 and 61 both rebuild the list and title; reloadData itself
                // ignores the refresh while a search term is active.
                case 12:
                case 61:
                    // 群组数据变化时刷新界面
                    UcsLog.d(TAG, "SelectGroupHandler PUBGROUP  Msg.what:" + msg.what + " arrived");
                    theActivity.reloadData();
                    theActivity.showNewGroupCount();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化所有控件
     *
     * @return void
     */
    private void initWidget()
    {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchLayout = (RelativeLayout) findViewById(R.id.rl_search_member);
        mListSearchEditor = (GroupSearchView) findViewById(R.id.search);
        mEditorClearButton = (ImageView) findViewById(R.id.list_search_clear_button);
        llNotSearchResult = (LinearLayout) findViewById(R.id.ll_not_search_result);
        searchStatus = (RelativeLayout) findViewById(R.id.search_status);
        pbSearching = (ProgressBar) findViewById(R.id.pb_searching);
        // 加载列表控件
        mGroupListView = (ListView) findViewById(R.id.elv_friend_list);
        mLoadingTextView = (TextView) findViewById(R.id.progress_text);
        mReloadButton = (Button) findViewById(R.id.btn_reload);
        mEmptyTextView = (TextView) findViewById(R.id.empty_tip);
        mAddchatButton = (ImageButton) findViewById(R.id.btn_sumbit);
        mNewGroupCountTextView = (TextView) findViewById(R.id.tv_title_name);
        mAddchatButton.setVisibility(View.GONE);
        // 设置监听器
        mEditorClearButton.setOnClickListener(this);
        mReloadButton.setOnClickListener(this);
        mListSearchEditor.setTextChangedListener(this);
        mSearchLayout.setOnClickListener(v->mListSearchEditor.showEditText());
        mGroupListView.setOnItemClickListener(this);

        // Hides the soft keyboard when the list is touched while the search editor has focus.
        // Returning false in every branch leaves scrolling and item clicks to the list.
        mGroupListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (mListSearchEditor != null)
                {
                    if (!mListSearchEditor.isFocused())
                    {
                        return false;
                    }
                    if (mListSearchEditor.getWindowToken() == null)
                        return false;
                    inputManager.hideSoftInputFromWindow(mListSearchEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
                return false;
            }
        });
        SoftKeyBoardListener.setListener(SelectGroupChatActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if(searchStatus != null) {
                    ViewGroup.LayoutParams layoutParams = searchStatus.getLayoutParams();
                    // Fits the search status area between the top 96dp and the keyboard. For
                    // example, with a y size of 1920px, 96dp converting to 288px and a 800px
                    // keyboard, the height becomes 832px.
                    layoutParams.height = Utils.getSize(SelectGroupChatActivity.this).y - Utils.dip2px(SelectGroupChatActivity.this, 96.0F) - height;
                    searchStatus.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if(searchStatus != null) {
                    ViewGroup.LayoutParams layoutParams = searchStatus.getLayoutParams();
                    // Same calculation without the keyboard height, so the area regrows to the
                    // full space below the top 96dp.
                    layoutParams.height = Utils.getSize(SelectGroupChatActivity.this).y - Utils.dip2px(SelectGroupChatActivity.this, 96.0F);
                    searchStatus.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 初始化数据
     *
     * @return void
     */
    private void initData()
    {
        groupList = getGroupList();
        UcsLog.d(TAG, "initData()--grouplist=" + groupList.size());
        // The adapter is created only on the first call and reused later, keeping the ListView
        // bound to one adapter.
        if (mGroupAdapter == null)
        {
            mGroupAdapter = new GroupListItemAdapter(this, groupList);
            mGroupListView.setAdapter(mGroupAdapter);
            mGroupAdapter.notifyDataSetChanged();
        }
        else
        {
            mGroupAdapter.setData(groupList);
            mGroupAdapter.notifyDataSetChanged();
        }
        mListSearchEditor.setText("");
        // 隐藏loading进度
        mLoadingTextView.setVisibility(View.GONE);
        // 无群数据时显示空提示
        if (groupList.size() == 0)
        {
            mSearchLayout.setVisibility(View.GONE);
            mGroupListView.setVisibility(View.GONE);
            llNotSearchResult.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(getString(R.string.str_data_result_null));
        }
        else
        {
            mSearchLayout.setVisibility(View.VISIBLE);
            mGroupListView.setVisibility(View.VISIBLE);
            llNotSearchResult.setVisibility(View.GONE);
        }

        showNewGroupCount();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.btn_back) // 返回按钮
        {
            this.finish();
        }
        else if (id == R.id.list_search_clear_button) // 搜索框清空按钮
        {
            mListSearchEditor.setText("");
        }
        else if (id == R.id.btn_reload) // 重新加载按钮
        {
            reloadData();
        }
    }

    /**
     * Starts the SDK search for the current term. Results arrive later through dealEvent. An empty
     * term skips the SDK and restores the full list instead.
     */
    private void doSearchOfSdk(){
        if(TextUtils.isEmpty(searchStr)){
            reloadData();
            showNewGroupCount();
            return;
        }
        // Hides a previous "no result" tip while the new search is pending.
        llNotSearchResult.setVisibility(View.GONE);
        PsModuleController.getInstance().searchValidGroup(StringUtils.getUniqueStrId(),searchStr,0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(SearchGroupEvent event)
    {
        if (event == null)
        {
            UcsLog.d(TAG, "dealEvent event is null");
            return;
        }
        UcsLog.d(TAG, "dealEvent event:[" + event + "]");
        // Results arriving after the term was cleared must not replace the full list.
        if (TextUtils.isEmpty(searchStr))
        {
            return;
        }
        reloadDataOfEvent(event);
    }

    /**
     * Shows search results, highlighting event.hitKeys in the adapter. The groupList field is left
     * untouched.
     */
    private void reloadDataOfEvent(SearchGroupEvent event){
        List<GroupInfo> data = event.groups;
        if (data != null && !data.isEmpty())
        {
            llNotSearchResult.setVisibility(View.GONE);
        }
        else
        {
            // An empty or null result still clears the adapter, so stale rows from an earlier term
            // disappear. The search bar stays visible so the user can change the term.
            data = new ArrayList<>();
            mSearchLayout.setVisibility(View.VISIBLE);
            llNotSearchResult.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(R.string.search_of_group_not_result);
        }
        if (mGroupAdapter != null)
        {
            mGroupAdapter.setSearchKeyArray(event.hitKeys);
            mGroupAdapter.setData(data);
            mGroupAdapter.notifyDataSetChanged();
        }

        showNewGroupCount();
    }

    private void showNewGroupCount()
    {
        // Counts groupList rather than the adapter data, so during a search the title still shows
        // the total number of groups; both branches produce the same text.
        int newGroupCount = groupList.size();
        String title = "";
        if (newGroupCount == 0)
        {
            title = String.format(getString(R.string.str_group_number), 0);
        }
        else
        {
            title = String.format(getString(R.string.str_group_number), groupList.size());
        }
        mNewGroupCountTextView.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Reads from the adapter rather than groupList, because during a search the visible rows
        // are the search results and positions refer to them.
        GroupInfo groupItem = (GroupInfo) mGroupAdapter.getData().get(position);

        String sessionUri = groupItem.groupUri;

        // 1 表示群聊会话
        MessageHelper.startChatActivity(this, new ChatActivityIntent(sessionUri, 1, false));
    }

    @Override
    public void onAfterTextChanged(Editable s)
    {
        // A whitespace-only input such as "   " goes to the else branch, sets isSearch true, but
        // trims to an empty searchStr, so doSearchOfSdk restores the full list.
        if(null == s || TextUtils.isEmpty(s.toString())){
            mEditorClearButton.setVisibility(View.GONE);
            isSearch = false;
            searchStr = "";
        }else{
            mEditorClearButton.setVisibility(View.VISIBLE);
            searchStr = s.toString().trim();
            isSearch = true;
        }
        UcsLog.d(TAG, "afterTextChanged START S[" + searchStr+ "]");
        doSearchOfSdk();
    }

    /**
     * 如果未筛选，则加载群列表数据
     * @return void
     */
    private void reloadData()
    {
        // While a term is set, this returns without changes, so group-change messages and the
        // reload button do not replace the visible search results.
        if(!TextUtils.isEmpty(searchStr))
        {
            return;
        }
        groupList = getGroupList();
        if (groupList != null && groupList.size() > 0)
        {
            mSearchLayout.setVisibility(View.VISIBLE);
            mGroupListView.setVisibility(View.VISIBLE);
            llNotSearchResult.setVisibility(View.GONE);
            if (mGroupAdapter != null)
            {
                // Clears highlight keys left over from a search before showing the unfiltered
                // list.
                mGroupAdapter.setSearchKeyArray(null);
                mGroupAdapter.setData(groupList);
                mGroupAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            llNotSearchResult.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(getString(R.string.search_of_group_not_result));
            mGroupListView.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 系统默认的adapter刷新
     *
     * @return void
     */
    private void notifyDataSetChangedNoSearch()
    {
        if (!isSearch)
        {
            if (mGroupAdapter != null)
                mGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 最近会话中的群排在前面，其余群随后
     */
    private List<GroupInfo> getGroupList(){
        // Copies the cache list so the removals below do not touch the cache.
        List<GroupInfo> allGroups = new ArrayList<>(GroupModuleDataCache.getGroupList());
        List<GroupInfo> shortListGroup = new ArrayList<>();

        List<ChatInfo> recentGroups = MoaMsgService.getInstance().getRecentChat();
        // Walks recent chats in their stored order, moving each group chat (chat type 1) that is
        // still in the cache to the front. contains and remove go through GroupInfo.equals. A
        // repeated recent entry is already removed from allGroups, so it is not added twice, and a
        // null lookup result is skipped unless the cache list holds null. Example: cache [A, B, C]
        // with recent [C group, X other type, A group] gives [C, A, B].
        for(ChatInfo chatInfo : recentGroups){
            if(chatInfo == null){
                continue;
            }
            if(chatInfo.getChatType() == 1){
                GroupInfo groupInfo = GroupModuleDataCache.get(chatInfo.getUri());
                if(allGroups.contains(groupInfo)){
                    shortListGroup.add(groupInfo);
                    allGroups.remove(groupInfo);
                }
            }
        }
        // Groups never seen in recent chats keep their cache order after the recent ones.
        shortListGroup.addAll(allGroups);
        return shortListGroup;
    }


}
