/*
 * Filters a receipt detail list handed in through the launching intent by the keyword typed into
 * the search box, and shows the matches. Each text change stores the trimmed keyword and calls
 * initData, which rebuilds mData from mSourceData on a ThreadUtil worker while holding mData's
 * lock, then posts LOAD_DATA_FINISH to ReceiptDetailHandler. Because the handler is created in
 * onCreate, the message is handled on the main thread, where initListView creates or refreshes the
 * adapter and switches between the list and the empty tip. onDestroy drops queued messages and
 * nulls the handler, so a worker finishing late posts nothing. A tap outside the focused EditText
 * hides the soft keyboard.
 */
package com.talletia.softda.moa.receipt;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.receipt.adapter.ReceiptDetailSearchAdapter;
import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 群消息回执详情查询界面。
 */
public class ReceiptDetailSearchActivity extends UcsActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = ReceiptDetailSearchActivity.class.getSimpleName().toString();
    private TextView tvTitleName;
    /**
     * Filtered result list, written by the worker thread and also used as its lock; the same list
     * object is handed to the adapter when it is created.
     */
    private List<ReceiptDetailItem> mData = new ArrayList<ReceiptDetailItem>();
    private ReceiptDetailSearchAdapter mAdapter;
    private ListView mListView;
    private TextView mEmptyTextView;
    private TextView mLoadingTextView;
    private ImageButton mBtnSubmit;
    private ImageView mBackButton;
    private EditText mListSearchEditor;// 搜索框
    private ImageButton mEditorClearButton;// 清楚按钮
    private InputMethodManager inputManager;
    private static final int LOAD_DATA_FINISH = 1001;
    /**
     * Replaced in onCreate by the intent extra, so it can become null if the extra is absent;
     * initData then leaves mData unchanged.
     */
    private List<ReceiptDetailItem> mSourceData = new ArrayList<ReceiptDetailItem>();
    /**
     * Null until the first text change; null or empty means every non-null source item is shown.
     */
    private String searchKeyword = null;
    /**
     * Passed to the adapter only when the adapter is first created.
     */
    private int messageType = 0;
    private Handler mhandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UcsLog.d(TAG, "onCreate");
        setContentView(R.layout.view_receipt_search);
        // Must exist before initData runs, or the first worker run has nowhere to post its result.
        mhandler = new ReceiptDetailHandler(ReceiptDetailSearchActivity.this);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be a serializable ArrayList of ReceiptDetailItem for this cast to
            // succeed.
            mSourceData = (ArrayList<ReceiptDetailItem>) intent.getSerializableExtra("LIST_ITEM");
            messageType = intent.getIntExtra("messageType", 0);
        }
        initWidget();
        initData();
    }

    private void initWidget() {
        mBackButton = (ImageView) findViewById(R.id.btn_back);
        mBtnSubmit = (ImageButton) findViewById(R.id.btn_sumbit);
        mBtnSubmit.setVisibility(View.GONE);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        mListSearchEditor = (EditText) findViewById(R.id.et_search);
        mEditorClearButton = (ImageButton) findViewById(R.id.list_search_clear_button);
        mLoadingTextView = (TextView) findViewById(R.id.progress_text);
        mListView = (ListView) findViewById(R.id.elv_friend_list);
        mEmptyTextView = (TextView) findViewById(R.id.empty_tip);

        mBackButton.setOnClickListener(this);
        mEditorClearButton.setOnClickListener(this);
        mListSearchEditor.addTextChangedListener(this);
        tvTitleName.setText(R.string.receipt_search);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UcsLog.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UcsLog.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcsLog.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        UcsLog.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "onDestroy");
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        UcsLog.d(TAG, "onBackPressed");
        super.onBackPressed();
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.list_search_clear_button) {
            mListSearchEditor.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input such as "  " keeps the clear button hidden.
        if (s != null && s.toString().trim().length() > 0) {
            mEditorClearButton.setVisibility(View.VISIBLE);
        } else {
            mEditorClearButton.setVisibility(View.GONE);
        }

        String s2 = s != null ? s.toString() : "";
        searchKeyword = s2.trim();
        // Every edit starts a new worker run; runs take turns on the mData lock, and each reads
        // searchKeyword when it runs, not when it was queued.
        initData();
        UcsLog.d(TAG, "afterTextChanged START S[" + s2 + "]");
    }

    private void initData() {
        UcsLog.d(TAG, "initData mSourceData[" + mSourceData + "]");
        if (mData == null) {
            UcsLog.e(TAG, "mData is null, so return.");
            return;
        }

        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (mData) {
                    // With a null or empty source the list is not cleared, and LOAD_DATA_FINISH is
                    // still posted.
                    if (mSourceData != null && mSourceData.size() > 0) {
                        mData.clear();
                        ReceiptDetailItem temp;
                        for (ReceiptDetailItem receiptDetailItem : mSourceData) {
                            temp = receiptDetailItem;
                            if (temp == null) {
                                continue;
                            }

                            if (!SystemUtil.isNullOrEmpty(searchKeyword)) {
                                // 同时用UCSUri中的用户名进行搜索
                                String sip = SystemUtil.getUsernameFromUriNumber(temp.personUri);
                                // Name and the user part of personUri are joined and stripped of
                                // spaces, so one keyword can hit either; e.g. "Li Ming" plus
                                // "1001" gives "LIMING1001" in upper case, which contains the
                                // keyword "ming 10" once it becomes "MING10".
                                String userName = (temp.userName + sip).replace(" ", "");
                                String spellSearch = (temp.fullSpellName + sip).replace(" ", "");

                                String searchKey = searchKeyword.replace(" ", "").toUpperCase();
                                if ((!TextUtils.isEmpty(userName) && userName.toUpperCase()
                                        .contains(searchKey)) || (
                                        !TextUtils.isEmpty(spellSearch) && spellSearch.toUpperCase()
                                                .contains(searchKey))) {
                                    mData.add(temp);
                                }
                            } else {
                                mData.add(temp);
                            }
                        }
                    }


                    // Null once onDestroy has run, which stops the post after the screen is gone.
                    if (mhandler != null) {
                        mhandler.sendEmptyMessage(LOAD_DATA_FINISH);
                    }

                    UcsLog.d(TAG, "initData end");
                }
            }
        });
    }

    /**
     * Runs on the main thread from the handler; the loading text is hidden whether or not anything
     * matched.
     */
    public void initListView() {
        if (mData == null || mData.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            if (mAdapter == null) {
                // On first creation the adapter gets only the list and messageType; setSearchStr
                // is called only on later refreshes.
                mAdapter = new ReceiptDetailSearchAdapter(ReceiptDetailSearchActivity.this, mData, messageType);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setSearchStr(searchKeyword);
                mAdapter.setMemberData(mData);
                mAdapter.notifyDataSetChanged();
            }
            mListView.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.GONE);
        }

        mLoadingTextView.setVisibility(View.GONE);
    }

    /**
     * Returns what hideSoftInputFromWindow reports, or false when no input manager was obtained.
     */
    public Boolean hideInputMethod(View v) {
        if (inputManager != null) {
            return inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * True only when the focused view is an EditText and the touch point lies outside its window
     * bounds; e.g. a box at (0,100) sized 300x50 gives false for a tap at (150,120) and true for
     * (150,200). Points exactly on an edge count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v
                    .getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event
                    .getX() < right
                    && (event.getY() > top) && (event.getY() < bottom)) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch-down is checked, so the keyboard is hidden once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The touch is passed on whether or not the keyboard was hidden, so tapping
                // elsewhere still reaches other views.
                if (hideInputMethod(v)) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
        // 必不可少，否则所有的组件都不会有TouchEvent了
    }

    /**
     * Holds the activity through a weak reference so queued messages don't keep it alive; a
     * message arriving after the activity is collected is dropped.
     */
    private static class ReceiptDetailHandler extends Handler {
        private final WeakReference<ReceiptDetailSearchActivity> mActivity;

        public ReceiptDetailHandler(ReceiptDetailSearchActivity activity) {
            super();
            mActivity = new WeakReference<ReceiptDetailSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReceiptDetailSearchActivity activity = mActivity.get();

            if (activity == null) {
                return;
            }
            UcsLog.d(TAG, "[ReceiptDetailSearchActivity handleMessage] msg.what : " + msg.what);

            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    activity.initListView();
                    break;
                default:
                    break;
            }

        }
    }
}
