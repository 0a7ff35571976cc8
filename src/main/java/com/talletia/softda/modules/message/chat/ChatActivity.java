package com.talletia.softda.modules.message.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.sdk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat screen of one session (extras DialogueURI, ChatType, displayName): it enters the chat room
 * through ChatPresenter, lists the messages that the room sends back and those that arrive later,
 * and sends the text typed in its input.
 */
public class ChatActivity extends UcsActivity implements ChatContract.IView {

    public static final String TAG = "ChatActivity";

    /** The SDK's kind of a text message (MessageHelper draws it as kind 0). */
    private static final int MSG_TYPE_TEXT = 1;

    /** Handed in by ARouter's injector (ChatActivity$$ARouter$$Autowired). */
    Bundle groupBundle;

    private final ChatPresenter presenter = new ChatPresenter();
    private final MessageListAdapter adapter = new MessageListAdapter();
    private String chatUri;
    private int chatType;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);
        chatUri = getIntent().getStringExtra("DialogueURI");
        chatType = getIntent().getIntExtra("ChatType", ImMessage.getChatType(chatUri));
        String name = getIntent().getStringExtra("displayName");
        ((TextView) findViewById(R.id.tv_title_name)).setText(
                TextUtils.isEmpty(name) ? MessageHelper.getChatName(chatType, chatUri) : name);
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        input = findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> sendText());
        presenter.takeView(this);
        EventBus.getDefault().register(this);
        MessageHelper.setCurrentSessionUri(chatUri);
        presenter.firstLoadData(StringUtils.getUniqueStrId(), 0, chatUri, chatUri, chatType, 0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.dropView();
        if (TextUtils.equals(chatUri, MessageHelper.getCurrentSessionUri())) {
            MessageHelper.setCurrentSessionUri("");
        }
        super.onDestroy();
    }

    private void sendText() {
        String text = beforeSendTextMessage();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MessageHelper.sendMsg(StringUtils.getUniqueStrId(), chatUri, MSG_TYPE_TEXT, chatType, text);
        input.setText("");
    }

    /** The room's messages, once the SDK has entered it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDidEnterChatRoom(DidEnterChatRoomEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getDelDatas() == null) {
            return;
        }
        presenter.clearMessageList();
        presenter.addToChatMessageList(0, event.getDelDatas());
        presenter.setLoading(false);
        // loaded: messages sent or arriving from now on are added to the list
        presenter.setReLoadInitData(false);
        adapter.notifyDataSetChanged();
    }

    /** Messages of this room that arrive, are sent or change. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgDataChange(NotifyMsgDataChangeEvent event) {
        if (!TextUtils.equals(chatUri, event.getSessionUri()) || event.getDatas() == null) {
            return;
        }
        for (ImMessage message : event.getDatas()) {
            presenter.saveOrUpdateMessage(true, event.getChangeType(), message);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterSendMessage(ImMessage message) {
        presenter.addToChatMessageList(message);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String beforeSendTextMessage() {
        return input.getText().toString().trim();
    }

    @Override
    public void removeMsgFromCacheFinished() {
        adapter.notifyDataSetChanged();
    }

    /** Each message as its sender's name over its text. */
    private final class MessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return presenter.getChatMessageListSize();
        }

        @Override
        public ImMessage getItem(int position) {
            return presenter.getMessageByPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            ImMessage message = getItem(position);
            String name = message.msgDirection == 1 ? getString(R.string.im_chat_me) : message.sendName;
            ((TextView) row.findViewById(android.R.id.text1)).setText(
                    TextUtils.isEmpty(name) ? message.senderUri : name);
            ((TextView) row.findViewById(android.R.id.text2)).setText(
                    TextUtils.isEmpty(message.contentForShow) ? message.content : message.contentForShow);
            return row;
        }
    }
}
