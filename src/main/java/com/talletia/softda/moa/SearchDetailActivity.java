/*
 * Shows the chat-record matches for a single session. It reads sessionUri and searchText from the
 * launching intent, sets the title from the cached session's name, and asks the layout's
 * chat-record fragment, set to search type 4, to search. Without a sessionUri the screen stops
 * after initWidget and the fragment is never asked to search.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.fragment.ChatRecordFragment;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.UcsLog;

public class SearchDetailActivity extends UcsActivity implements View.OnClickListener {
    public static final String TAG = "SearchDetailActivity";

    /**
     * 返回按钮
     */
    private TextView mBackButton;

    /**
     * 顶部会话名字
     */
    private TextView mTVName;

    private String sessionUri;

    private String searchText;

    private ChatRecordFragment chatRecordFragment;

    private SessionSnapShot session = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "--------------- onCreate---------------");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_detail);

        initWidget();
        initData();
    }

    @Override
    protected void onResume() {
        UcsLog.i(TAG, "onResume");
        super.onResume();

        UcsLog.i(TAG, "onResume end");
    }

    /**
     * 初始化UI控件
     */
    private void initWidget() {
        // 返回按钮
        mBackButton = (TextView) findViewById(R.id.btn_back);
        mTVName = (TextView) findViewById(R.id.tv_title_name);

        mBackButton.setOnClickListener(this);

        // The fragment comes from the layout, so it exists once setContentView has run. initData
        // uses it, so initWidget must be called first.
        chatRecordFragment = (ChatRecordFragment) getSupportFragmentManager().findFragmentById(
                R.id.fm_chat_record);
        chatRecordFragment.setSearchType(4);
        UcsLog.d(TAG, "initWidget chatRecordFragment:" + chatRecordFragment);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            sessionUri = intent.getStringExtra("sessionUri");
            searchText = intent.getStringExtra("searchText");
        }

        UcsLog.d(TAG, "initData sessionUri:" + sessionUri + " searchText:" + searchText);

        // An empty or missing sessionUri returns before the title is set or any search starts.
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }

        // If the cache has no entry, the title keeps its text from the layout.
        session = MessageHelper.getFromSessionCache(sessionUri);
        if (session != null) {
            mTVName.setText(session.getSessionName(this));
        }

        // searchText is passed as read from the intent and may be null.
        chatRecordFragment.search(sessionUri, searchText);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finish();
        }
    }
}
