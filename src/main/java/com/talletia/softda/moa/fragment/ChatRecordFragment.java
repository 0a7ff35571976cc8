/*
 * Displays one section of a search screen's results as a list and routes taps on its rows to a
 * chat, a public account screen or a deeper search screen. A caller sets searchType and the
 * show-more flag, then calls search, which clears the list, splits the query into tokens and
 * starts a background query. Results return either as a direct post to the UI thread or as a
 * QueryTxtMsgsFinishedEvent on the EventBus. Both paths end in dealDataFinished, which drops stale
 * replies by checking the time stamp and request id stored by the latest search. The adapter holds
 * the same imDialogueList instance, so every change is followed by notifyDataSetChanged and, in
 * show-more mode, a manual height recalculation.
 */
package com.talletia.softda.moa.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.SearchActivity;
import com.talletia.softda.moa.SearchDetailActivity;
import com.talletia.softda.moa.adapter.SearchChatListItemAdapter;
import com.talletia.softda.moa.pubaccount.activity.GelPubAccListActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.modules.message.event.QueryTxtMsgsFinishedEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.update.GatedLaunchManager;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onAttach stores the context and handlerTag, onCreateView inflates the views and registers, and
 * onActivityCreated builds the adapter. search needs the views, and dealDataFinished and clearData
 * need the adapter, so callers must wait for these steps.
 */
public class ChatRecordFragment extends ListFragment
{
    private static final String TAG = "ChatRecordFragment";

    /**
     * Marks the placeholder row that searchRemote adds to an empty list; onListItemClick starts
     * nothing for a row of this type.
     */
    public static final int SEARCH_REMOTE_SESSION_TYPE = -1;

    /** 超过此条数时只显示前几条并追加“查看更多”*/
    private static final int SHOW_MORE_ITEM_LIMIT = 3;

    private Context mContext;

    private SearchChatListItemAdapter mChatListAdapter = null;

    /**
     * Passed to the adapter by reference, so changing it and then calling notifyDataSetChanged
     * updates the rows on screen.
     */
    private List<SessionSnapShot> imDialogueList = new ArrayList<SessionSnapShot>();

    /**
     * nanoTime stamp of the latest search; the background Runnable captures a copy, and
     * dealDataFinished accepts a local reply only while the copy still equals this field.
     */
    private long lastSearchTime;
    
    /**
     * Compared with QueryTxtMsgsFinishedEvent.getReqId() so that only the reply to the newest SDK
     * query is shown.
     */
    private String lastReqId;    //上一个请求的id

    /**
     * True when the search targets one session (non-empty sessionUri); detail results are never
     * cut down to the show-more limit.
     */
    private boolean isDetail;

    // 是否需要显示查看更多
    private boolean isNeedShowMore;

    private String searchText;

    private String sessionUri = null;

    /**
     * Whitespace tokens of the trimmed query, or null for a blank query; used for highlighting,
     * for the detail title and as an extra for SearchDetailActivity.
     */
    private String [] keyList = null;

    private TextView mTvChatTitle;

    private View mVChatTitle;

    private View view;

    /**
     * Chooses the title in initUI and the query path in search; only 4 reaches the SDK, while 1 to
     * 3 end with an empty result list.
     */
    private int searchType;

    /**
     * Key under which handler is registered with ImUiCallbackInterfaceImpl and MainService;
     * onAttach sets it to TAG, and registration is skipped while it is empty.
     */
    public String handlerTag;

    private Handler handler;

    private RelativeLayout mLoadingLayout;
    
    private ListView lv;
    
    /**
     * One listener instance is shared by the root view and the list so that a touch on either one
     * hides the keyboard.
     */
    private SearchRecordOnTouchListener searchRecordOnTouchListener = new SearchRecordOnTouchListener();

    @Override
    public void onAttach(Context context)
    {
        // Set before onCreateView runs so that registerHandler has a non-empty key.
        handlerTag = TAG;
        UcsLog.d(TAG, "onAttach activity[" + context + "] this[" + this + "]");
        super.onAttach(context);
        this.mContext = context;
        UcsLog.d(TAG, "onAttach end");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------ChatRecordFragment onCreateView---------------");
        view = inflater.inflate(R.layout.fragment_chat_record, container, false);
        registerHandler();
        initWidget();
        initUI();
        view.setOnTouchListener(searchRecordOnTouchListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------ChatRecordFragment onActivityCreated---------------");
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView; until this runs mChatListAdapter is null, which
        // search checks for.
        mChatListAdapter = new SearchChatListItemAdapter(mContext, imDialogueList, searchType);
        setListAdapter(mChatListAdapter);
    }

    @Override
    public void onResume()
    {
        UcsLog.d(TAG, "---------------ChatRecordFragment onResume---------------");
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, "---------------ChatRecordFragment onDestroy---------------");
        // Unregistering in onDestroy rather than onDestroyView keeps the handler and the EventBus
        // subscription for the fragment's whole life.
        unRegisterHandler();

    }

