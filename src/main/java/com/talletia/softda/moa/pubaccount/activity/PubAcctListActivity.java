/*
 * Shows the cached public account list sorted and indexed by initial letter, with a search box
 * that swaps in search results. When the activity resumes or the search text is emptied, initData
 * loads the cache on a worker thread, sorts it and records where each initial letter starts in
 * PsModuleDatacache.pubAccFirstLetterPos. It then posts the list to PubAcctListHandler, which
 * calls initView on the main thread. Typing text calls searchPubAcc, which sets isSearch and asks
 * PsModuleController for matches; matches arrive as a SearchLocalPubAccResultEvent through
 * EventBus and also go to initView. While isSearch is true, list-change events are ignored, so
 * search results stay on screen.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.pubaccount.adapter.PubAcctListAdapter;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.AddPubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.DeletePubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.PubAccountDetailArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.PubAccountListArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.SearchLocalPubAccResultEvent;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.GroupSearchView;
import com.talletia.softda.widget.IndexBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PubAcctListActivity extends UcsActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GroupSearchView.TextChangedListener
{
    /**
     * Also the key under which the handler is registered with ImUiCallbackInterfaceImpl and later
     * unregistered.
     */
    public static final String TAG = "PubAcctListActivity";

    private Handler handler;
    /**
     * True from searchPubAcc until the next initData. List-change subscribers act only when it is
     * false; the search-result subscriber acts only when it is true.
     */
    private boolean isSearch = false;
    /**
     * Holds the last key passed to searchPubAcc; initData resets it to an empty string.
     */
    private String searchStr = "";
    private Context mContext;

    /**
     * Created on the first initView call and reused afterwards. calcLetterPos ignores letter taps
     * until it exists.
     */
    private volatile PubAcctListAdapter pubAcctListAdapter = null;

    private ListView mPubAccsListView;
    private LinearLayout mNoPubAccPromptLayout;
    private TextView mPubAccPromptTextView;
    private RelativeLayout mSearchLayout;
    private GroupSearchView mSearchEditor;
    private ImageView mClearSearchButton;
    private ImageButton mAddPubAccButton;
    private TextView mPubAccTitleTextView;
    private LinearLayout mLoadingTextView;
    private InputMethodManager inputManager;
    private IndexBar mIndexBar;
    /**
     * The list currently shown. initView points it at the list it receives, and its size decides
     * between the list and the empty prompt.
     */
    private ArrayList<PubAccount> displayPubAccList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---onCreate start---");
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.view_pubacct_list);

        // The handler must exist before onResume runs initData, because initData posts its result
        // to it.
        registerHandler();
        initWidget();
        UcsLog.d(TAG, "---onCreate end---");
    }

    @Override
    protected void onResume()
    {
        UcsLog.d(TAG, "onResume start");
        super.onResume();

        // If the search box still holds text, the search is run again; otherwise the full list is
        // reloaded. This happens every time the activity returns to the foreground.
        EditText editText = mSearchEditor.getInputText();
        if (null != editText && !TextUtils.isEmpty(editText.getText().toString())) {
            searchPubAcc(editText.getText().toString());
        } else {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UcsLog.i(TAG, "onPause");
        if (null != mIndexBar) {
            // Closes the IndexBar's letter tip so it is not left showing while the activity is
            // paused.
            mIndexBar.hideTipView();
        }
    }

    @Override
    protected void onDestroy()
    {
        UcsLog.d(TAG, "onDestroy start");
        super.onDestroy();
        // Removes both channels, handler messages and EventBus events, so neither reaches a
        // destroyed activity.
        unRegisterHandler();
        UcsLog.d(TAG, "onDestroy end");
    }

    private void registerHandler()
    {
        UcsLog.d(TAG, "registerHandler start");
        handler = new PubAcctListHandler(this);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
        UcsLog.d(TAG, "registerHandler end");

        // Enables the five @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    private void unRegisterHandler()
    {
        UcsLog.d(TAG, "unRegisterHandler start");
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        UcsLog.d(TAG, "unRegisterHandler end");

        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the activity only through a WeakReference. A message handled after the activity has
     * been collected is dropped at the null check in handleMessage.
     */
    private static class PubAcctListHandler extends Handler
    {
        private static WeakReference<PubAcctListActivity> mActivity;

        public PubAcctListHandler(PubAcctListActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg)
        {
            UcsLog.d(TAG, " PubAcctListHandler handleMessage start");
            if (null == msg)
            {
                UcsLog.d(TAG, " PubAcctListHandler handleMessage return msg is null");
                return;
            }
            super.handleMessage(msg);

            PubAcctListActivity mpubAcctListActivity = mActivity.get();
            if (null == mpubAcctListActivity)
            {
                UcsLog.d(TAG, " PubAcctListActivity handleMessage mActivity is null");
                return;
            }

            UcsLog.d(TAG, "PubAcctListActivity handleMessage msg.what : " + msg.what);
            switch (msg.what)
            {
                // corner public account list loaded
                case ConstMsgType.MSG_PUBACCT_INIT_FINISHED:
                    // initData always posts an ArrayList, empty when the cache has nothing, so the
                    // cast holds for its messages. Hit keys are null because this is the full
                    // list, not a search result.
                    if (msg.obj != null && msg.obj instanceof List)
                    {
                        ArrayList<PubAccount> tempPubAcctList = (ArrayList<PubAccount>) msg.obj;
                        mpubAcctListActivity.initView(tempPubAcctList, null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 功能描述: 初始化控件
     */
    private void initWidget()
    {
        UcsLog.d(TAG, "---initWidget start---");
        inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchLayout = (RelativeLayout)findViewById(R.id.rl_search_member);
        mSearchEditor = (GroupSearchView)findViewById(R.id.search);
        mClearSearchButton = (ImageView)findViewById(R.id.list_search_clear_button);
        mAddPubAccButton = (ImageButton)findViewById(R.id.btn_sumbit);
        mPubAccTitleTextView = (TextView)findViewById(R.id.tv_title_name);
        mLoadingTextView = (LinearLayout)findViewById(R.id.view_load);
        // Stays visible until the first list is shown; initView and
        // setPubAcctPromptAndSearchLayout hide it.
        mLoadingTextView.setVisibility(View.VISIBLE);

        mPubAccsListView = (ListView)findViewById(R.id.lv_pubacc_list);
        mNoPubAccPromptLayout = (LinearLayout)findViewById(R.id.ll_no_pubacc);
        mPubAccPromptTextView = (TextView)findViewById(R.id.empty_tip);

        mClearSearchButton.setOnClickListener(this);
        mAddPubAccButton.setOnClickListener(this);
        mPubAccsListView.setOnItemClickListener(this);
        mAddPubAccButton.setImageResource(R.drawable.new_title_popup_window_selector);
        mSearchEditor.setTextChangedListener(this);
        // Tapping anywhere on the search row opens the editor's text field.
        mSearchLayout.setOnClickListener(v -> mSearchEditor.showEditText());
        mSearchEditor.setOnClickListener(this);

        mIndexBar = (IndexBar) findViewById(R.id.letterIndexBar);
        mIndexBar.setOnLetterUpdateListener(new IndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                // Scrolls the list to the first account whose name starts with the tapped letter.
                calcLetterPos(letter);
            }

            @Override
            public void onLetterNone() {

            }
        });
        mPubAccsListView.setOnItemClickListener(this);

        mPubAccsListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the list hides the soft keyboard while the search box has focus. The
                // window token check skips the call when the view is not attached.
                if (mSearchEditor != null && mSearchEditor.isFocused() && mSearchEditor.getWindowToken() != null)
                {
                    inputManager.hideSoftInputFromWindow(mSearchEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Mirrors the pressed state during a drag. Returning false lets the ListView still
                // handle scrolling and item clicks.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mPubAccsListView.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mPubAccsListView.setPressed(false);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        UcsLog.d(TAG, "initWidget end");
    }


    private void calcLetterPos(String letter) {
        Integer pos = PsModuleDatacache.pubAccFirstLetterPos.get(letter);
        if (null == pubAcctListAdapter) {
            UcsLog.e(TAG, "calcLetterPos: addressBookListAdapter is null");
            return;
        }
        if (pos != null && !"\u2191".equalsIgnoreCase(letter)) {
            mPubAccsListView.setSelection(pos);
        }
    }

    /**
     * Runs on the initData worker thread. A row's letter is the uppercased first character of its
     * sort name if that is A–Z, otherwise "#". A start index is stored only where the letter
     * differs from the previous row's. For example, "ali", "7up", "bob" give A→0, #→1, B→2; a
     * letter that reappears in a later run is overwritten by that run's start.
     */
    public void setHeaderLetterPos(ArrayList<PubAccount> pubacctList) {
        if (pubacctList == null || pubacctList.isEmpty()) {
            return;
        }
        for (int i = 0; i < pubacctList.size(); i++) {
            String pubUri = pubacctList.get(i).uri;
            String sortName = PsModuleDatacache.getPubAccountSortName(pubUri);

            String letter = "#";
            if (!TextUtils.isEmpty(sortName)) {
                String pinyin = sortName.substring(0, 1).toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    letter = pinyin;
                }
            }

            // The first row always starts a run, so its letter is stored at 0.
            if (i == 0) {
                PsModuleDatacache.pubAccFirstLetterPos.put(letter, i);
            } else {
                // Works out the previous row's letter by the same rule, so the two can be compared
                // for a boundary.
                String sortNameFront = PsModuleDatacache.getPubAccountSortName(pubacctList.get(i - 1).uri);
                if (TextUtils.isEmpty(sortNameFront) || !sortNameFront.substring(0, 1).toUpperCase().matches("[A-Z]")) {
                    sortNameFront = "#";
                } else {
                    sortNameFront = sortNameFront.substring(0, 1).toUpperCase();
                }
                // letter is always "#" or an A–Z character here, so the inequality is the test
                // that matters.
                if (!TextUtils.isEmpty(letter) && !letter.equals(sortNameFront)) {
                    PsModuleDatacache.pubAccFirstLetterPos.put(letter, i);
                }
            }
        }
    }

    /**
     * 功能描述: 初始化默认数据
     */
    private void initData()
    {
        UcsLog.d(TAG, "initData ");

        // Resets search state on the caller's thread. All callers are lifecycle methods, the text
        // listener or MAIN-mode subscribers, so these view changes happen on the UI thread.
        mClearSearchButton.setVisibility(View.GONE);
        isSearch = false;
        searchStr = "";
        mIndexBar.setVisibility(View.VISIBLE);

        // The cache is read off the UI thread, and the result goes back through the handler
        // because views may be changed only on the main thread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<PubAccount> tempPubAcctList = PsModuleDatacache.getCornerPubaccList();
                if (tempPubAcctList != null && !tempPubAcctList.isEmpty()) {
                    UcsLog.d(TAG, "initData tempPubAcctList.size()= " + PsModuleDatacache.getPubAccountListSize());
                    // Sorting must come before setHeaderLetterPos, because the stored positions
                    // index the sorted order.
                    Collections.sort(tempPubAcctList);
                    setHeaderLetterPos(tempPubAcctList);

                    Message msg = Message.obtain();
                    msg.what = ConstMsgType.MSG_PUBACCT_INIT_FINISHED;
                    msg.obj = tempPubAcctList;
                    handler.sendMessage(msg);
                } else {
                    // A null or empty cache still sends an empty list, so initView hides the
                    // loading view and shows the no-data prompt.
                    Message msg = Message.obtain();
                    msg.what = ConstMsgType.MSG_PUBACCT_INIT_FINISHED;
                    msg.obj = new ArrayList<PubAccount>();
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * MAIN thread mode ensures that initData's view changes run on the UI thread. A detail event
     * without an account is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPubAccDetailArrived(PubAccountDetailArrivedEvent pubAccountDetailArrivedEvent) {

        if (pubAccountDetailArrivedEvent == null || pubAccountDetailArrivedEvent.getPubAccount() == null) {
            return;
        }

        if (isSearch) {
            return;
        }

        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealPubAccListArrived(PubAccountListArrivedEvent pubAccountListArrivedEvent) {

        // Any list arrival reloads from the cache unless a search is showing.
        if (isSearch) {
            return;
        }

        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDeletePubAccountEvent(DeletePubAccountNotifyEvent deletePubAccountNotifyEvent) {
        // Deletion with no id is ignored; otherwise the list reloads from the cache.
        if (null == deletePubAccountNotifyEvent || null == deletePubAccountNotifyEvent.getPubAccountId()) {
            return;
        }

        if (isSearch) {
            return;
        }
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAddPubAccountEvent(AddPubAccountNotifyEvent addPubAccountNotifyEvent) {
        // Addition with no account is ignored; otherwise the list reloads from the cache.
        if (addPubAccountNotifyEvent == null || addPubAccountNotifyEvent.getPubAccount() == null) {
            return;
        }

        if (isSearch) {
            return;
        }
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSearchLocalPubAccResultEvent(SearchLocalPubAccResultEvent searchLocalPubAccResultEvent) {
        UcsLog.i(TAG, "dealSearchLocalPubAccResultEvent event" + searchLocalPubAccResultEvent);
        // Results that arrive after the search was cleared are dropped, so they cannot replace the
        // full list.
        if (!isSearch) {
            return;
        }
        // The event's account list becomes the shown list, and its hit keys go to the adapter
        // through setSearchStr.
        initView(searchLocalPubAccResultEvent.pubAccountList, searchLocalPubAccResultEvent.hitKeys);
    }

    /**
     * 功能描述: 设置初始化提示与搜索布局显示情况
     */
    private void setPubAcctPromptAndSearchLayout()
    {
        // An empty list shows the prompt: the no-search-result text while searching, otherwise the
        // no-data text.
        mLoadingTextView.setVisibility(View.GONE);
        int size = displayPubAccList.size();

        UcsLog.d(TAG, "setPubAcctPromptAndSearchLayout  size[" + size + "]");
        if (size > 0)
        {
            mNoPubAccPromptLayout.setVisibility(View.GONE);
            mPubAccsListView.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoPubAccPromptLayout.setVisibility(View.VISIBLE);
            if (isSearch)
            {
                mPubAccPromptTextView.setText(R.string.str_search_result_null);
            }
            else
            {
                mPubAccPromptTextView.setText(R.string.str_data_result_null);
            }
            mPubAccsListView.setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述: 刷新公众号列表
     */
    private synchronized void initView(final ArrayList<PubAccount> displayPubAccList, ArrayList<String> hitKeys)
    {
        // The title count and prompt are driven by the newly passed list.
        this.displayPubAccList = displayPubAccList;
        showPubAccCount(mPubAccTitleTextView, this.displayPubAccList.size());
        setPubAcctPromptAndSearchLayout();

        UcsLog.i(TAG, "initView pubAccUriList=" + this.displayPubAccList + ",hitKeys=" + hitKeys);

        mLoadingTextView.setVisibility(View.GONE);
        mPubAccsListView.setVisibility(View.VISIBLE);
        // The first call creates and attaches the adapter. Later calls hand the existing adapter
        // the new list and hit keys, then notify it.
        if(pubAcctListAdapter == null)
        {
            pubAcctListAdapter = new PubAcctListAdapter(mContext, displayPubAccList);
            pubAcctListAdapter.setSearchStr(hitKeys);
            mPubAccsListView.setAdapter(pubAcctListAdapter);
            pubAcctListAdapter.notifyDataSetChanged();
        }
        else
        {
            pubAcctListAdapter.setSearchStr(hitKeys);
            pubAcctListAdapter.setPubAccList(this.displayPubAccList);
            pubAcctListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 功能描述: 按钮点击事件响应
     */
    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. The add button opens SearchPubAccActivity, and the clear button
        // empties the search text and shows the index bar again.
        int id = v.getId();
        if (id == R.id.btn_sumbit)
        {
            startActivity(new Intent(mContext, SearchPubAccActivity.class));
        }
        else if (id == R.id.btn_back)
        {
            UcsLog.d(TAG, " Click back button to friend list view");
            finish();
        }
        else if (id == R.id.list_search_clear_button)
        {
            mSearchEditor.setText("");
            mIndexBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAfterTextChanged(Editable editable)
    {
        // Runs on every edit: non-empty text starts a search, and empty text goes back to the full
        // list.
        if (null != editable && !TextUtils.isEmpty(editable.toString())) {
            searchPubAcc(editable.toString());
        } else {
            initData();
        }
    }

    /**
     * 功能描述: 搜索公众号
     */
    private void searchPubAcc(String key)
    {
        UcsLog.i(TAG, "searchPubAcc key=" + key);
        mClearSearchButton.setVisibility(View.VISIBLE);
        searchStr = key;
        isSearch = true;
        mIndexBar.setVisibility(View.GONE);

        // Each search gets a fresh session id. The call's outcome is not read here; the list
        // changes only when a SearchLocalPubAccResultEvent arrives while isSearch is true.
        String sessionId = StringUtils.getUniqueStrId();
        PsModuleController.getInstance().searchPubacc(sessionId, searchStr, 20);

    }

    /**
     * 功能描述: 公众号总数显示刷新
     */
    private void showPubAccCount(TextView txtTile, int counter)
    {
        UcsLog.d(TAG, "showPubAccCount start,counter:" + counter);

        // Clamps a negative count to 0 before it is formatted into the title.
        if(0 > counter)
        {
            UcsLog.d(TAG, "get size error, set counter=0");
            counter = 0;
        }

        // The count fills the format string's placeholder, e.g. 12 gives that resource's text with
        // 12 substituted.
        String groupTxt = String.format(mContext.getString(R.string.str_publicno_nubmber), counter);
        txtTile.setText(groupTxt);

        UcsLog.d(TAG, "showPubAccCount end. groupTxt[" + groupTxt + "]");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        UcsLog.d(TAG, "onItemClick start");
        UcsLog.d(TAG, "onItemClick end");
    }

    public SpannableString getSpanString()
    {
        UcsLog.d(TAG, "getSpanString start");
        // The bitmap is decoded on each call; nothing is cached.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_chatting_action_open);
        ImageSpan span = new ImageSpan(this, bmp, ImageSpan.ALIGN_BASELINE);
        String text = this.getString(R.string.str_pubacc_oper_guide);
        // The guide string must contain a "$". indexOf returns -1 otherwise, and setSpan rejects a
        // negative start. The span covers exactly that one character, which is replaced by the
        // icon.
        int start = text.indexOf("$");
        int end = start + 1;

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UcsLog.d(TAG, "getSpanString end, spanString[" + spannableString.toString() + "]");

        return spannableString;
    }
}
