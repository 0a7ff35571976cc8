/*
 * Shows every member of one group chat in a five-column grid and filters it as the user types.
 * onCreate reads the group URI from the intent and registers one handler with MainService,
 * ImUiCallbackInterfaceImpl and EventBus. It then reads the cached group info and builds the
 * member list on a worker thread. Worker threads post their lists to AllGroupMembersHandler, which
 * calls initMembersRecyclerView on the main thread. allGroupMembersList keeps the full list, and
 * mData is the list the adapter shows. A non-empty keyword is sent to PSManager.searchContent and
 * its result comes back as a SearchGroupMemberEvent, while an empty keyword re-posts the full list
 * through updateSearchData.
 */
package com.talletia.softda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.moa.adapter.AllMembersRecycleAdapter;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.event.SearchGroupMemberEvent;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.GroupMemberItemInCrease;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.AllMemberLogoEvent;
import com.talletia.softda.util.avatar.PortraitPreferencesUtil;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;
import com.talletia.softda.util.chose.ChoseUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示群聊全部成员，并支持按关键词搜索群成员
 */
public class ViewAllGroupMembersActivity extends UcsActivity implements View.OnClickListener, TextWatcher,
        View.OnTouchListener
{
    /**
     * Also the key under which the handler is registered with MainService and
     * ImUiCallbackInterfaceImpl, so unregistering must use the same key.
     */
    public static final String TAG = "ViewAllGroupMembersActivity";

    private static final int EACH_ITEM_WIDTH = 50;

    /**
     * Value in dp: it is the gap under each grid row (converted with dip2px) and also feeds the
     * spanWidth formula in onCreate.
     */
    private static final int BOTTOM_SPAN = 10;

    /**
     * Column count of the grid; SpaceItemDecoration also uses it to work out which column an item
     * falls in.
     */
    private static final int MEMBERS_GRIDE_CLOUM = 5;

    private ImageView btnBack;

    private ImageButton btnSubmit;

    private RelativeLayout searchRL;

    private EditText searchEdit;

    /**
     * Trimmed text of the search box, set in afterTextChanged; empty means the full list is shown.
     * The worker in updateSearchData reads it as well.
     */
    private String searchKeyword;

    private ImageButton clearBtn;

    private TextView emptyTextView;

    private LinearLayout viewLoad;

    /**
     * The adapter keeps this same instance, so each result is cleared and refilled in place rather
     * than replaced.
     */
    private List<FriendItem> mData = new ArrayList<FriendItem>();

    private GroupInfo groupInfo;

    /**
     * Taken from the "groupUri" intent extra; it is the cache key, the search scope and what
     * incoming handler messages are matched against.
     */
    private String groupUri;

    private RecyclerView allMemberRecyclerView;

    private AllMembersRecycleAdapter allMembersRecycleAdapter;

    private InputMethodManager inputManager;

    //标题栏，显示群成员数量
    private TextView titleTextView;

    /**
     * Member count from the cache; it is shown in the title and compared with maxCount before the
     * add picker opens.
     */
    private int groupSize;

    /**
     * The group's memberLimit; the add picker opens only while groupSize is below it.
     */
    private int maxCount;

    /**
     * msg.what for the full sorted list; initMembersRecyclerView stores it in allGroupMembersList
     * before deciding whether to show it.
     */
    private static final int INIT_GROUP_MEMBERS_FINISHED = 1;

    /**
     * msg.what for a filtered list; it only replaces what is shown and leaves allGroupMembersList
     * untouched.
     */
    private static final int SEARCH_GROUP_MEMBERS_FINISHED = 2;

    private Handler handler;

    /**
     * Total horizontal gap in dp that SpaceItemDecoration shares out across one row; it is
     * computed in onCreate.
     */
    private int spanWidth;

    /**
     * 记录全部群员
     */
    private List<FriendItem> allGroupMembersList = new ArrayList<FriendItem>();

    private long eventTime = 0L;

    /**
     * Set after the first portrait batch request, so later initData runs in this activity do not
     * ask again.
     */
    private boolean isDoingBatch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_group_members);
        Intent intent = getIntent();
        if (intent != null)
        {
            groupUri = intent.getStringExtra("groupUri");
        }
        UcsLog.d(TAG, " onCreate groupUri=" + groupUri);
        // This must run before initData, because the worker only posts its result when the handler
        // field is non-null.
        registerHandler();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dmWidth = dm.widthPixels;
        // Rounds to the nearest dp, for example 1080 px at density 3.0 gives 360 dp.
        int intDm = px2dip(this, dmWidth);
        // The width left after 27 bottom spans is split over the four inner gaps, for example (360
        // - 270) / 4 = 22 dp on a 360 dp wide screen.
        spanWidth = (intDm - BOTTOM_SPAN * 27) / 4;
        // Order matters: initGroupInfo writes to the title and submit views found here, and
        // initData returns early unless initGroupInfo set groupInfo.
        initWidget();
        initGroupInfo();
        initData();
    }

    private void registerHandler()
    {
        if (handler == null)
        {
            handler = new AllGroupMembersHandler(this);
        }
        // After this, messages 12, 62 and 61 reach AllGroupMembersHandler.
        MainService.registerHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        // Enables the three @Subscribe methods, and any sticky AllMemberLogoEvent is delivered
        // during this call.
        EventBus.getDefault().register(this);
    }

    private void unRegisterHandler()
    {
        MainService.unregisterHandler(TAG);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only refreshes when the grid is idle; events that arrive while it scrolls are skipped.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void dealLogoEvent(AllMemberLogoEvent event){
        // The adapter check runs first, which matters because a sticky event can arrive inside
        // register(), before initWidget has assigned allMemberRecyclerView.
        if(allMembersRecycleAdapter != null && allMemberRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            allMembersRecycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, " onDestroy ");
        // Stops MainService, the UI callback and EventBus from delivering to the finished
        // activity.
        unRegisterHandler();
    }

    @Override
    protected void onResume()
    {
        // Redraws rows in case names or avatars changed while the activity was away; the adapter
        // stays null until the first non-empty result.
        if (allMembersRecycleAdapter != null)
        {
            allMembersRecycleAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void initWidget()
    {

        getWindow().setBackgroundDrawableResource(R.drawable.chatting_bg);

        inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        searchRL = findViewById(R.id.rl_members_search);
        searchEdit = findViewById(R.id.et_members_search);
        clearBtn = findViewById(R.id.imgbtn_search_clear);
        viewLoad = findViewById(R.id.view_load);
        titleTextView = findViewById(R.id.tv_title_name);
        btnSubmit = findViewById(R.id.btn_sumbit);
        btnSubmit.setImageResource(R.drawable.icon_add_members);
        btnBack = findViewById(R.id.btn_back);

        emptyTextView = findViewById(R.id.empty_tip);

        btnBack.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        clearBtn.setOnClickListener(this);

        allMemberRecyclerView = findViewById(R.id.recyclerView_all_members);
        GridLayoutManager manager = new GridLayoutManager(this, MEMBERS_GRIDE_CLOUM);
        allMemberRecyclerView.setLayoutManager(manager);
        // The gaps are kept in dp and converted to pixels here; the vertical gap is BOTTOM_SPAN dp
        // under each item.
        allMemberRecyclerView.addItemDecoration(new SpaceItemDecoration(dip2px(this, spanWidth), dip2px(this, BOTTOM_SPAN)));
        // The grid stays hidden until initMembersRecyclerView shows it, which also hides viewLoad.
        allMemberRecyclerView.setVisibility(View.GONE);
    }

    private void initGroupInfo()
    {
        UcsLog.d(TAG, "initGroupInfo  start");

        long start = System.nanoTime();

        if (TextUtils.isEmpty(groupUri))
        {
            // Without a URI groupInfo stays null, so initData also returns and only the loading
            // view remains.
            return;
        }
        // 群聊信息
        groupInfo = GroupModuleDataCache.get(groupUri);

        // 群聊信息为空时提示并关闭页面
        if (groupInfo == null)
        {
            Toast.makeText(this, R.string.toast_room_not_exists, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        groupSize = GroupModuleDataCache.getGroupMemberSize(groupInfo);
        maxCount = groupInfo.memberLimit;
        titleTextView.setText(String.format(getString(R.string.str_all_group_members_s), groupSize));

        // The add button appears when other members may add people or when the current account
        // owns the group.
        if (groupInfo.isAllowAddGroupMemberByOther || MainService.getCurrentAccount().equals(groupInfo.groupOwnerUri)) {
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setOnClickListener(this);
        }else {
            btnSubmit.setVisibility(View.GONE);
            // Clearing the listener keeps the hidden button from reaching onClick.
            btnSubmit.setOnClickListener(null);
        }
        UcsLog.d(TAG, "initGroupInfo run took " + (System.nanoTime() - start) / 1000000
                + "ms");
    }

    private void updateSearchData()
    {
        UcsLog.d(TAG, "updateSearchData start ");
        // No search runs before the full list has loaded, and nothing is posted in that case.
        if (null != this.allGroupMembersList && this.allGroupMembersList.size() > 0) {
            // The worker gets a snapshot, so it never iterates the list that
            // initMembersRecyclerView clears and refills on the main thread.
            final List<FriendItem> memberList = new ArrayList<FriendItem>();
            memberList.addAll(this.allGroupMembersList);
            ThreadUtil.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    long start = System.nanoTime();
                    List<FriendItem> resultList = new ArrayList<FriendItem>();
                    if (null != memberList && !memberList.isEmpty())
                    {
                        // Matching ignores spaces and case, and runs over name plus username. For
                        // example, name "Li Na" with username "lina01" gives "LINALINA01", which
                        // contains the keyword "na 0" once it becomes "NA0".
                        if (!TextUtils.isEmpty(searchKeyword)) //数据非空， 关键词非空
                        {
                            synchronized (memberList)
                            {
                                for (FriendItem member : memberList)
                                {
                                    String userUserName = SystemUtil.getUsernameFromUriNumber(member.uri);
                                    String chName = member.name.replace(" ", ""); //去掉所有空格
                                    String enName = member.enName.replace(" ", ""); //去掉所有空格
                                    String searchKeywordNoSpace = searchKeyword.replace(" ", "").toUpperCase(); //去掉所有空格,并都转为大写

                                    String searchElement = chName + userUserName;
                                    searchElement = searchElement.toUpperCase();
                                    String enSearchElement = enName + userUserName;
                                    enSearchElement = enSearchElement.toUpperCase();
                                    if ((!TextUtils.isEmpty(searchElement) && searchElement.contains(searchKeywordNoSpace))
                                            || (!TextUtils.isEmpty(enSearchElement) && enSearchElement.contains(searchKeywordNoSpace)))
                                    {
                                        resultList.add(member);
                                    }
                                }
                            }
                            UcsLog.d(TAG,"updateSearchData result.size()[" + resultList.size() + "]");
                        } else { // 这里的isEmpty代表关键词为空,命中全部群员
                            // An empty keyword returns the whole snapshot unchanged.
                            resultList = memberList;
                        }
                    }
                    // The handler was created on the main thread in onCreate, so the result is
                    // handled there.
                    if (handler != null)
                    {
                        Message msg = Message.obtain();
                        msg.what = SEARCH_GROUP_MEMBERS_FINISHED;
                        msg.obj = resultList;
                        handler.sendMessage(msg);
                    }

                    UcsLog.d(TAG, "updateSearchData run took " + (System.nanoTime() - start) / 1000000
                            + "ms");
                }
            });
        }
    }


    private void initData()
    {
        UcsLog.d(TAG, "initData  start");
        if (null == groupInfo) {
            return;
        }
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                long start = System.nanoTime();
                List<FriendItem> friends = new ArrayList<FriendItem>();
                List<GroupMemberInfo> memberList = new ArrayList<GroupMemberInfo>();
                // The worker reads a copy of the group's member list.
                memberList.addAll(groupInfo.memberList);

                if (!memberList.isEmpty())
                {
                    UcsLog.d(TAG, "initData memberList.size()[" + memberList.size() + "]");
                    FriendItem ownerItem = null;
                    List<String> needDetailNames = new ArrayList<>();
                    for (GroupMemberInfo member : memberList)
                    {

                        String memberUri = member.uri;
                        FriendItem item = new FriendItem();
                        String memberName;
                        // Names fall back in three steps: the Chinese name, then searchLocaleName
                        // when that is empty or all digits, then the bare username from the URI.
                        memberName = GroupModuleNameUtil.getChName(memberUri);
                        if (TextUtils.isEmpty(memberName) || SystemUtil.isNumeric(memberName))
                        {
                            memberName = SystemUtil.searchLocaleName(groupUri,
                                    memberUri);
                        }

                        if (TextUtils.isEmpty(memberName))
                        {
                            memberName = SystemUtil.getUsernameFromUriNumber(memberUri);
                        }
                        item.name = memberName;
                        item.uri = memberUri;
                        item.enName = GroupModuleNameUtil.getEnName(memberUri);
                        // The owner is held back from the sorted list.
                        if (member.uri.equals(groupInfo.groupOwnerUri)) {
                            ownerItem = item;
                            continue;
                        }
                        friends.add(item);
                    }
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    // Sorting uses the GroupMemberItemInCrease comparator; the owner is then
                    // inserted at index 0, so the owner stays first whatever the comparator does.
                    Collections.sort(friends, GroupMemberItemInCrease.getInstance());
                    if(ownerItem != null){
                        friends.add(0,ownerItem);
                    }
                    // Collects usernames whose portrait is flagged as having a head URL but with
                    // no URL cached yet, so they can be fetched in one batch.
                    for(FriendItem itemI : friends){
                        String userAccount = SystemUtil.getUsernameFromUriNumber(itemI.uri);
                        if(PortraitUtil.hasHeadUrl(userAccount)){
                            String headUrl = PortraitPreferencesUtil.getString(userAccount,"");
                            if(TextUtils.isEmpty(headUrl)){
                                needDetailNames.add(userAccount);
                            }
                        }
                    }
                    if(!isDoingBatch){
                        PortraitUtil.getDetailsBath(needDetailNames);
                        isDoingBatch = true;
                    }

                    // If the group has no members nothing is posted and the loading view stays.
                    if (handler != null)
                    {
                        Message msg = Message.obtain();
                        msg.what = INIT_GROUP_MEMBERS_FINISHED;
                        msg.obj = friends;
                        handler.sendMessage(msg);
                    }
                    UcsLog.i(TAG, "initData run took " + (System.nanoTime() - start) / 1000000 + "ms");
                }
            }
        });

    }

    /**
     * Runs on the main thread for both message kinds. A full list always replaces
     * allGroupMembersList, but it is shown only when there is no keyword, or when this is the
     * first load. This way, a reload during a search keeps the filtered rows on screen.
     */
    private void initMembersRecyclerView(List<FriendItem> dataList, int msgWhat)
    {
        viewLoad.setVisibility(View.GONE);

        if (msgWhat == INIT_GROUP_MEMBERS_FINISHED)
        {// 初始化获取全部群成员
            int oldSize = allGroupMembersList.size();
            allGroupMembersList.clear();
            allGroupMembersList.addAll(dataList);
            // 如不存在缓存则将全部群成员设置给mData使用
            if (TextUtils.isEmpty(searchKeyword) || (!TextUtils.isEmpty(searchKeyword) && oldSize <= 0))
            {
            } else {
                return;
            }

        }

        if (mData == null)
        {
            allMemberRecyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            // The list is refilled in place because the adapter holds this same instance.
            mData.clear();
            mData.addAll(dataList);
            if (mData.size() > 0)
            {
                if (allMembersRecycleAdapter == null)
                {
                    // The adapter is created once, from the first non-empty result; later results
                    // pass the owner URI, the current keyword and the data to it.
                    allMembersRecycleAdapter = new AllMembersRecycleAdapter(this, mData, groupInfo.groupOwnerUri);
                    allMemberRecyclerView.setAdapter(allMembersRecycleAdapter);
                }
                else
                {
                    allMembersRecycleAdapter.setGroupOwnerUri(groupInfo.groupOwnerUri);
                    allMembersRecycleAdapter.setSearchStr(searchKeyword);
                    allMembersRecycleAdapter.setData(mData);
                }
                allMemberRecyclerView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
            }
            else
            {
                // An empty result, for example a search with no hits, shows the empty tip instead
                // of the grid.
                allMemberRecyclerView.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The clear button shows only when the text has a character other than whitespace.
        if (s != null && s.toString().trim().length() > 0)
        {
            clearBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            clearBtn.setVisibility(View.GONE);
        }
        String keyword = (s != null) ? s.toString() : "";
        keyword = keyword == null ? "" : keyword;
        // Every edit stores the trimmed keyword and starts a new search.
        this.searchKeyword = keyword.trim();
        UcsLog.d(TAG, "afterTextChanged START S[" + keyword + "]");
        doSearchOfSdk();
    }


    /**
     * An empty keyword re-posts the full list locally. Otherwise the SDK is asked to search this
     * group under a fresh request id, and its answer arrives in dealEvent. On SdkException the
     * trace is printed and the shown list stays as it was.
     */
    private void doSearchOfSdk(){
        if(TextUtils.isEmpty(searchKeyword)){
            updateSearchData();
        }else {
            try {
                PSManager.getInstance().searchContent(StringUtils.getUniqueStrId(),
                        searchKeyword, 3, 0, groupUri);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(SearchGroupMemberEvent event) {
        if(event == null) {
            UcsLog.d(TAG,"SearchGroupMemberEvent event is null");
            return;
        }
        // Results arriving after the keyword was cleared must not replace the full list.
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        // The event's list is used as it is, so whichever event arrives last while a keyword is
        // present decides what is shown.
        this.updateSearchDataOfSdk(event.memberList);
    }


    /**
     * Takes the same worker-then-handler path as the local search, so SDK results go through
     * initMembersRecyclerView as SEARCH results.
     */
    private void updateSearchDataOfSdk(List<FriendItem> list)
    {
        UcsLog.d(TAG, "updateSearchDataOfSdk start ");

        // SDK results are dropped until the full list has loaded.
        if (null != this.allGroupMembersList && this.allGroupMembersList.size() > 0) {
            // A null result becomes an empty list, which shows the empty tip.
            final List<FriendItem> memberList = list == null ? new ArrayList<FriendItem>() : list;
            ThreadUtil.execute(() -> {
                long start = System.nanoTime();
                if (handler != null)
                {
                    Message msg = Message.obtain();
                    msg.what = SEARCH_GROUP_MEMBERS_FINISHED;
                    msg.obj = memberList;
                    handler.sendMessage(msg);
                }
                UcsLog.d(TAG, "updateSearchDataOfSdk run took " + (System.nanoTime() - start) / 1000000
                        + "ms");

            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (searchEdit != null && searchEdit.isFocused()
                && searchEdit.getWindowToken() != null)
        {
            // The keyboard is hidden only when the search box has focus and is attached to a
            // window.
            inputManager.hideSoftInputFromWindow(
                    searchEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }

    @Override
    public void onClick(View v)
    {

        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_sumbit) {
            // For example, with a limit of 500, a count of 499 opens the picker and a count of 500
            // shows the toast.
            if(getMemberCounts() < maxCount){
                // The member list is read from the cache again, and null or empty URIs are
                // skipped; if the list is empty the picker does not open.
                List<GroupMemberInfo> memberList = GroupModuleDataCache.getMemberList(groupUri);
                ArrayList<String> list = new ArrayList<String>();
                if (null != memberList && !memberList.isEmpty()) {
                    for (GroupMemberInfo item : memberList) {
                        if (null != item && !TextUtils.isEmpty(item.uri)) {
                            list.add(item.uri);
                        }
                    }
                    ChoseUtil.getInstance().addGroupMember(groupUri, list);
                }
            }else{
                Toast.makeText(this,getString(R.string.toast_group_chat_member_already_reach_max_num), Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.imgbtn_search_clear) {
            // Setting the text fires afterTextChanged, which hides this button and restores the
            // full list.
            searchEdit.setText("");
        }
    }

    /**
     * Returns 0 while groupInfo is null; otherwise it returns the cached groupSize, which is not
     * recounted.
     */
    private int getMemberCounts(){
        int count = 0;
        if(groupInfo != null){
            count = groupSize;
        }
        return count;
    }


    /**
     * Shares spaceWidth so the outer columns touch the edges and each gap between neighbours is
     * spaceWidth. Column k gets a right inset of w*(5-k)/5 and column k+1 gets a left inset of
     * w*k/5, which add up to w. For example, w = 66 px gives insets of 0/52 for column 1, 26/26
     * for column 3 and 52/0 for column 5.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private int spaceWidth;
        private int spaceBottom;

        public SpaceItemDecoration(int spaceWidth, int spaceBottom)
        {
            this.spaceWidth = spaceWidth;
            this.spaceBottom = spaceBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // mod is the item's 1-based column, for example position 7 gives 7 % 5 + 1 = 3.
            int mod = parent.getChildAdapterPosition(view) % MEMBERS_GRIDE_CLOUM + 1;
            outRect.top = 0;
            outRect.bottom = spaceBottom;
            outRect.left = spaceWidth * (mod - 1) / MEMBERS_GRIDE_CLOUM;
            outRect.right = spaceWidth * (MEMBERS_GRIDE_CLOUM - mod) / MEMBERS_GRIDE_CLOUM;
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel, for example 22 dp at density 3.0 gives 66 px.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

    /**
     * Holds the activity only through a weak reference; messages that arrive after it has been
     * collected are dropped.
     */
    private static class AllGroupMembersHandler extends Handler
    {
        private static WeakReference<ViewAllGroupMembersActivity> mActivity;

        public AllGroupMembersHandler(ViewAllGroupMembersActivity activity)
        {
            mActivity = new WeakReference<ViewAllGroupMembersActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            ViewAllGroupMembersActivity activity = mActivity.get();

            if (activity == null)
            {
                return;
            }

            UcsLog.d(TAG, "[AllGroupMembersHandler handleMessage] msg.what : " + msg.what);

            switch (msg.what)
            {
                case INIT_GROUP_MEMBERS_FINISHED:
                case SEARCH_GROUP_MEMBERS_FINISHED:
                    // A non-list payload is logged and ignored, and exceptions from the grid
                    // update are printed rather than rethrown.
                    if (msg.obj != null && msg.obj instanceof List<?>)
                    {
                        try
                        {
                            activity.initMembersRecyclerView((List<FriendItem>)msg.obj, msg.what);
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

                // Both codes carry a group URI in msg.obj; for this group they reload the group
                // info and then rebuild the member list.
                case 12:
                case 62:
                    String groupUri = (String)msg.obj;
                    if (groupUri != null && groupUri.equals(activity.groupUri))
                    {
                        activity.initGroupInfo();
                        if (msg.obj != null && msg.obj instanceof String)
                        {
                            UcsLog.d(TAG, " yes initData()   groupUri=" + msg.obj);
                            activity.initData();
                        }
                    }
                    break;
                case 61:
                    // 事件对应当前群聊时关闭该界面
                    Bundle data = msg.getData();
                    // A missing bundle is treated as an empty URI.
                    String uri = (data == null) ? "" : data.getString("uri");
                    if (uri != null && uri.equals(activity.groupUri))
                    {
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event){
        if(allMembersRecycleAdapter!= null) {
            allMembersRecycleAdapter.notifyDataSetChanged();
        }
    }
}