    @Override
    public void onSaveInstanceState( Bundle outState)
    {
        super.onSaveInstanceState(outState);
        UcsLog.d(TAG, "---------------ChatRecordFragment onSaveInstanceState---------------");
    }

    private void registerHandler()
    {
        handler = new FragmentHandler(this);
        if(!TextUtils.isEmpty(handlerTag))
        {
            ImUiCallbackInterfaceImpl.registerHandler(handlerTag, handler);
            MainService.registerHandler(handlerTag, handler);
        }
        // 增加异常捕获
        try {
            // Subscribing is what lets dealQueryTxtMsgsFinishedEvent receive SDK results; EventBus
            // throws if the same object registers twice, so the catch logs that case when the view
            // is created again.
            EventBus.getDefault().register(this);
        }catch (Exception e)
        {
            UcsLog.e(TAG, "otto register exception[" + e.getMessage() + "]");
            e.printStackTrace();
        }
       
    }

    private void unRegisterHandler()
    {
        if (handler != null)
        {
            // Drops pending messages and callbacks so that nothing queued on this handler runs
            // after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if(!TextUtils.isEmpty(handlerTag))
        {
            ImUiCallbackInterfaceImpl.unregisterHandler(handlerTag);
            MainService.unregisterHandler(handlerTag);
        }

        try
        {
            EventBus.getDefault().unregister(this);
        } catch (Exception e)
        {
            UcsLog.e(TAG, "otto unregister exception[" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    private void initWidget()
    {
        mTvChatTitle = (TextView) view.findViewById(R.id.tv_chat_title);
        mVChatTitle = (View) view.findViewById(R.id.view_chat_title);
        // ListFragment looks up its list under android.R.id.list, so the layout must use this id.
        lv = (ListView)view.findViewById(android.R.id.list);
        lv.setOnTouchListener(searchRecordOnTouchListener);
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.view_load);
        // The loading view stays hidden until search shows it.
        mLoadingLayout.setVisibility(View.GONE);
    }
    public void search(String sessionUri, String searchText)
    {
        UcsLog.i(TAG, "search sessionUri:" + sessionUri + " searchText：" + searchText);
        this.searchText = searchText;
        // searchText must not be null, because trim is called on it here.
        String keyword = searchText.trim();

        String[] keyList = null;

        if (!TextUtils.isEmpty(keyword))
        {
            // For example, "  foo  bar " trims to "foo  bar" and splits into ["foo", "bar"]; a
            // blank query leaves keyList null.
            keyList = keyword.split("\\s+");
        }

        // Both a new time stamp and a new request id are issued, because local results are matched
        // by time and SDK results by id.
        lastSearchTime = System.nanoTime();
        this.sessionUri = sessionUri;
        this.keyList = keyList;
        final long tempLastSearchTime = lastSearchTime;
        lastReqId = StringUtils.getUniqueStrId();
        final String tempReqId = lastReqId;
        // Clears old rows and their highlighting right away so that results from a previous query
        // are not shown while this one runs.
        imDialogueList.clear();
        if (mChatListAdapter != null)
        {
            mChatListAdapter.setSearchKeyList(null);
            mChatListAdapter.notifyDataSetChanged();
        }
        
        mLoadingLayout.setVisibility(View.VISIBLE);
        // Refreshes the title; in detail mode it now shows a count of 0 until results arrive.
        initUI();

        final List<SessionSnapShot> finalList = new ArrayList<SessionSnapShot>();

        if (null != keyList && keyList.length > 0)
        {
            UcsLog.d(TAG, "---------------ChatRecordFragment search ------------- sessionUri:"
                    + sessionUri + " keyList.length:" + keyList.length + " isNeedShowMore:" + isNeedShowMore + " searchType:" + searchType);

            // Computed before the Runnable starts and read by it, together with isNeedShowMore and
            // searchType, when it runs.
            isDetail = !TextUtils.isEmpty(sessionUri);
            
            ThreadUtil.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only searchType 4 queries the SDK. It returns early once the query starts,
                    // and its rows arrive later through QueryTxtMsgsFinishedEvent, matched by
                    // tempReqId. Every other type, or a query that throws, falls through and posts
                    // the empty finalList, which clears the list for this search.
                    if (isNeedShowMore)
                    {
                        switch (searchType)
                        {
                            case 1:
                            case 2:
                            case 3:
                                break;
                            case 4:
                                // 搜索最新聊天会话界面 异步查询聊天记录
                                try
                                {
                                    MsgManager.getInstance().queryMessage(tempReqId, 0, keyword, 4);
                                    return;
                                } catch (SdkException e)
                                {
                                    e.printStackTrace();
                                }
                            default:
                                break;
                        }
                    } else
                    {
                        switch (searchType)
                        {
                            case 1:
                            case 2:
                            case 3:
                                break;
                            case 4:
                                // 搜索最新聊天详情界面 异步查询聊天记录
                                if (isDetail)
                                {
                                    try
                                    {
                                        if (TextUtils.isEmpty(sessionUri))
                                        {
                                            MsgManager.getInstance().queryMessage(tempReqId, 0, keyword, 0);
                                        } else
                                        {
                                            MsgManager.getInstance().queryMessageAtChatRoom(tempReqId, 0, keyword, 0, sessionUri);
                                        }
                                        return;
                                    } catch (SdkException e)
                                    {
                                        e.printStackTrace();
                                    }
                                } else
                                {
                                    try
                                    {
                                        MsgManager.getInstance().queryMessage(tempReqId, 0, keyword, 0);
                                        return;
                                    } catch (SdkException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            default:
                                break;
                        }
                    }

                    UcsLog.d(TAG, "---------------ChatRecordFragment handler:" + handler);
                    if (getActivity() != null)
                    {
                        // dealDataFinished touches views, so it must run on the UI thread; if the
                        // fragment is detached, nothing is posted.
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Passes an empty reqId so that only the time stamp match can
                                // accept this reply.
                                dealDataFinished(tempLastSearchTime, "", finalList);
                            }
                        });
                    }
                }
            });

        } else
        {
            UcsLog.d(TAG, "---------------ChatRecordFragment search ------------- sessionUri:" + sessionUri + " keyList:" + keyList);
            // A blank query starts no query; the list stays cleared and the loading view is
            // hidden.
            mLoadingLayout.setVisibility(View.GONE);
        }
        UcsLog.i(TAG, "search end.");
    }
    
    public void searchRemote(String searchText)
    {
        if(null == searchText)
        {
            return;
        }
        this.searchText = searchText;
        String keyword = searchText.trim();
        // An empty list gets one placeholder row of SEARCH_REMOTE_SESSION_TYPE; a non-empty list
        // only gets the new highlight keyword.
        if(imDialogueList.isEmpty())
        {
            SessionSnapShot item = new SessionSnapShot();
            item.sessionType = SEARCH_REMOTE_SESSION_TYPE;
            imDialogueList.add(item);
            if(null != mChatListAdapter)
            {
                mChatListAdapter.setSearchKeywords(keyword);
                mChatListAdapter.notifyDataSetChanged();
            }
            if(isNeedShowMore)
            {
                // In show-more mode the list's height is set by hand to fit its rows, so it must
                // be measured again after a row is added.
                setListViewHeightBasedOnChildren(getListView());
            }
        }
        else
        {
            if(null != mChatListAdapter)
            {
                mChatListAdapter.setSearchKeywords(keyword);
                mChatListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void initUI()
    {
        String keyText = "";
        
        if(null != keyList)
        {
            // Rejoins the tokens with single spaces, so "foo   bar" is shown as "foo bar".
            keyText = StringUtil.joinString(java.util.Arrays.asList(keyList), " ");
        }
        
        if (null != imDialogueList)
        {
            mVChatTitle.setVisibility(View.VISIBLE);
            mTvChatTitle.setVisibility(View.VISIBLE);
            String chatContactTitle = null;
            switch (searchType)
            {
                case 1:
                    chatContactTitle = mContext.getString(R.string.str_gcontact_contact_title_friends);
                    break;
                case 2:
                    chatContactTitle = mContext.getString(R.string.str_groups);
                    break;
                case 3:
                    chatContactTitle = mContext.getString(R.string.str_pubacc_list_title);
                    break;
                case 4:
                    chatContactTitle = mContext.getString(R.string.chat_history);
                    break;
                default:
                    break;

            }
		    // In detail mode, 2 rows and keyList ["foo","bar"] format the detail string with 2 and
		    // "foo bar"; otherwise the title depends on searchType, and any other type leaves it
		    // null.
		    mTvChatTitle.setText(!TextUtils.isEmpty(sessionUri) ? String.format(mContext.getString(R.string.related_messages_detail), imDialogueList.size(), keyText) : chatContactTitle);
        }
        else
        {
            mTvChatTitle.setVisibility(View.GONE);
            mVChatTitle.setVisibility(View.GONE);
        }
    }

    public void clearData()
    {
        mLoadingLayout.setVisibility(View.GONE);
        imDialogueList.clear();
        // Needs the adapter, so this must be called only after onActivityCreated.
        mChatListAdapter.notifyDataSetChanged();
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealQueryTxtMsgsFinishedEvent(QueryTxtMsgsFinishedEvent queryTxtMsgsFinishedEvent)
    {
        UcsLog.d(TAG, "QueryTxtMsgsFinishedEvent event");
        if(null == queryTxtMsgsFinishedEvent)
        {
            return;
        }
        // Passes 0 as the time stamp so that only a matching reqId can accept the event.
        dealDataFinished(0, queryTxtMsgsFinishedEvent.getReqId(), queryTxtMsgsFinishedEvent.getMsgList());
    }
    
    private void dealDataFinished(long tempLastSearchTime, String reqId, List<SessionSnapShot> tempList)
    {
        mLoadingLayout.setVisibility(View.GONE);
        UcsLog.d(TAG, "dealDataFinished tempLastSearchTime: " + tempLastSearchTime + " theFragment.lastSearchTime:" + lastSearchTime + " reqId:" + reqId + " lReqId:" + lastReqId+" tempList:"+tempList);
        // Example: a search at time T1 is followed by one at T2 before the T1 reply arrives;
        // lastSearchTime is now T2, so the T1 reply fails both checks and is dropped.
        if ((tempLastSearchTime != 0 && tempLastSearchTime == lastSearchTime) || 
                (!TextUtils.isEmpty(reqId) && reqId.equals(lastReqId)))
        {
            imDialogueList.clear();

            UcsLog.d(TAG, "dealDataFinished isDetail:" + isDetail + " isNeedShowMore:" + isNeedShowMore);
            if (null != tempList && tempList.size() > 0)
            {
                UcsLog.d(TAG, "dealDataFinished tempList.size:" + tempList.size());
                // Example: with show-more on, not in detail mode and 5 results, the list shows
                // results 0 to 2 plus a show-more row, 4 rows in all; 3 results or fewer are added
                // as they are.
                if (!isDetail && isNeedShowMore && tempList.size() > SHOW_MORE_ITEM_LIMIT)
                {
                    for (int i = 0; i < SHOW_MORE_ITEM_LIMIT; i++)
                    {
                        imDialogueList.add(tempList.get(i));
                    }

                    // 添加显示更多
                    SessionSnapShot snapShot = new SessionSnapShot();
                    snapShot.isSearchShowMore = true;
                    imDialogueList.add(snapShot);

                } else
                {
                    imDialogueList.addAll(tempList);
                }
            }
            // Keywords are set only together with the new rows, so highlighting always matches the
            // query that produced them.
            mChatListAdapter.setSearchKeyList(keyList);
            mChatListAdapter.notifyDataSetChanged();
            if (isNeedShowMore)
            {
                setListViewHeightBasedOnChildren(getListView());
            }
            // Runs after the rows are replaced so that the detail title counts the new results,
            // including any show-more row.
            initUI();
        } else
        {
            UcsLog.d(TAG, "dealDataFinished expired ");
        }
        UcsLog.d(TAG, "dealDataFinished end. ");
    }

    /**
     * @param id
     *            the row id of the item that was clicked
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        UcsLog.d(TAG, "onItemClick position[" + position + "]" +
                "id[" + id + "]");
        if (null != imDialogueList)
        {
            // position indexes imDialogueList directly, because the adapter was built on this
            // list.
            SessionSnapShot session = imDialogueList.get(position);

            if (null == session)
            {
                return;
            }
            UcsLog.d(TAG, "onItemClick position[" + position + "]" +
                    "session.senderUri[" + session.senderUri + "]" + 
                    "sessionUri[" + session.sessionUri + "]" +
                    "session.messageType[" + session.messageType + "]" +
                    " firstMsgId:" + session.firstMsgId +
                    " time:" + session.getTime() +
                    "  diplayName:" + session.displayName +
                    "  searchDisplayName:" + session.searchDisplayName);

            Intent intent = null;
            // Routing order: the show-more row, then a session with one match, then one with
            // several matches, then plain session rows by type.
            if(session.isSearchShowMore)
            {
                intent = new Intent(mContext, SearchActivity.class);
                // Passes the raw, untrimmed searchText and the current searchType so that
                // SearchActivity can repeat the same search.
                intent.putExtra("searchText", searchText);
                intent.putExtra("searchType", searchType);
            }
            else if(session.searchRecordCount == 1)
            {
                int chatType = ImMessage.getChatType(session.sessionUri);
                // Opens the chat with the matched message's firstMsgId and time.
                MessageHelper.startChatActivity(mContext, new ChatActivityIntent(session.sessionUri, chatType, false, session.displayName, true, session.firstMsgId, session.getTime()), false);

            }
            else if(session.searchRecordCount > 1)
            {
                intent = new Intent(mContext, SearchDetailActivity.class);
                intent.putExtra("sessionUri", session.sessionUri);
                // Passes the tokens already split so that the detail screen highlights the same
                // words.
                intent.putExtra("keyList", keyList);
                intent.putExtra("searchText", searchText);
            }
            else
            {

                if (session.sessionType == 2)
                {
                    // A sessionUri with the "offAcc:" prefix opens GelPubAccListActivity; any
                    // other type-2 session opens its message screen directly.
                    if(session.sessionUri.startsWith("offAcc:"))
                    {
                        intent = new Intent(mContext, GelPubAccListActivity.class);
                    }else
                    {
                        MessageHelper.startPubAccMsgActivity(mContext, session.sessionUri, false);
                    }
                }
                else if (session.messageType == 23)
                {
                    GatedLaunchManager.getInstance().showNoticeDialog(mContext, handler);
                }
                else if (session.sessionType == 29 || session.sessionType == SEARCH_REMOTE_SESSION_TYPE)
                {

                } else
                {
                    // Chat type is 1 when sessionType is 1 and 0 otherwise.
                    MessageHelper.startChatActivity(mContext, new ChatActivityIntent(session.sessionUri,
                            session.sessionType == 1 ?

                                    1
                                    :
                                    0, false, session.displayName), false);

                }
            }

            if(null != intent)
            {
	           // Only the show-more, multi-match and "offAcc:" branches set intent; the other
	           // branches start their screens through helpers or open a dialog.
	           startActivity(intent);
            }
            
        }
    }

    public int getSearchType()
    {
        return searchType;
    }

    public void setSearchType(int searchType)
    {
        this.searchType = searchType;
    }

    public boolean isNeedShowMore()
    {
        return isNeedShowMore;
    }

    public void setNeedShowMore(boolean isNeedShowMore)
    {
        this.isNeedShowMore = isNeedShowMore;
    }
    
    public void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sizes, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams vparams = listView.getLayoutParams();
        // Example: 4 rows of 60 px with a 1 px divider give 240 + 1 × 3 = 243 px; an empty adapter
        // gives 0.
        vparams.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(vparams);
    }
    
    /**
     * Holds the fragment through a WeakReference so that messages queued here do not keep a
     * destroyed fragment in memory.
     */
    private static class FragmentHandler extends Handler
    {
        private WeakReference<ChatRecordFragment> mActivity;

        public FragmentHandler(ChatRecordFragment activity)
        {
            mActivity = new WeakReference<ChatRecordFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ChatRecordFragment activity = mActivity.get();
            // Messages that arrive after the fragment has been garbage collected are ignored.
            if (activity == null)
            {
                return;
            }
        }
    }
    
   public class SearchRecordOnTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            Activity activity = getActivity();
            if (null != activity)
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && getActivity().getCurrentFocus() != null&&getActivity().getCurrentFocus().getWindowToken() != null)
                {

                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the event unconsumed, so the list still scrolls and receives
            // item clicks.
            return false;
        }
    }
}
