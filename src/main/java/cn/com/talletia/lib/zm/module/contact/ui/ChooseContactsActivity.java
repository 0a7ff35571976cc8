/*
 * Runs a screen where the user picks mail contacts into three separate lists (recipients, copy and
 * blind copy), switched by three tab buttons. The screen also has a search box, a sliding drawer
 * of frequent contacts, and a grid showing the picks in the current tab. Launch extras set the
 * mode (VIP, group creation, adding people, authorisation search or viewing a mail's addresses)
 * and fill the starting lists, either from serialized lists or from JSON strings. Debounced search
 * opens a popup whose callbacks add contacts to whichever list flagTabView selects, and each
 * change rebuilds the counts and the grid. Finishing or going back returns the lists through
 * setResult, except that VIP and group modes start background work instead.
 */
package cn.com.talletia.lib.zm.module.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.app.base.widget.ActionSheetDialog;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.base.BaseZMAppActivity;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;
import cn.com.talletia.lib.zm.module.account.userprotrait.IUserPortraitManager;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP;
import cn.com.talletia.lib.zm.module.contact.enums.ContactsType;
import cn.com.talletia.lib.zm.module.contact.event.VipAddContractEvent;
import cn.com.talletia.lib.zm.module.contact.event.VipChangeEvent;
import cn.com.talletia.lib.zm.module.contact.group.GroupRestrictionUtil;
import cn.com.talletia.lib.zm.module.contact.group.IGroupRestrictionManeger;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.ContactAddressErrDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.IPermissionDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.PermissionDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.popwindow.SearchContactPopupView;
import cn.com.talletia.lib.zm.module.contact.ui.view.ChooseBuddyNewLineView;
import cn.com.talletia.lib.zm.module.contact.utils.ContactUtil;
import cn.com.talletia.lib.zm.view.RoundRectangleImageView;
import cn.com.talletia.lib.zm.view.ViewNetworkRemind;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：账号联系人列表
 */
public class ChooseContactsActivity extends BaseZMAppActivity implements SearchContactPopupView.SearchListener{
    /** 返回值： 收件人 */
    public static final int                 FLAG_RECEIVERS_CHOOSE_CONTACTS = 1;
    /** 返回值：抄送  */
    public static final int                 FLAG_COPY_CHOOSE_CONTACTS = 2;
    /** 返回值： 密送    */
    public static final int                 FLAG_CARBON_COPY_CHOOSE_CONTACTS = 3;
    /** 返回值： 同步用户筛选 */
    public static final int                 FLAG_SYNCPUSER_CHOOSE_CONTACTS = 4;
    /** 返回值：添加到个人常用联系人 */
    public static final int                 FLAG_ADD_TO_PERSONAL_CONTACT = 5;
    /** 返回值：添加授权联系人 */
    public static final int                 FLAG_AUTH_CONTACT = 6;
    /** 返回值：搜索授权联系人 */
    public static final int                 FLAG_AUTH_SEARCH = 7;
    /** 启动类型：不支持公共群组 */
    public static final int                 FLAG_SYNCPUSER_JOIN_CONTACTS = 6;

    /** 区域_收件人_抄送_密送 收件人抄送密送布局  */
    private Button btnReceiversChooseContacts, copyChooseContacts,carbonCopyChooseContacts;

    /**
     * Thin dividers beside the copy tab. initTabView colours the first one when the recipient or
     * copy tab is active, and the second one when the copy or blind-copy tab is active.
     */
    private View btnChooseContactsLine1, btnChooseContactsLine2;

    /**好友选中区域   */
    private ChooseBuddyNewLineView mChooseBuddyNewLineView;

    /**
     * Scroll container around the picked-contacts grid. setWrapContent either fixes its height to
     * two rows or lets it wrap its content.
     */
    private ScrollView scBuddyShowLayout;

    /** 区域_常用联系人  */
    private LinearLayout llGeneralContactsBottom;

    /**
     * Drawer whose open and close callbacks keep generalContactsBottomIsopenFlag and the two
     * handle layouts in step with its state.
     */
    private SlidingDrawer generalContactsBottom;

    /**
     * Only one of these shows at a time: the close layout while the drawer is shut, the open
     * layout while it is open.
     */
    private LinearLayout generalContactsBottomClose, generalContactsBottomOpen;

    /**
     * Grid of frequent contacts, filled by addGeneralFriendView, with four cells per row as set in
     * setContactsView.
     */
    private ChooseBuddyNewLineView generalContactsLayout;

    /** 区域_按钮  */
    private LinearLayout chooseContactsButtons;

    /** 区域_搜索  */
    private RelativeLayout chooseContactsSearchLayout,searchContactsCancleLayout;

    /**
     * Search input. Text changes reach searchContacts through searchTextWatcher, and the done or
     * search key may add the typed text itself as a raw address.
     */
    private EditText searchContactsEdittext;

    /** 区域_网络状态  */
    private ViewNetworkRemind networkView;

    /**
     * Loading overlay shown while VIP completion runs. onEventMainThread hides it again when the
     * VIP result event arrives.
     */
    private RelativeLayout rlLoading; // 正在loading的

    /** 是否隐藏常用联系人区域   */
    private boolean isHideShowContacts = true;

    /**
     * Set only when the launch intent carries a non-empty "type" extra. It hides the finish button
     * and stops grid cells from offering deletion.
     */
    private boolean isFromMailDetailActivity = false;

    /** 当前选中TAB，默认为收件人   */
    private int flagTabView = FLAG_RECEIVERS_CHOOSE_CONTACTS;

    /**收件人列表   */
    private List<T_ZM_ContactInfo> cilist;

    /**抄送列表   */
    private List<T_ZM_ContactInfo> copyCIList;

    /**密送列表   */
    private List<T_ZM_ContactInfo> carbonCopyCIList;

    /**
     * The activity itself, stored in initContentView before setContactsView uses it to fetch the
     * inflater service.
     */
    private Context mContext;

    /**
     * Obtained in setContactsView. Every grid cell, and the height probe in initGetItemHight, is
     * inflated through it.
     */
    private LayoutInflater mInflater;

    /**
     * Holds the title resource and the visibility switches that initContactsData chooses and
     * initViews applies.
     */
    ContactsView contactsView;
    /** 搜索弹出Popwindow */
    private SearchContactPopupView mSearchContactPopupView;

    /**
     * Account numbers passed unchanged to each new SearchContactPopupView. Starts as an empty list
     * and is replaced by the "filterAccNo" extra when that key is present.
     */
    ArrayList<String> filterAccNos;

    /**
     * Nulled in onDestroy after super.onDestroy, so no code may reach it after that point.
     */
    private ZMailTopBar mTopBar;

    /**
     * True while the frequent-contacts drawer is open. It decides whether the grid height is
     * recomputed by setWrapContent after each change, and whether initTabView opens or closes the
     * drawer.
     */
    private boolean generalContactsBottomIsopenFlag = false;

    /**
     * Height of one grid cell in pixels. The 268 default is used until initGetItemHight measures a
     * real cell.
     */
    private int itemHight = 268;

    /**
     * Debounce state for searchContacts. lastTime holds the moment of the latest search call.
     * isHandlerPost is set once a delayed check opens the popup and is cleared by the next search
     * call. isDestroyed stops a late check from building a popup after onDestroy.
     */
    private boolean isHandlerPost = false;
    private long lastTime = 0;
    private boolean isDestroyed = false;

    /**
     * Taken from the "groupName" extra in group mode and sent along with the group-creation intent
     * in completeChoose.
     */
    private String groupName;
    /**
     * Mode switches read from the launch intent. Any one of them hides the tab buttons, and
     * together they choose the branch taken in completeChoose.
     */
    private boolean isVip =false;
    private boolean isGroup =false;
    private boolean isPerson =false;
    /**
     * Defaults to FLAG_SYNCPUSER_CHOOSE_CONTACTS. FLAG_AUTH_SEARCH hides the finish text and the
     * tab counts, and add-person mode uses this value as its result code.
     */
    private int chooseType; //启动选择联系人的类型(用于回调)
    /**
     * When false, searchItemOnClick refuses public-group contacts with a toast instead of adding
     * them.
     */
    private boolean isSupportPubGroup = true;


