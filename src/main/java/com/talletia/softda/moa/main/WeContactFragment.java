/*
 * Shows the user's contacts as a list, with rows for group chats, public accounts and teams above
 * them, a letter index beside them, a count footer below them and an add-contact popup in the top
 * bar. onCreate registers the fragment with MainService, ImUiCallbackInterfaceImpl and EventBus,
 * asks for the team count, and starts initData. initData reads the UI config and loads the friend
 * roster on a worker thread, sorts it by pinyin and records where each first letter starts, then
 * posts it to MyFriendsHandler, which calls initListView on the main thread. Later SDK events
 * either reload the roster or refresh the adapter's header counts. Results of adding contacts are
 * queued in two sets and drained by a one-second timer that shows them as toasts.
 */
package com.talletia.softda.moa.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.com.talletia.app.AppConfigApiUtils;
import cn.com.talletia.framework.base.templates.HomeSortableFragment;
import cn.com.talletia.router.projects.data.ProjectInfo;
import cn.com.talletia.router.search.From;
import cn.com.talletia.zui.widgets.view.SearchTopBar;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.bean.UiConfig;
import com.talletia.softda.appservice.event.TeamListResultEvent;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.appservice.util.ProjectKotlinUtil;
import com.talletia.softda.moa.SelectGroupChatActivity;
import com.talletia.softda.moa.adapter.AddressBookListAdapter;
import com.talletia.softda.moa.main.event.RefreshEvent;
import com.talletia.softda.moa.main.event.SingleClickEvent;
import com.talletia.softda.moa.pubaccount.activity.PubAcctListActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_psmodule.event.AddContactsChoseResultEvent;
import com.talletia.softda.sdk_psmodule.event.AddPubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.AddSingleContactNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.ContactListArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.DeletePubAccountNotifyEvent;
import com.talletia.softda.sdk_psmodule.event.LogoPathArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.OneSingleContactArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.PubAccountListArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.RemoveSingleContactNotifyEvent;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.RosterPinyinCompare;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;
import com.talletia.softda.util.chose.ChoseUtil;
import com.talletia.softda.widget.IndexBar;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：“我的-联系人”页面
 */
public class WeContactFragment extends BaseMainFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HomeSortableFragment
{
    /**
     * Caps how many successful names one toast joins. With 12 names queued, one tick shows 10 of
     * them and the next tick shows the remaining 2.
     */
    private static final int MAX_TOAST_COUNT = 10;

    /**
     * Key under which the handler is registered with MainService and ImUiCallbackInterfaceImpl.
     * dealSingleContactArrived also uses it to accept only events tagged for this fragment.
     */
    public static final String TAG = "WeContactFragment";

    /**
     * Static, so one value is shared by every instance of the fragment; it is written and read
     * only through setPosition and getPosition.
     */
    private static int position;

    /**
     * Team count from the latest TeamListResultEvent; it is passed to the team list page when that
     * header row is clicked.
     */
    private int teamCount;

    /**
     * add more button in action bar, the popup menu item list
     */
    private PopupWindow addMorePopWindow;

    /**
     * Context
     */
    private Context mContext;

    /**
     * friend ListView
     */
    private ListView mFriendsListView;

    /**
     * Footer label with the formatted contact count; setTitle fills it whenever the roster is
     * rebuilt.
     */
    private TextView mFooterTv;

    /**
     * loading layout
     */
    private LinearLayout mChatListLoadingLayout;
    /**
     * Friend Relativeness view, gone when friends list view VISIBLE
     */
    private LinearLayout mAddFriendPromptLayout;
    /**
     * Shown and hidden together with the prompt layout by setFriendPromptAndSearchLayout.
     */
    private TextView mFriendMsgTextView;
    /**
     * Click target routed to this fragment's onClick.
     */
    private RelativeLayout mLineAll;
    /** friend prompt information view */
    private TextView mFriendPromptTextView;

    /** friend ListView adapter */
    private AddressBookListAdapter addressBookListAdapter;

    /**
     * Large letter shown while a finger drags over the letter image strip; it is hidden on release
     * and again each time the list is rebuilt.
     */
    private TextView mLetterTextView;
    /**
     * Touch strip whose vertical touch position calcLetterPos maps to a letter.
     */
    private ImageView mLetterIndexImageView;
    /**
     * Index bar whose letter callbacks call calcLetterStr; it is hidden whenever contacts are not
     * shown.
     */
    private IndexBar mIndexBar;

    /**
     * Holds the search entry and, when the config allows it, the add action that anchors the popup
     * menu.
     */
    private SearchTopBar topBar;
    /**
     * Created lazily by showProgress while a removal request runs; it is dismissed when the
     * removal result arrives, or in onDestroy.
     */
    private ProgressDialog progress;
    /**
     * friend list
     */
    private ArrayList<Roster> displayRosterList;
    /**
     * First go into search
     */
    private boolean isSearch;
    /**
     * The string of being searched
     */
    private String searchStr;

    /**
     * Disposed in onDestroyView.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Cleared when initData starts a load. Set by change events that arrive while the fragment is
     * not in the foreground, in place of an immediate reload.
     */
    public boolean isNeedUpdateUI;
    /**
     * True from onResume until onStop; change events use it to decide whether to reload at once or
     * only set isNeedUpdateUI.
     */
    public boolean isForeground;
    /**
     * Created in onCreate with the looper of that thread, so messages it receives run initListView
     * and updateGroupCount on the main thread.
     */
    private Handler handler;

    // Flag The server has a record of contacts
    public volatile boolean isHasFriends;

    // 用于存储正在检查的账号
    private ArrayList<String> checkingUriList;

    // 存储需要逐个显示的成功的toast
    private HashSet<String> addSuccessUriSet;

    // 存储需要逐个显示的失败的toast
    private HashSet<String> addFailUriSet;

    // 用来标记toast timer是否启动
    private boolean isTimerAlive;

    // toast timer
    private ScheduledExecutorService toastTimer;

    public static final int MSG_NOTIFY_UI_DATASET_CHANGE = 101;
    public static final int REQUEST_CODE_ELECTION = 1;

    private View waterMarkTv;

    /**
     * Holds the dialog from the latest long press, so onDestroy can dismiss it if it is still
     * showing.
     */
    private Dialog deleteFriendNoticeDialog;

    /**
     * Footer row; setTitle hides it when there are no contacts.
     */
    private RelativeLayout rlFooterContact;

    /**
     * Read from KotlinServiceUtils in initData and cleared in onDestroy. When it is null,
     * initWidget hides the list, index bar and prompt, and initListView returns without doing
     * anything.
     */
    private UiConfig uiConfig;
    /**
     * Project info from the latest team count result; it is handed to the team list page together
     * with teamCount.
     */
    private ProjectInfo projectInfo;

