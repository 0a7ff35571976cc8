/*
 * onCreateView wires the views, attaches the presenter, subscribes to EventBus and asks for the
 * type-0 session load. The answer arrives as a SessionDataEvent on the main thread and replaces
 * the contents of sessions. The adapter and the click handler both read that list by position. A
 * NotifyMsgDataChangeEvent asks the presenter to load again, and a LoginStatusEvent shows or hides
 * the connection bar. onDestroyView undoes the subscription and the presenter link, and getIndex
 * and compareTo order the tab by the index given to getInstance.
 */
package com.talletia.softda.modules.message.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talletia.framework.base.templates.BaseFragment;
import cn.com.talletia.framework.base.templates.HomeSortableFragment;
import cn.com.talletia.router.message.IMessageInterface;

import com.alibaba.android.arouter.launcher.ARouter;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.modules.message.event.LoginStatusEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.SessionDataEvent;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.work_notify.view.WorkNotifyListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message tab of the home screen: the sessions, newest first, as SessionPresenter loads them;
 * a tap opens the chat (the work notices their list, the AI assistant its chat), the search bar
 * opens the search, the connection bar logs in again.
 */
public class SessionFragment extends BaseFragment implements SessionContract.IView, HomeSortableFragment {

    public static final String TAG = "SessionFragment";

    /**
     * Attached in onCreateView and detached in onDestroyView, so a recreated view attaches it
     * again.
     */
    private final SessionContract.IPresenter presenter = new SessionPresenter();
    /**
     * Only onSessionData changes this list, always on the main thread and always followed by
     * notifyDataSetChanged. That keeps list rows, adapter items and openSession positions pointing
     * at the same entries.
     */
    private final List<SessionSnapShot> sessions = new ArrayList<>();
    private final SessionListAdapter adapter = new SessionListAdapter();
    /**
     * Assigned in onCreateView before the EventBus subscription, so onLoginStatus and
     * showConnectWaitingUI find it set.
     */
    private TextView connectTip;

    /**
     * The index goes into the arguments bundle, where getIndex reads it back even after the system
     * recreates the fragment.
     */
    public static SessionFragment getInstance(int index) {
        SessionFragment fragment = new SessionFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_session, container, false);
        view.findViewById(R.id.tv_session_search).setOnClickListener(new SearchClickListener(this));
        connectTip = view.findViewById(R.id.tv_session_connect);
        // A tap on the connection bar only hands the retry to the presenter. The bar's text and
        // visibility change later through onLoginStatus and showConnectWaitingUI.
        connectTip.setOnClickListener(v -> presenter.clickConnectRetry());
        ListView list = view.findViewById(R.id.lv_sessions);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this::openSession);
        // The presenter gets its view, and the fragment subscribes, before the load below starts.
        // A session event posted for that load therefore finds both a view and a subscriber.
        presenter.takeView(this);
        EventBus.getDefault().register(this);
        // Each load gets a fresh id. Type 0 is the only event type that onSessionData accepts. The
        // reload in onMsgDataChange passes true as the last argument.
        presenter.loadDataByType(StringUtils.getUniqueStrId(), 0, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first stops events from reaching handlers that touch views being torn
        // down, and only then is the presenter detached.
        EventBus.getDefault().unregister(this);
        presenter.dropView();
        super.onDestroyView();
    }

    private void openSession(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes sessions directly, because the list has no header rows and
        // getItemId is the position itself.
        SessionSnapShot session = sessions.get(position);
        if (session.sessionType == 4) {
            // The work notices: their list enters this chat room as type 4 (WorkNotifyModel).
            startActivity(new Intent(getActivity(), WorkNotifyListActivity.class)
                    .putExtra("DialogueURI", session.sessionUri));
            // Returning here keeps the ordinary chat activity from also opening for this session.
            return;
        }
        if (session.sessionType == 5) {
            // The AI assistant, which the message service opens by its type.
            ((IMessageInterface) ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation())
                    .gotoChat(getActivity(), session.sessionUri, session.getSessionName(getActivity()), 5, 0);
            return;
        }
        // Every other session type opens the ordinary chat, with the chat type taken from the
        // session URI by ImMessage.getChatType.
        MessageHelper.startChatActivity(getActivity(), new ChatActivityIntent(session.sessionUri,
                ImMessage.getChatType(session.sessionUri), false, session.getSessionName(getActivity())), false);
    }

    /** Type 0 carries the whole list of sessions. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionData(SessionDataEvent event) {
        // Other event types, and events without a list, leave the displayed sessions unchanged.
        if (event.getEventType() != 0 || event.getSessionList() == null) {
            return;
        }
        // The whole list is replaced, not merged. Entries that are not SessionSnapShot are
        // dropped, so a list holding none of them empties the screen.
        sessions.clear();
        for (Object item : event.getSessionList()) {
            if (item instanceof SessionSnapShot) {
                sessions.add((SessionSnapShot) item);
            }
        }
        // This runs on the main thread because of ThreadMode.MAIN, which the ListView needs after
        // its adapter data changes.
        adapter.notifyDataSetChanged();
    }

    /** A change of messages that the session list shows: the sessions are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataChange(NotifyMsgDataChangeEvent event) {
        if (event.isUpdateSessionView()) {
            // Events that do not flag the session view cause no reload. Each reload gets its own
            // new request id.
            presenter.loadDataByType(StringUtils.getUniqueStrId(), 0, true);
        }
    }

    /** The bar shows while the network is lost (200202) and goes when it is back (200201). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatus(LoginStatusEvent event) {
        // Any status other than these two leaves the bar exactly as it is.
        if (event.getStatus() == 200202) {
            connectTip.setText(R.string.im_session_reconnect);
            connectTip.setVisibility(View.VISIBLE);
        } else if (event.getStatus() == 200201) {
            connectTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConnectWaitingUI() {
        // Only the text changes here, and the bar's visibility is left to onLoginStatus.
        connectTip.setText(R.string.im_session_connecting);
    }

    @Override
    public int getIndex() {
        // The tab's place on the home screen, given to getInstance, kept in the arguments so a recreated fragment still reports it.
        Bundle args = getArguments();
        return args != null ? args.getInt("index") : 0;
    }

    @Override
    public int compareTo(HomeSortableFragment fragment) {
        // Orders tabs by ascending index. A fragment at index 1 compared with one at index 3 gives
        // -2, so it sorts first.
        return getIndex() - fragment.getIndex();
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void queueIdle() {
    }

    /** Each session as its name over its last message. */
    private final class SessionListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public SessionSnapShot getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, which matches how openSession looks up the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, and new ones use the platform's two-line item:
            // the name in text1 and the last message in text2.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            SessionSnapShot session = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(session.getSessionName(parent.getContext()));
            ((TextView) row.findViewById(android.R.id.text2)).setText(
                    TextUtils.isEmpty(session.content) ? "" : session.content);
            return row;
        }
    }
}
