/*
 * Shows a screen for finding public accounts. On open it asks PsModuleController for a recommended
 * list (search type 4, empty keyword); after the user types a keyword it runs paged keyword
 * searches (type 1, PAGE_SIZE per page). Results arrive as SearchPubAccountResultEvent on the main
 * thread and pass into dealSearchResult, which fills the shared pubAccList that the list adapter
 * shows. Each keyword search also starts a 60-second timeout message on SearchHandler, which
 * clears the spinners if no result arrives. The fields page, searchPage, isLastPage and isSearched
 * carry paging and mode state between search, onLoadMore and dealSearchResult.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.pubaccount.adapter.SearchPubAccListAdapter;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.event.SearchPubAccountResultEvent;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.XListView.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchPubAccActivity extends UcsActivity implements View.OnClickListener, XListView.IXListViewListener
{
    /**
     * 日志标识
     */
    public static final String TAG = "SearchPubAccActivity";

    /**
     * 公众号查询事件超时 60*1000
     */
    private static final int TIME_OUT = 60 * 1000;

    /**
     * 搜索结果页的显示记录数
     */
    private static final int PAGE_SIZE = 20;

    private Context mContext;

    private TextView tvTitleName;

    private EditText etKeyWord;

    private ImageButton ibtnClean;

    private Button btnSearch;

    private ProgressDialog progress;

    private SearchHandler handler;

    private XListView xlvPubAccList;

    private RelativeLayout mLoadingLayout;

    private RelativeLayout mOffAccLayout;

    private SearchPubAccListAdapter pubAccListAdapter;

    /**
     * Single backing list handed to the adapter; result handling clears it or appends to it and
     * never replaces it, so the adapter keeps seeing the same rows.
     */
    private ArrayList<PubAccount> pubAccList = new ArrayList<PubAccount>();

    private RelativeLayout rlTips;

    /**
     * Last page whose results were actually applied; onLoadMore asks for page + 1.
     */
    private int page = 1;

    /**
     * Page most recently requested; dealSearchResult copies it into page only when a non-empty
     * successful result arrives, so an empty or failed page does not advance paging.
     */
    private int searchPage = 1;

    /**
     * When true, pull-to-load-more is disabled; a recommend result always sets it, and a keyword
     * result sets it when fewer than PAGE_SIZE rows come back.
     */
    private boolean isLastPage = false;

    /**
     * Becomes true on the first keyword search and is never reset here; from then on onResume
     * skips reloading recommendations and dealSearchResult drops late type-4 results.
     */
    private boolean isSearched = false;

    /**
     * Held so the anonymous TextWatcher can pass the activity as the click listener; it is set in
     * onCreate before initWidget attaches the watcher.
     */
    private SearchPubAccActivity instance;

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            UcsLog.d(TAG, "-1-onTextChanged-->" + etKeyWord.getText().toString() + "<--" + s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            UcsLog.d(TAG, "-2-beforeTextChanged-->" + etKeyWord.getText().toString() + "<--" + s.toString());
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            UcsLog.d(TAG, "-3-afterTextChanged-->" + etKeyWord.getText().toString() + "<--" + s.toString());
            // The search button only gets a click listener while the box has text, so tapping it
            // with an empty box does nothing; the clear button is shown or hidden to match.
            String str = etKeyWord.getText().toString();
            if (str == null || "".equals(str))
            {
                btnSearch.setOnClickListener(null);
                ibtnClean.setVisibility(View.GONE);
            }
            else
            {
                btnSearch.setOnClickListener(instance);
                ibtnClean.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pubacc_search);
        instance = this;
        mContext = this;
        // Subscription and handler come first so the result of the request made by initdata can be
        // received.
        registerHandler();
        initWidget();
        initdata();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onCreate has already called initdata, so on first start the recommend request is sent
        // twice; after any keyword search this is skipped so returning to the screen keeps the
        // search results.
        if (!isSearched)
        {
            initdata();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unsubscribing and removing queued messages stops a late event or a pending timeout from
        // touching views after destruction.
        unRegisterHandler();
        if (null != handler)
        {
            handler.removeCallbacksAndMessages(null);
        }
        if (progress != null){
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化界面
     */
    private void initWidget()
    {
        mLoadingLayout   = (RelativeLayout) findViewById(R.id.rel_progress);
        mOffAccLayout    = (RelativeLayout) findViewById(R.id.rl_offacc_list);
        tvTitleName      = (TextView) findViewById(R.id.tv_title_name);
        etKeyWord        = (EditText) findViewById(R.id.et_pubacc_search);
        etKeyWord.addTextChangedListener(textWatcher);
        ibtnClean        = (ImageButton) findViewById(R.id.ibtn_search_clear_button);
        ibtnClean.setOnClickListener(this);
        btnSearch        = (Button) findViewById(R.id.search_btn);
        progress         = new ProgressDialog(mContext);
        progress.setCancelable(true);
        xlvPubAccList    = (XListView) findViewById(R.id.xlv_pub_acc_list);
        xlvPubAccList.setXListViewListener(this);
        xlvPubAccList.setPullRefreshEnable(false);
        xlvPubAccList.setPullLoadEnable(true);
        rlTips           = (RelativeLayout) findViewById(R.id.rl_search_tips);
        tvTitleName.setText(R.string.str_pubacc_search_title);
    }

    private void initdata()
    {
        // Shows the loading spinner and hides the list until dealSearchResult or the timeout swaps
        // them back.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mOffAccLayout.setVisibility(View.GONE);
        // Type 4 with an empty keyword, page 1, PAGE_SIZE rows: the recommended list; its result
        // is handled in the searchType == 4 branch of dealSearchResult.
        PsModuleController.getInstance().searchePubAccount(4, "", 1, PAGE_SIZE);
    }

    /**
     * 注册handler
     */
    private void registerHandler()
    {
        UcsLog.d(TAG, "SearchHandler registerHandler");
        handler = new SearchHandler(this);
        EventBus.getDefault().register(this);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);
    }

    /**
     * 销毁handler
     */
    private void unRegisterHandler()
    {
        UcsLog.d(TAG, "SearchHandler unRegisterHandler");
        EventBus.getDefault().unregister(this);
        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
    }

    /**
     * 账号搜索的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOnSearchPubAccResult(SearchPubAccountResultEvent event)
    {
        // The EventBus subscription runs on the main thread, so dealSearchResult may update views
        // directly.
        dealSearchResult(event.getResult(), event.getSearchType(), event.getPubAccountList());
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            finish();
        }
        else if (id == R.id.ibtn_search_clear_button)
        {
            if (etKeyWord != null)
            {
                etKeyWord.setText("");
            }
        }
        else if (id == R.id.search_btn)
        {
            mLoadingLayout.setVisibility(View.GONE);
            // A new keyword always restarts from page 1, and search then clears the old rows.
            page = 1;
            searchPage = 1;
            search(page);
        }
    }

    private void search(int page)
    {
        // The parameter shadows the page field; this method never changes the field.
        UcsLog.d(TAG, "search page[" + page + "]");
        String key = "";
        if (etKeyWord != null)
        {
            key = etKeyWord.getText().toString().trim();
            // An empty or blank keyword shows a hint toast and sends no request, starts no timer
            // and leaves isSearched unchanged.
            if (key == null || "".equals(key))
            {
                Toast.makeText(mContext, getString(R.string.str_input_sel_info), Toast.LENGTH_SHORT).show();
                return;
            }

            progress.setMessage(getString(R.string.str_searching));
            progress.show();
            isSearched = true;
            if (1 == page)
            {
                // Page 1 means a fresh search, so old rows are dropped now; later pages append in
                // dealSearchResult.
                pubAccList.clear();
            }
            PsModuleController.getInstance()
                    .searchePubAccount(1, key, page, PAGE_SIZE);

            // Arms the timeout after the request; a newer call replaces any pending one, because
            // setTimer removes earlier messages with the same id.
            setTimer(100301);
            // 关闭输入法
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etKeyWord.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static class SearchHandler extends Handler
    {
        /**
         * Weak reference so a queued timeout does not keep a destroyed activity alive;
         * handleMessage returns at once when it has been cleared.
         */
        private static WeakReference<SearchPubAccActivity> mActivity;

        public SearchHandler(SearchPubAccActivity activiy)
        {
            mActivity = new WeakReference<SearchPubAccActivity>(activiy);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SearchPubAccActivity activity = mActivity.get();
            if (activity == null)
            {
                return;
            }
            UcsLog.i(TAG, "[SearchHandler handleMessage] msg.what : " + msg.what);

            // 搜索超时
            if (100301 == msg.what)
            {
                // Timeout path: does the same UI reset as a result would (stop load-more, hide
                // spinner, show list, dismiss dialog) but leaves the rows and paging state
                // unchanged.
                if (activity.xlvPubAccList != null)
                {
                    activity.xlvPubAccList.stopLoadMore();
                }
                activity.mLoadingLayout.setVisibility(View.GONE);
                activity.mOffAccLayout.setVisibility(View.VISIBLE);
                if (null != activity.progress)
                {
                    activity.progress.dismiss();
                }
            }
        }
    }

    /**
     * 处理查询结果
     */
    private void dealSearchResult(int iReturnCode, int searchType, ArrayList<PubAccount> pPubAccountList)
    {
        // Spinner and load-more footer are reset before the null check, so a null list still ends
        // the loading state; for a keyword search, though, the timer and dialog then stay until
        // the timeout fires.
        if (xlvPubAccList != null)
        {
            xlvPubAccList.stopLoadMore();
        }
        mLoadingLayout.setVisibility(View.GONE);
        mOffAccLayout.setVisibility(View.VISIBLE);

        if (pPubAccountList == null)
        {
            return;
        }

        UcsLog.d(TAG, "dealSearchResult iReturnCode[" + iReturnCode + "] searchType[" + searchType + "]");
        
        try {
            if (searchType == 4)
            {
                // A recommend result is used only when it succeeded and no keyword search has
                // started, so a slow recommend reply cannot overwrite search results.
                if (iReturnCode == 200 && !isSearched)
                {
                    UcsLog.d(TAG, "dealSearchResult pPubAccountList by Recommend[" + pPubAccountList + "]");

                    if (pubAccList != null && pubAccList.size() > 0)
                    {
                        UcsLog.d(TAG, "dealSearchResult iReturnCode pubAccList.size[" + pubAccList.size() + "]");
                        pubAccList.clear();
                    }

                    if (null != pubAccList)
                    {
                        if (pPubAccountList != null && pPubAccountList.size() > 0)
                        {
                            pubAccList.addAll(pPubAccountList);
                        }

                        if (pubAccListAdapter == null)
                        {
                            pubAccListAdapter = new SearchPubAccListAdapter(mContext, pubAccList);
                            if (xlvPubAccList != null)
                            {
                                xlvPubAccList.setAdapter(pubAccListAdapter);
                            }
                        }
                        else
                        {
                            pubAccListAdapter.setPubAccList(pubAccList);
                        }
                        pubAccListAdapter.notifyDataSetChanged();
                    }

                    // Recommendations come as one page, so load-more is turned off.
                    isLastPage = true;
                }
                else
                {
                    UcsLog.e(TAG, "Get recommend pubaccount failed");
                }

                if (xlvPubAccList != null)
                {
                    if (!isLastPage)
                    {
                        xlvPubAccList.setPullLoadEnable(true);
                    }
                    else
                    {
                        xlvPubAccList.setPullLoadEnable(false);
                    }
                }
            }
            else
            {
                // A keyword result arrived, so the pending timeout is cancelled and the dialog
                // closed whether the call succeeded or failed.
                cancelTimer(100301);
                if (null != progress)
                {
                    progress.dismiss();
                }
                if (iReturnCode == 200)
                {
                    UcsLog.d(TAG, "dealSearchResult pPubAccountList[" + pPubAccountList + "]");
                    if (pPubAccountList != null && pPubAccountList.size() > 0)
                    {
                        // Commits the requested page only now; if page 2 comes back empty, page
                        // stays 1 and the next load-more asks for page 2 again.
                        page = searchPage;

                        if (1 == page)
                        {
                            // Clears again because onLoadMore can set searchPage after search has
                            // already cleared for page 1; clearing an already empty list changes
                            // nothing.
                            pubAccList.clear();
                        }

                        pubAccList.addAll(pPubAccountList);
                        if (pubAccListAdapter == null)
                        {
                            pubAccListAdapter = new SearchPubAccListAdapter(mContext, pubAccList);
                            if (xlvPubAccList != null)
                            {
                                xlvPubAccList.setAdapter(pubAccListAdapter);
                            }
                        }
                        else
                        {
                            pubAccListAdapter.setPubAccList(pubAccList);
                        }
                        pubAccListAdapter.notifyDataSetChanged();
                    }
                    // Page size decides if more exist: 20 rows gives false and keeps load-more on,
                    // while 7 rows or an empty successful reply gives true.
                    isLastPage = (pPubAccountList.size() < PAGE_SIZE);
                }
                else
                {
                    // The return code is passed as a format argument to the failure string;
                    // isLastPage keeps its previous value.
                    Toast.makeText(mContext, getString(R.string.str_friends_search_failed, iReturnCode),
                            Toast.LENGTH_SHORT).show();
                }
                if (xlvPubAccList != null)
                {
                    if (!isLastPage)
                    {
                        xlvPubAccList.setPullLoadEnable(true);
                    }
                    else
                    {
                        xlvPubAccList.setPullLoadEnable(false);
                    }
                }
                // The no-results tip follows the whole accumulated list, not only the page just
                // received.
                if (pubAccList.size() == 0)
                {
                    rlTips.setVisibility(View.VISIBLE);
                }
                else
                {
                    rlTips.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // Any exception during UI updates is logged and swallowed, so one bad result leaves
            // the screen in whatever state it had reached.
            UcsLog.e(TAG, "dealSearchResult exception[" + e.toString() + "]");
        }
    }

    /**
     * Pull-to-refresh is disabled in initWidget, so this stays empty.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {
        UcsLog.d(TAG, "onLoadMore isLastPage[" + isLastPage + "] page[" + page + "]");
        // Loads the next page only if more pages may exist and the box still holds a keyword;
        // otherwise the footer is simply stopped so it does not spin forever.
        if (!isLastPage && etKeyWord != null && !"".equals(etKeyWord.getText().toString().trim()))
        {
            search(page + 1);
            // Records the requested page after the request is sent; dealSearchResult reads it to
            // decide which page the reply belongs to.
            searchPage = page+1;
        }
        else
        {
            if (xlvPubAccList != null)
            {
                xlvPubAccList.stopLoadMore();
            }
        }
    }

    private void setTimer(int requestID)
    {
        if (handler != null)
        {
            // Removing earlier messages with this id keeps at most one timeout pending per request
            // id.
            handler.removeMessages(requestID);
            Message msg = Message.obtain();
            msg.what = requestID;
            msg.arg1 = 999;
            // TIME_OUT is 60 * 1000 ms, so the timeout branch of SearchHandler runs 60 seconds
            // later unless cancelTimer removes it first.
            handler.sendMessageDelayed(msg, TIME_OUT);
        }
    }

    private void cancelTimer(int requestID)
    {
        if(null != handler)
        {
            // Removes only messages with this id; other messages queued on the handler stay.
            handler.removeMessages(requestID);
        }
    }
}