    @Override
    public int getIndex() {
        // The index given to getInstance, kept in the arguments so a recreated fragment still reports it.
        Bundle args = getArguments();
        // A fragment built with the public constructor rather than getInstance has no arguments
        // and reports index 0.
        return args != null ? args.getInt("index") : 0;
    }

    @Override
    public int compareTo(HomeSortableFragment fragment) {
        // Sorts fragments by ascending index. For example, index 2 compared with index 5 gives -3,
        // so the index-2 fragment sorts first.
        return this.getIndex() - fragment.getIndex();
    }

    /**
     * Carries results from service and worker threads back to the fragment. It holds the fragment
     * through a weak reference, so a queued message does not keep the fragment reachable.
     */
    private static class MyFriendsHandler extends Handler
    {
        private static WeakReference<WeContactFragment> mActivity;

        public MyFriendsHandler(WeContactFragment activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            if (msg == null)
            {
                return;
            }

            super.handleMessage(msg);

            // Drops the message when the fragment has already been collected.
            WeContactFragment fragment = mActivity.get();
            if (fragment == null)
            {
                return;
            }
            UcsLog.d(TAG,"[MyFriendsHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
                // Both of these message codes refresh only the group count row, not the roster.
                case 12:
                case 61:
                    fragment.updateGroupCount();
                    break;
                // sorted friend roster list is ready
                case ConstMsgType.MSG_CONTACTS_INIT_FINISHED:
                    // Only a List payload is accepted. The cast to ArrayList<Roster> relies on
                    // initDataUserNameAndSearch sending the ArrayList it sorted.
                    if (null == msg.obj || !(msg.obj instanceof List<?>))
                    {
                        break;
                    }
                    fragment.initListView((ArrayList<Roster>)msg.obj);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onSupportVisible() {
        getActivity();
    }

    @Override
    public void onPageSelected() {
        getActivity();
    }

    /**
     * No-argument constructor, so the system can recreate the fragment. Only plain state is set
     * here; uiConfig, the handler and the views come later in onCreate and onCreateView.
     */
    public WeContactFragment()
    {
        super();
        displayRosterList = new ArrayList<Roster>();
        addressBookListAdapter = null;
        isSearch = false;
        searchStr = "";
        compositeDisposable = new CompositeDisposable();
        isNeedUpdateUI = true;
        isForeground = false;
        isHasFriends = false;
        checkingUriList = new ArrayList<>();
        addSuccessUriSet = new HashSet<>();
        addFailUriSet = new HashSet<>();
        isTimerAlive = false;
        teamCount = 0;
        projectInfo = null;
    }

    /**
     * The index is stored in the fragment's arguments, so it is kept when the system recreates the
     * fragment.
     */
    public static WeContactFragment getInstance(int index) {
        WeContactFragment fragment = new WeContactFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        UcsLog.d(TAG, "switchLanguage: newConfig:" + newConfig);

        // Runs PreferenceUtil.switchLanguage with the attached context on every configuration
        // change.
        PreferenceUtil.switchLanguage(mContext);
    }

    @Override
    public void onAttach(Context context)
    {
        UcsLog.i(TAG, "onAttach");
        super.onAttach(context);
        mContext = context;

        // Empties any accounts left in checkingUriList from an earlier attachment.
        if (checkingUriList != null && checkingUriList.size() > 0)
        {
            checkingUriList.clear();
        }
        UcsLog.i(TAG, "onAttach end");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters here. The handler must exist before initData, because its worker posts to
        // the handler. initData must also set uiConfig before onCreateView reads it in initWidget.
        registerHandler();
        // The count comes back later as a TeamListResultEvent, handled by dealTeamCountResult.
        getTeamCount();
        initData();
        UcsLog.i(TAG, "onCreate");
    }

    private void getTeamCount() {
        // 模块可用时请求项目数量
        if(AppConfigApiUtils.isModuleAvailable("projTeam")){
            ProjectKotlinUtil.INSTANCE.getProjectCount("", 0, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        UcsLog.i(TAG, "onCreateView");
        // Keeps the soft keyboard hidden while this page is shown.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_we_contact, null);

        initWidget(view);
        return view;
    }
    private View mView;
    /**
     * Looks up every view and wires its listeners. The visibility chosen here depends on uiConfig,
     * which initData has already set in onCreate.
     */
    private void initWidget(View view) {
        UcsLog.d(TAG, "initWidget");
        this.mView = view;
        waterMarkTv = view.findViewById(R.id.view_wecontacts_watermark);
        mChatListLoadingLayout = view.findViewById(R.id.view_load);
        // With no config, or with contacts switched off, the loading view is hidden at once.
        // Otherwise it stays until initListView or dealTeamCountResult hides it.
        if (null == uiConfig || !uiConfig.isShowContact) {
            mChatListLoadingLayout.setVisibility(View.GONE);
        }
        mAddFriendPromptLayout = view.findViewById(R.id.ll_new_friend);
        mFriendMsgTextView = view.findViewById(R.id.tv_friend_msg);
        mLineAll = view.findViewById(R.id.ll_all);
        mFriendPromptTextView = view.findViewById(R.id.tv_friend_prompt);

        mFriendsListView = view.findViewById(R.id.lv_friend_list);
        // The footer sits after every item, so its position equals the header row count plus the
        // roster size; onItemClick and onItemLongClick skip that position.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_contact_footer, null);
        mFooterTv = footerView.findViewById(R.id.lv_contacts_footer_tv);
        rlFooterContact = footerView.findViewById(R.id.rl_footer_contact);
        mFriendsListView.addFooterView(footerView);
        // Copies the touch state into the list's pressed state. Returning false leaves scrolling
        // and item clicks to the list itself.
        mFriendsListView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch( event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mFriendsListView.setPressed( true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mFriendsListView.setPressed( false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mFriendsListView.setPressed( true);
                        break;
                }
                return false;
            }
        });
        // The same fragment handles both short and long item presses.
        mFriendsListView.setOnItemClickListener(this);
        mFriendsListView.setOnItemLongClickListener(this);

        mLetterTextView = (TextView)view.findViewById(R.id.letterTextView);
        mLetterTextView.setVisibility(View.GONE);
        mLetterIndexImageView = (ImageView)view.findViewById(R.id.letterIndexImageView);
        mLetterIndexImageView.setClickable( true);

        mLineAll.setOnClickListener(this);

        mIndexBar = (IndexBar) view.findViewById(R.id.letterIndexBar);
        // Letters picked on the index bar jump the list through calcLetterStr; a touch that hits
        // no letter does nothing.
        mIndexBar.setOnLetterUpdateListener(new IndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                calcLetterStr( letter);
            }

            @Override
            public void onLetterNone() {
            }
        });

        // Down and move both map the touch height to a letter and jump there. Up, or any other
        // action, releases the pressed state and hides the large letter; returning false lets the
        // strip still process the touch.
        mLetterIndexImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        mLetterIndexImageView.setPressed(true);
                        calcLetterPos( event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                    default:
                        mLetterIndexImageView.setPressed( false);
                        mLetterTextView.setVisibility( View.GONE);
                        break;
                }
                return false;
            }
        });