    @Override
    protected void initContentView() {
        super.initContentView();
        mContext = this;
        setContentView(R.layout.activity_choose_contacts_layout);
        // Needs mContext assigned just above, because it fetches the layout inflater through it.
        // It also empties both grids and marks the drawer as closed.
        setContactsView();

    }

    @Override
    protected void findViews() {
        // Looks up each view by id. The casts expect the layout to declare each id with the
        // matching widget type.
        mTopBar = (ZMailTopBar) ViewHelper.findById(this, R.id.topbar_choose_contacts);
        networkView = (ViewNetworkRemind) ViewHelper.findById(this, R.id.view_network_remind);
        btnReceiversChooseContacts = (Button) ViewHelper.findById(this, R.id.receivers_choose_contacts);
        btnChooseContactsLine1 = ViewHelper.findById(this, R.id.buttons_choose_contacts_line1);
        btnChooseContactsLine2 = ViewHelper.findById(this, R.id.buttons_choose_contacts_line2);
        copyChooseContacts = (Button) ViewHelper.findById(this, R.id.copy_choose_contacts);
        carbonCopyChooseContacts = (Button) ViewHelper.findById(this, R.id.carbon_copy_choose_contacts);
        mChooseBuddyNewLineView = (ChooseBuddyNewLineView) ViewHelper.findById(this, R.id.buddy_show_layout);
        llGeneralContactsBottom = (LinearLayout) ViewHelper.findById(this, R.id.general_contacts_bottom_linearlayout);
        generalContactsBottom = (SlidingDrawer) ViewHelper.findById(this, R.id.general_contacts_bottom);
        generalContactsBottomClose = (LinearLayout) ViewHelper.findById(this, R.id.general_contacts_bottom_close);
        generalContactsBottomOpen = (LinearLayout) ViewHelper.findById(this, R.id.general_contacts_bottom_open);
        scBuddyShowLayout = (ScrollView) ViewHelper.findById(this, R.id.buddy_show_layout_scrollview);
        searchContactsEdittext = (EditText) ViewHelper.findById(this, R.id.search_contacts_edittext);
        chooseContactsSearchLayout = (RelativeLayout) ViewHelper.findById(this, R.id.choose_contacts_search_layout);
        generalContactsLayout = (ChooseBuddyNewLineView) ViewHelper.findById(this, R.id.general_contacts_layout);
        chooseContactsButtons = (LinearLayout) ViewHelper.findById(this, R.id.choose_contacts_buttons);
        searchContactsCancleLayout = (RelativeLayout) ViewHelper.findById(this, R.id.search_contacts_cancle_layout);
        rlLoading = (RelativeLayout) ViewHelper.findById(this, R.id.rl_loading);
    }

    @Override
    protected void initData() {
        super.initData();
        // Fills contactsView, the mode flags and the three lists that initViews and initTabView
        // read later.
        initContactsData();
    }

