/*
 * Lets the user pick members of one group. The chosen names go back to the caller, or, in two
 * conference modes, the chosen URIs are posted on the EventBus. onCreate reads the group URI and
 * mode from the intent. A worker thread then builds a sorted FriendItem list from the cached
 * members and hands it to SelectGroupMemberHandler, which calls initListView on the main thread.
 * Searching goes through the SDK and returns as a SearchGroupMemberEvent, or falls back to a local
 * filter; both paths end in the same handler and initListView. Item clicks and select-all keep
 * selectedUriList, selectedNameList, mSelectData and the selection sets of both adapters in step,
 * and updateButtonNumber redraws the counts after each change.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.common.FlowWindowManager;
import com.talletia.softda.moa.adapter.GroupMemberListItemAdapter;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.modules.message.event.ChoseResultEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.group.event.SearchGroupMemberEvent;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.GroupMemberItemInCrease;
import com.talletia.softda.util.HanziToPinyinUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, list-item and search-text listener. One adapter serves the member list
 * and the other the panel of chosen members.
 */
public class SelectGroupMemberActivity extends UcsActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, TextWatcher {

    private static final String TAG = "SelectGroupMemberActivity";

    /**
     * Message code sent when initData has built the full sorted member list; initListView treats
     * it differently from a search result.
     */
    protected static final int INIT_GROUP_MEMBERS_FINISHED = 0x01;

    /**
     * Message code for a filtered list, whether it came from the local filter or from the SDK
     * search.
     */
    private static final int SEARCH_GROUP_MEMBERS_FINISHED = 0x02;

    /**
     * Maps an index letter to the position of the first list row with that initial. It is static,
     * so every instance of the activity shares it and its entries outlive any one instance.
     * setHeaderLetterPos fills it and calcLetterPos reads it.
     */
    public static SimpleArrayMap<String, Integer> firstLetterPos =
        new SimpleArrayMap<String, Integer>();

    private ListView mGroupmemberListView;

    private EditText mListSearchEditor;

    private ImageButton mEditorClearButton;

    private GroupMemberListItemAdapter mGroupmemberAdapter;

    private TextView mEmptyTextView;

    /**
     * Rows the member list shows right now: either the full list or the current search result.
     */
    private List<FriendItem> mData = new ArrayList<>();

    /**
     * Items shown in the chosen-members panel, kept in step with selectedUriList.
     */
    private List<FriendItem> mSelectData = new ArrayList<>();

    private ImageView mLetterIndexImageView;

    private TextView mOkButton;

    private TextView mLetterTextView;

    private TextView mLoadingTextView;

    /**
     * Trimmed search text; null or empty means no filter is active.
     */
    private String searchKeyword = null;

    /**
     * URIs of the chosen members, posted in the conference modes; its size drives the counts and
     * the limits.
     */
    private ArrayList<String> selectedUriList = new ArrayList<String>();

    /**
     * Display names of the chosen members, returned to the caller under "memberList" in the
     * default mode.
     */
    private ArrayList<String> selectedNameList = new ArrayList<String>();

    private GroupInfo groupInfo;

    /**
     * Members of the group read from GroupModuleDataCache in initWidget; initData copies this list
     * before building rows.
     */
    private List<GroupMemberInfo> groupMemberList = null;

    private String groupUri;

    private Handler handler;

    private boolean isInSelectedPate = false;

    private RelativeLayout layoutNormal;

    private LinearLayout layoutSelected;

    private TextView tvUpCount;

    private TextView tvDownCount;

    private ListView listSelected;

    private CheckBox cbSelectAll;

    private TextView tvSelectAll;

    private GroupMemberListItemAdapter mGroupChoiceAdapter;

    private TextView tvSelectedhint;

    private RelativeLayout rlSelectAll;

    /**
     * URIs already in the conference, passed in by the caller. In add mode they are preselected
     * and count against the 192 limit.
     */
    private ArrayList<String> ucspConferenceMemberList = new ArrayList<>();

    /**
     * Raw "ConfSelect" extra, also passed on as the data of the posted event.
     */
    private String ucspMemberOperateType = "";

    public SELECT_TYPE selectType = SELECT_TYPE.DEFAULT;

    /**
     * Mode taken from the "ConfSelect" extra: "create_conf" and "add_member_in_conf" map to the
     * two conference modes, and any other value or a missing extra maps to DEFAULT.
     */
    private enum SELECT_TYPE {
        CONFERENCE_CREATE,
        CONFERENCE_ADD,
        DEFAULT
    };