        topBar = view.findViewById(R.id.we_contact_topbar);
        // The search entry opens the search screen from the address book only when the msgSearch
        // module is available; otherwise it is hidden.
        final LinearLayout searchView = topBar.getSearchView();
        if (AppConfigApiUtils.isModuleAvailable("msgSearch")) {
            searchView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KotlinServiceUtils.getSearchService().startSearchActivity(From.ENTER_FROM_ADDRESS,"");
                }
            });
        } else {
            searchView.setVisibility(View.GONE);
        }

        // Without a config, the list, index bar and add-friend prompt all stay hidden, and no add
        // action is built.
        if (null == uiConfig) {
            mIndexBar.setVisibility(View.GONE);
            mAddFriendPromptLayout.setVisibility(View.GONE);
            mFriendsListView.setVisibility(View.GONE);
        } else {
            if (!uiConfig.isShowContact) {
                mIndexBar.setVisibility(View.GONE);
                mAddFriendPromptLayout.setVisibility(View.GONE);
                mFriendsListView.setVisibility(View.GONE);
            } else {
                mIndexBar.setVisibility(View.VISIBLE);
                mFriendsListView.setVisibility(View.VISIBLE);
            }

            // The add action exists only when the config allows adding contacts. Its click lambda
            // must return Unit, which showAddMore supplies.
            if (uiConfig.isShowAddContact) {
                // The action's label string is used again in showAddMore to find this view as the
                // popup's anchor.
                topBar.buildAction( getString( R.string.tag_we_contact_add) )
                        .setIcon( R.drawable.new_title_popup_window_selector).setOnClick((v)-> {
                    return showAddMore();
                });
            }
        }
    }

    /**
     * add a new friend
     */
    private void addContacts() {
        // Passes the accounts already in the roster to the contact chooser.
        ArrayList<String> alreadyContacts = PsModuleDatacache.getRosterList();
        ChoseUtil.getInstance().addContacts(alreadyContacts);
    }

    /**
     * To display add menu window
     */
    private Unit showAddMore() {
        // Dims the host window to 0.9 while the popup is open; the dismiss listener below restores
        // it to 1.0.
        updateWindowAlpha(0.9f);

        // The popup is built on first use and reused for every later open.
        if (addMorePopWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View layoutView = layoutInflater.inflate(R.layout.dialog_contacts_popmenu, null);
            // -2 is LayoutParams.WRAP_CONTENT for both width and height.
            addMorePopWindow = new PopupWindow(layoutView, -2, -2);
            // Focusable and outside-touchable with a background drawable, so a tap outside the
            // popup or the back key dismisses it, which in turn restores the window alpha.
            addMorePopWindow.setFocusable(true);
            addMorePopWindow.setOutsideTouchable(true);
            addMorePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.color.transparent));
            RelativeLayout addContacts = layoutView.findViewById(R.id.rl_add_new_contact);
            // uiConfig is non-null here, because the add action that calls this method is built
            // only when uiConfig.isShowAddContact is true.
            addContacts.setVisibility(uiConfig.isShowAddContact ? View.VISIBLE : View.GONE);
            addContacts.setOnClickListener((v) -> {
                addMorePopWindow.dismiss();
                addContacts();
            });
            // Runs on every dismissal, whether from the menu item, an outside tap or the back key.
            addMorePopWindow.setOnDismissListener(() -> updateWindowAlpha(1.0f));
            addMorePopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            addMorePopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Opens the popup directly below the add action view in the top bar.
        addMorePopWindow.showAsDropDown(this.topBar.getActionView(getString(R.string.tag_we_contact_add)),0,0);
        // Satisfies the Kotlin click callback, which expects Unit.
        return Unit.INSTANCE;
    }

    /**
     * Sets the alpha of the host activity's window. It does nothing when the fragment is detached
     * or the window is missing.
     */
    private void updateWindowAlpha(float alpha) {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            Window window = activity.getWindow();
            if(window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = alpha;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UcsLog.i(TAG, "onActivityCreated");
    }

    @Override
    public void onStart()
    {
        UcsLog.i(TAG, "onStart");
        super.onStart();
        UcsLog.i(TAG, "onStart end");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // From here until onStop, change events reload the list at once.
        isForeground = true;
        UcsLog.i(TAG, "onResume");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        UcsLog.i(TAG, "onPause");

        // Hides the index bar's tip so it does not stay on screen while the page is paused.
        if (null != mIndexBar) {
            mIndexBar.hideTipView();
        }
    }

    @Override
    public void onStop()
    {
        UcsLog.i(TAG, "onStop");
        super.onStop();
        // After this, change events only set isNeedUpdateUI instead of reloading.
        isForeground = false;
        UcsLog.i(TAG, "onStop end");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Disposes every subscription in compositeDisposable when the view goes away.
        compositeDisposable.dispose();
        UcsLog.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        UcsLog.i(TAG, "onDestroy");
        // Drops the shown roster and the config. After this, initListView returns early if a late
        // message still reaches it.
        displayRosterList.clear();
        uiConfig = null;
        // Stops handler messages and EventBus events from reaching this fragment.
        unRegisterHandler();
        if (progress != null) {
            progress.dismiss();
        }
        // Dismisses dialogs that would otherwise outlive the fragment.
        if (deleteFriendNoticeDialog != null && deleteFriendNoticeDialog.isShowing()) {
            deleteFriendNoticeDialog.dismiss();
        }
        // Stops the toast timer. Names still queued in the two sets are not shown.
        stopToastTimer();
        isTimerAlive = false;
    }

    @Override
    public void onDetach() {
        UcsLog.i(TAG, "onDetach");
        super.onDetach();
        // Dropping the adapter makes the next attachment build a new one, bound to the new
        // context, in initListView or dealTeamCountResult.
        if (null != addressBookListAdapter) {
            addressBookListAdapter = null;
        }
        UcsLog.i(TAG, "onDetach end");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Subscribe
    public void onSingleClick(SingleClickEvent event)
    {
        UcsLog.i(TAG, "OnContactSingleClick event[" + event + "] mFriendsListView[" + mFriendsListView + "]");
        // Ignores the event before the view exists.
        if (mFriendsListView == null) return;
        // Only position 1 scrolls the list back to the top; any other position is ignored.
        if (event.getPosition() == 1 ) {
            mFriendsListView.setSelection(0);
        }
    }

    @Subscribe
    public void refresh(RefreshEvent event)
    {
        UcsLog.i(TAG, "refresh event[" + event + "]");
        // Reapplies the language setting and redraws the rows, so their text is rebuilt.
        PreferenceUtil.switchLanguage(getActivity());
        if (addressBookListAdapter != null) {
            addressBookListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * make the friend prompt information layout show or hide according to whether
     * has friends,run on UI thread
     */
    private void setFriendPromptAndSearchLayout()
    {
        // Reads the size after initListView has refilled displayRosterList.
        int size = displayRosterList.size();
        UcsLog.d(TAG, "setFriendPromptAndSearchLayout  size[" + size + "]");
        // With at least one contact, the whole prompt area is hidden.
        if (size > 0)
        {
            mFriendPromptTextView.setVisibility(View.GONE);
            mAddFriendPromptLayout.setVisibility(View.GONE);
            mFriendMsgTextView.setVisibility(View.GONE);
        } else
        {
            // The prompt is only filled in when the fragment is added.
            if(isAdded()) {
                // getSpanString reads resources and strings, which requires the fragment to be
                // attached.
                mAddFriendPromptLayout.setVisibility(View.VISIBLE);
                mFriendPromptTextView.setVisibility(View.VISIBLE);
                mFriendMsgTextView.setVisibility(View.VISIBLE);
                mFriendPromptTextView.setText(getSpanString());
            }
        }
    }

    /**
     * Update the contact count footer
     */
    private void setTitle()
    {
        // Called after the roster is rebuilt and from dealTeamCountResult.
        int size = displayRosterList.size();
        UcsLog.d(TAG, "setTitle this[" + this + "] getDispatcher()[" + EventBus.getDefault() + "] size[" + size + "]");

        mContext.getString(R.string.app_contacts);
        // An empty list hides the footer. Otherwise, for example, 5 contacts are formatted into
        // str_contacts_cnt with size 5.
        if (size == 0) {
            rlFooterContact.setVisibility(View.GONE);
        } else {
            rlFooterContact.setVisibility(View.VISIBLE);
            String footerStr = String.format(mContext.getString(R.string.str_contacts_cnt), size);
            mFooterTv.setText(footerStr);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The config is read fresh on each call, so a reload picks up any change in it.
        uiConfig = KotlinServiceUtils.getUiConfig();
        UcsLog.d(TAG, "initData uiConfig:" + uiConfig);
        // The roster is loaded only when contacts, group chats or public accounts are shown.
        // Otherwise no load runs, and the list becomes visible only through dealTeamCountResult.
        if (null != uiConfig && (uiConfig.isShowContact
                || uiConfig.isShowGroupChat
                || uiConfig.isShowPubAcc)) {
            isNeedUpdateUI = false;
            // Loading and sorting run on a worker thread; the result returns through the handler
            // to initListView.
            ThreadUtil.execute(
                    new Runnable()
                    {
                        @Override
                        public void run(){
                            initDataUserNameAndSearch();
                        }
                    }
            );
        }
    }

    /**
     * Fill the list view with the given friend list
     */
    private synchronized void initListView(ArrayList<Roster> list)
    {
        // Without a config, nothing is shown and the loading view stays as initWidget left it.
        if (null == uiConfig) {
            return;
        }
        // Cleared first. With contacts switched off the list stays empty, so only header rows
        // appear and the empty-roster prompt is shown.
        displayRosterList.clear();
            if (uiConfig.isShowContact) {
                displayRosterList.addAll(list);
            }
        UcsLog.d(TAG, "initListView start displayRosterList" + displayRosterList.size());
        // The prompt and the footer follow the new size before the adapter is touched.
        setFriendPromptAndSearchLayout();
        setTitle();

        mLetterTextView.setVisibility(View.GONE);
        mChatListLoadingLayout.setVisibility(View.GONE);
        mFriendsListView.setVisibility(View.VISIBLE);
        // The first arrival builds the adapter with the current counts; later arrivals update the
        // same adapter and redraw it.
        if (addressBookListAdapter == null)
        {
            if (displayRosterList.size() > 0) {
                isHasFriends = true;
            }
            addressBookListAdapter = new AddressBookListAdapter(mContext);
            addressBookListAdapter.setUiConfig(KotlinServiceUtils.getUiConfig());
            addressBookListAdapter.setPubAccCount(PsModuleDatacache.getPubAccountListSize());
            addressBookListAdapter.setGroupCount(GroupModuleDataCache.getGroupCount());
            // The adapter receives displayRosterList itself, the same list object that later
            // updates refill.
            addressBookListAdapter.setUriData(displayRosterList);
            mFriendsListView.setAdapter(addressBookListAdapter);
            addressBookListAdapter.notifyDataSetChanged();
        } else
        {
            addressBookListAdapter.setUiConfig(KotlinServiceUtils.getUiConfig());
            addressBookListAdapter.setPubAccCount(PsModuleDatacache.getPubAccountListSize());
            addressBookListAdapter.setGroupCount(GroupModuleDataCache.getGroupCount());
            if (displayRosterList.size() > 0) {
                isHasFriends = true;
            }
            addressBookListAdapter.setUriData(displayRosterList);
            addressBookListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * register the handler
     */
    private void registerHandler() {
        UcsLog.d(TAG, "registerHandler");
        // An existing handler is reused, so registering again keeps the same instance.
        if (null == handler) {
            handler = new MyFriendsHandler(this);
        }

        // Both services keep the handler under TAG; unRegisterHandler removes it by the same key.
        MainService.registerHandler(TAG, handler);
        ImUiCallbackInterfaceImpl.registerHandler(TAG, handler);

        try {
            // EventBus throws when the same subscriber is registered twice, so registration is
            // checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            UcsLog.e(TAG, "otto register exception[" + ex.getMessage() + "]");
            ex.printStackTrace();
        }
    }

    /**
     * unregister the handler
     */
    private void unRegisterHandler() {
        UcsLog.d(TAG, "unRegisterHandler");
        MainService.unregisterHandler(TAG);

        ImUiCallbackInterfaceImpl.unregisterHandler(TAG);
        try {
            // Failures are logged, not rethrown, so onDestroy still finishes its cleanup.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            UcsLog.e(TAG, "otto unregister exception[" + ex.getMessage() + "]");
            ex.printStackTrace();
        }
    }

    /**
     * When adding a new friend,get the first letter of one's name's position
     *
     * @param finalDisplayRosterList list
     */
    public void setHeaderLetterPos(ArrayList<Roster> finalDisplayRosterList)
    {
        // Expects a list already sorted by pinyin. It records in DataCacheService.firstLetterPos
        // the roster index where each first letter begins.
        if (finalDisplayRosterList == null || finalDisplayRosterList.isEmpty())
        {
            return;
        }
        // Trace for the sorted pinyins "an", "bai", "bo", "zhou", "9x": A maps to 0, B to 1, Z to
        // 3 and # to 4; "bo" adds nothing because B repeats.
        for (int i = 0; i < finalDisplayRosterList.size(); i++)
        {
            // An empty pinyin, or a first character outside A to Z after upper-casing, falls into
            // the # group.
            String curValueLetter = "#";
            String pinyin = finalDisplayRosterList.get(i).pinyinName;
            if(!TextUtils.isEmpty(pinyin)){
                curValueLetter = pinyin.substring(0,1).toUpperCase();
            }
            if (!curValueLetter.matches("[A-Z]"))
            {
                curValueLetter = "#";
            }
            // The first entry always records its letter.
            if (i == 0) // if the first position
            {
                DataCacheService.firstLetterPos.put( curValueLetter,i);
            } else // get last entry letter
            {
                String preValueLetter = "#";
                String pinyin2 = finalDisplayRosterList.get(i-1).pinyinName;
                if(!TextUtils.isEmpty(pinyin2)){
                    preValueLetter = pinyin2.substring(0,1).toUpperCase();
                }
                if (!preValueLetter.matches("[A-Z]"))
                {
                    preValueLetter = "#";
                }
                // Any later entry records its letter only where that letter differs from the
                // previous entry's, so each letter keeps its first index in a sorted list.
                if (!TextUtils.isEmpty(curValueLetter) && !curValueLetter.equals(preValueLetter) )
                {
                    DataCacheService.firstLetterPos.put( curValueLetter, i);
                }
            }
        }
    }

    private void calcLetterPos( float y) {
        // Index strip order: the up arrow at slot 0, A to Z at slots 1 to 26 and # at slot 27, 28
        // slots in all.
        final String letters = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        // Scales the touch height into slots. For example, on a 560-pixel strip, y = 100 gives
        // ceil(28 * 100 / 560) = 5, and substring(4, 5) is "D"; y = 560 gives 28, which is "#".
        int pos = (int) Math.ceil( letters.length() * y / mLetterIndexImageView.getHeight());
        // A touch at or above the top gives 0, and one more than a slot below the strip gives 29
        // or more; both are ignored.
        if (pos <= 0 || pos >= letters.length() + 1)
        {
            return;
        }

        final String letter =  letters.substring(pos - 1, pos);
        mLetterTextView.setText(letter);
        mLetterTextView.setVisibility(View.VISIBLE);

        // Null when no contact starts with this letter; the list then stays where it is.
        final Integer listPos = DataCacheService.firstLetterPos.get(letter);
        if (addressBookListAdapter == null){
            UcsLog.e(TAG, "calcLetterPos: addressBookListAdapter is null");
            return;
        }

        //because there are group and pub at the top, so we need to get the top count
        int headerCount = addressBookListAdapter.getTopShowItemCount();

        // to make sure go to top when press the "↑" key
        if ("\u2191".equalsIgnoreCase(letter))
        {
            // The up arrow always returns the list to its first row, header rows included.
            mFriendsListView.setSelection(0);
        }

        // the specified position is not "↑"
        if (listPos != null && !"\u2191".equalsIgnoreCase(letter))
        {
            // Skips past the header rows. For example, "C" first at roster index 7 with 3 header
            // rows selects list position 10.
            mFriendsListView.setSelection(listPos + headerCount);
        }
    }

    private void calcLetterStr( String letter) {
        // The large letter belongs to the image strip drag, so it is hidden when the index bar
        // reports a letter.
        mLetterTextView.setVisibility( View.GONE);
        final Integer listPos = DataCacheService.firstLetterPos.get(letter);
        if (addressBookListAdapter == null) {
            UcsLog.e(TAG, "calcLetterPos: addressBookListAdapter is null");
            return;
        }
        int headerCount = addressBookListAdapter.getTopShowItemCount();

        // to make sure go to top when press the "↑" key
        if ("\u2191".equalsIgnoreCase(letter))
        {
            mFriendsListView.setSelection(0);
        }

        // the specified position is not "↑"
        if (listPos != null && ! "\u2191".equalsIgnoreCase(letter))
        {
            // Uses the same header offset as calcLetterPos: roster index plus the number of top
            // rows.
            mFriendsListView.setSelection(listPos + headerCount);
        }
    }

    /**
     * Builds the empty-roster guide text with an icon drawn in place of one character.
     */
    public SpannableString getSpanString()
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_chatting_action_open);
        ImageSpan imageSpan = new ImageSpan(mContext, bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
        String temp = getString(R.string.str_friend_oper_guide);
        // The guide string must contain a '$'; the icon span covers its first occurrence.
        int start = temp.indexOf("$");
        SpannableString spannableStr = new SpannableString(temp);
        spannableStr.setSpan(imageSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStr;
    }

    /**
     * Reuses one cancelable dialog for every removal, creating it only on first use.
     */
    private void showProgress()
    {
        if (progress == null)
        {
            progress = new ProgressDialog(mContext);
            progress.setCancelable(true);
            progress.setMessage(mContext.getString(R.string.produce_processing));
            progress.show();
        } else
        {
            progress.show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Example with 3 header rows and 5 contacts: positions 0 to 2 are headers, 3 to 7 are
        // contacts and 8 is the footer, so only 3 to 7 open the dialog.
        int headerCount = addressBookListAdapter.getTopShowItemCount();
        //Only friends can be processed, group and public account should return directly
        if (position < headerCount || position == (headerCount + displayRosterList.size())) {
            return false;
        }

        // Contact rows return their account string; any other item type is skipped.
        Object object = addressBookListAdapter.getItem(position);
        if (!(object instanceof String)) {
            UcsLog.w(TAG, "onItemLongClick position=" + position + ", obj=" + object
                    + ", so return.");
            return false;
        }

        String user = (String) object;
        String sUsername = PsModuleDatacache.getRosterName(user);
        // When messaging oneself is allowed, a long press on one's own account is consumed without
        // showing the dialog.
        if (PropertiesUtil.isAllowedSelfMessage()) {
            if (user.equals(MainService.getCurrentAccount())) {
                return true;
            }
        }
        showOptDialog(user, sUsername);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // The footer position is ignored; every other row is resolved through the adapter item.
        if (position == (addressBookListAdapter.getTopShowItemCount() + displayRosterList.size())) {
            return;
        }

        Object object = addressBookListAdapter.getItem(position);
        if (!(object instanceof String)) {
            UcsLog.w(TAG, "onItemClick position=" + position + ", obj=" + object
                    + ", so return.");
            return;
        }

        String uri = (String) object;
        // The header rows appear as the strings "2", "3" and "4". They open group chat selection,
        // the public account list and the team list with the stored teamCount and projectInfo.
        if ("2".equals(uri)) {
            Intent intent = new Intent(mContext, SelectGroupChatActivity.class);
            mContext.startActivity(intent);
        } else if ("3".equals(uri)) {
            Intent intent = new Intent(mContext, PubAcctListActivity.class);
            mContext.startActivity(intent);
        } else if ("4".equals(uri)) {
            ProjectKotlinUtil.INSTANCE.gotoTeamListPage(getActivity(),0, teamCount, projectInfo);
        } else {
            // Any other string is a contact account; a chat opens with the name SystemUtil finds
            // for it.
            String name = SystemUtil.searchLocaleName("", uri);
            MessageHelper.startChatActivity(mContext,
                    new ChatActivityIntent(uri, 0, name));
        }
    }

    /**
     * The pop-up interface operated
     *
     * @param userName uriNum
     * @param name user name
     */
    private void showOptDialog(String userName, String name)
    {
        // A new dialog is built on each long press. The field keeps the latest one, so onDestroy
        // and the click listeners act on it.
        deleteFriendNoticeDialog = new AlertDialog.Builder(mContext).create();
        Window dlgWindow = deleteFriendNoticeDialog.getWindow();
        deleteFriendNoticeDialog.show();
        //window setting must after the .show()
        dlgWindow.setContentView(R.layout.dlg_delete_msgandfriend);
        // Views are looked up from the dialog window after setContentView, so they come from that
        // layout.
        TextView tvDelMesAndFriend = (TextView)dlgWindow.findViewById(R.id.tv_delete_msgandfriend);
        TextView btnCancel = (TextView)dlgWindow.findViewById(R.id.btn_cancel);
        TextView tvName = (TextView)dlgWindow.findViewById(R.id.tv_name);
        TextView tvWorkNo = (TextView)dlgWindow.findViewById(R.id.tv_workno);
        RelativeLayout rlSetRemarks = (RelativeLayout)dlgWindow.findViewById(R.id.rl_set_remarks);
        TextView tvSetRemarks = (TextView)dlgWindow.findViewById(R.id.tv_set_remarks);
        tvName.setText(name);
        tvWorkNo.setText(SystemUtil.getUsernameFromUriNumber(userName));
        tvDelMesAndFriend.setText(R.string.delete_thisfriend);
        // The remarks row is hidden, and its click listener below only dismisses the dialog.
        rlSetRemarks.setVisibility(View.GONE);
        tvDelMesAndFriend.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                deleteFriendNoticeDialog.dismiss();
                // The dialog closes first. With no network, a toast is shown and no request is
                // sent, so no progress dialog appears.
                if (!NetWorkReceiver.isNetWorkAvailable()) {
                    Toast.makeText(mContext, R.string.str_call_conn_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgress();
                // call SDK,dealRemoveOneContactNotify is callback func
                String logId = StringUtils.getUniqueStrId();
                PsModuleController.getInstance().removeOneSingleContact(logId, userName);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriendNoticeDialog.dismiss();
            }
        });

        tvSetRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFriendNoticeDialog.dismiss();
            }
        });
        // A tap outside the dialog cancels it without any action.
        deleteFriendNoticeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * reload the data when the contact list arrived
     *
     * @param event ContactListArrivedEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealContactListArrived(ContactListArrivedEvent event){

        if(null == event){
            return;
        }

        // A new contact list triggers a full reload from PsModuleDatacache.
        initData();
    }

    /**
     * the success or fail action for adding a friend
     *
     * @param event AddSingleContactNotifyEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAddOneContactNotify(AddSingleContactNotifyEvent event)
    {
        ContactNotifyResult result = event.getResult();
        UcsLog.d(TAG, "dealAddOneContactNotify result=" + result);
        // Closes any progress dialog still showing before the result is examined.
        if (progress != null && progress.isShowing())
        {
            progress.dismiss();
        }
        String name = "";
        boolean isMyOperate = result.isMyOperate;
        String uri = result.uri;
        Roster roster = event.getResult().roster;
        // Name choice: a roster with a name uses it in Chinese display mode, or else its enName,
        // or else the pinyin of its name.
        if ((roster != null) && (!TextUtils.isEmpty(roster.name)))
        {
            if (MainService.isShowCNNameByLocaleAndVersionType())
            {
                name = roster.name;
            }else{
                name = roster.enName;
                if(TextUtils.isEmpty(name)){
                    name = getEnName(roster.name);
                }
            }
        } else
        {
            // Without a roster name, the name from the result is used, converted to pinyin when
            // Chinese names are not shown and the name is Chinese.
            name = result.name;
            if (!MainService.isShowCNNameByLocaleAndVersionType() && PsModuleDatacache.isChinese(name))
            {
                name = getEnName(name);
            }
        }
        if (TextUtils.isEmpty(name))
        {
            // When every earlier step yields an empty name, the value derived from the uri by
            // SystemUtil.getUsernameFromUriNumber is shown.
            name = SystemUtil.getUsernameFromUriNumber(uri);
        }

        int resultCode = result.resultCode;
        // These three codes count as success: the name is queued for the success toast, and the
        // list reloads now or is marked for update.
        if (resultCode == 200 || resultCode == 202 || resultCode == 0)//0 for sdk source
        {
            addSuccessUriSet.add(name);
            if (isForeground) {
                initData();
            } else {
                isNeedUpdateUI = true;
            }
        }
        else if (resultCode == 2 || resultCode == 408)
        {
            // Each failure queues a finished message rather than a name. Because it is a set,
            // identical messages collapse into one toast.
            addFailUriSet.add(String.format(getString(R.string.add_friend_add_timeout), name));
        }
        else if (resultCode == 404)
        {
            addFailUriSet.add(String.format(getString(R.string.add_friend_add_nothing), name));
        }
        else if (resultCode == 409) // top Limit
        {
            addFailUriSet.add(String.format(getString(R.string.add_friend_add_toplimit), name));
        }
        else
        {
            addFailUriSet.add(String.format(getString(R.string.add_friend_add_fail), name));
        }

        // Only the user's own adds start the timer. Results of other adds still sit in the sets
        // until some timer drains them.
        if (isMyOperate && !isTimerAlive)
        {
            startToastTimer();
            isTimerAlive = true;
        }

    }


    /**
     * 收到toast event进行toast显示
     *
     * @param event ToastEvent
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void dealToastEvent(ToastEvent event)
    {
        // Runs on the main thread once per timer tick and shows at most one toast per tick.
        UcsLog.d(TAG, "dealToastEvent addSuccessUriSet.size()=" + addSuccessUriSet.size()
                + ",addFailUriSet.size()=" + addFailUriSet.size());
        // 优先显示成功toast
        if (!addSuccessUriSet.isEmpty())
        {
            int count = 0;
            Iterator<String> iterator = addSuccessUriSet.iterator();
            String userNames = "";
            // Removes up to MAX_TOAST_COUNT names as it joins them; the set's iteration order
            // decides which names go first.
            while (iterator.hasNext() && count < MAX_TOAST_COUNT)
            {
                userNames += iterator.next() + ",";
                iterator.remove();
                count++;
            }
            if (!TextUtils.isEmpty(userNames))
            {
                // Drops the trailing comma; "a,b," becomes "a,b".
                userNames = userNames.substring(0, userNames.lastIndexOf(","));
                ToastUtil.showToast(getActivity(), String.format(getString(R.string.add_friend_add_success), userNames));
            }
        }
        else if (!addFailUriSet.isEmpty())
        {
            // Failures wait until no successes remain, and then show one per tick.
            Iterator<String> failIterator = addFailUriSet.iterator();
            String failUser = "";
            if (failIterator.hasNext())
            {
                failUser = failIterator.next();
                failIterator.remove();
            }

            if (!TextUtils.isEmpty(failUser))
            {
                ToastUtil.showToast(getActivity(), failUser);
            }
        }
        // timer自动停止
        if (addFailUriSet.isEmpty() && addSuccessUriSet.isEmpty())
        {
            // With both sets empty, the executor is shut down and the next own add starts a new
            // one.
            stopToastTimer();
            isTimerAlive = false;
        }
    }

    /**
     * Empty marker posted by the timer thread. EventBus delivers it to dealToastEvent on the main
     * thread.
     */
    public class ToastEvent
    {

    }

    /**
     * 启动toast timer
     */
    private void startToastTimer() {
        if (toastTimer == null) {
            // A single-thread executor, created lazily; stopToastTimer nulls it, because a
            // shut-down executor accepts no new tasks.
            toastTimer = new ScheduledThreadPoolExecutor(1, new WorkerThreadFactory(TAG));
        }
        // Used only as a Runnable; it posts one ToastEvent per run.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ToastEvent());
            }
        };

        // First post after one second, then one post every second until the executor is shut down.
        toastTimer.scheduleAtFixedRate(timerTask, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * 停止toast timer
     */
    private void stopToastTimer() {
        if (toastTimer != null) {
            // Cancels the periodic task and stops its thread.
            toastTimer.shutdownNow();
            toastTimer = null;
        }
    }

    /**
     * the success or fail action for removing a friend
     *
     * @param event RemoveSingleContactNotifyEvent
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void dealRemoveOneContactNotify(RemoveSingleContactNotifyEvent event)
    {
        ContactNotifyResult result = event.getResult();
        UcsLog.d(TAG, "dealRemoveOneContactNotify result=" + result);

        // Ends the progress dialog started by the delete button in showOptDialog.
        if (progress != null && progress.isShowing())
        {
            progress.dismiss();
        }

        String name = "";
        int messageId;
        boolean isMyOperate = result.isMyOperate;
        String uri = result.uri;

        // Chooses the displayed name the same way as dealAddOneContactNotify.
        Roster roster = event.getResult().roster;
        if ((roster != null) && !TextUtils.isEmpty(roster.name))
        {
            if (MainService.isShowCNNameByLocaleAndVersionType())
            {
                name = roster.name;
            }else{
                name = roster.enName;
                if(TextUtils.isEmpty(name)){
                    name = getEnName(roster.name);
                }
            }
        } else
        {
            name = result.name;
            if (!MainService.isShowCNNameByLocaleAndVersionType() && PsModuleDatacache.isChinese(name))
            {
                name = getEnName(name);
            }
        }
        if (TextUtils.isEmpty(name))
        {
            name = SystemUtil.getUsernameFromUriNumber(uri);
        }

        // On success the list reloads now, or is marked for update when the fragment is not in the
        // foreground.
        if (result.success)
        {
            messageId = R.string.delete_friend_success;

            if (isForeground) {
                initData();
            }
            else
            {
                isNeedUpdateUI = true;
            }
        } else
        {
            // These two result codes pick the timeout message; any other failure picks the generic
            // one.
            int resultCode = result.resultCode;
            if (resultCode == 2 || resultCode == 408)
            {
                messageId = R.string.delete_friend_timeout;
            } else
            {
                messageId = R.string.delete_friend_fail;
            }
        }
        // Shown right away only for the user's own removals, not queued like add results.
        if (isMyOperate)
        {
            ToastUtil.showToast(getActivity(), String.format(getString(messageId), name));
        }
    }

    /**
     * dealing with the contact arrived info
     *
     * @param event OneSingleContactArrivedEvent
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void dealSingleContactArrived(OneSingleContactArrivedEvent event)
    {
        // Only events tagged with this fragment's TAG are handled; events for other screens are
        // ignored.
        if (TextUtils.isEmpty(event.getMsgTag()) || !event.getMsgTag().equals(TAG))
        {
            return;
        }

        // A reload picks up the new contact while in the foreground; otherwise the change is only
        // marked.
        if (isForeground)
        {
            initData();
        }
        else
        {
            isNeedUpdateUI = true;
        }
    }

    /**
     * to deal with the notify info of the contact logo changed
     *
     * @param event LogoPathArrivedEvent
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void dealRosterLogoPathArrived(LogoPathArrivedEvent event)
    {
        UcsLog.d(TAG, "dealRosterLogoPathArrived");
        String account = event.getUri();
        String logoIndex = event.getPhotoIndex();

        // Events without an account or a photo index are ignored.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(logoIndex)) // the account or logo index is empty
        {
            return;
        }

        // A reload redraws the rows with the new logo.
        if (isForeground)
        {
            initData();
        }
        else
        {
            isNeedUpdateUI = true;
        }
    }

    /**
     * to deal with PUb acc arrived info
     *
     * @param event PubAccountListArrivedEvent
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void dealPubAccListArrived(PubAccountListArrivedEvent event)
    {
        // Only the public account count row changes; the roster is not reloaded.
        updatePubAccCount();
    }

    /**
     * to dela the add.PubAcc notify info
     *
     * @param event AddPubAccountNotifyEvent
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void dealAddPubAccountNotify(AddPubAccountNotifyEvent event)
    {
        updatePubAccCount();
    }

    /**
     * to deal with the delete.PubAcc notify info
     *
     * @param event DeletePubAccountNotifyEvent
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void dealDeletePubAccountNotify(DeletePubAccountNotifyEvent event)
    {
        // Deletions without an account id are ignored.
        if (event.getPubAccountId() == null)
        {
            return;
        }

        updatePubAccCount();
    }

    /**
     * to update the group count
     */
    private void updateGroupCount()
    {
        // Counts are applied only once the adapter exists. Before that, initListView reads them
        // itself when it builds the adapter.
        if (addressBookListAdapter != null)
        {
            int groupCount = GroupModuleDataCache.getGroupCount();
            addressBookListAdapter.setGroupCount(groupCount);
            addressBookListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * to update PubAcc count
     */
    private void updatePubAccCount()
    {
        if (addressBookListAdapter != null)
        {
            int pubAccCount = PsModuleDatacache.getPubAccountListSize();
            addressBookListAdapter.setPubAccCount( pubAccCount);
            addressBookListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * set the click item position
     */
    public static void setPosition(int pos)
    {
        // Static, so the value is shared across every instance and survives recreation of the
        // fragment.
        WeContactFragment.position = pos;
    }

    /**
     * get the click item position
     */
    public static int getPosition()
    {
        return position;
    }

    /**
     * load and sort the friend roster list, then hand it to the handler
     */
    private synchronized void initDataUserNameAndSearch()
    {
        // Runs on the ThreadUtil worker started by initData. It is synchronized on the fragment,
        // like initListView.
        UcsLog.d(TAG, "initDataUserNameAndSearch run");

        // The list from PsModuleDatacache is sorted in place and then handed on as it is.
        ArrayList<Roster> lst = PsModuleDatacache.getFriendRosterList();
        if (lst != null && lst.size() > 0)
        {
            UcsLog.d(TAG, "initDataUserNameAndSearch run friendRosterList.size()=" + lst.size());
            // Sets the JDK property that selects the legacy merge sort before sorting by pinyin
            // with RosterPinyinCompare.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(lst, new RosterPinyinCompare());
        }

        // The public account count rides along in the message's arg1.
        int pubListCount = PsModuleDatacache.getPubAccountListSize();
        // Nothing is sent when there is no handler.
        if(null != handler) {
            // Letter positions are computed on this worker thread before the list is handed over,
            // so the index works once the list appears.
            setHeaderLetterPos(lst);
            Message message = Message.obtain();
            message.what = ConstMsgType.MSG_CONTACTS_INIT_FINISHED;
            // The handler passes this list to initListView when it receives
            // MSG_CONTACTS_INIT_FINISHED.
            message.obj = lst;
            message.arg1 = pubListCount;
            handler.sendMessage(message);
        }
    }

    @Override
    public void queueIdle() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealAddContactChoseResult(AddContactsChoseResultEvent event) {
        UcsLog.i(TAG, "dealAddContactChoseResult event=" + event);
        // Chooser results of any type other than 107 are ignored.
        if (event.getType() != 107) {
            return;
        }

        List<Roster> rosterList = event.getRosterList();
        if(null == rosterList || rosterList.isEmpty()){
            return;
        }
        // Each chosen roster gets its own add request and log id; their results are handled one by
        // one in dealAddOneContactNotify.
        for (Roster roster : rosterList) {
            String logId = StringUtils.getUniqueStrId();
            PsModuleController.getInstance().addOneSingleContact(logId, roster.uri, roster.name);
        }
    }    
    
    private String getEnName(String name){
        // An empty name, or an SdkException from the pinyin lookup, yields an empty string, so
        // callers fall back to the uri-derived name.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try{
            return PSManager.getInstance().getPinyinByNameWithBlank(name);
        }catch (SdkException e){
            e.printStackTrace();
        }
        return "";
    }

    public void selectWeContact() {
        UcsLog.d(TAG, "selectWeContact...");
    }

    /**
     * 获取项目的数量 由 SDK 回调到本地界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealTeamCountResult(TeamListResultEvent event) {
        UcsLog.d(TAG, "dealTeamCountResult event = " + event);
        // Stored even before the adapter exists, so a later click on the team row uses the latest
        // values.
        teamCount = event.getTeamCount();
        projectInfo = event.getProjectInfo();
        // The adapter may not exist yet when this event arrives before the roster load finishes.
        // It is then built here with the current, possibly empty, list.
        if (addressBookListAdapter != null) {
            addressBookListAdapter.setTeamCount(event.getTeamCount());
            addressBookListAdapter.setUriData(displayRosterList);
            addressBookListAdapter.notifyDataSetChanged();
        } else {
            if (displayRosterList.size() > 0) {
                isHasFriends = true;
            }
            addressBookListAdapter = new AddressBookListAdapter(mContext);
            addressBookListAdapter.setUiConfig(KotlinServiceUtils.getUiConfig());
            addressBookListAdapter.setTeamCount(event.getTeamCount());
            addressBookListAdapter.setPubAccCount(PsModuleDatacache.getPubAccountListSize());
            addressBookListAdapter.setGroupCount(GroupModuleDataCache.getGroupCount());
            addressBookListAdapter.setUriData(displayRosterList);
            mFriendsListView.setAdapter(addressBookListAdapter);
            addressBookListAdapter.notifyDataSetChanged();
        }


        // With group chats, public accounts and contacts all off and no teams, the list and index
        // bar are hidden. Otherwise the list shows, and the index bar follows the contacts
        // setting.
        if (null != uiConfig && !uiConfig.isShowGroupChat && !uiConfig.isShowPubAcc && !uiConfig.isShowContact
                && teamCount == 0) {
            mChatListLoadingLayout.setVisibility(View.GONE);
            mFriendsListView.setVisibility(View.GONE);
            setTitle();
            mIndexBar.setVisibility(View.GONE);
        } else {
            mChatListLoadingLayout.setVisibility(View.GONE);
            mFriendsListView.setVisibility(View.VISIBLE);
            setTitle();
            // A null config falls through to the visible index bar.
            if (null != uiConfig && !uiConfig.isShowContact) {
                mIndexBar.setVisibility(View.GONE);
            } else {
                mIndexBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event) {
        // Nothing to redraw before the adapter exists.
        if(null == this.addressBookListAdapter){
            return;
        }
        boolean notityUpdate = false;
        if(null != this.displayRosterList && !this.displayRosterList.isEmpty()){
            for(Roster roster : displayRosterList){
                // Matches when a contact's uri contains the event id as a substring; any number of
                // matches leads to a single redraw.
                if(roster.uri.contains(event.id)){
                    notityUpdate = true;
                }
            }
        }
        if(notityUpdate){
            this.addressBookListAdapter.notifyDataSetChanged();
        }
    }
}