    /**
     * 初始化传递值
     */
    private void initContactsData() {
        // Defaults so that a launch without extras still has a non-null filter and recipient list.
        // The copy and blind-copy lists stay null until the bundle step or initContactList creates
        // them.
        filterAccNos = new ArrayList<>(0);
        cilist = new ArrayList<>();
        contactsView = new ContactsView();
        // 获取传递值
        Intent intent = getIntent();
        if (null != intent) {
            //"vip"是否是vip联系人
            isVip = intent.getBooleanExtra("vip", false);
            isGroup = intent.getBooleanExtra("Group", false);
            isPerson = intent.getBooleanExtra("isAddPerson", false);
            // With no extra the type is FLAG_SYNCPUSER_CHOOSE_CONTACTS (4). FLAG_AUTH_CONTACT also
            // equals 6, so a caller passing either it or FLAG_SYNCPUSER_JOIN_CONTACTS turns
            // public-group support off.
            chooseType = intent.getIntExtra("chooseType",FLAG_SYNCPUSER_CHOOSE_CONTACTS);
            if(FLAG_SYNCPUSER_JOIN_CONTACTS == chooseType){
                isSupportPubGroup = false;
            }
            // The starting tab. A value other than 1, 2 or 3 leaves every tab unselected and makes
            // getCurrentCIList return a fresh, unstored empty list.
            flagTabView = intent.getIntExtra("Flag", FLAG_RECEIVERS_CHOOSE_CONTACTS);
            if (isVip || isPerson || isGroup) {// vip,添加成员，群添加成员，此处无复选按钮
                contactsView.chooseContactsButtonsVisible = false;
            }
            // Group mode keeps the group name for completeChoose and switches the title to the
            // group-member text.
            if (isGroup) {
                groupName = intent.getStringExtra("groupName");
                contactsView.viewTextTitleLog = R.string.choose_contacts_group;
            }
            Bundle bundle = intent.getExtras();
            if (null != bundle) {


                if (bundle.containsKey("filterAccNo")) {// 根据帐号ID过滤
                    filterAccNos = bundle.getStringArrayList("filterAccNo");
                }
                // Serialized lists replace the defaults. If a key is missing, the empty recipient
                // list from above stays, while the copy and blind-copy lists remain null until the
                // checks below.
                if (bundle.containsKey("ciList")) {// 该好友被选中（收件人）
                    cilist = (List<T_ZM_ContactInfo>) bundle.getSerializable("ciList");
                }
                if (bundle.containsKey("copyciList")) {
                    copyCIList = (List<T_ZM_ContactInfo>) bundle.getSerializable("copyciList");
                }
                if (bundle.containsKey("carbon_copy_ciList")) {
                    carbonCopyCIList = (List<T_ZM_ContactInfo>) bundle.getSerializable("carbon_copy_ciList");
                }
                // A key that is present but holds null also lands here. All three lists must be
                // non-null because the conversion step below calls addAll on each of them.
                if (null == cilist) {
                    cilist = new ArrayList<>();
                }
                if (null == copyCIList) {
                    copyCIList = new ArrayList<>();
                }
                if (null == carbonCopyCIList) {
                    carbonCopyCIList = new ArrayList<>();
                }

                // A non-empty "type" extra means the addresses arrive as JSON strings keyed by the
                // ContactsType names. They are appended after any serialized lists. The type then
                // picks the starting tab: INBOX gives 1, COPY 2 and SECRET 3, the same numbers as
                // the three tab flags. Any other type keeps the flag read earlier.
                String type = intent.getStringExtra("type");
                if (!StringUtil.isEmpty(type)) {
                    // 转换成联系人对象
                    cilist.addAll(convertString2Contact(bundle, ContactsType.INBOX.toString()));
                    copyCIList.addAll(convertString2Contact(bundle, ContactsType.COPY.toString()));
                    carbonCopyCIList.addAll(convertString2Contact(bundle, ContactsType.SECRET.toString()));
                    if (ContactsType.INBOX.toString().equals(type)) {
                        flagTabView = 1;
                    } else if (ContactsType.COPY.toString().equals(type)) {
                        flagTabView = 2;
                    } else if (ContactsType.SECRET.toString().equals(type)) {
                        flagTabView = 3;
                    }
                    // This view-only mode removes the search box and the frequent-contacts area.
                    // setChooseNumText later hides the finish button as well.
                    contactsView.viewTextTitleLog = R.string.choose_contacts_MailDetail;
                    isFromMailDetailActivity = true;
                    if (isFromMailDetailActivity) {
                        contactsView.chooseContactsSearchLayoutVisible = false;
                        contactsView.llGeneralContactsBottomVisible = false;
                    }
                }

            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // In authorisation search the finish text is hidden. Otherwise it gets its plain label,
        // which setChooseNumText later extends with a count.
        if(FLAG_AUTH_SEARCH == chooseType){
            this.mTopBar.seVisibleText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO,false);
        }else{
            mTopBar.setViewText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO,
                    getString(R.string.creat_new_zmail_finish));
        }
        mTopBar.setViewImage(ZMailTopBar.LEFT_IMAGE_LOGO, R.drawable.image_pick_ico_back);
        networkView.setEnabled(false);
        // Stops before any layout work when isAppActivityFinish reports true, leaving only the top
        // bar prepared.
        if (isAppActivityFinish()) {
            return;
        }
        mTopBar.setViewText(ZMailTopBar.TITLE_LOGO, contactsView.titleLog());
        chooseContactsButtons.setVisibility(
                contactsView.chooseContactsButtonsVisible ? View.VISIBLE : View.GONE);
        // 是否显示搜索框
        chooseContactsSearchLayout.setVisibility(
                contactsView.chooseContactsSearchLayoutVisible ? View.VISIBLE : View.GONE);

        // llGeneralContactsBottomVisible starts as false in ContactsView, so unless it is set
        // true, the frequent-contacts area is GONE here.
        llGeneralContactsBottom.setVisibility(
                contactsView.llGeneralContactsBottomVisible ? View.VISIBLE : View.GONE);
        // Must run before initTabView. initTabView reads generalContactsBottomIsopenFlag, and this
        // call sets that flag from whether the current tab's list is empty.
        initGeneralContactsList();

        initTabView();
    }


    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        // The top-bar back button goes through backPressed, so the edited lists are returned
        // instead of being dropped by a plain finish.
        mTopBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                backPressed();
            }
        });

        topbarRightClick();

        // Each tab button rebuilds only when it changes the active tab, so tapping the tab already
        // shown does nothing.
        btnReceiversChooseContacts.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (flagTabView != FLAG_RECEIVERS_CHOOSE_CONTACTS) {
                            flagTabView = FLAG_RECEIVERS_CHOOSE_CONTACTS;
                            initTabView();
                        }
                    }
                });

        copyChooseContacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flagTabView != FLAG_COPY_CHOOSE_CONTACTS) {
                    flagTabView = FLAG_COPY_CHOOSE_CONTACTS;
                    initTabView();
                }

            }
        });

        carbonCopyChooseContacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flagTabView != FLAG_CARBON_COPY_CHOOSE_CONTACTS) {
                    flagTabView = FLAG_CARBON_COPY_CHOOSE_CONTACTS;
                    initTabView();
                }

            }
        });

        // Drawer callbacks keep the open flag in step with the drawer. On closing, the grid height
        // is recomputed, because it only adapts while the drawer is shut.
        generalContactsBottom.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {// 滑动到顶部,常用联系人打开
                LogTools.i(TAG, "滑动到顶部,常用联系人打开");
                generalContactsBottomIsopenFlag = true;
                // 滑动之后
                generalContactsBottomClose.setVisibility(View.GONE);
                generalContactsBottomOpen.setVisibility(View.VISIBLE);
            }
        });
        generalContactsBottom.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {// 滑动到底部,常用联系人关闭
                LogTools.i(TAG, "滑动到底部,常用联系人关闭");
                generalContactsBottomIsopenFlag = false;
                // 滑动之后
                generalContactsBottomClose.setVisibility(View.VISIBLE);
                generalContactsBottomOpen.setVisibility(View.GONE);
                setWrapContent(getCurrentCIList());
            }
        });

        // The watcher remembers the text from onTextChanged and passes it to searchContacts after
        // each edit. Clearing the box with setText("") also fires it, and that empty search makes
        // searchContacts dismiss the popup.
        searchTextWatcher = new TextWatcher() {

            CharSequence afterS = "";

            CharSequence beforS = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {


                afterS = s;

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                beforS = s;
            }

            public void afterTextChanged(Editable editable) {

                // 防止重复刷新
                searchContacts(afterS);

            }
        };

        searchContactsEdittext.addTextChangedListener(searchTextWatcher);
        // Always returns false, so every key still reaches the text field unchanged.
        searchContactsEdittext.setOnKeyListener(keyLsitener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });
        // Reacts to the done action or the search key. When the popup has no results and the text
        // is a valid email, the text itself is added as an address. VIP mode and authorisation
        // search skip this step. The event is consumed either way, so the keyboard does nothing
        // further.
        searchContactsEdittext.setOnEditorActionListener(editListener = new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    if (!isVip && mSearchContactPopupView != null
                        && FLAG_AUTH_SEARCH != chooseType) {
                        // 获取搜索结果
                        List<T_ZM_ContactInfo> s = mSearchContactPopupView.getSearchResultList();
                        // Example: typing an address that matches no contact and pressing done
                        // adds it to the current tab and closes the popup. Text that is not an
                        // email leaves the lists and the popup as they are. The popup reference
                        // exists only after a debounced search has run.
                        if ((null == s || s.isEmpty()) && addOtherMailAddress()) {
                            dismissPopwindow();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // The clear control empties the box, hides itself and closes the popup. searchContacts
        // shows it again on the next non-empty search.
        searchContactsCancleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                searchContactsEdittext.setText("");
                searchContactsCancleLayout.setVisibility(View.GONE);
                dismissPopwindow();
            }
        });
    }

    /**
     * topbar 完成按钮
     */
    private void topbarRightClick() {
        // 完成按钮
        mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO,
                new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                LogTools.i("ChooseDone", "点击完成了" +  isVip);
                completeChoose();
            }
        });
    }

    /**
     * 判断输入框内容是否是邮箱格式，如是则加入到发送的列表中
     */
    private boolean addOtherMailAddress() {
        boolean isFindMailAdd = false;// 是否找到地址
        // Checks the raw text without trimming, and that same untrimmed text becomes the address
        // stored below.
        boolean isSearchMailAdd = CheckEmail.isValidEmail(String.valueOf(searchContactsEdittext.getText()));
        if (isSearchMailAdd) {
            int listSize;
            // The address doubles as name and user id, so the new cell shows it on both lines, and
            // duplicate checks by email work as they do for picked contacts.
            T_ZM_ContactInfo t = new T_ZM_ContactInfo();
            t.setEmail(String.valueOf(searchContactsEdittext.getText()));
            t.setName(t.getEmail());
            t.setUserID(t.getEmail());
            initContactList();
            // Comparing the size before and after shows whether the address was new, and only then
            // are the counts and grid rebuilt. Example: with cilist holding a@x and b@x, adding
            // a@x keeps the size at 2 and skips the rebuild, while c@x makes it 3 and redraws. A
            // duplicate still returns true, so the caller closes the popup either way.
            switch (flagTabView) {
                case FLAG_RECEIVERS_CHOOSE_CONTACTS:// 收件人
                    listSize = cilist.size();
                    addContactInfoAndRemoveSame(cilist, t);
                    if (listSize != cilist.size()) {
                        setChooseNumText();
                        addFriendView(cilist);
                    }
                    isFindMailAdd = true;
                    break;
                case FLAG_COPY_CHOOSE_CONTACTS:// 抄送
                    listSize = copyCIList.size();
                    addContactInfoAndRemoveSame(copyCIList, t);
                    if (listSize != copyCIList.size()) {
                        setChooseNumText();
                        addFriendView(copyCIList);
                    }
                    isFindMailAdd = true;
                    break;
                case FLAG_CARBON_COPY_CHOOSE_CONTACTS:// 密送
                    listSize = carbonCopyCIList.size();
                    addContactInfoAndRemoveSame(carbonCopyCIList, t);
                    if (listSize != carbonCopyCIList.size()) {
                        setChooseNumText();
                        addFriendView(carbonCopyCIList);
                    }
                    isFindMailAdd = true;
                    break;
                // For a tab outside 1 to 3 nothing is added and false is returned, but the box is
                // still cleared below.
                default:
                    break;
            }

            // Clearing the text fires the watcher, which calls searchContacts with an empty string
            // and so dismisses the popup.
            searchContactsEdittext.setText("");
        }
        return isFindMailAdd;

    }

    /**
     * 为空的联系人列表创建实例
     */
    private void initContactList() {
        // Called before any add. addContactInfoAndRemoveSame returns without adding when handed a
        // null list, so the lists must exist first.
        if (null == cilist) {
            cilist = new ArrayList<>();
        }
        if (null == copyCIList) {
            copyCIList = new ArrayList<>();
        }
        if (null == carbonCopyCIList) {
            carbonCopyCIList = new ArrayList<>();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<T_ZM_ContactInfo> allContactinfoList;
        // When data comes back, the result code names the tab whose list is replaced and then
        // selected. A missing "CIlist" replaces that list with an empty one. Codes outside 1 to 3
        // only redraw the current tab.
        if (data != null) {
            allContactinfoList = new ArrayList<>();
            Bundle bundle = data.getExtras();
            if (bundle.getSerializable("CIlist") != null) {
                allContactinfoList = (List<T_ZM_ContactInfo>) bundle.getSerializable("CIlist");
            }
            switch (resultCode) {
                case FLAG_RECEIVERS_CHOOSE_CONTACTS:
                    flagTabView = FLAG_RECEIVERS_CHOOSE_CONTACTS;// 收件人
                    cilist = allContactinfoList;
                    break;
                case FLAG_COPY_CHOOSE_CONTACTS:
                    flagTabView = FLAG_COPY_CHOOSE_CONTACTS;// 抄送
                    copyCIList = allContactinfoList;
                    break;
                case FLAG_CARBON_COPY_CHOOSE_CONTACTS:
                    flagTabView = FLAG_CARBON_COPY_CHOOSE_CONTACTS;// 密送
                    carbonCopyCIList = allContactinfoList;
                    break;
                default:
                    break;
            }
            initTabView();
        }

        // 再次搜索
        if (requestCode == 5) {
            // For request code 5, a non-empty search text is searched again, which reopens the
            // popup after the one-second debounce.
            if (!TextUtils.isEmpty(searchContactsEdittext.getText().toString())) {
                searchContacts(searchContactsEdittext.getText().toString());
                LogTools.d(TAG, "search result...");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新界面
     */
    private void initTabView() {
        // 不同界面显示内容
        // 头部
        setChooseNumText();
        // 获取高度
        initGetItemHight();
        // 添加底部显示框
        addFriendView(getCurrentCIList());
        // 底部
        if (generalContactsBottomIsopenFlag) {// 滑动到顶部,常用联系人打开
            // When the drawer flag says open, the drawer is simply reopened. When shut, the grid
            // height first follows the current list and then the drawer closes.
            generalContactsBottom.open();
        } else {// 滑动到底部,常用联系人关闭
            // 滑动后内容并且处于底部时,滑动显示框自适应
            setWrapContent(getCurrentCIList());
            // 底部关闭
            generalContactsBottom.close();
        }

        if (flagTabView == FLAG_COPY_CHOOSE_CONTACTS) {
            copyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_select);
            btnChooseContactsLine1.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));
            btnChooseContactsLine2.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));

        } else {
            copyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text);
            btnChooseContactsLine1.setBackgroundColor(getResourceColor(R.color.pop_cancle_color));
            btnChooseContactsLine2.setBackgroundColor(getResourceColor(R.color.pop_cancle_color));

        }
        if (flagTabView == FLAG_RECEIVERS_CHOOSE_CONTACTS) {
            btnReceiversChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_left_selected);
            btnChooseContactsLine1.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));
        } else {
            btnReceiversChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_left);
        }
        if (flagTabView == FLAG_CARBON_COPY_CHOOSE_CONTACTS) {
            carbonCopyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_right_selected);
            btnChooseContactsLine2.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));

        } else {
            carbonCopyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_right);
        }
    }

    /**
     * 是否网络恢复
     */
    protected void handleNetworkResult() {
        // Shows an auto-hiding offline notice only when it is not already showing, and hides it
        // once the network is back. Does nothing when networkView is null.
        if ((networkView != null) && (NetWorkUtil.netIsConnect(mContext) == false)
                && (!networkView.isShowing())) {
            networkView.toastMailShowAutoHide();
        } else if ((networkView != null) && NetWorkUtil.netIsConnect(mContext)) {
            networkView.hide();
        }
    }

    /**
     * 获取item高度
     */
    private void initGetItemHight() {
        // The probe cell is added to the picked grid so it has a parent when ViewsUtil.getHeight
        // reads its height. addFriendView clears the grid right after this in initTabView, which
        // removes the probe. The measured value then drives setWrapContent.
        View view = mInflater.inflate(R.layout.view_select_buddy_view_layout, null);
        mChooseBuddyNewLineView.addCellView(view);
        // 获得这个控件的高度
        itemHight = ViewsUtil.getHeight(view);
    }

    /**
     * 显示选择框
     */
    private void addFriendView(List<T_ZM_ContactInfo> list) {

        // The grid is cleared even for a null or empty list, so an empty tab shows no cells at
        // all.
        mChooseBuddyNewLineView.removeLayoutAllViews();
        if ((list == null) || (list.size() == 0)) {
            return;
        }

        // Walks from the last entry to the first, so the most recently added contact is handed to
        // addCellView first. Example: the list [a, b, c] is added as c, b, a.
        for (int i = list.size() - 1; i > -1; i--) {
            final T_ZM_ContactInfo ci = list.get(i);
            final View itemView = mInflater.inflate(R.layout.view_select_buddy_view_layout, null);
            final ChooseContactsActivity.ContactsViewHolder viewHolder
                    = new ChooseContactsActivity.ContactsViewHolder(itemView);
            final int index = i;
            // Binding is posted rather than done inline, so names and portraits are filled in
            // after the loop has added every cell.
            post(()->viewHolder.initViewData(itemView, index, ci));
            // 选框监听
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In mail-detail mode a tap does nothing. Otherwise an action sheet offers
                    // deletion.
                    if (!isFromMailDetailActivity) {
                        final ActionSheetDialog dialog = new ActionSheetDialog(mContext);
                        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                        dialog.addSheetTextItem(getResourceString(R.string.contact_edit_del),
                                new ActionSheetDialog.OnDialogItemClickListener() {
                                    @Override
                                    public void onClick(View which) {
                                        // 刪除联系人
                                        list.remove(ci);
                                        // The removal above edits the tab's own list object, since
                                        // that object was passed in. The counts recomputed next
                                        // therefore already exclude the contact, and the grid is
                                        // rebuilt from the same list.
                                        mChooseBuddyNewLineView.removeLayoutAllViews();
                                        // 设置数量
                                        setChooseNumText();
                                        addFriendView(list);
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                }
            });
            mChooseBuddyNewLineView.addCellView(itemView);

        }

    }

    /**
     * Tab头部文字
     */
    private void setChooseNumText() {
        // Authorisation search shows no counts, leaving the finish text as initViews set it.
        if(FLAG_AUTH_SEARCH == chooseType){
            return;
        }
        // Sums all three lists, counting a null list as zero. Example: 2 recipients, 1 copy and no
        // blind copy give the finish label a highlighted "(3)". With a total of 0 the plain label
        // is restored.
        int totalNum = 0;
        if (cilist != null && cilist.size() != 0) {
            totalNum += cilist.size();
        }
        if (copyCIList != null && copyCIList.size() != 0) {
            totalNum += copyCIList.size();
        }
        if (carbonCopyCIList != null && carbonCopyCIList.size() != 0) {
            totalNum += carbonCopyCIList.size();
        }

        if (totalNum != 0) {
            mTopBar.setViewText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO,
                    getString(R.string.creat_new_zmail_finish)
                            + Html.fromHtml("<font  color=#2C92FD>" + "(" + totalNum + ")"
                            + "</font>"));
        }else {
            mTopBar.setViewText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO,
                    getString(R.string.creat_new_zmail_finish));
                }


        // Each tab label first gets its plain count. The switch below then rewrites the active
        // tab's label in the highlight colour, so one label is coloured when flagTabView is 1, 2
        // or 3, and none otherwise.
        if (cilist != null && cilist.size() != 0) {
            btnReceiversChooseContacts.setText(getString(R.string.choose_contacts_receiver)
                    + "(" + cilist.size() + ")");
            LogTools.i(TAG, "收件人" + "(" + cilist.size() + ")");
        }else {
            btnReceiversChooseContacts.setText(getString(R.string.choose_contacts_receiver)
                    + "(" + 0 + ")");
            }

        if (copyCIList != null && copyCIList.size() != 0) {
            copyChooseContacts.setText(
                    getString(R.string.choose_contacts_copy) + "(" + copyCIList.size() + ")");
            LogTools.i(TAG, "抄送" + "(" + copyCIList.size() + ")");
        }else {
            copyChooseContacts.setText(
                    getString(R.string.choose_contacts_copy) + "(" + 0 + ")");
            }

        if (carbonCopyCIList != null && carbonCopyCIList.size() != 0) {
            carbonCopyChooseContacts.setText(getString(R.string.choose_contacts_carbon_copy)
                    + "(" + carbonCopyCIList.size() + ")");
            LogTools.i(TAG, "密送" + "(" + carbonCopyCIList.size() + ")");
        }else {
            carbonCopyChooseContacts.setText(getString(R.string.choose_contacts_carbon_copy)
                    + "(" + 0 + ")");
                }

        int selectNum = 0;
        switch (flagTabView) {
            case FLAG_RECEIVERS_CHOOSE_CONTACTS:// 收件人
                if (cilist != null && cilist.size() != 0) {
                    selectNum = cilist.size();
                }
                btnReceiversChooseContacts.setText(Html.fromHtml("<font  color=#1388ff>"
                        + getString(R.string.choose_contacts_receiver)
                        + "</font><font  color=#1388ff>(" + selectNum + ")</font>"));

                break;
            case FLAG_COPY_CHOOSE_CONTACTS:// 抄送
                if (copyCIList != null && copyCIList.size() != 0) {
                    selectNum = copyCIList.size();
                }
                copyChooseContacts.setText(Html.fromHtml("<font  color=#1388ff>"
                        + getString(R.string.choose_contacts_copy)
                        + "</font><font  color=#1388ff>(" + selectNum + ")</font>"));

                break;

            case FLAG_CARBON_COPY_CHOOSE_CONTACTS:// 密送
                if (carbonCopyCIList != null && carbonCopyCIList.size() != 0) {
                    selectNum = carbonCopyCIList.size();
                }

                carbonCopyChooseContacts.setText(Html.fromHtml("<font  color=#1388ff>"
                        + getString(R.string.choose_contacts_carbon_copy)
                        + "</font><font  color=#1388ff>(" + selectNum + ")</font>"));
                break;
            default:
                break;
        }
        //邮件详情联系人显示界面顶部【完成】按键不显示
        if(isFromMailDetailActivity){
            // Runs last, so in view-only mode it overrides the finish text set above.
            mTopBar.hiddenView(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO);
        }
    }

    /**
     * 根据不同类型返回已经选择的联系人（收件人/抄送/密送）
     *
     * @return
     */
    private List<T_ZM_ContactInfo> getCurrentCIList() {
        // For a tab other than 1 to 3 the result is a new empty list that is stored nowhere, so
        // adding to it changes nothing. For tabs 1 to 3 the field itself is returned, which may be
        // null.
        List<T_ZM_ContactInfo> selectedList = new ArrayList<>();
        switch (flagTabView) {
            case FLAG_RECEIVERS_CHOOSE_CONTACTS:
                selectedList = cilist;
                break;
            case FLAG_COPY_CHOOSE_CONTACTS:
                selectedList = copyCIList;
                break;
            case FLAG_CARBON_COPY_CHOOSE_CONTACTS:
                selectedList = carbonCopyCIList;
                break;
            default:
                break;
        }
        return selectedList;
    }

    /**
     * 获取item高度
     *
     * @return
     */
    private int getItemHeihgt() {
        return itemHight;
    }

    /**
     * 选择框自适应
     *
     * @param list
     */
    private void setWrapContent(List<T_ZM_ContactInfo> list) {
        // 动态设置scrollview的高度
        ViewGroup.LayoutParams params;
        // 动态设置scrollview的高度
        params = scBuddyShowLayout.getLayoutParams();
        // Four cells fit in a row (setRowViewNumber(4)), so fewer than 8 contacts means at most
        // two rows. In that case the view is fixed at two cell heights plus dip2px(mContext, 16).
        // With 8 or more contacts the scroll view wraps its content. Example: with itemHight 100
        // and a padding that converts to 32 pixels, 5 contacts give 232. A null list also gets the
        // two-row height.
        if (list != null) {
            if (list.size() < 8) {// 不超过两行时高度固定为两行
                params.height = (getItemHeihgt() * 2 + ViewsUtil.dip2px(mContext, 16.0F));
                scBuddyShowLayout.setLayoutParams(params);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                scBuddyShowLayout.setLayoutParams(params);
            }
        } else {// 默认选择为两行高度
            params.height = (getItemHeihgt() * 2 + ViewsUtil.dip2px(mContext, 16.0F));
            scBuddyShowLayout.setLayoutParams(params);

        }
    }

    /**
     * ContactsViewHolder类，为了降低findViewById在其中的耗时 </p>
     */

    public static class ContactsViewHolder {


        private final String TAG = "ContactsViewHolder";

        public RoundRectangleImageView contactImageView;

        public TextView selectFriendAndGroupNameView;

        public TextView selectFriendAndGroupUidView;

        /**
         * Looks up the icon, name and uid views once, so binding and the hover toggles in
         * addGeneralFriendView reuse them without searching again.
         */
        public ContactsViewHolder(View parent) {
            contactImageView = (RoundRectangleImageView) ViewHelper.findById(parent,
                    R.id.select_friend_and_group_icon_view);
            selectFriendAndGroupNameView = (TextView) ViewHelper.findById(parent,
                    R.id.select_friend_and_group_name_view);
            selectFriendAndGroupUidView = (TextView) ViewHelper.findById(parent,
                    R.id.select_friend_and_group_uid_view);
        }

        /**
         * 初始化数据
         *
         * @param arg0
         * @param arg1
         * @param ci
         */
        public void initViewData(View arg0, int arg1, T_ZM_ContactInfo ci) {
            // The arg0 and arg1 parameters are not read. Only ci drives the binding.
            String displayName = ci.getDisplayNameInListWithLanuage();
            String email = ci.getEmail();
            LogTools.jsonD(TAG," initViewData(" +displayName +") ", ci);
            if (StringUtil.isNotEmpty(displayName)) {
                selectFriendAndGroupNameView.setText(displayName);
            } else {
                selectFriendAndGroupNameView.setText("");
            }

            // The user id takes priority over the email for the second line. With neither set, the
            // line keeps whatever text it had.
            if (StringUtil.isNotEmpty(ci.getUserID())) {
                selectFriendAndGroupUidView.setText(ci.getUserID());
            } else if (!StringUtil.isEmpty(ci.getEmail())) {
                int emailLength = email.length();
                // 默认显示邮箱地址
                selectFriendAndGroupUidView.setText(email);
                // The email is shown unless it ends with the 11-character suffix "@co.example", in
                // which case the line is blanked. The length check keeps substring in range, so
                // for example a 10-character address skips the test.
                if ((emailLength > 11) && email.substring(emailLength - 11, emailLength)
                        .equals("@co.example")) {
                    // 公司内部邮箱地址不显示
                    selectFriendAndGroupUidView.setText("");
                }
            }

            // 加载联系人头像
            faceLoad(contactImageView,ci);

            // The hover state mirrors isChoosed, which addGeneralFriendView toggles and reads back
            // through isHovering.
            if (ci.isChoosed()) {
                contactImageView.setHovered(true);
                contactImageView.setHovering(true);
                LogTools.i(TAG, "addFriendView()+一个已选");
            } else {
                contactImageView.setHovered(false);
                contactImageView.setHovering(false);
            }
        }

        /**
         * 联系人头像加载
         * @param contactPortrait
         * @param ci
         */
        private void faceLoad(RoundRectangleImageView contactPortrait, T_ZM_ContactInfo ci) {
            UserPortraitVO userPortraitVO = new UserPortraitVO();
            userPortraitVO.setDisplayName(ci.getDisplayNameInListWithLanuage());
            userPortraitVO.setUserId(ci.getUserID());
            userPortraitVO.setEmail(ci.getEmail());
            userPortraitVO.setName(ci.getName());
            // Portrait loading goes through the IUserPortraitManager of the current account, which
            // receives the target view along with the name, id and email gathered above.
            ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(),
                    IUserPortraitManager.class).setAccountPortrait(contactPortrait.getContext(), userPortraitVO,contactPortrait);
        }

        public boolean isHovering() {
            return contactImageView.isHovering();
        }

        public void setHovering(boolean isHovering) {
            contactImageView.setHovering(isHovering);
        }
    }

    /**
     * 获取常用联系人列表 </p>
     *
     * @param oldList
     * @param newList
     * @return
     */
    private List<T_ZM_ContactInfo> getGeneralList(List<T_ZM_ContactInfo> oldList,
                                                  List<T_ZM_ContactInfo> newList) {
        // Works on oldList in place and returns that same list. A null oldList comes back as null.
        // newList must be non-null once oldList has entries.
        List<T_ZM_ContactInfo> generalList = oldList;
        if (null == generalList) {
            return generalList;
        }

        // Each entry is first unmarked, then marked if any entry in newList matches both its user
        // id and its display name. Example: an entry with id u1 named Ann is marked only if
        // newList holds u1 with that same name.
        for (int i = 0; i < generalList.size(); i++) {
            generalList.get(i).setChoosed(false);
            for (int j = 0; j < newList.size(); j++) {
                if (generalList.get(i).getUserID().equals(newList.get(j).getUserID()) && generalList.get(i).
                        getDisplayNameInListWithLanuage().equals(newList.get(j).getDisplayNameInListWithLanuage())) {
                    generalList.get(i).setChoosed(true);
                    LogTools.i(TAG, "getGeneralList()+一个已选");
                }
            }
        }

        // This second pass only logs the entries that are marked.
        for (int i = 0; i < generalList.size(); i++) {
            if (generalList.get(i).isChoosed()) {
                LogTools.i(TAG, "generalList.get(i).isChoosed()");
            }
        }

        return generalList;
    }

    /***
     * 根据不同类型返回当前Flag
     *
     * @return
     */
    private int getFlagTabView() {
        return flagTabView;
    }

    /**
     * 显示常用联系人
     *
     * @param clist
     * @param flagTabView
     */
    private void addGeneralFriendView(final List<T_ZM_ContactInfo> clist, final int flagTabView) {
        // The grid is rebuilt from scratch, and a null list leaves it empty.
        generalContactsLayout.removeLayoutAllViews();
        if (clist == null) {
            return;
        }

        int size = clist.size();
        for (int i = 0; i < size; i++) {
            final T_ZM_ContactInfo ci = clist.get(i);

            View view = mInflater.inflate(R.layout.view_select_buddy_view_layout, null);
            final ContactsViewHolder viewHolder = new ContactsViewHolder(view);
            // Bound inline, unlike in addFriendView, so each cell's hover state is set before its
            // click listener can read it.
            viewHolder.initViewData(view, i, ci);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The flagTabView parameter shadows the field. A tap therefore edits the list
                    // of the tab that was active when this grid was built, whatever tab is shown
                    // now.
                    List<T_ZM_ContactInfo> list = new ArrayList<>();
                    switch (flagTabView) {
                        case FLAG_RECEIVERS_CHOOSE_CONTACTS:
                            list = cilist;
                            break;
                        case FLAG_COPY_CHOOSE_CONTACTS:
                            list = copyCIList;
                            break;
                        case FLAG_CARBON_COPY_CHOOSE_CONTACTS:
                            list = carbonCopyCIList;
                            break;
                        default:
                            break;
                    }

                    // Hovering tells whether this frequent contact is currently picked. Un-picking
                    // removes list entries with the same email. Picking removes same-email entries
                    // where both sides have a user id, then appends ci, so such an existing entry
                    // ends up replaced by ci at the end.
                    boolean isListEmpty = list == null || list.size() <= 0;
                    if (viewHolder.isHovering()) {// 取消已选的
                        viewHolder.setHovering(false);
                        ci.setChoosed(false);
                        if (!isListEmpty) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getEmail().equals(ci.getEmail())) {
                                    list.remove(j);
                                }
                            }
                        }
                    } else {// 标记已选
                        viewHolder.setHovering(true);
                        ci.setChoosed(true);
                        if (!isListEmpty) {
                            for (int j = 0; j < list.size(); j++) {
                                if ((list.get(j).getUserID() != null) && (ci.getUserID() != null)
                                        && list.get(j).getEmail().equals(ci.getEmail())) {
                                    list.remove(j);
                                }
                            }
                        }
                        if (list != null) {
                            list.add(ci);
                        }
                    }

                    // For tabs 1 to 3 this stores back the same object the first switch read, so
                    // each field keeps its identity. Any other tab value drops the list.
                    switch (flagTabView) {
                        case FLAG_RECEIVERS_CHOOSE_CONTACTS:
                            cilist = list;
                            break;
                        case FLAG_COPY_CHOOSE_CONTACTS:
                            copyCIList = list;
                            break;
                        case FLAG_CARBON_COPY_CHOOSE_CONTACTS:
                            carbonCopyCIList = list;
                            break;
                        default:
                            break;
                    }
                    // 重新设置数据
                    setChooseNumText();
                    // Counts and grid are rebuilt from the edited list, so both show the toggle at
                    // once.
                    addFriendView(list);
                }
            });
            generalContactsLayout.addCellView(view);
        }
    }

    /**
     * 根据账号过滤
     *
     * @param e   EditText
     */
    private void showPopUp(View view, EditText e) {
        // A delayed search check can run after onDestroy, and this stops it from building a popup
        // then.
        if (isDestroyed) {
            return;
        }
        // Any previous popup is dismissed before a new one replaces the reference, so only one is
        // held at a time. This activity serves as both context and listener, and whether
        // chooseType is FLAG_AUTH_SEARCH is passed as a flag.
        if (mSearchContactPopupView != null) {
            mSearchContactPopupView.dismissPop();
        }
        mSearchContactPopupView = new SearchContactPopupView(view, e, this,
                filterAccNos, this, FLAG_AUTH_SEARCH == chooseType);
    }

    /**
     *  添加一个好友到对应的列表
     *
     * @param c
     */
    private void addContactAddress(T_ZM_ContactInfo c) {
        if (c != null) {
            initContactList();
            // Adds to the active tab only when no entry there has the same email. A contact with
            // an empty email is ignored by addContactInfoAndRemoveSame.
            switch (flagTabView) {
                case FLAG_RECEIVERS_CHOOSE_CONTACTS:// 收件人
                    addContactInfoAndRemoveSame(cilist, c);
                    break;
                case FLAG_COPY_CHOOSE_CONTACTS:// 抄送
                    addContactInfoAndRemoveSame(copyCIList, c);
                    break;
                case FLAG_CARBON_COPY_CHOOSE_CONTACTS:// 密送
                    addContactInfoAndRemoveSame(carbonCopyCIList, c);
                    break;
                default:
                    break;
            }
            setChooseNumText();
            addFriendView(getCurrentCIList());
            // 动态设置scrollview的高度
            if (!generalContactsBottomIsopenFlag) {// 常用联系人关闭时
                // While the drawer is open the grid height is left alone, and it is recomputed
                // when the drawer closes.
                setWrapContent(getCurrentCIList());
            }

            // 关闭popupwindow
            if (mSearchContactPopupView != null) {
                // The popup is closed before the box is cleared. Clearing fires the watcher with
                // an empty search, which also only dismisses the popup.
                mSearchContactPopupView.dismissPop();
            }
            dismissPopwindow();
            // 清空EditTextView
            searchContactsEdittext.setText("");
        }

    }

    /**
     * 添加至选中联系人集合
     *
     * @param tlList
     */
    private void addTZMContactInfos(List<T_ZM_ContactInfo> tlList) {
        // Merging into the active tab is left to ContactUtil.addContactsInfoAndRemoveSame. A null
        // list adds nothing, yet the counts, grid, popup and search box are still refreshed below.
        if (null != tlList) {
            initContactList();
            switch (flagTabView) {
                case FLAG_RECEIVERS_CHOOSE_CONTACTS:// 收件人
                    new ContactUtil().addContactsInfoAndRemoveSame(cilist, tlList);
                    break;
                case FLAG_COPY_CHOOSE_CONTACTS:// 抄送
                    new ContactUtil().addContactsInfoAndRemoveSame(copyCIList, tlList);
                    break;
                case FLAG_CARBON_COPY_CHOOSE_CONTACTS:// 密送
                    new ContactUtil().addContactsInfoAndRemoveSame(carbonCopyCIList, tlList);
                    break;
                default:
                    break;
            }
        }
        setChooseNumText();
        addFriendView(getCurrentCIList());
        // 动态设置scrollview的高度
        if (!generalContactsBottomIsopenFlag) {// 常用联系人关闭时
            setWrapContent(getCurrentCIList());
        }

        // 关闭popupwindow
        if (mSearchContactPopupView != null) {
            mSearchContactPopupView.dismissPop();
        }
        dismissPopwindow();
        // 清空EditTextView
        searchContactsEdittext.setText("");
    }

    /**
     * Appends c unless the list already holds an entry with exactly the same email string. Entries
     * without an email are skipped in the comparison. Returns the list it was given, edited in
     * place, and a c without email or a null list leaves everything unchanged. Example: for [a@x,
     * entry with no email], adding a@x keeps two entries, while adding b@x makes three.
     * String.equals is case-sensitive, so A@x and a@x both stay.
     */
    private List<T_ZM_ContactInfo> addContactInfoAndRemoveSame(List<T_ZM_ContactInfo> list,
                                                               T_ZM_ContactInfo c) {

        if (StringUtil.isEmpty(c.getEmail())) {
            return list;
        }

        if (null == list) {
            return list;
        }

        boolean isContained = false;
        for (int j = 0; j < list.size(); j++) {
            if (StringUtil.isEmpty(list.get(j).getEmail())) {
                continue;
            }
            if (list.get(j).getEmail().equals(c.getEmail())) {
                isContained = true;
            }

        }
        if (!isContained) {
            list.add(c);
        }
        return list;
    }

    /**
     * Kept in a field so onDestroy can remove the same watcher instance it added.
     */
    TextWatcher searchTextWatcher;

    @Override
    protected void onDestroy() {
        LogTools.i(TAG,"onDestroy");
        // Listeners are detached before super.onDestroy. isDestroyed is set at the very end, so a
        // pending delayed search stops at showPopUp.
        searchContactsEdittext.removeTextChangedListener(searchTextWatcher);
        searchContactsEdittext.setOnKeyListener(null);
        searchContactsEdittext.setOnEditorActionListener(null);
        generalContactsBottom.setOnDrawerCloseListener(null);
        generalContactsBottom.setOnDrawerOpenListener(null);
        searchTextWatcher = null;
        super.onDestroy();
        mTopBar = null;
        keyLsitener = null;
        editListener = null;
        editListener = null;
        isDestroyed = true;
    }

    /**
     * Does nothing until a search has created a popup. The reference is kept after dismissing.
     */
    public void dismissPopwindow() {
        if (mSearchContactPopupView != null) {
            mSearchContactPopupView.dismissPop();
        }
    }

    /**
     * Returns all three lists with the active tab flag as result code, so the caller receives the
     * edits even when the user leaves without pressing finish. A null list is stored as null.
     */
    private void backPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cilist", (Serializable) cilist);
        bundle.putSerializable("copyCIList", (Serializable) copyCIList);
        bundle.putSerializable("carbonCopyCIList", (Serializable) carbonCopyCIList);
        intent.putExtras(bundle);
        setResult(flagTabView, intent);
        finish();
    }

    /**
     * Sets four cells per row on both grids, which the threshold of 8 in setWrapContent relies on.
     * It empties both grids and starts with the drawer flag closed. The search box gets a done
     * action, which the editor listener handles.
     */
    private void setContactsView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mChooseBuddyNewLineView.setRowViewNumber(4);
        mChooseBuddyNewLineView.setVisibility(View.VISIBLE);
        mChooseBuddyNewLineView.removeLayoutAllViews();
        generalContactsBottomIsopenFlag = false;

        generalContactsLayout.setRowViewNumber(4);
        generalContactsLayout.removeLayoutAllViews();

        // isHideShowContacts starts as true, so this branch is skipped unless that field changes.
        if (!isHideShowContacts) {
            llGeneralContactsBottom.setVisibility(View.VISIBLE);
        }

        searchContactsEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchContactsEdittext.setInputType(InputType.TYPE_CLASS_TEXT);

    }

    /**
     * With nothing picked in the current tab, the drawer opens so frequent contacts are at hand.
     * Otherwise it closes, leaving room for the picked grid. The flag and the handle layouts are
     * set in the same step so initTabView sees a matching state.
     */
    private void initGeneralContactsList() {
        if (getCurrentCIList() == null || getCurrentCIList().isEmpty()) {
            // 未选联系人时打开常用联系人
            generalContactsBottom.open();
            generalContactsBottomIsopenFlag = true;
            // 滑动之后
            generalContactsBottomClose.setVisibility(View.GONE);
            generalContactsBottomOpen.setVisibility(View.VISIBLE);
        } else {
            // 关闭
            generalContactsBottom.close();
            generalContactsBottomIsopenFlag = false;
            // 滑动之后
            generalContactsBottomClose.setVisibility(View.VISIBLE);
            generalContactsBottomOpen.setVisibility(View.GONE);
        }
    }

    /**
     * 完成
     */
    private void completeChoose() {
        // The keyboard is hidden first. Then the mode flags choose one outcome, checked in this
        // order: VIP, group, add-person, or the default result carrying all three lists.
        hideInput(searchContactsEdittext);
        if(isVip){
            // VIP completion needs a network. Offline, it only shows the network notice and keeps
            // the screen open.
            if (!NetWorkUtil.netIsConnect(mContext)) {
                handleNetworkResult();
                return;
            }
            // The loading overlay stays visible until onEventMainThread receives the VIP result
            // event.
            rlLoading.setVisibility(View.VISIBLE);
            postAsync(()->{
                // Converts the recipients to the VIP type by a JSON round trip through JsonUtil.
                // Entries already flagged as VIP are skipped, and the rest get the VIP flag and
                // enabled flag "Y".
                List<T_ZM_ContactInfo_VIP> vipCongtacts = JsonUtil.fromJson(JsonUtil.toJson(cilist),
                        new TypeToken<List<T_ZM_ContactInfo_VIP>>() {
                        });
                List<T_ZM_ContactInfo_VIP> vips = new ArrayList<>();
                for (T_ZM_ContactInfo_VIP contactInfo : vipCongtacts) {
                    if(contactInfo.isVIP()) {
                        continue;
                    }
                    contactInfo.setVIP(true);
                    contactInfo.setEnabledFlag("Y");
                    vips.add(contactInfo);
                }

            });

        }else if(isGroup){
            // The group-creation intent is built in a background task, and the activity calls
            // finish right after posting it without waiting.
            postAsync(()->{
                Intent intent = new Intent("com.talletia.moa.action.CREATE_GROUP");
                intent.putExtra("MSG_ID", System.currentTimeMillis() + "");
                intent.putExtra("groupName", getString(R.string.contact_group_default_name));
                EMailAccountInfo currentAccount = getCurrMailAccount();
                if (currentAccount == null) {
                    return;
                }
                // The member list leaves out the signed-in user, matched by user number against
                // each recipient's user id.
                String selfName = currentAccount.getUserInfo().getUserNO();
                ArrayList<String> groupMembers = new ArrayList<>();
                for (int i = 0; i < cilist.size(); i++) {
                    String userNO = cilist.get(i).getUserID();
                    if (!selfName.equals(userNO)) {
                        groupMembers.add(userNO.trim());
                    }
                }
                // ArrayList.toString gives "[a, b]". Removing every space and the outer brackets
                // leaves "a,b", which also strips any space inside an id. With no other members
                // the result is an empty string.
                String string = groupMembers.toString().replace(" ", "");

                String string1 = string.substring(1, string.length() - 1);

                LogTools.i("GroupCreate", "替换后的String--->string::" + string1);
                intent.putExtra("GROUP_MEMBER_LIST", string1.trim());
                // This second groupName extra overwrites the default name put earlier, using the
                // name from the launch intent (null if none was given).
                String tempGroupName = groupName;

                intent.putExtra("groupName", tempGroupName);
                startActivity(intent);
            });
            finish();

        }else if(isPerson){
            // Add-person mode returns only the recipient list under "person", with chooseType as
            // the result code.
            LogTools.i("AddPerson","添加人员操作");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("person", (Serializable) cilist);
            intent.putExtras(bundle);
            setResult(chooseType, intent);
            finish();
        }else {
            // Default outcome: the same payload and result code as backPressed.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cilist", (Serializable) cilist);
            bundle.putSerializable("copyCIList", (Serializable) copyCIList);
            bundle.putSerializable("carbonCopyCIList", (Serializable) carbonCopyCIList);
            intent.putExtras(bundle);
            setResult(flagTabView, intent);
            finish();
        }
    }

    /**
     * 将字符串转换为List<>
     */
    @SuppressWarnings("serial")
    private List<T_ZM_ContactInfo> convertString2Contact(Bundle extras, String key) {

        // Starts as an empty LinkedList, so callers can addAll the result even when the key is
        // missing or empty, or parses to nothing.
        List<T_ZM_ContactInfo> clist = new LinkedList<>();
        if (extras.containsKey(key)) {
            String listStr = extras.getString(key);
            if (!StringUtil.isEmpty(listStr)) {
                List<T_ZM_ContactInfo> temp = ViewsUtil.parseStringToList(listStr,
                        new TypeToken<List<T_ZM_ContactInfo>>() {

                        }, new Gson());
                if (!ViewsUtil.isEmpty(temp)) {

                    clist = temp;
                }
            }

        }

        return clist;
    }

    /**
     * 搜索联系人
     *
     * @param s
     */
    private void searchContacts(CharSequence s) {
        // Debounce: every call stamps lastTime and schedules a check 1000 ms later. A check opens
        // the popup only if no newer call came within that second. Example: typing at 0 ms and 400
        // ms runs checks at 1000 ms (600 ms since the last call, skipped) and at 1400 ms (1000 ms,
        // popup shown).
        lastTime = System.currentTimeMillis();

        String info = s.toString().trim();
        // Blank or whitespace-only text closes the popup and schedules nothing.
        if (info.equals("") || info.length() == 0) {
            dismissPopwindow();
            return;
        }
        searchContactsCancleLayout.setVisibility(View.VISIBLE);
        // Clearing isHandlerPost lets the next settled check open a fresh popup.
        if (isHandlerPost) {
            isHandlerPost = false;
        }

        postDelayed(new Runnable() {

            @Override
            public void run() {

                if(isAppActivityFinish()){
                    return;
                }
                LogTools.e("SearchDelay","System.currentTimeMillis()----->" + System.currentTimeMillis());

                // Only the check scheduled by the latest call passes the time test, because
                // earlier checks run less than a second after the newer lastTime.
                if (System.currentTimeMillis() - lastTime >= 1000
                        && !isHandlerPost) {
                    LogTools.i("","延迟1秒");
                    showPopUp(chooseContactsSearchLayout, searchContactsEdittext);
                    isHandlerPost = true;
                  }

            }
        }, 1000);
    }

    /**
     * Delivered on the main thread. It hides the loading overlay, then on success posts
     * VipChangeEvent and closes the screen. On failure it shows a server-error toast and stays
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipAddContractEvent event) {
        LogTools.i("TAG", "添加vip联系人");
        rlLoading.setVisibility(View.GONE);
        if (event.getResponseInfo().isSuccess()) {
            postEvent(new VipChangeEvent());
            finish();
        } else {
            MyToast.show(mContext, getString(R.string.connect_server_fail));
        }
    }

    /**
     * Formats the error tip with the given address and shows it in a ContactAddressErrDialog.
     */
    private void showContactErrorDialog(String address) {
        ContactAddressErrDialog dialog = new ContactAddressErrDialog(this);
        dialog.setTips(getString(R.string.mail_contact_error_tip, address));
        dialog.show();
    }

    /**
     * A tapped search result is added directly unless group permission control is on and the
     * contact is a public group. In that case it is refused with a toast when public groups are
     * unsupported, added when the account's group-restriction manager grants permission, or
     * otherwise explained in a dialog whose two buttons both just close the popup.
     */
    @Override
    public void searchItemOnClick(T_ZM_ContactInfo c) {
        if (c != null) {
            LogTools.jsonI("GroupRestrictionInfo", "搜索点击数据::", JsonUtil.toJson(c));
            if(ConfigList.isGroupPermissionUsed() && GroupRestrictionUtil.isPulGroupContactInfo(c)){
                //开启公共群组管控同时判断是否为公共群组
                if(!isSupportPubGroup){
                    MyToast.show(mContext,getString(R.string.not_support_pu_group));
                    return;
                }
                IGroupRestrictionManeger mGroupRestrictionManeger =
                        ModuleManager.get(getCurrMailAccount(), IGroupRestrictionManeger.class);
                if(mGroupRestrictionManeger.isHasGroupPermissionContactInfo(c)){
                    addContactAddress(c);
                }else{
                    String msg = String.format(mContext.getString(R.string.group_permission_one_msg), c.getDisplayNameInListWithLanuage().toString());
                    PermissionDialog.showNoGroupPermissionDialog(this, msg, new IPermissionDialog(){
                        @Override
                        public void cancleOnClick(){
                            dismissPopwindow();
                        }

                        @Override
                        public void sureOnClick(){
                            dismissPopwindow();
                        }
                    });
                }
            }else{
                addContactAddress(c);
            }
        }

    }

    /**
     * A group picked from search adds all its members to the active tab through
     * addTZMContactInfos, after closing the popup.
     */
    @Override
    public void searchMyGroupItemOnClick(List<T_ZM_ContactInfo> tlList) {
        dismissPopwindow();
        addTZMContactInfos(tlList);

    }

    /**
     * Network errors from the search popup reuse the offline notice logic of handleNetworkResult.
     */
    @Override
    public void searchNetError() {

        handleNetworkResult();

    }

    @Override
    public void calendarAuthPermission(boolean isAuthPermission, T_ZM_ContactInfo c) {
    }

    /**
     * Settings chosen in initContactsData and read in initViews. titleLog resolves the stored
     * string resource through the enclosing activity.
     */
    public class ContactsView {

        // 标题栏
        public int viewTextTitleLog = R.string.choose_contacts;

        boolean chooseContactsButtonsVisible = true;

        public boolean chooseContactsSearchLayoutVisible = true;

        /**
         * Left at false by default, which hides the frequent-contacts area in initViews.
         */
        public boolean llGeneralContactsBottomVisible;


        public String titleLog() {
            return getString(viewTextTitleLog);
        }

    }

    /**
     * Kept in fields alongside editListener so onDestroy can clear them after detaching them from
     * the search box.
     */
    View.OnKeyListener keyLsitener;

    /** 软键盘键盘监听  */
    TextView.OnEditorActionListener editListener;

    @Override
    public ChooseContactsActivity viewData() {
        return this;
    }
}