    /**
     * Full sorted member list from the last initData run. Local searches filter a copy of it, and
     * SDK results are ignored while it is empty.
     */
    private List<FriendItem> allGroupMembersList = new ArrayList<FriendItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d("SelectGroupMemberActivity",
            "---------------SelectGroupMemberActivity onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_select_group_members);

        Intent intent = getIntent();

        // Without an intent the mode stays DEFAULT and groupUri stays null.
        if (intent != null) {
            groupUri = intent.getStringExtra("groupUri");

            // An empty group URI stops here. The layout is already set, but the handler, EventBus,
            // widgets and data are not.
            if (TextUtils.isEmpty(groupUri)) {
                UcsLog.e(TAG, "groupUri is empty error!");
                return;
            }

            ucspMemberOperateType = intent.getStringExtra("ConfSelect");

            if (!TextUtils.isEmpty(ucspMemberOperateType)) {
                // The extra may come back null; the add-mode checks below allow for a null list.
                ucspConferenceMemberList = intent.getStringArrayListExtra("conference_member_list");
                ConfLog.d(TAG, " ucspMemberOperateType[" + ucspMemberOperateType
                    + "] ucspConferenceMemberList ["
                    + (ucspConferenceMemberList == null ? null : ucspConferenceMemberList.toString())
                    + "]");

                switch (ucspMemberOperateType) {
                    case "create_conf":
                        selectType = SELECT_TYPE.CONFERENCE_CREATE;
                        break;
                    case "add_member_in_conf":
                        selectType = SELECT_TYPE.CONFERENCE_ADD;
                        break;
                    default: {
                        selectType = SELECT_TYPE.DEFAULT;
                        break;
                    }
                }
            } else {
                selectType = SELECT_TYPE.DEFAULT;
            }
        }

        // The handler must exist before initData starts, since the worker thread posts its result
        // to it. initWidget runs before initData because it loads groupMemberList, which initData
        // copies. If initGroupInfo finishes the activity, initData returns at once because
        // groupInfo is null.
        registerHandler();
        EventBus.getDefault().register(this);
        initWidget();
        initGroupInfo();
        initData();
    }

