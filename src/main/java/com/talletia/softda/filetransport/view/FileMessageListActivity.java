/*
 * Lists and filters the file messages of one chat. onCreate registers on the event bus and then
 * asks MsgManager for the chat's file messages. The answer comes back on the main thread as a
 * LoadFileMsgsFinishedEvent and is kept only when its session uri matches this chat.
 * showFileMessages rebuilds the adapter's rows from the stored messages and the search text, and
 * runs again whenever either of them changes. onDestroy unregisters from the bus.
 */
package com.talletia.softda.filetransport.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.filetransport.adapter.SearchFileMsgAdapter;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.LoadFileMsgsFinishedEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The file messages of one chat, which SearchActivity opens with the chat's DialogueURI and ChatType:
 * the engine is asked for them, each row opens the file's preview, and the search bar keeps the rows
 * whose file name holds its text.
 */
public class FileMessageListActivity extends UcsActivity {

    private static final String TAG = "FileMessageListActivity";

    /**
     * Set from the DialogueURI extra and compared with each event's session uri to drop answers
     * meant for other chats.
     */
    private String dialogueUri;

    /** Every file message of the chat, as the engine gave them. */
    private final List<ImMessage> fileMessages = new ArrayList<>();

    private SearchFileMsgAdapter adapter;

    /**
     * Trimmed search text; while it is empty, every file message is shown.
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_file_message_list);
        dialogueUri = getIntent().getStringExtra("DialogueURI");

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Starts with no rows and fills once the engine's answer arrives.
        adapter = new SearchFileMsgAdapter(this, new ArrayList<>());
        ListView listView = findViewById(R.id.file_list_view);
        // The empty tip shows while the adapter has no rows: before the answer arrives, when the
        // chat has no files, and when the search matches nothing.
        listView.setEmptyView(findViewById(R.id.empty_tip));
        listView.setAdapter(adapter);
        ((EditText) findViewById(R.id.search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text made only of spaces shows every file.
                searchKey = s.toString().trim();
                showFileMessages();
            }
        });

        // Registered before the query goes out, so an answer that comes back quickly still reaches
        // this subscriber.
        EventBus.getDefault().register(this);
        try {
            // On SdkException the error is only logged, and the list stays empty.
            MsgManager.getInstance().queryMessageAtChatRoom(StringUtils.getUniqueStrId(), MsgManager.QUERY_TYPE_FILE,
                    "", 0, dialogueUri);
        } catch (SdkException e) {
            UcsLog.e(TAG, "query file messages " + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoadFileMsgsFinishedEvent(LoadFileMsgsFinishedEvent event) {
        // TextUtils.equals counts two nulls as equal, so with no DialogueURI extra an event whose
        // session uri is null is still taken.
        if (!TextUtils.equals(dialogueUri, event.getSessionUri())) {
            return;
        }
        // Each answer replaces the whole list instead of adding to it, so a repeated answer adds
        // no duplicate rows.
        fileMessages.clear();
        if (event.getMsgList() != null) {
            for (ImMessage message : event.getMsgList()) {
                // Null entries are dropped, so the filter can read fileName without checking the
                // message itself.
                if (message != null) {
                    fileMessages.add(message);
                }
            }
        }
        showFileMessages();
    }

    /** Shows the file messages whose file name holds the search text, in any case. */
    private void showFileMessages() {
        // Locale.ROOT keeps case folding the same whatever the device's language is.
        String key = searchKey.toLowerCase(Locale.ROOT);
        List<ImMessage> shown = new ArrayList<>();
        for (ImMessage message : fileMessages) {
            // A message with no file name matches only an empty key. For example, the key "rep"
            // keeps "Report.PDF", because both sides are lowercased.
            if (key.isEmpty() || (message.fileName != null && message.fileName.toLowerCase(Locale.ROOT).contains(key))) {
                shown.add(message);
            }
        }
        // The adapter gets the key trimmed but in its typed case.
        adapter.setSearchKey(searchKey);
        adapter.setData(shown);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a screen that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
