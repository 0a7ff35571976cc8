/*
 * Runs a calendar event search driven by an EditText. Text edits are held back by one second on a
 * main-looper handler, while the IME search action or Enter checks at once. doCheckSearchChange
 * reads the field and passes it to onSearchKeyChange, which starts a SearchRunnable on a cached
 * thread pool unless the previous search started less than a second earlier. onSearchNextPage
 * reruns the current key with a timeEarliest bound. Every start first cancels the previous
 * runnable, and each run posts pre-search, searching and result callbacks back through the shared
 * handler.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.search;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.RegexUtils;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.searchcalendar.ISearchCalendarManager;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class CalenderSearchOperator {


    private final String TAG = getClass().getSimpleName();
    private Handler handler;

    private final ExecutorService cachedThreadPool = ThreadUtil.newCachedThreadPool();

    private EditText etSearch;

    private SearchRunnable searchRunnable;//搜索线程
    /**
     * Key of the latest started search. onSearchNextPage reuses it, and the pre-search and
     * searching callbacks report it rather than the runnable's own key.
     */
    private String nowSearchKey = "";
    /**
     * Start time in milliseconds of the latest search. onSearchKeyChange uses it to drop keys that
     * arrive within 1000 ms, and onSearchNextPage also refreshes it.
     */
    private long lastSearchTime;

    private Future<?> searchHandle;//搜索线程

    private ISearchCallBack iCallBack;
    protected int pagesize = 20;
    /**
     * Paging state that SearchRunnable reads on the pool thread when it runs, not when it is
     * built. A key change resets it to false and null.
     */
    boolean isLoadMore;
    String timeEarliest;
    private Context mContext;

    public CalenderSearchOperator(Context context, EditText etSearch, EMailAccountInfo account, ISearchCallBack iEMailSearchCallBack){
        // Replaces the default of 20, so every query passes Integer.MAX_VALUE as the page size.
        this.pagesize = Integer.MAX_VALUE;
        iCallBack = iEMailSearchCallBack;
        // Bound to the main looper, so the delay timers and all listener callbacks run on the UI
        // thread.
        handler = new Handler(context.getMainLooper());
        this.etSearch = etSearch;
        etSearch.addTextChangedListener(searchWatcher);
        etSearch.setOnEditorActionListener(onEditorActionListener);
        mContext = context;
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Search or Enter checks at once and skips the one-second delay, and returning true
            // consumes the event. The 1000 ms gate in onSearchKeyChange can still drop the check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                doCheckSearchChange();
                return true;
            }
            return false;
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        Runnable checkRunnable;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, final int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // 移除之前的Runnable，重新创建一个Runnable，防止输入的过程中过多的干扰搜索刷新
            if (checkRunnable != null) {
                handler.removeCallbacks(checkRunnable);
                checkRunnable = null;
            }
            // Example: typing three characters 300 ms apart removes the first two posts, so a
            // single check runs 1000 ms after the last character.
            handler.postDelayed(checkRunnable = new Runnable() {
                @Override
                public void run() {
                    LogTools.i(TAG, "afterTextChanged()" + s.toString() + "," + (System.currentTimeMillis() - lastSearchTime));
                    doCheckSearchChange();
                }
            }, 1000);
        }
    };


    /**
     * 搜索内容发生变化--输入
     * @param searchKey
     */
    public void onSearchKeyChange(String searchKey) {
        long now = System.currentTimeMillis();
        LogTools.i(TAG, "--onSearchKeyChange()," +
                "时间间隔--" + (now - lastSearchTime) + ",searchKey=" + searchKey + ",now=" + nowSearchKey);
        isLoadMore = false;
        timeEarliest = null;
        // An empty key cancels any running search and posts a null result with an empty key.
        // lastSearchTime is left as it was.
        if (StringUtil.isEmpty(searchKey)) {//空搜索
            stopOtherSearch();
            callSearchResult(null, "", isLoadMore);
        } else {
            // A key that comes within 1000 ms of the last start is dropped. For example, starts at
            // t=0 and t=800 give one search, and nowSearchKey keeps the older key.
            if (now - lastSearchTime > 1000) {
                lastSearchTime = now;
                this.nowSearchKey = searchKey;
                stopOtherSearch();
                searchRunnable = new SearchRunnable(this.nowSearchKey);
                cachedThreadPool.execute(searchRunnable);
            }
        }
    }


    /**
     * 加载下一页搜索结果
     */
    public void onSearchNextPage(String timeEarliest) {
        // Resets the throttle clock, so a key change within the next second is ignored.
        this.lastSearchTime = System.currentTimeMillis();
        this.timeEarliest = timeEarliest;
        this.isLoadMore = true;
        stopOtherSearch();
        searchRunnable = new SearchRunnable(this.nowSearchKey);
        cachedThreadPool.execute(searchRunnable);
    }

    /**
     * 停止原先的所有线程
     */
    private void stopOtherSearch() {
        // Cancelling only sets a flag that the runnable checks before and after the query. A query
        // already running still runs, but its result is not delivered.
        if (searchRunnable != null) {
            searchRunnable.cancelSearch();
            searchRunnable = null;
        }
        if (searchHandle != null) {
            searchHandle.cancel(true);
        }
    }

    class SearchRunnable implements Runnable {
        private String searchKey;
        /**
         * Volatile because the main thread sets the flag while the pool thread reads it.
         */
        volatile boolean isCancelSearch = false;//是否终止此次搜索

        public SearchRunnable(String searchKey) {
            this.searchKey = searchKey;
        }

        public void cancelSearch() {
            this.isCancelSearch = true;
        }

        public boolean isCancelSearch() {
            return isCancelSearch;
        }

        @Override
        public void run() {
            //搜索前操作
            callPreSearch();
            LogTools.i(TAG, "searchKey=" + searchKey + ",Start:" + (System.currentTimeMillis() - lastSearchTime));
            //搜索中操作
            callSearching();
            LogTools.d(TAG,  "是否退出执行--》isCancelSearch::" + isCancelSearch, new Object[0]);

            // Checked after both callbacks are posted, so a cancelled run still reports pre-search
            // and searching but does not query.
            if(isCancelSearch){
                return;
            }

            // Queries through the search module of the account that is current when the runnable
            // runs.
            List<T_CAL_EventInfo> list = ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), ISearchCalendarManager.class).searchCalendar(searchKey, pagesize, timeEarliest);

            if (!isCancelSearch()) {
                // A null list logs size 0 but is delivered as null.
                int size = list == null ? 0 : list.size();
                LogTools.d(TAG, "searchKey=" + searchKey + ", " + " End:" + (System.currentTimeMillis() - lastSearchTime) + ",size=" + size);
                callSearchResult(list, searchKey, isLoadMore);
            }
        }


    }

    /**
     * Like the other call* methods, this does nothing without a callback and otherwise posts to
     * the main looper. Within one run, listeners therefore receive pre-search, searching and
     * result in that order.
     */
    private void callPreSearch() {
        if (null == iCallBack) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                iCallBack.onPreSearch(nowSearchKey);
            }
        });
    }

    private void callSearching() {
        if (null == iCallBack) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                iCallBack.onSearching(nowSearchKey);
            }
        });
    }


    /**
     * The values are final parameters, so the posted result keeps the key and isLoadMore of the
     * run that produced it, even if the fields change before it is handled.
     */
    private void callSearchResult(final List result, final String currSearchKey,
                                  final boolean isLoadMore) {
        if (null == iCallBack) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                iCallBack.onSearchResult(result, currSearchKey, isLoadMore);
            }
        });
    }

    protected void doCheckSearchChange(){
        if(etSearch.getText() == null){
            return;
        }
        String text = etSearch.getText().toString();
        // Search and callbacks receive the text after RegexUtils.text2Html, not the raw input.
        text = RegexUtils.text2Html(text);
        LogTools.i(TAG, "onEditorAction()searchKey=" + text + "," + (System.currentTimeMillis() - lastSearchTime));
        onSearchKeyChange(text);
    }
}