    @Override
    protected void onResume() {
        // registerHandler reuses the existing handler, so the same instance is registered again
        // under the same key.
        registerHandler();
        super.onResume();

        // While members are being added to a running conference, the floating conference window is
        // hidden; onPause schedules it to appear again.
        if (selectType == SELECT_TYPE.CONFERENCE_ADD) {
            FlowWindowManager.getInstance().removeShowFlowWindowRunnable();
            FlowWindowManager.getInstance().showOrHideConferenceFlowWindow(false, FlowWindowManager.FLOWMODE_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (selectType == SELECT_TYPE.CONFERENCE_ADD) {
            FlowWindowManager.getInstance().showConferenceFlowWindowPostDelayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d("SelectGroupMemberActivity",
            "---------------SelectGroupMemberActivity onDestroy---------------");

        // Unregistering stops MainService and the IM callback from posting to this handler. The
        // EventBus unregister matches the register in onCreate.
        unRegisterHandler();
        EventBus.getDefault().unregister(this);

        selectedUriList.clear();
        selectedNameList.clear();
    }

    /**
     * Creates the handler once and registers it with MainService and with
     * ImUiCallbackInterfaceImpl under the class-name key, so later calls register the same
     * instance.
     */
    private void registerHandler() {
        handler = (handler == null ? new SelectGroupMemberHandler(this) : handler);
        MainService.registerHandler("SelectGroupMemberActivity", handler);
        ImUiCallbackInterfaceImpl.registerHandler("SelectGroupMemberActivity", handler);
    }

    private void unRegisterHandler() {
        MainService.unregisterHandler("SelectGroupMemberActivity");
        ImUiCallbackInterfaceImpl.unregisterHandler("SelectGroupMemberActivity");
    }

    /**
     * Looks up the group in GroupModuleDataCache. If the group is not cached, it shows a toast and
     * finishes the activity, and initData then does nothing.
     */
    private void initGroupInfo() {
        groupInfo = GroupModuleDataCache.get(groupUri);
        UcsLog.d("SelectGroupMemberActivity",
            "---------------SelectGroupMemberActivity initGroupInfo--------------- groupInfo:"
                + groupInfo);

        if (groupInfo == null) {
            Toast.makeText(SelectGroupMemberActivity.this, R.string.toast_room_not_exists,
                Toast.LENGTH_SHORT)
                .show();
            finish();
        }
    }

    /**
     * Finds the views, wires the listeners and reserves space below the member list. It also sets
     * the title for the mode, installs the letter-index touch handler and loads the cached member
     * list. The letter index and the floating letter start hidden.
     */
    private void initWidget() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_name);
        mListSearchEditor = (EditText) findViewById(R.id.et_search);
        mEditorClearButton = (ImageButton) findViewById(R.id.list_search_clear_button);
        mLoadingTextView = (TextView) findViewById(R.id.progress_text);
        mGroupmemberListView = (ListView) findViewById(R.id.elv_friend_list);
        mEmptyTextView = (TextView) findViewById(R.id.empty_tip);
        mOkButton = (TextView) findViewById(R.id.btn_sumbit);
        mLetterTextView = (TextView) findViewById(R.id.letterTextView);
        mLetterIndexImageView = (ImageView) findViewById(R.id.letterIndexImageView);

        layoutNormal = (RelativeLayout) findViewById(R.id.gselect_layout_normal);
        layoutSelected = (LinearLayout) findViewById(R.id.gcontact_layout_selected);
        RelativeLayout rlUpCount = (RelativeLayout) findViewById(R.id.gselect_layout_upcount);
        RelativeLayout rlDownCount = (RelativeLayout) findViewById(R.id.gselect_layout_downcount);
        tvUpCount = (TextView) findViewById(R.id.gselect_tv_upcount);
        tvDownCount = (TextView) findViewById(R.id.gselect_tv_downcount);
        listSelected = (ListView) findViewById(R.id.gselect_lv_selected);
        tvSelectedhint = (TextView) findViewById(R.id.gselect_tv_selectedhint);
        cbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        rlSelectAll = (RelativeLayout) findViewById(R.id.rl_select_all);

        mEditorClearButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        mLetterIndexImageView.setClickable(true);
        mListSearchEditor.addTextChangedListener(this);
        mGroupmemberListView.setOnItemClickListener(this);
        rlUpCount.setOnClickListener(this);
        rlDownCount.setOnClickListener(this);
        cbSelectAll.setOnClickListener(this);

        // Measuring with UNSPECIFIED specs gives the count text its natural height before layout;
        // that height then becomes the bottom margin of the member list.
        int newWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int newHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvDownCount.measure(newWidth, newHeight);
        int downCountHeight = tvDownCount.getMeasuredHeight();
        RelativeLayout.LayoutParams rllParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllParams.setMargins(0, 0, 0, downCountHeight);
        mGroupmemberListView.setLayoutParams(rllParams);
        // The search box is still empty here, so the select-all row shows only in the two
        // conference modes.
        showOrHideSelectAll();

        // The title depends on the mode, which onCreate parses before it calls this method.
        switch (selectType) {
            case CONFERENCE_CREATE: {
                tvTitle.setText(R.string.str_select_member);
                break;
            }
            case CONFERENCE_ADD: {
                tvTitle.setText(R.string.str_conf_add_member);
                break;
            }
            case DEFAULT: {
                tvTitle.setText(R.string.str_group_chat_select_member_new);
                break;
            }
            default: {
                break;
            }
        }

        // Down and move events jump the list to the letter under the finger, and any other action
        // hides the floating letter. Returning false leaves the event to the view's own handling.
        mLetterIndexImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mLetterIndexImageView.setPressed(true);
                        float y = event.getY();
                        calcLetterPos(y);
                        break;
                    case MotionEvent.ACTION_UP:
                        mLetterIndexImageView.setPressed(false);
                        mLetterTextView.setVisibility(View.GONE);
                        break;
                    default:
                        mLetterIndexImageView.setPressed(false);
                        mLetterTextView.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        groupMemberList = GroupModuleDataCache.getMemberList(groupUri);
        // Draws the counts before any data arrives; selectedUriList is still empty at this point.
        updateButtonNumber();
        mLetterIndexImageView.setVisibility(View.GONE);
        mLetterTextView.setVisibility(View.GONE);
    }

    /**
     * Builds FriendItem rows on a worker thread and posts them as INIT_GROUP_MEMBERS_FINISHED. The
     * handler also runs it again when a message names this group.
     */
    private void initData() {
        UcsLog.d(TAG, "initData  start");
        if (groupInfo == null) {
            return;
        }

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.nanoTime();
                List<FriendItem> result = new ArrayList<>();
                List<GroupMemberInfo> tempGroupMemberList = new ArrayList<>();
                // Copying makes the loop run over a snapshot rather than the shared list.
                tempGroupMemberList.addAll(groupMemberList);
                if (!tempGroupMemberList.isEmpty()) {
                    UcsLog.d(TAG, "initData groupMemberList.size()[" + tempGroupMemberList.size() + "]");

                    FriendItem ownerItem = null;
                    for (GroupMemberInfo groupMemberInfo : tempGroupMemberList) {
                        String userUri = groupMemberInfo.uri;
                        FriendItem item = new FriendItem();
                        // The name lookup falls back in two steps. A numeric or empty name is
                        // looked up again by group and user URI, and if the result is still empty,
                        // the user part of the URI is used.
                        String name = GroupModuleNameUtil.getChName(userUri);
                        if (TextUtils.isEmpty(name) || SystemUtil.isNumeric(name)) { // 如果名称为数字，则反查一下
                            name = SystemUtil.searchLocaleName(groupUri, userUri);
                        }

                        if (TextUtils.isEmpty(name)) { // 联系人没有设置姓名
                            name = SystemUtil.getUsernameFromUriNumber(userUri);
                        }
                        item.name = name;
                        item.uri = userUri;
                        item.enName = GroupModuleNameUtil.getEnName(userUri);
                        // The group owner is held back so it can be placed first after the others
                        // are sorted. Example: with owner C and members B and A, and a comparator
                        // that orders A before B, the result is C, A, B.
                        if (groupMemberInfo.uri.equals(groupInfo.groupOwnerUri)) {
                            ownerItem = item;
                        } else {
                            result.add(item);
                        }
                    }
                    // The property is set for the whole process, not just for this one sort.
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    Collections.sort(result, GroupMemberItemInCrease.getInstance());
                    if (ownerItem != null) {
                        result.add(0, ownerItem);
                    }
                }

                // If the handler is null the result is dropped. An empty list is still posted, and
                // it shows the empty tip.
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = INIT_GROUP_MEMBERS_FINISHED;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
                UcsLog.i(TAG, "initData run took " + (System.nanoTime() - startTime) / 1000000 + "ms");
            }
        });
    }

    /**
     * Filters a snapshot of allGroupMembersList on a worker thread and posts the result as
     * SEARCH_GROUP_MEMBERS_FINISHED. An empty keyword posts the whole snapshot, and an empty full
     * list posts nothing at all.
     */
    private void updateSearchData() {
        UcsLog.d(TAG, "updateSearchData start ");
        if (allGroupMembersList != null && allGroupMembersList.size() > 0) {
            final List<FriendItem> tempList = new ArrayList<>();
            // The snapshot is taken on the main thread, so the worker never reads
            // allGroupMembersList while initListView is rewriting it.
            tempList.addAll(allGroupMembersList);
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.nanoTime();
                    List<FriendItem> result = new ArrayList<>();
                    if (tempList != null && !tempList.isEmpty()) {
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            // Spaces are removed and case is folded on both sides, and the user
                            // number is appended to each name, so one keyword can match the name
                            // and the number together. Example: for name "Li Lei", number "1001"
                            // and keyword "lei 1", the keyword becomes "LEI1" and the name text
                            // "LILEI1001", which contains it.
                            for (FriendItem item : tempList) {
                                String userNumber = SystemUtil.getUsernameFromUriNumber(item.uri);
                                String name = item.name.replace(" ", "");
                                String enName = item.enName.replace(" ", "");
                                String sK = searchKeyword.replace(" ", "");
                                sK = sK.toUpperCase();
                                String nameS = name + userNumber;
                                nameS = nameS.toUpperCase();
                                String enNameS = enName + userNumber;
                                enNameS = enNameS.toUpperCase();

                                // A row matches if either the local-language name text or the
                                // English name text contains the keyword.
                                if (!TextUtils.isEmpty(nameS) && nameS.contains(sK)
                                    || (!TextUtils.isEmpty(enNameS)) && enNameS.contains(sK)) {
                                    result.add(item);
                                }
                            }

                            UcsLog.d(TAG, "updateSearchData result.size()[" + result.size() + "]");
                        } else {
                            // With no keyword, the unfiltered snapshot itself is posted.
                            result = tempList;
                        }
                    }

                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = SEARCH_GROUP_MEMBERS_FINISHED;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                    UcsLog.d(TAG,
                        "updateSearchData run took " + (System.nanoTime() - startTime) / 1000000
                            + "ms");
                }
            });
        }
    }

    /**
     * The handler calls this on the main thread for both message codes. It copies the list into
     * mData, creates the two adapters on the first call and refreshes them on later calls.
     */
    public void initListView(List<FriendItem> list, int msgwhat) {
        mLoadingTextView.setVisibility(View.GONE);
        // A fresh full list always replaces allGroupMembersList. If a search is active and a full
        // list was already loaded, the visible search result stays. On the very first load, the
        // full list is shown even while a keyword is typed.
        if (INIT_GROUP_MEMBERS_FINISHED == msgwhat) {
            int resultSize = allGroupMembersList.size();
            allGroupMembersList.clear();
            allGroupMembersList.addAll(list);
            if (!TextUtils.isEmpty(searchKeyword) && (resultSize > 0)) {
                return;
            }
        }

        // mData is cleared and refilled in place because the member adapter was built on this same
        // list object.
        if (mData != null) {
            mData.clear();
            mData.addAll(list);
        }

        // An empty list hides the member list and the normal layout and shows the empty tip
        // instead.
        if (mData == null || mData.isEmpty()) {
            mGroupmemberListView.setVisibility(View.GONE);
            layoutNormal.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
            return;
        }

        layoutNormal.setVisibility(View.VISIBLE);

        // Both adapters are created here on the first call only, so the later branch can use
        // mGroupChoiceAdapter without a null check.
        if (mGroupmemberAdapter == null) {
            mGroupmemberAdapter = new GroupMemberListItemAdapter(this, mData);
            mGroupmemberAdapter.isSelectGroupMember(true);
            mGroupmemberListView.setAdapter(mGroupmemberAdapter);
            mGroupmemberListView.setOnItemClickListener(this);
            mGroupmemberAdapter.notifyDataSetChanged();

            // The chosen-members adapter is bound to mSelectData, so changes to that list show up
            // after notifyDataSetChanged.
            mGroupChoiceAdapter = new GroupMemberListItemAdapter(this, mSelectData);
            mGroupChoiceAdapter.isSelectListMember(true);
            listSelected.setAdapter(mGroupChoiceAdapter);
            mGroupmemberAdapter.notifyDataSetChanged();

            // Creating a conference always includes the current user, so self is added to the
            // chosen lists from the start. The submit and button checks therefore require more
            // than one entry.
            if (selectType == SELECT_TYPE.CONFERENCE_CREATE) {
                FriendItem itemself = new FriendItem();
                itemself.uri = MainService.getCurrentAccount();
                itemself.name = GroupModuleNameUtil.getName(MainService.getCurrentAccount());
                itemself.enName = GroupModuleNameUtil.getEnName(MainService.getCurrentAccount());
                mSelectData.add(itemself);
                selectedUriList.add(MainService.getCurrentAccount());
                selectedNameList.add(MainService.getCurrentName());
                mGroupChoiceAdapter.setMemberData(mSelectData);
                mGroupChoiceAdapter.notifyDataSetChanged();
                updateButtonNumber();
            } else if (selectType == SELECT_TYPE.CONFERENCE_ADD) {
                // In add mode, the existing conference members appear preselected in the member
                // list.
                mGroupmemberAdapter.setDefaultSelectedUriList(ucspConferenceMemberList);
            }

            // The current account is preselected in every mode, and selectAll skips preselected
            // URIs.
            mGroupmemberAdapter.addDefaultSelectedUri(MainService.getCurrentAccount());
        } else {
            // 更新搜索名称
            mGroupmemberAdapter.setSearchStr(searchKeyword);
            // Later calls pass the keyword to the adapter and swap in the new rows, and the chosen
            // panel is refreshed from mSelectData.
            mGroupmemberAdapter.setMemberData(mData);
            mGroupmemberAdapter.notifyDataSetChanged();

            mGroupChoiceAdapter.isSelectListMember(true);
            mGroupChoiceAdapter.setMemberData(mSelectData);
            mGroupChoiceAdapter.notifyDataSetChanged();
        }

        mGroupmemberAdapter.setGroupUri(groupUri);
        mGroupmemberListView.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
        updateSelectAllUi();
    }

    /**
     * The checkbox and its label follow the adapter's own all-selected test. Nothing changes while
     * the row is hidden.
     */
    public void updateSelectAllUi() {
        if (mGroupmemberAdapter == null) {
            return;
        }

        if (rlSelectAll.getVisibility() == View.VISIBLE) {
            if (mGroupmemberAdapter.isSelectAll()) {
                cbSelectAll.setChecked(true);
                tvSelectAll.setText(R.string.select_none);
            } else {
                cbSelectAll.setChecked(false);
                tvSelectAll.setText(R.string.select_all);
            }
        }
    }

    /**
     * Select-all is offered only in the two conference modes and only while the search box is
     * empty. So whenever selectAll can be clicked, mData holds the full list.
     */
    private void showOrHideSelectAll() {
        boolean isSearching = mListSearchEditor.getText().toString().length() > 0;

        if (isSearching || (selectType != SELECT_TYPE.CONFERENCE_CREATE && selectType != SELECT_TYPE.CONFERENCE_ADD)) {
            rlSelectAll.setVisibility(View.GONE);
        } else {
            rlSelectAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between choosing every member and choosing none, rebuilding the selection from
     * scratch. Every list and adapter set is cleared and self is added back in create mode. If not
     * everything was chosen before, each row of mData that is not preselected is then added.
     */
    public void selectAll() {
        // This is read before the clearing below, because it decides whether this call selects all
        // or none.
        boolean isSelectedAll = mGroupmemberAdapter == null ? false : mGroupmemberAdapter.isSelectAll();
        selectedUriList.clear();
        selectedNameList.clear();
        if (mGroupmemberAdapter != null) {
            mGroupmemberAdapter.clearSelectedUriList();
        }
        if (mGroupChoiceAdapter != null) {
            mGroupChoiceAdapter.clearSelectedUriList();
        }
        mSelectData.clear();
        // Create mode keeps the current user chosen even after a select-none.
        if (selectType == SELECT_TYPE.CONFERENCE_CREATE) {
            FriendItem itemself = new FriendItem();
            itemself.uri = MainService.getCurrentAccount();
            itemself.name = GroupModuleNameUtil.getName(MainService.getCurrentAccount());
            itemself.enName = GroupModuleNameUtil.getEnName(MainService.getCurrentAccount());
            mSelectData.add(itemself);
            selectedUriList.add(MainService.getCurrentAccount());
            selectedNameList.add(MainService.getCurrentName());
            if (mGroupChoiceAdapter != null) {
                mGroupChoiceAdapter.addSelectedUri(MainService.getCurrentAccount());
            }
        }

        if (!isSelectedAll && mGroupmemberAdapter != null) {
            // Preselected URIs are skipped: the current account and, in add mode, the existing
            // conference members. This keeps them from entering the chosen lists a second time.
            Set<String> selectedUris = mGroupmemberAdapter.getDefaultSelectedUris();
            Set<String> localSet = new HashSet<>();
            for (String item : selectedUris) {
                localSet.add(item);
            }

            for (FriendItem item : mData) {
                if (item == null) {
                    continue;
                }
                String userUri = item.uri;
                if (localSet.contains(userUri)) {
                    continue;
                }

                // The stored name follows the same language rule as onItemClick, so a later click
                // removes the same string.
                String name = (MainService.isShowCNNameByLocaleAndVersionType()) ? item.name : item.enName;
                selectedUriList.add(userUri);
                selectedNameList.add(name);
                mSelectData.add(item);
                if (mGroupmemberAdapter != null) {
                    mGroupmemberAdapter.addSelectedUri(userUri);
                }
                if (mGroupChoiceAdapter != null) {
                    mGroupChoiceAdapter.addSelectedUri(userUri);
                }
            }
        }

        if (mGroupmemberAdapter != null) {
            mGroupmemberAdapter.notifyDataSetChanged();
        }
        if (mGroupChoiceAdapter != null) {
            mGroupChoiceAdapter.notifyDataSetChanged();
        }
        updateSelectAllUi();
        updateButtonNumber();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.list_search_clear_button) {
            mListSearchEditor.setText("");
        } else if (id == R.id.btn_sumbit) {
            Intent data = new Intent();

            // Nothing is submitted while no names are chosen.
            if (selectedNameList.size() <= 0) {
                return;
            }
            // Both conference modes use this one event, which carries the group URI, the chosen
            // URIs and the raw mode string.
            ChoseResultEvent choseResultEvent = new ChoseResultEvent(groupUri);
            choseResultEvent.setType(106);
            choseResultEvent.setData(ucspMemberOperateType);
            switch (selectType) {
                case CONFERENCE_CREATE: {
                    // Create mode allows at most 192 URIs, including the current user, and does
                    // nothing while only the user is chosen.
                    if (selectedUriList.size() > 192) {
                        ToastUtil.showToast(
                            getString(R.string.vt100_group_conf_maxnum, 192)
                        );
                        break;
                    }

                    if (selectedNameList.size() <= 1) {
                        break;
                    }
                    choseResultEvent.setUriList(selectedUriList);
                    EventBus.getDefault().post(choseResultEvent);
                    SelectGroupMemberActivity.this.finish();
                    break;
                }
                case CONFERENCE_ADD: {
                    // Add mode counts the existing members against the same limit. Example: with
                    // 190 already in the conference and 3 chosen, 3 > 192 − 190 = 2, so a toast is
                    // shown and nothing is posted.
                    if (ucspConferenceMemberList != null
                        && selectedUriList.size() > (192 - ucspConferenceMemberList.size())) {
                        ToastUtil.showToast(
                            getString(R.string.vt100_group_conf_maxnum, 192)
                        );
                        break;
                    }

                    choseResultEvent.setUriList(selectedUriList);
                    EventBus.getDefault().post(choseResultEvent);
                    SelectGroupMemberActivity.this.finish();
                    break;
                }
                default: {
                    // Default mode returns names rather than URIs to the caller through setResult.
                    String tempLog = "count=" + selectedNameList.size();
                    MonitorManager.getInstance()
                        .traceUiCustomContent(1008, tempLog);
                    data.putStringArrayListExtra("memberList", selectedNameList);
                    setResult(RESULT_OK, data);
                    SelectGroupMemberActivity.this.finish();
                    break;
                }
            }
        } else if (id == R.id.gselect_layout_upcount) {
            // Switches to the chosen-members panel, where select-all is hidden.
            layoutNormal.setVisibility(View.GONE);
            tvSelectedhint.setVisibility(View.GONE);
            listSelected.setVisibility(View.VISIBLE);
            layoutSelected.setVisibility(View.VISIBLE);
            rlSelectAll.setVisibility(View.GONE);
        } else if (id == R.id.gselect_layout_downcount) {
            // Returns to the member list and re-checks the select-all row against the search box
            // and the mode.
            layoutNormal.setVisibility(View.VISIBLE);
            listSelected.setVisibility(View.GONE);
            layoutSelected.setVisibility(View.GONE);
            showOrHideSelectAll();
        } else if (id == R.id.cb_select_all) {
            selectAll();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * Each edit updates the clear button and the select-all row, stores the trimmed text as the
     * keyword and starts a new search.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        if (arg0 != null && arg0.toString().length() > 0) {
            mEditorClearButton.setVisibility(View.VISIBLE);
        } else {
            mEditorClearButton.setVisibility(View.GONE);
        }
        showOrHideSelectAll();
        String key = (arg0 != null) ? arg0.toString() : "";
        searchKeyword = key.trim();

        UcsLog.d(TAG, "afterTextChanged START S[" + key + "]");
        doSearchOfSdk();
    }

    /**
     * A non-empty keyword goes to the SDK search for this group, and its result arrives later as a
     * SearchGroupMemberEvent. An empty keyword restores the full list through the local path.
     */
    private void doSearchOfSdk() {
        if (TextUtils.isEmpty(searchKeyword)) {
            updateSearchData();
        } else {
            try {
                PSManager.getInstance()
                    .searchContent(StringUtils.getUniqueStrId(), searchKeyword, 3, 0, groupUri);
            } catch (SdkException e) {
                // A failed SDK search falls back to the local search of the loaded members.
                e.printStackTrace();
                updateSearchData();
            }
        }
    }

    /**
     * Runs on the main thread. Results that arrive after the box was cleared are dropped, so stale
     * matches never replace the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(SearchGroupMemberEvent event) {
        if (event == null) {
            UcsLog.d(TAG, "SearchGroupMemberEvent event is null");
            return;
        }
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }

        updateSearchDataOfSdk(event.memberList);
    }

    /**
     * Posts the SDK result through the same handler path as the local search, so initListView sees
     * it as SEARCH_GROUP_MEMBERS_FINISHED. Results are ignored until the full list has loaded. A
     * null list becomes an empty one, which shows the empty tip.
     */
    private void updateSearchDataOfSdk(List<FriendItem> memberList) {
        UcsLog.d(TAG, "updateSearchDataOfSdk start ");

        if (allGroupMembersList == null || allGroupMembersList.size() <= 0) {
            return;
        }

        if (memberList == null) {
            memberList = new ArrayList<>();
        }

        final List<FriendItem> localMemberList = memberList;
        ThreadUtil.execute(() -> {
                long startTime = System.nanoTime();
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = SEARCH_GROUP_MEMBERS_FINISHED;
                    msg.obj = localMemberList;
                    handler.sendMessage(msg);
                }
                UcsLog.d(TAG,
                    "updateSearchDataOfSdk run took " + (System.nanoTime() - startTime) / 1000000
                        + "ms");
            }
        );
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The position indexes mData, the rows shown right now, which may be a filtered search
        // result.
        FriendItem currentFriendItem = mData.get(position);
        String clickUri = mData.get(position).uri;
        String clickName = "";
        if (currentFriendItem != null) {
            clickName = (MainService.isShowCNNameByLocaleAndVersionType()) ? currentFriendItem.name
                : currentFriendItem.enName;
        }
        boolean flag = false;
        // A click on a chosen member removes it from both chosen lists and from both adapter sets.
        // The loop breaks right after the remove, so it never goes on over the changed list.
        for (String selectedUri : selectedUriList) {
            UcsLog.d(TAG, "onItemClick:selectedUri[" + selectedUri + "]");
            if (clickUri.equals(selectedUri)) {
                flag = true;
                selectedUriList.remove(clickUri);
                if (currentFriendItem != null) {
                    // The name to remove is picked by the same language rule that was used when it
                    // was added.
                    if (MainService.isShowCNNameByLocaleAndVersionType()) {
                        selectedNameList.remove(currentFriendItem.name);
                    } else {
                        selectedNameList.remove(currentFriendItem.enName);
                    }
                }
                if (mGroupmemberAdapter != null) {
                    mGroupmemberAdapter.removeSelectedUri(clickUri);
                }
                if (mGroupChoiceAdapter != null) {
                    mGroupChoiceAdapter.removeSelectedUri(clickUri);
                }
                break;
            }
        }
        // mSelectData is cleaned by URI. Matches are collected first and removed afterwards, so
        // the loop never changes the list it walks.
        List<FriendItem> removeList = new ArrayList<>();
        for (FriendItem sduImpl : mSelectData) {
            if (sduImpl != null && sduImpl.uri != null && sduImpl.uri.equals(clickUri)) {
                removeList.add(sduImpl);
            }
        }

        if (!removeList.isEmpty()) {
            mSelectData.removeAll(removeList);
        }

        // A click on a member not yet chosen adds it. In both conference modes, a toast is shown
        // at the limit and the submit handler checks the limit again. The default mode stops
        // silently at 249.
        if (!flag) {
            switch (selectType) {
                case CONFERENCE_CREATE: {
                    if (selectedUriList.size() >= 192) {
                        ToastUtil.showToast(
                            getString(R.string.vt100_group_conf_maxnum, 192)
                        );
                    }
                    break;
                }
                case CONFERENCE_ADD: {
                    if (ucspConferenceMemberList != null
                        && selectedUriList.size() >= (192
                        - ucspConferenceMemberList.size())) {
                        ToastUtil.showToast(
                            getString(R.string.vt100_group_conf_maxnum, 192)
                        );
                    }
                    break;
                }
                case DEFAULT: {
                    if (selectedUriList.size() >= 249) {
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
            // The item, URI and name are added together, and both adapters mark the URI, so every
            // selection view agrees.
            selectedUriList.add(clickUri);
            selectedNameList.add(clickName);
            mSelectData.add(currentFriendItem);
            if (mGroupmemberAdapter != null) {
                mGroupmemberAdapter.addSelectedUri(clickUri);
            }
            if (mGroupChoiceAdapter != null) {
                mGroupChoiceAdapter.addSelectedUri(clickUri);
            }
        }

        if (mGroupmemberAdapter != null) {
            mGroupmemberAdapter.notifyDataSetChanged();
        }
        if (mGroupChoiceAdapter != null) {
            mGroupChoiceAdapter.notifyDataSetChanged();
        }
        updateSelectAllUi();
        updateButtonNumber();
    }

    /**
     * Greys the submit text, then turns it blue once the mode's minimum is met. Create mode needs
     * more than one entry, since self is always chosen; the other modes need at least one.
     */
    private void updateButtonNumber() {
        if (selectedUriList == null) {
            return;
        }

        mOkButton.setTextColor(ContextCompat.getColor(this, R.color.font_main_color_hint));

        switch (selectType) {
            case CONFERENCE_CREATE: {
                if (selectedUriList.size() > 1) {
                    mOkButton.setTextColor(ContextCompat.getColor(this, R.color.font_color_blue));
                }
                mOkButton.setText(String.format(getString(R.string.str_friend_checked_count), selectedUriList.size()));
                break;
            }
            case CONFERENCE_ADD: {
                // Add mode shows the existing members plus the chosen ones. Example: 5 already in
                // the conference and 2 chosen shows 7.
                int existCount = ucspConferenceMemberList != null ? ucspConferenceMemberList.size() : 0;
                if (selectedUriList.size() > 0) {
                    mOkButton.setTextColor(ContextCompat.getColor(this, R.color.font_color_blue));
                }
                mOkButton.setText(
                    String.format(getString(R.string.str_friend_checked_count), selectedUriList.size() + existCount));
                break;
            }
            case DEFAULT: {
                if (selectedUriList.size() > 0) {
                    mOkButton.setTextColor(ContextCompat.getColor(this, R.color.font_color_blue));
                }
                mOkButton.setText(String.format(getString(R.string.str_friend_checked_count), selectedUriList.size()));
                break;
            }
            default: {
                if (selectedUriList.size() > 0) {
                    mOkButton.setTextColor(ContextCompat.getColor(this, R.color.font_color_blue));
                }
                break;
            }
        }

        // The panel header counts only chosen URIs, without the existing conference members.
        tvUpCount.setText(
            String.format(getString(R.string.str_friend_already_selected_counts), selectedUriList.size()));
        tvDownCount.setText(getString(R.string.str_friend_already_selected));
    }

    /**
     * Holds the activity through a WeakReference, so a message that arrives after the activity is
     * gone is dropped.
     */
    private static class SelectGroupMemberHandler extends Handler {

        private static WeakReference<SelectGroupMemberActivity> mActivity;

        public SelectGroupMemberHandler(SelectGroupMemberActivity activity) {
            mActivity = new WeakReference<SelectGroupMemberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelectGroupMemberActivity selectGroupMemberActivity = mActivity.get();
            if (selectGroupMemberActivity == null) {
                return;
            }
            UcsLog.d("SelectGroupMemberActivity",
                "[SelectGroupMemberHandler handleMessage] msg.what : " + msg.what);

            // Both list codes go to initListView, which tells them apart by msg.what.
            switch (msg.what) {
                case INIT_GROUP_MEMBERS_FINISHED:
                case SEARCH_GROUP_MEMBERS_FINISHED: {
                    if (msg.obj != null) {
                        if (msg.obj instanceof List) {
                            selectGroupMemberActivity.initListView((List) msg.obj, msg.what);
                        }
                    }
                    break;
                }
                // These codes only redraw the member list.
                case 11:
                case 62:
                case 9992: {
                    if (selectGroupMemberActivity.mGroupmemberAdapter != null) {
                        selectGroupMemberActivity.mGroupmemberAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                // These codes carry a group URI. When it names this group, initData rebuilds the
                // rows from groupMemberList.
                case 61:
                case 12: {
                    UcsLog.d("SelectGroupMemberActivity",
                        "SelectGroupMemberHandler PUBGROUP  Msg.what:" + msg.what + " arrived");

                    if (msg.obj != null && msg.obj instanceof String) {
                        String opGroupUri = (String) msg.obj;
                        if (selectGroupMemberActivity.groupUri.equals(opGroupUri)) {
                            UcsLog.d("SelectGroupMemberActivity", "yes initData()");
                            selectGroupMemberActivity.initData();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * For each run of rows with the same initial, records the index of the run's first row. The
     * initial is the upper-cased first letter of the pinyin form of the name, or "#" when that
     * letter is not A to Z. Example: rows named Anna, Amy and Bob give A→0 and B→2. A letter that
     * appears again later is overwritten with the later index, and entries are never removed.
     */
    public void setHeaderLetterPos(List<FriendItem> sortList) {
        if (sortList != null && sortList.size() > 0) {
            for (int i = 0; i < sortList.size(); i++) {
                FriendItem itemModel = sortList.get(i);
                if (itemModel == null) {
                    continue;
                }
                String enName = HanziToPinyinUtil.getUpEname(itemModel.name);
                String firstLetter = "#";

                if (!TextUtils.isEmpty(enName)) {
                    firstLetter = enName.substring(0, 1)
                        .toUpperCase();
                    if (!firstLetter.matches("[A-Z]")) {
                        firstLetter = "#";
                    }
                }
                // The first row always opens a run.
                if (0 == i) {
                    firstLetterPos.put(firstLetter, i);
                } else {
                    FriendItem lastItemModel = sortList.get(i - 1);
                    if (lastItemModel == null) {
                        continue;
                    }
                    String lastEnName = HanziToPinyinUtil.getUpEname(lastItemModel.name);
                    String lastFirstLetter = lastEnName;
                    if (!TextUtils.isEmpty(lastEnName)) {
                        lastFirstLetter = lastEnName.substring(0, 1)
                            .toUpperCase();
                        if (!lastFirstLetter.matches("[A-Z]")) {
                            lastFirstLetter = "#";
                        }
                    }
                    if (TextUtils.isEmpty(firstLetter)) {
                        continue;
                    }
                    if (!firstLetter.equals(lastFirstLetter)) {
                        firstLetterPos.put(firstLetter, i);
                    }
                }
            }
        }
    }

    /**
     * Maps the touch height to one of 27 equal bands of the index image and looks up that band's
     * character. Example: on a 540 px image, y = 30 gives ceil(30 × 27 / 540) = ceil(1.5) = 2, the
     * character "A", while y = 20 gives exactly 1, the arrow. Indexes outside 1 to 27 are ignored,
     * and the list scrolls only if firstLetterPos holds that character.
     */
    private void calcLetterPos(float y) {
        float itemHeight = 27;
        int index = (int) Math.ceil(y * itemHeight / mLetterIndexImageView.getHeight());
        if (index <= 0 || index >= 28) {
            return;
        }
        String key = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#".substring(index - 1, index);
        mLetterTextView.setText(key);
        mLetterTextView.setVisibility(View.VISIBLE);

        Integer position = firstLetterPos.get(key);
        if (position != null) {
            mGroupmemberListView.setSelection(position);
        }
    }

    /**
     * When an avatar changes, both lists are redrawn so their rows are drawn again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event) {
        if (mGroupmemberAdapter != null) {
            mGroupmemberAdapter.notifyDataSetChanged();
        }

        if (mGroupChoiceAdapter != null) {
            mGroupChoiceAdapter.notifyDataSetChanged();
        }
    }
}
