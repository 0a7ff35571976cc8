/*
 * Runs a keyword search screen in one of two modes. With searchType 0 it shows five result
 * fragments together; with a nonzero searchType it shows a single fragment taken from the layout.
 * Each edit of the search box reaches afterTextChanged, which skips repeated keywords, shows or
 * hides the fragments and asks each visible one to search with sessionUri and the typed text. When
 * the box is empty, showEmptyContent fills in the hint and the shortcut links instead. Handlers
 * registered in onCreate and removed in onDestroy let message 1003 rerun the last keyword, and any
 * FinishedActivityEvent closes the screen.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.filetransport.view.FileMessageListActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.folder.ui.ImageListActivity;
import com.talletia.softda.moa.fragment.ChatRecordFragment;
import com.talletia.softda.modules.message.event.FinishedActivityEvent;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends UcsActivity implements View.OnClickListener, TextWatcher {
    public static final String TAG = "SearchActivity";

    private static final String CONTACT_FRAGMENT_TAG = "contactFragment";

    private static final String GROUP_FRAGMENT_TAG = "groupFragment";

    private static final String PUBACC_FRAGMENT_TAG = "pubaccFragment";

    private static final String CHATRECORD_FRAGMENT_TAG = "chatRecordFragment";

    private static final String SEARCH_REMOTE_FRAGMENT_TAG = "searchRemoteFragment";

    /**
     * Set to true in onSaveInstanceState so that onCreate can tell a rebuilt screen from a fresh
     * one, and drop the fragments the framework restored before new ones are added.
     */
    private static final String OUTSTATE_KEY = "isActivityDestroy";

    /**
     * Trimmed keyword of the last change handled by afterTextChanged. It starts as "", so an empty
     * or all-space box is ignored until a real keyword arrives. Message 1003 also reads it to
     * repeat a search.
     */
    private String lastKeyword = "";

    /** This screen's own key for the message handlers. */
    private final String handlerKey = TAG + hashCode();

    /**
     * 输入框编辑窗
     */
    private EditText mListSearchEditor;

    /**
     * 输入框编辑窗清除按钮
     */
    private ImageView mEditorClearButton;

    private String sessionUri;

    /**
     * Passed only to the four local fragments in combined mode. searchRemoteFragment never
     * receives it.
     */
    private boolean isNeedShowMore;

    private String searchText;

    /**
     * Read from the intent and defaults to 0, the combined mode. A shortcut click starts a new
     * screen with a value from 1 to 4, which moreFragment then uses alone.
     */
    private int searchType;

    private TextView contactsTv;

    private TextView contactslineTv;

    private TextView groupsTv;

    private TextView groupslineTv;

    private TextView chatsTv;

    private TextView chatslineTv;

    private TextView pubaccTv;

    private TextView pubacclineTv;

    private TextView groupMembersTv;

    private TextView imageMsgTv;

    private TextView fileMsgTv;

    private ScrollView searchSV;

    private RelativeLayout emptyLayout;

    private ChatRecordFragment contactFragment;

    private ChatRecordFragment groupFragment;

    private ChatRecordFragment pubaccFragment;

    private ChatRecordFragment chatRecordFragment;

    private ChatRecordFragment searchRemoteFragment;

    /**
     * Declared in the layout at fm_more_search and found by id, not added through addFragment.
     * Only nonzero modes use it.
     */
    private ChatRecordFragment moreFragment;

    private Handler handler;

    /**
     * The editor's live Editable, stored on every change so SearchHandler can rewrite it in place.
     * It is null until the first text change.
     */
    private Editable mSearchText = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "--------------- onCreate--------------- this:" + this);

        super.onCreate(savedInstanceState);

        // 界面重建时移除之前保存下来的fragment
        if (savedInstanceState != null && savedInstanceState.getBoolean(OUTSTATE_KEY, false)) {
            UcsLog.d(TAG, "need remove fragments.");

            // The framework brings back fragments added under these tags. They are looked up and
            // removed so that the fresh set built by initFragment does not pile on top of old
            // copies in the same container. moreFragment is still null at this point, so
            // removeFragment skips it.
            contactFragment = (ChatRecordFragment) super.getSupportFragmentManager().findFragmentByTag(CONTACT_FRAGMENT_TAG);
            chatRecordFragment = (ChatRecordFragment) super.getSupportFragmentManager().findFragmentByTag(CHATRECORD_FRAGMENT_TAG);
            groupFragment = (ChatRecordFragment) super.getSupportFragmentManager().findFragmentByTag(GROUP_FRAGMENT_TAG);
            pubaccFragment = (ChatRecordFragment) super.getSupportFragmentManager().findFragmentByTag(PUBACC_FRAGMENT_TAG);
            searchRemoteFragment = (ChatRecordFragment) super.getSupportFragmentManager().findFragmentByTag(
                    SEARCH_REMOTE_FRAGMENT_TAG);

            removeAllFragment();
        }

        setContentView(R.layout.activity_search);

        // Made before registerHandler runs; registerHandler only builds a handler itself when this
        // one is null.
        handler = new SearchHandler(this);
        Intent intent = getIntent();
        if (intent != null) {
            sessionUri = intent.getStringExtra("sessionUri");
            isNeedShowMore = intent.getBooleanExtra(
                    "isNeedShowMore", false);
            searchText = intent.getStringExtra("searchText");
            // Missing extras leave sessionUri and searchText null, isNeedShowMore false and
            // searchType 0, which selects combined mode.
            searchType = intent.getIntExtra("searchType", 0);
        }

        UcsLog.i(TAG, "onCreate sessionUri:" + sessionUri + " isNeedShowMore:" + isNeedShowMore
                + " searchText:" + searchText);

        // showEmptyContent reads widgets that initWidget binds, so it must run after it.
        initWidget();
        showEmptyContent();
        registerHandler();
    }

    @Override
    protected void onResume() {
        UcsLog.i(TAG, "onResume this:" + this);
        super.onResume();

        UcsLog.i(TAG, "onResume end");
    }

    @Override
    protected void onDestroy() {
        UcsLog.i(TAG, "onDestroy this:" + this);
        // Unregistering before super.onDestroy stops the registries and EventBus from reaching a
        // screen that is going away.
        unRegisterHandler();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        UcsLog.i(TAG, "onSaveInstanceState this:" + this);
        super.onSaveInstanceState(outState);
        outState.putBoolean(OUTSTATE_KEY, true);
    }

    private void initWidget() {

        mListSearchEditor = (EditText) findViewById(R.id.et_search);
        mEditorClearButton = (ImageView) findViewById(R.id.list_search_clear_button);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);

        contactsTv = (TextView) findViewById(R.id.contactsTv);
        contactslineTv = (TextView) findViewById(R.id.contactslineTv);
        groupsTv = (TextView) findViewById(R.id.groupsTv);
        groupslineTv = (TextView) findViewById(R.id.groupslineTv);
        chatsTv = (TextView) findViewById(R.id.chatsTv);
        chatslineTv = (TextView) findViewById(R.id.chatslineTv);
        pubaccTv = (TextView) findViewById(R.id.pubaccTv);
        pubacclineTv = (TextView) findViewById(R.id.pubacclineTv);
        groupMembersTv = (TextView) findViewById(R.id.groupMembersTv);
        imageMsgTv = (TextView) findViewById(R.id.imageMsgTv);
        fileMsgTv = (TextView) findViewById(R.id.fileMsgTv);
        // fileMsgTv stays visible in every mode. The other shortcuts start hidden, and
        // showEmptyContent turns on the ones the mode needs.
        fileMsgTv.setOnClickListener(this);
        fileMsgTv.setVisibility(View.VISIBLE);
        
        contactsTv.setVisibility(View.GONE);
        contactslineTv.setVisibility(View.GONE);
        groupsTv.setVisibility(View.GONE);
        groupslineTv.setVisibility(View.GONE);
        chatsTv.setVisibility(View.GONE);
        chatslineTv.setVisibility(View.GONE);
        pubaccTv.setVisibility(View.GONE);
        pubacclineTv.setVisibility(View.GONE);
        groupMembersTv.setVisibility(View.GONE);
        imageMsgTv.setVisibility(View.GONE);
        searchSV = (ScrollView) findViewById(R.id.searchSV);

        mEditorClearButton.setOnClickListener(this);
        // The activity is its own TextWatcher; of the three callbacks, only afterTextChanged does
        // any work.
        mListSearchEditor.addTextChangedListener(this);
        contactsTv.setOnClickListener(this);
        groupsTv.setOnClickListener(this);
        chatsTv.setOnClickListener(this);
        pubaccTv.setOnClickListener(this);
        groupMembersTv.setOnClickListener(this);
        imageMsgTv.setOnClickListener(this);

        // initFragment changes searchSV's visibility, so searchSV must be bound first, as it is
        // just above.
        initFragment();

        // When text is supplied, setText fires afterTextChanged at once and so starts the search.
        // The cursor moves to the end and the keyboard stays hidden. With no text the keyboard is
        // opened instead.
        if (!TextUtils.isEmpty(searchText)) {
            mListSearchEditor.setText(searchText);
            mListSearchEditor.setSelection(searchText.length());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void initFragment() {
        UcsLog.i(TAG, "initWidget");
        // Five new fragments go into the same container, each in its own transaction. In combined
        // mode they stay hidden until a keyword arrives.
        contactFragment = new ChatRecordFragment();
        groupFragment = new ChatRecordFragment();
        pubaccFragment = new ChatRecordFragment();
        chatRecordFragment = new ChatRecordFragment();
        searchRemoteFragment = new ChatRecordFragment();
        addFragment(R.id.frags_linearlayout, contactFragment, CONTACT_FRAGMENT_TAG);
        addFragment(R.id.frags_linearlayout, groupFragment, GROUP_FRAGMENT_TAG);
        addFragment(R.id.frags_linearlayout, pubaccFragment, PUBACC_FRAGMENT_TAG);
        addFragment(R.id.frags_linearlayout, chatRecordFragment, CHATRECORD_FRAGMENT_TAG);
        addFragment(R.id.frags_linearlayout, searchRemoteFragment, SEARCH_REMOTE_FRAGMENT_TAG);

        moreFragment = (ChatRecordFragment) getSupportFragmentManager().findFragmentById(
                R.id.fm_more_search);

        // In combined mode each fragment gets its own category, 1 to 5. searchRemoteFragment, set
        // to 5, is later driven through searchRemote rather than search. In any other mode
        // searchSV is hidden and moreFragment takes the requested type.
        if (searchType == 0) {
            contactFragment.setSearchType(1);
            contactFragment.setNeedShowMore(isNeedShowMore);
            groupFragment.setSearchType(2);
            groupFragment.setNeedShowMore(isNeedShowMore);
            pubaccFragment.setSearchType(3);
            pubaccFragment.setNeedShowMore(isNeedShowMore);
            chatRecordFragment.setSearchType(4);
            chatRecordFragment.setNeedShowMore(isNeedShowMore);
            searchRemoteFragment.setSearchType(5);
            searchSV.setVisibility(View.VISIBLE);
            hideFragment(moreFragment);
            hideFragment(chatRecordFragment);
            hideFragment(groupFragment);
            hideFragment(pubaccFragment);
            hideFragment(contactFragment);
            hideFragment(searchRemoteFragment);
        } else {
            searchSV.setVisibility(View.GONE);
            moreFragment.setSearchType(searchType);
            hideFragment(moreFragment);
        }
    }

    @Override
    public void onClick(View v) {
        Intent jumpIntent;
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.list_search_clear_button) {
            // setText("") fires afterTextChanged with an empty keyword, which clears and hides the
            // results.
            mListSearchEditor.setText("");
        } else if (viewId == R.id.contactsTv) {
            // Opens a new instance of this screen that carries only searchType, so its sessionUri
            // and searchText are null. Clicks on groups, public accounts and chats do the same
            // with types 2, 3 and 4.
            jumpIntent = new Intent(this, SearchActivity.class);
            jumpIntent.putExtra("searchType",
                    1);
            startActivity(jumpIntent);
        } else if (viewId == R.id.groupsTv) {
            jumpIntent = new Intent(this, SearchActivity.class);
            jumpIntent
                    .putExtra("searchType", 2);
            startActivity(jumpIntent);
        } else if (viewId == R.id.pubaccTv) {
            jumpIntent = new Intent(this, SearchActivity.class);
            jumpIntent
                    .putExtra("searchType", 3);
            startActivity(jumpIntent);
        } else if (viewId == R.id.chatsTv) {
            jumpIntent = new Intent(this, SearchActivity.class);
            jumpIntent.putExtra("searchType",
                    4);
            startActivity(jumpIntent);
        } else if (viewId == R.id.groupMembersTv) {
            // The current sessionUri is sent as the group URI for the member list.
            Intent intent = new Intent(this, AllGroupMembersActivity.class);
            intent.putExtra("groupUri", sessionUri);
            intent.putExtra("isSearchChat", true);
            startActivity(intent);
        } else if (viewId == R.id.imageMsgTv) {
            Intent intent = new Intent();
            intent.setClass(this, ImageListActivity.class);
            intent.putExtra("DialogueURI", sessionUri);
            intent.putExtra("ChatType",
                    ImMessage.getChatType(sessionUri));
            // ChatTag is copied from this screen's own launch intent, and only when it is present.
            String chatTag = getIntent().getStringExtra(
                    "ChatTag");
            if (!TextUtils.isEmpty(chatTag)) {
                intent.putExtra("ChatTag", chatTag);
            }
            startActivity(intent);
        } else if(viewId == R.id.fileMsgTv){
            Intent intent = new Intent();
            intent.setClass(this, FileMessageListActivity.class);
            intent.putExtra("DialogueURI", sessionUri);
            intent.putExtra("ChatType",
                    ImMessage.getChatType(sessionUri));
            startActivity(intent);
        }
    }

    /**
     * Clears the data of whichever fragments the current mode uses. The null checks skip fragments
     * that were never created or found.
     */
    private void clearFragment() {
        if (searchType == 0) {
            if (chatRecordFragment != null) {
                chatRecordFragment.clearData();
            }

            if (groupFragment != null) {
                groupFragment.clearData();
            }
            if (pubaccFragment != null) {
                pubaccFragment.clearData();
            }
            if (contactFragment != null) {
                contactFragment.clearData();
            }
            if (searchRemoteFragment != null) {
                searchRemoteFragment.clearData();
            }
        } else {
            if (moreFragment != null) {
                moreFragment.clearData();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable searchText) {
        mSearchText = searchText;
        // On the null path lastKeyword is reset to "", so the next non-empty keyword always
        // triggers a search.
        if (searchText == null) {
            UcsLog.d(TAG, "afterTextChanged searchText is null");
            mEditorClearButton.setVisibility(View.GONE);
            // 界面上显示拼接后的文案
            showEmptyContent();
            // 清除旧的搜索结果
            clearFragment();

            if (searchType == 0) {
                hideFragment(contactFragment);
                hideFragment(chatRecordFragment);
                hideFragment(groupFragment);
                hideFragment(pubaccFragment);
                hideFragment(searchRemoteFragment);
            } else {
                hideFragment(moreFragment);
            }
            lastKeyword = "";
            return;
        }

        // Only the trimmed copy is compared; the fragments receive the untrimmed text. For
        // example, after "ab", typing "ab " trims to "ab" and is skipped, so no search runs with
        // the trailing space.
        String keyword = searchText.toString().trim();
        // This also ignores whitespace-only input when the box was already empty: with lastKeyword
        // "" and the box holding "  ", the trimmed value "" is equal and the method returns.
        if (keyword.equals(lastKeyword)) {
            return;
        }

        lastKeyword = keyword;
        // 输入的搜索条件非空，显示搜索结果
        if (!TextUtils.isEmpty(keyword)) {
            mEditorClearButton.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            UcsLog.d(TAG, "afterTextChanged keyword：");

            if (searchType == 0) {
                showFragment(contactFragment);
                showFragment(chatRecordFragment);
                showFragment(groupFragment);
                showFragment(pubaccFragment);
                showFragment(searchRemoteFragment);

                UcsLog.d(TAG, "afterTextChanged keyword：" + keyword);

                // The remote search receives only the text, with no sessionUri, and is started
                // before the four local searches.
                if (searchRemoteFragment != null) {
                    searchRemoteFragment.searchRemote(searchText.toString());
                }
                if (contactFragment != null) {
                    contactFragment.search(sessionUri, searchText.toString());
                } else {
                    UcsLog.e(TAG, "afterTextChanged contactFragment is null!");
                }
                if (groupFragment != null) {
                    groupFragment.search(sessionUri, searchText.toString());
                } else {
                    UcsLog.e(TAG, "afterTextChanged groupFragment is null!");
                }
                if (pubaccFragment != null) {
                    pubaccFragment.search(sessionUri, searchText.toString());
                } else {
                    UcsLog.e(TAG, "afterTextChanged pubaccFragment is null!");
                }
                if (chatRecordFragment != null) {
                    chatRecordFragment.search(sessionUri, searchText.toString());
                } else {
                    UcsLog.e(TAG, "afterTextChanged chatRecordFragment is null!");
                }
            } else {
                // In a nonzero mode, only moreFragment is shown and searched.
                showFragment(moreFragment);
                if (moreFragment != null) {
                    moreFragment.search(sessionUri, searchText.toString());
                } else {
                    UcsLog.e(TAG, "afterTextChanged moreFragment is null!");
                }
            }
        } else {
            // The keyword trimmed to empty and differs from the previous one, so the screen goes
            // back to its empty state, as on the null path.
            mEditorClearButton.setVisibility(View.GONE);
            showEmptyContent();
            clearFragment();
            if (searchType == 0) {
                hideFragment(contactFragment);
                hideFragment(chatRecordFragment);
                hideFragment(groupFragment);
                hideFragment(pubaccFragment);
                hideFragment(searchRemoteFragment);
            } else {
                hideFragment(moreFragment);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void showEmptyContent() {
        String hint = "";
        // Mode 0 shows the category shortcuts with a general hint. Modes 1 to 3 hide the empty
        // layout and fill str_contacts_search_key with a category name. In mode 4, chat type 1
        // from sessionUri shows group members and images, types 0 or 6 show only images, and any
        // other type, or no sessionUri, hides the layout. Any other searchType leaves the hint as
        // "".
        switch (searchType) {
        case 0:
            emptyLayout.setVisibility(View.VISIBLE);
            contactsTv.setVisibility(View.VISIBLE);
            contactslineTv.setVisibility(View.VISIBLE);
            groupsTv.setVisibility(View.VISIBLE);
            groupslineTv.setVisibility(View.VISIBLE);
            chatsTv.setVisibility(View.VISIBLE);
            chatslineTv.setVisibility(View.VISIBLE);
            pubaccTv.setVisibility(View.VISIBLE);
            // In mode 0 pubaccTv is shown while its line view stays hidden.
            pubacclineTv.setVisibility(View.GONE);
            groupMembersTv.setVisibility(View.GONE);
            hint = getString(R.string.str_contacts_search);
            break;
        case 1:
            emptyLayout.setVisibility(View.GONE);
            hint = String.format(getString(R.string.str_contacts_search_key),
                    getString(R.string.str_gcontact_contact_title_friends));
            break;
        case 2:
            emptyLayout.setVisibility(View.GONE);
            hint = String.format(getString(R.string.str_contacts_search_key),
                    getString(R.string.str_groups));
            break;
        case 3:
            emptyLayout.setVisibility(View.GONE);
            hint = String.format(getString(R.string.str_contacts_search_key),
                    getString(R.string.str_pubacc_list_title));
            break;
        case 4:
            hint = String.format(getString(R.string.str_contacts_search_key),
                    getString(R.string.str_chats));
            if (!TextUtils.isEmpty(sessionUri)) {
                int chatType = ImMessage.getChatType(sessionUri);
                if (chatType == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contactsTv.setVisibility(View.GONE);
                    contactslineTv.setVisibility(View.GONE);
                    groupsTv.setVisibility(View.GONE);
                    groupslineTv.setVisibility(View.GONE);
                    chatsTv.setVisibility(View.GONE);
                    chatslineTv.setVisibility(View.GONE);
                    pubaccTv.setVisibility(View.GONE);
                    pubacclineTv.setVisibility(View.GONE);
                    groupMembersTv.setVisibility(View.VISIBLE);
                    imageMsgTv.setVisibility(View.VISIBLE);
                } else if(chatType == 0 || chatType == 6){
                    emptyLayout.setVisibility(View.VISIBLE);
                    contactsTv.setVisibility(View.GONE);
                    contactslineTv.setVisibility(View.GONE);
                    groupsTv.setVisibility(View.GONE);
                    groupslineTv.setVisibility(View.GONE);
                    chatsTv.setVisibility(View.GONE);
                    chatslineTv.setVisibility(View.GONE);
                    pubaccTv.setVisibility(View.GONE);
                    pubacclineTv.setVisibility(View.GONE);
                    groupMembersTv.setVisibility(View.GONE);
                    imageMsgTv.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                }
            }else{
                emptyLayout.setVisibility(View.GONE);
            }

            break;
        default:
            break;
        }
        mListSearchEditor.setHint(hint);
    }

    /**
     * A null fragment is skipped. Any exception is printed and swallowed, so one failed add does
     * not stop the ones after it. commitAllowingStateLoss does not throw after state has been
     * saved, but the change may then be lost when the screen is restored.
     */
    private void addFragment(int containter, ChatRecordFragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                transaction.add(containter, fragment, tag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as addFragment: null is skipped, each call is its own transaction,
     * and failures are printed and swallowed.
     */
    public void hideFragment(ChatRecordFragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                transaction.hide(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only by removeAllFragment while a rebuilt screen is starting up.
     */
    private void removeFragment(ChatRecordFragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each removal is a separate transaction, and fields that are null are skipped.
     */
    private void removeAllFragment() {
        removeFragment(chatRecordFragment);
        removeFragment(groupFragment);
        removeFragment(contactFragment);
        removeFragment(moreFragment);
        removeFragment(pubaccFragment);
        removeFragment(searchRemoteFragment);
    }

    /**
     * Shows one fragment in its own transaction, as hideFragment does.
     */
    private void showFragment(ChatRecordFragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment != null) {
                transaction.show(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handlers are keyed per instance, so closing one search screen leaves another registered.
     * EventBus rejects a second register of the same object, so this must pair with one
     * unRegisterHandler.
     */
    public void registerHandler() {
        UcsLog.d(TAG, "searchactivity registerHandler() TAG-->" + handlerKey);
        // Reuses the handler built in onCreate and makes a new one only if it is null.
        handler = (handler == null) ? new SearchHandler(this) : handler;
        // The same handler is registered under the same key with both registries, so messages from
        // either one end up in SearchHandler.
        ImUiCallbackInterfaceImpl.registerHandler(handlerKey, handler);
        MainService.registerHandler(handlerKey, handler);
        EventBus.getDefault().register(this);
    }


    public void unRegisterHandler() {
        UcsLog.d(TAG, "searchactivity unregisterHandler() TAG-->" + handlerKey);
        // Uses the same per-instance key as registerHandler, so only this screen's entries are
        // removed.
        ImUiCallbackInterfaceImpl.unregisterHandler(handlerKey);
        MainService.unregisterHandler(handlerKey);
        if (null != handler) {
            UcsLog.d(TAG, "searchactivity remove registerHandler()  TAG-->" + TAG);
            // Drops any queued messages, so a pending 1003 cannot rerun a search after the screen
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理结束activity事件
     * @see FinishedActivityEvent
     * @param finishedActivityEvent 结束activity事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealFinishedActivityEvent(FinishedActivityEvent finishedActivityEvent){
        UcsLog.d(TAG, "dealFinishedActivityEvent event:" + finishedActivityEvent);
        // Any event that is not null finishes the screen, whatever it holds. The subscribe mode
        // delivers it on the main thread.
        if(finishedActivityEvent == null){
            return;
        }
        finish();
    }

    /**
     * Static, and holding the activity only through a weak reference, so a queued message does not
     * keep the screen alive. Messages that arrive after the activity has been collected are
     * dropped.
     */
    private static class SearchHandler extends Handler {
        private WeakReference<SearchActivity> mActivity;

        private SearchHandler(SearchActivity activity) {
            mActivity = new WeakReference<SearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UcsLog.d(TAG, "SearchHandler handleMessage msg.what:" + msg.what);
            SearchActivity theActivity = mActivity.get();
            if (theActivity == null) {
                UcsLog.d(TAG, "SearchHandler handleMessage theActivity is null !");
                return;
            }

            switch (msg.what) {
                // Rewrites the editor in place with the last keyword. word must be read before
                // clear(), because the watcher's pass over the empty text resets lastKeyword to
                // "". The append then fires the watcher with the old keyword, which differs from
                // "", so the search runs again. The explicit afterTextChanged call that follows
                // finds the keyword unchanged and returns.
                case 1003:
                if(theActivity.mSearchText!= null){
                    // 用上次的关键字重新搜索
                    String word = theActivity.lastKeyword;
                    theActivity.mSearchText.clear();
                    theActivity.afterTextChanged(theActivity.mSearchText.append(word));
                }
                    break;
                default:
                    break;

            }
        }

    }
}
