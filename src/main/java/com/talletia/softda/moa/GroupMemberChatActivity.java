/*
 * Passes the group and sender identifiers and names from the launching intent to a
 * GroupMemberChatFragment declared in the layout, then asks it to load via getData. The title is
 * set to a fixed search-by-member string. The activity is registered on the default EventBus from
 * creation until destruction, and it closes itself when a FinishedActivityEvent arrives or the
 * back button is clicked.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.fragment.GroupMemberChatFragment;
import com.talletia.softda.modules.message.event.FinishedActivityEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberChatActivity extends UcsActivity implements View.OnClickListener
{
    public static final String TAG = "GroupMemberChatActivity";

    private GroupMemberChatFragment groupMemberChatFragment;

    private TextView mTVName;

    private String groupUri;

    private String senderUri;

    private String groupName;

    private String senderName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG,"--------------- onCreate---------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_chat);
        // initWidget must run before initData, because initData calls setters on the fragment
        // reference looked up there. The fragment is declared in the layout, so it can be found
        // once setContentView has returned.
        initWidget();
        initData();
        // Registration comes last, after the fragment is set up. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        UcsLog.i(TAG,"onResume");
        super.onResume();
        UcsLog.i(TAG,"onResume end");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initWidget()
    {
        mTVName = (TextView) findViewById(R.id.tv_title_name);
        mTVName.setText(R.string.str_search_by_member);
        groupMemberChatFragment = (GroupMemberChatFragment)getSupportFragmentManager().findFragmentById(R.id.fm_member_chat_record);
    }

    private void initData()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            // A missing extra is read as null and passed to the fragment as null. All four setters
            // run before getData, so the load sees the full set.
            groupUri = intent.getStringExtra("groupUri");
            senderUri = intent.getStringExtra("senderUri");
            groupName = intent.getStringExtra("groupName");
            senderName = intent.getStringExtra("senderName");
        }
        UcsLog.d(TAG,"initData groupUri:" + groupUri + " senderUri:" + senderUri);

        groupMemberChatFragment.setGroupUri(groupUri);
        groupMemberChatFragment.setSenderUri(senderUri);
        groupMemberChatFragment.setGroupName(groupName);
        groupMemberChatFragment.setSenderName(senderName);
        groupMemberChatFragment.getData();
    }


    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btn_back)
        {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealFinishedActivityEvent(FinishedActivityEvent event)
    {
        UcsLog.d(TAG,"dealFinishedActivityEvent event:" + event);
        // A null event is ignored and the screen stays open.
        if(event == null)
        {
            return;
        }
        finish();
    }
}
