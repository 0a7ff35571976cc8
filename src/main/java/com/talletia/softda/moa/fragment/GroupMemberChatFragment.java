/*
 * Shows the messages one sender posted in a group chat room, as a list whose data arrives
 * asynchronously. The host sets the group and sender fields through the setters, then calls
 * getData. getData asks MsgManager for messages. The fragment registers itself with the default
 * EventBus, and the results come back as QueryGroupMemberMsgsFinishedEvent on the main thread,
 * where they are appended to mDatas, which the adapter shares. A tapped row opens the chat screen
 * at that message. isSerach stops a pull-up from starting a second query while one is pending.
 */
package com.talletia.softda.moa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.adapter.GroupMemberChatItemAdapter;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.moa.pulltorefresh.BasePullToRefresh;
import com.talletia.softda.moa.pulltorefresh.PullToRefreshListView;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.modules.message.event.QueryGroupMemberMsgsFinishedEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberChatFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private final String TAG = "GroupMemberChatFragment";

    private String groupUri;
    private String senderUri;
    private String senderName;
    private String groupName;
    private TextView emptyMainTv;
    private GroupMemberChatItemAdapter mAdapter;
    /**
     * Backing list handed to the adapter by reference; results are appended here, and
     * notifyDataSetChanged makes them visible.
     */
    private List<ImMessage> mDatas = new ArrayList<ImMessage>();

    private PullToRefreshListView mListView;
    private ImMessage selectMsg;
    /**
     * True from the moment a query is sent until its result event or an SdkException; while true,
     * pull-up does not send another query.
     */
    private boolean isSerach = false;

    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.group_member_chat_fragment,
                null);
        initUi(rootView);
        initData();
        return rootView;
    }

    private void initData()
    {
        registerHandler();
    }

    private void initUi(View rootView)
    {
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_reveive);
        emptyMainTv = (TextView) rootView.findViewById(R.id.empty_mainTv);
        // The empty-state text stays hidden until the first result event decides between it and
        // the list.
        emptyMainTv.setVisibility(View.GONE);


        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new BasePullToRefresh.OnRefreshListener2(){

            @Override
            public void onPullDownToRefresh(BasePullToRefresh refreshView)
            {
            }

            @Override
            public void onPullUpToRefresh(BasePullToRefresh refreshView)
            {
                if(!isSerach)
                {
                    getData();
                }
            }});

        mAdapter = new GroupMemberChatItemAdapter(getActivity(),mDatas);
        mListView.setAdapter(mAdapter);
        // Pull gestures start switched off, so until the mode is changed, getData runs only when
        // it is called directly.
        mListView.setMode(BasePullToRefresh.Mode.DISABLED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row position is shifted down by one to get the mDatas index, so position 1 maps to
        // mDatas[0]; position 0 would give index -1 and throw from ArrayList.get.
        selectMsg = mDatas.get(position - 1);
        if(selectMsg == null)
        {
            return;
        }

        // Opens the group's chat at the tapped message: its mid and getMsgTime travel with
        // groupUri and the message's displayName.
        ChatActivityIntent intent = new ChatActivityIntent(groupUri,
                1, false,
                selectMsg.displayName, true, selectMsg.mid,
                selectMsg.getMsgTime());
        MessageHelper.startChatActivity(getActivity(), intent, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unRegisterHandler();
    }

    private void registerHandler()
    {
        handler = new GroupMemberChatHandler(this);
        try
        {
            // The catch logs any registration failure, such as registering the same instance
            // twice, instead of letting view creation crash.
            EventBus.getDefault().register(this);
        }catch(Exception e)
        {
            UcsLog.e(TAG, "otto register exception["+e.getMessage()+"]");
            e.printStackTrace();
        }

    }

    private void unRegisterHandler()
    {
        if(null != handler)
        {
            // A null token removes every pending callback and message, so nothing queued runs
            // after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        try
        {
            EventBus.getDefault().unregister(this);
        }catch(Exception e)
        {
            UcsLog.e(TAG, "otto unregister exception["+e.getMessage()+"]");
            e.printStackTrace();
        }
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealQueryTxtMsgsFinishedEvent(QueryGroupMemberMsgsFinishedEvent event)
    {
        UcsLog.d(TAG, "QueryGroupMemberMsgsFinishedEvent");
        // The visibility update and isSerach reset run even when the result list is null or empty.
        // For example, a first reply with 0 messages shows the empty text, and a later reply with
        // 3 shows the list.
        if(event == null)
        {
            return;
        }
        List<ImMessage> retList = event.getMsgList();
        if(null != retList && retList.size() > 0)
        {
            mDatas.addAll(retList);
            mAdapter.notifyDataSetChanged();
        }

        if(mDatas.isEmpty())
        {
            emptyMainTv.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else
        {
            emptyMainTv.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        isSerach = false;
        mListView.onRefreshComplete();
        
    }

    public void getData()
    {
        UcsLog.d(TAG, "getData start.");

        // The adapter is given the current group and sender values before each query, so setter
        // changes made before the call are used.
        mAdapter.init(groupUri, senderUri, senderName, groupName);

        int startIndex = mDatas.size();
        isSerach = true;
        // Only the send happens here. Results arrive later in dealQueryTxtMsgsFinishedEvent, which
        // clears isSerach.
        try {
			MsgManager.getInstance().queryMessageAtChatRoom(StringUtils.getUniqueStrId(), 5, senderUri, 0, groupUri);
		} catch (SdkException e) {
			e.printStackTrace();
			// A failed send never produces a result event, so the flag and the refresh indicator
			// are reset here.
			isSerach = false;
			mListView.onRefreshComplete();
		}
    }

    public String getGroupUri()
    {
        return groupUri;
    }

    public void setGroupUri(String groupUri)
    {
        this.groupUri = groupUri;
    }

    public String getSenderUri()
    {
        return senderUri;
    }

    public void setSenderUri(String senderUri)
    {
        this.senderUri = senderUri;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getSenderName()
    {
        return senderName;
    }

    public void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }

    public static class GroupMemberChatHandler extends Handler
    {
        /**
         * Holds only a weak reference, so queued messages do not keep a destroyed fragment in
         * memory. handleMessage returns early once it has been collected.
         */
        private WeakReference<GroupMemberChatFragment> mActivity;

        public GroupMemberChatHandler(GroupMemberChatFragment activity)
        {
            mActivity = new WeakReference<GroupMemberChatFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            GroupMemberChatFragment activity = mActivity.get();
            if (null == activity)
            {
                return;
            }
        }
    }
}
