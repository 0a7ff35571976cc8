/*
 * Runs the contact picker screen for mail and calendar recipients, with the chosen contacts drawn
 * as a grid of cells, To/Cc/Bcc tabs, a collapsible frequent-contacts drawer and a keyword search
 * popup. The activity is a passive view: clicks, drawer moves and search commits go to an
 * IChooseContract.Presenter, and the presenter calls back through the View methods (initViewWith,
 * addFriendView, initTopChooseText and others) to redraw. Visibility and title choices made before
 * the views are set up are stored in a ContactsView instance and applied later in initViews.
 * Search input is debounced so the popup opens only after one second without typing. onDestroy
 * detaches listeners and sets isDestroyed, which later popup requests check.
 */
package cn.com.talletia.zmail.lib.calendar.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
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
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.app.base.widget.ActionSheetDialog;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.event.VipAddContractEvent;
import cn.com.talletia.lib.zm.module.contact.event.VipChangeEvent;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.ContactAddressErrDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.popwindow.SearchContactPopupView;
import cn.com.talletia.lib.zm.module.contact.ui.view.ChooseBuddyNewLineView;
import cn.com.talletia.lib.zm.view.ViewNetworkRemind;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for choosing mail contacts.
 */
public class ChooseContactsActivity extends CalendarAccountCommonActivity implements IChooseContract.View {

    /**
     * The top bar.
     */
    private ZMailTopBar mTopBar;
    /**
     * The receivers tab button.
     */
    private Button btnReceiversChooseContacts;
    /**
     * The first tab divider line.
     */
    private View btnChooseContactsLine1;
    /**
     * The second tab divider line.
     */
    private View btnChooseContactsLine2;
    /**
     * The copy tab button.
     */
    private Button copyChooseContacts;
    /**
     * The carbon copy tab button.
     */
    private Button carbonCopyChooseContacts;
    /**
     * The selected buddy layout.
     */
    private ChooseBuddyNewLineView mChooseBuddyNewLineView;
    /**
     * The general contacts bottom layout.
     */
    private LinearLayout llGeneralContactsBottom;
    /**
     * The general contacts bottom drawer.
     */
    private SlidingDrawer generalContactsBottom;
    /**
     * The general contacts bottom close / open indicators.
     */
    private LinearLayout generalContactsBottomClose, generalContactsBottomOpen;
    /**
     * The sc buddy show layout
     */
    private ScrollView scBuddyShowLayout;
    /**
     * The edt word search contacts.
     */
    private EditText searchContactsEdittext;
    /**
     * The contacts layout
     */
    private RelativeLayout chooseContactsSearchLayout;
    /**
     * The general contacts layout
     */
    private ChooseBuddyNewLineView generalContactsLayout;

    /**
     * The mInflater.
     */
    private LayoutInflater mInflater;
    /**
     * The mSearchContactPopupView.
     */
    private SearchContactPopupView mSearchContactPopupView;

    /**
     * Set to this activity in initContentView and used for the inflater, network checks, dialogs
     * and dp conversion.
     */
    private Context mContext;

    /**
     * Whether or not the show the bottom of the contact
     */
    private boolean isHideShowContacts = true;

    /**
     * The height of one row item view
     */
    private int itemHight = 268;
    /**
     * The cancle.
     */
    private RelativeLayout searchContactsCancleLayout;
    /**
     * The Presenter.
     */
    IChooseContract.Presenter presenter;

    /**
     * Row holding the three recipient tabs, shown or hidden from ContactsView in initViews.
     */
    LinearLayout chooseContactsButtons;

    /**
     * Network banner; handleNetworkResult shows it briefly when offline and hides it once
     * connected.
     */
    private ViewNetworkRemind networkView;

    /**
     * Loading overlay; the VIP add event hides it whatever the outcome.
     */
    private RelativeLayout rlLoading;

    /**
     * Holds display choices gathered before the views are configured; created in initData and read
     * in initViews.
     */
    ContactsView contactsView;



    /**
     * Set at the end of onDestroy so a delayed search callback that fires later does not build a
     * popup.
     */
    private boolean isDestroyed = false;

    /**
     * The Presenter.
     *
     * @return Presenter
     */
    private IChooseContract.Presenter getPresenter() {
        // Lazily creates the default presenter when initData found none in the intent, and again
        // if called after onDestroy cleared the field.
        if (null == presenter) {
            presenter = new ChooseContactsPresenter(this);
        }
        return presenter;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        mContext = this;
        // The layout must be set before setContactsView, which configures views from it.
        setContentView(R.layout.activity_choose_contacts_layout);
        // setContactsView dereferences the buddy grids, search field and bottom layout, so those
        // fields must already be bound when this runs.
        setContactsView();
    }

    /**
     * find views
     */
    @Override
    protected void findViews() {
        mTopBar = ViewHelper.findById(this, R.id.topbar_choose_contacts);
        networkView = ViewHelper.findById(this, R.id.view_network_remind);
        btnReceiversChooseContacts = ViewHelper.findById(this, R.id.receivers_choose_contacts);
        btnChooseContactsLine1 = ViewHelper.findById(this, R.id.buttons_choose_contacts_line1);
        btnChooseContactsLine2 = ViewHelper.findById(this, R.id.buttons_choose_contacts_line2);
        copyChooseContacts = ViewHelper.findById(this, R.id.copy_choose_contacts);
        carbonCopyChooseContacts = ViewHelper.findById(this, R.id.carbon_copy_choose_contacts);
        mChooseBuddyNewLineView = ViewHelper.findById(this, R.id.buddy_show_layout);
        llGeneralContactsBottom = ViewHelper.findById(this, R.id.general_contacts_bottom_linearlayout);
        generalContactsBottom = ViewHelper.findById(this, R.id.general_contacts_bottom);
        generalContactsBottomClose = ViewHelper.findById(this, R.id.general_contacts_bottom_close);
        generalContactsBottomOpen = ViewHelper.findById(this, R.id.general_contacts_bottom_open);
        scBuddyShowLayout = ViewHelper.findById(this, R.id.buddy_show_layout_scrollview);
        searchContactsEdittext = ViewHelper.findById(this, R.id.search_contacts_edittext);
        chooseContactsSearchLayout = ViewHelper.findById(this, R.id.choose_contacts_search_layout);
        generalContactsLayout = ViewHelper.findById(this, R.id.general_contacts_layout);
        chooseContactsButtons = ViewHelper.findById(this, R.id.choose_contacts_buttons);
        searchContactsCancleLayout = ViewHelper.findById(this, R.id.search_contacts_cancle_layout);
        rlLoading = ViewHelper.findById(this, R.id.rl_loading);

    }

    /**
     * init Data
     */
    @Override
    protected void initData() {

        // Created before super.initData and the presenter's initData so that any initViewWithType
        // call during that setup has an object to write into.
        contactsView = new ContactsView();
        super.initData();
        // Builds a presenter by reflection from the class name in the "extra_presenter" extra,
        // using its constructor that takes an IChooseContract.View; when that yields null the
        // default presenter from getPresenter is used.
        IChooseContract.Presenter mPresenter = ObjectUtil.newInstance(getIntent()
                        .getStringExtra("extra_presenter"), new Class[]{IChooseContract.View.class},
                new Object[]{this});
        if (null != mPresenter) {
            presenter = mPresenter;
        }
        // Hands the launching intent to the presenter, which reads the choose type, tab and
        // existing recipients from it.
        getPresenter().initData(getIntent());

    }


    /**
     * init Views
     */
    @Override
    protected void initViews() {
        super.initViews();
        mTopBar.setViewImage(ZMailTopBar.LEFT_IMAGE_LOGO, R.drawable.image_pick_ico_back);
        networkView.setEnabled(false);

        // Stops before touching the title and section visibility when the activity is already
        // finishing.
        if (isAppActivityFinish()) {
            return;
        }
        mTopBar.setViewText(ZMailTopBar.TITLE_LOGO,contactsView.titleLog());
        // These three flags were set earlier by initViewWithType, or left at their ContactsView
        // defaults.
        chooseContactsButtons.setVisibility(contactsView.chooseContactsButtonsVisible ? View.VISIBLE : View.GONE);
        chooseContactsSearchLayout.setVisibility(contactsView.chooseContactsSearchLayoutVisible ? View.VISIBLE : View.GONE);
        llGeneralContactsBottom.setVisibility(contactsView.llGeneralContactsBottomVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Of all event initialization
     */
    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        // Builds the right-hand text button that serves as the finish action before any listener
        // is attached to it.
        mTopBar.bulidBaseView(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO);
        //Left logo
        mTopBar.setViewOnClickListener(ZMailTopBar.LEFT_LAYOUT_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                ChooseContactsActivity.this.getPresenter().onBackPressed();
            }
        });

        // Right true logo
        mTopBar.setViewOnClickListener(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO, new ZMailTopBar.ButtonOnClick() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the presenter completes the choice, which may close
                // the screen.
                hideInput(searchContactsEdittext);
                getPresenter().onCompleteChoose();
            }
        });
        btnReceiversChooseContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clickContactReceive();
            }
        });
        copyChooseContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clickContactCopy();
            }
        });
        carbonCopyChooseContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clickContactCarbon();
            }
        });
        generalContactsBottom.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // On open the presenter is notified before the indicators swap; on close the
                // indicators swap first and then the presenter is told.
                getPresenter().clickContactBottomOpen(true);
                LogTools.i(TAG, "滑动到顶部,常用联系人打开");
                generalContactsBottomClose.setVisibility(View.GONE);
                generalContactsBottomOpen.setVisibility(View.VISIBLE);
            }
        });

        generalContactsBottom.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                LogTools.i(TAG, "滑动到底部,常用联系人关闭");
                generalContactsBottomClose.setVisibility(View.VISIBLE);
                generalContactsBottomOpen.setVisibility(View.GONE);
                getPresenter().clickContactBottomOpen(false);
            }
        });
        // Kept in a field so onDestroy can remove this exact watcher from the search field.
        searchTextWatcher = new TextWatcher() {
            CharSequence afterS = "";
            CharSequence beforS = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the latest full text so afterTextChanged can search on it; every edit
                // restarts the one-second debounce in searchContacts.
                afterS = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforS = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchContacts(afterS);
            }
        };
        searchContactsEdittext.addTextChangedListener(searchTextWatcher);
        // Consumes no key, so every key event still reaches the EditText.
        searchContactsEdittext.setOnKeyListener(keyLsitener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        searchContactsEdittext.setOnEditorActionListener(editListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Commits the search on the IME Done action or a hardware search key; the field's
                // IME option is Done, set in setContactsView.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // search...
                    if (mSearchContactPopupView != null) {
                        // The popup exists only after the debounce has shown it once; without it
                        // nothing is passed to the presenter, yet the action is still reported as
                        // handled.
                        getPresenter().onSearchRsult(searchContactsEdittext.getText().toString(),mSearchContactPopupView.getSearchResultList());
                    }
                    return true;
                }
                return false;
            }
        });
        searchContactsCancleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with empty input, which dismisses the popup;
                // the explicit dismiss covers a popup still open when the text was already empty.
                searchContactsEdittext.setText("");
                searchContactsCancleLayout.setVisibility(View.GONE);
                dismissPopwindow();
            }
        });

    }

    @Override
    public void hideLoadingView() {
        rlLoading.setVisibility(View.VISIBLE);
    }
    @Override
    public void onChooseResult(int retCode,Intent intent) {
        // Returns the presenter's result code and data to the caller and closes the screen.
        setResult(retCode, intent);
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base activity handles it.
        getPresenter().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void initViewWith(IChooseContract.ViewDataModel viewDataModel) {
        // Choose type 7 hides the finish text entirely; every other type shows the plain finish
        // label, which initTopChooseText later updates with counts.
        if (7 == viewDataModel.chooseType) {
            mTopBar.seVisibleText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO, false);
        } else {
            mTopBar.setViewText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO, getString(R.string.creat_new_zmail_finish));
        }
        // Measures a real grid cell so setWrapContent works with the actual row height rather than
        // the 268 fallback.
        initGetItemHight();

        if (viewDataModel.flagTabView == 2) {
            copyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_select);
            btnChooseContactsLine1.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));
            btnChooseContactsLine2.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));
        } else {
            copyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text);
            btnChooseContactsLine1.setBackgroundColor(getResourceColor(R.color.pop_cancle_color));
            btnChooseContactsLine2.setBackgroundColor(getResourceColor(R.color.pop_cancle_color));
        }
        if (viewDataModel.flagTabView == 1) {
            btnReceiversChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_left_selected);
            btnChooseContactsLine1.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));
        } else {
            btnReceiversChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_left);
        }
        if (viewDataModel.flagTabView == 3) {
            carbonCopyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_right_selected);
            btnChooseContactsLine2.setBackgroundColor(getResourceColor(R.color.pop_contacts_color));
        } else {
            carbonCopyChooseContacts.setBackgroundResource(R.drawable.bg_tab_text_right);
        }
    }

    /**
     * set the Bottom of the contact
     *
     * @param isToOpen true open
     */
    @Override
    public void onSetWrapContent(boolean isToOpen, List<T_ZM_ContactInfo> contactInfos) {
        if (isToOpen == false) {
            setWrapContent(contactInfos);
        }
        if (generalContactsBottom.isOpened() == isToOpen) {
            // Do not operate
            return;
        }
        if (isToOpen) {
            // as open
            generalContactsBottom.open();
        } else {
            // as closed
            generalContactsBottom.close();
        }
    }

    @Override
    public void handleNetworkResult() {
        // Shows the auto-hiding offline notice only when disconnected and not already showing;
        // once connected it is hidden.
        if (networkView != null && !NetWorkUtil.netIsConnect(mContext) && !networkView.isShowing()) {
            //Toast pops
            networkView.toastMailShowAutoHide();
        } else if (networkView != null && NetWorkUtil.netIsConnect(mContext)) {
            networkView.hide();
        }
    }

    /**
     * Get the row of views of the FIRST level of high
     */
    private void initGetItemHight() {
        // The measuring cell is added to the grid and stays there until the grid is next cleared,
        // since getHeight needs the view attached.
        View view = mInflater.inflate(R.layout.view_select_buddy_view_layout, null);
        mChooseBuddyNewLineView.addCellView(view);
        itemHight = ViewsUtil.getHeight(view);
    }

    /**
     * Add friend views
     *
     * @param contactInfos List<T_ZM_ContactInfo>
     */
    @Override
    public void addFriendView(boolean isEnableDelete, final List<T_ZM_ContactInfo> contactInfos) {
        // Rebuilds the grid from scratch on every call; a null or empty list leaves it empty.
        mChooseBuddyNewLineView.removeLayoutAllViews();
        if (contactInfos != null && contactInfos
                .size() != 0) {
            // Walks the list from its last entry to its first, so the newest contact occupies the
            // first cell; each cell still receives the contact's original index j.
            for (int j = contactInfos
                    .size() - 1; j > -1; j--) {
                final T_ZM_ContactInfo contactInfo = contactInfos
                        .get(j);
                final View layout = mInflater.inflate(
                        R.layout.view_select_buddy_view_layout, null);
                final ContactsViewHolder buddy = new ContactsViewHolder(
                        layout);
                final int i = j;
                // Binding the cell's data is posted to run after the current pass, once the cell
                // has been added to the grid below.
                post(new Runnable() {

                    @Override
                    public void run() {
                        buddy.initViewData(layout, i, contactInfo);
                    }
                });
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When deletion is disabled a tap on a cell does nothing.
                        if (!isEnableDelete) {
                            return;
                        }

                        final ActionSheetDialog dialog = new ActionSheetDialog(mContext);
                        dialog.builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true);
                        dialog.addSheetTextItem(getResourceString(R.string.contact_edit_del), new ActionSheetDialog.OnDialogItemClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The grid is cleared before the presenter deletes the contact,
                                // which is expected to call addFriendView again with the shorter
                                // list.
                                mChooseBuddyNewLineView.removeLayoutAllViews();
                                getPresenter().doDelContact(contactInfo);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                });
                mChooseBuddyNewLineView.addCellView(layout);

            }
        }
    }

    @Override
    public void initTopChooseText(boolean isDraftBoxActivity, int selectPager, int receiverCount, int copyCount, int carbon) {
        // Total number of selected contacts
        int sum = receiverCount + copyCount + carbon;
        if (sum != 0) {
            mTopBar.setViewText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO, getString(R.string.creat_new_zmail_finish) + Html.fromHtml("<font  color=#2C92FD>(" + sum + ")</font>"));
        } else {
            mTopBar.setViewText(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO, getString(R.string.creat_new_zmail_finish));
        }
        // Counts per tab
        btnReceiversChooseContacts.setText(getString(R.string.choose_contacts_receiver) + "(" + receiverCount
                + ")");

        LogTools.i(TAG, "收件人(" + receiverCount + ")");
        copyChooseContacts.setText(getString(R.string.choose_contacts_copy) + "(" + copyCount
                + ")");

        LogTools.i(TAG, "抄送(" + copyCount + ")");
        carbonCopyChooseContacts.setText(getString(R.string.choose_contacts_carbon_copy) + "(" + carbon
                + ")");
        LogTools.i(TAG, "密送(" + carbon + ")");
        // After every tab gets a plain "label(count)" text, the tab selected by selectPager (1 To,
        // 2 Cc, 3 Bcc) is rewritten with its count coloured; any other value leaves all three
        // plain.
        switch (selectPager) {
            case 1:
                btnReceiversChooseContacts.setText(getTextSpannedByFormat(R.string.choose_contacts_receiver, receiverCount));
                break;
            case 2:
                copyChooseContacts.setText(getTextSpannedByFormat(R.string.choose_contacts_copy, copyCount));
                break;
            case 3:
                carbonCopyChooseContacts.setText(getTextSpannedByFormat(R.string.choose_contacts_carbon_copy, carbon));
                break;
        }
        ;
        // Outside the draft-box flow the finish button is hidden regardless of counts.
        if (!isDraftBoxActivity) {
            //Hide the finish button
            mTopBar.hiddenView(ZMailTopBar.RIGHT_THIRDLY_TEXT_LOGO);
        }
    }

    /**
     * The label fills %s and the count fills %d, with the count in parentheses wrapped in a
     * coloured font tag; the leading font tag wraps no text.
     */
    final String FORMAT_SPANNED_FORCOS = "<font  color=#1388ff></font>%s<font  color=#1388ff>(%d)</font>";

    /**
     * Example: a label "To" and count 4 produce "To(4)", where "(4)" takes the font colour.
     */
    Spanned getTextSpannedByFormat(int resourceId, int count) {
        return Html.fromHtml(String.format(FORMAT_SPANNED_FORCOS, getString(resourceId), count));
    }

    /**
     * Gets the need to shrink up the contact's height
     *
     * @param contactList contactList
     */
    private void setWrapContent(List<T_ZM_ContactInfo> contactList) {
        // When the list is null or holds fewer than 8 contacts, the scroll area is fixed at two
        // rows plus 16dp of padding, so for example a 268-pixel row and 48 pixels of padding give
        // 584; at 8 or more it wraps its content.
        ViewGroup.LayoutParams layoutParams = scBuddyShowLayout
                .getLayoutParams();
        if (contactList != null) {
            if (contactList.size() < 8) {
                layoutParams.height = itemHight * 2
                        + ViewsUtil.dip2px(mContext, 16.0F);
                scBuddyShowLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                scBuddyShowLayout.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.height = itemHight * 2
                    + ViewsUtil.dip2px(mContext, 16.0F);
            scBuddyShowLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void clearSearchInput() {
        searchContactsEdittext.setText("");
    }


    /**
     * Does nothing after onDestroy; otherwise any open popup is dismissed so only one search popup
     * exists at a time.
     */
    private void showPopUp(View v, EditText editText) {
        if (!isDestroyed) {

            if (null != mSearchContactPopupView) {
                mSearchContactPopupView.dismissPop();
            }
            // The new popup is anchored to the given view, reads the given field, filters by the
            // presenter's account value and is told whether the choose type is 7.
            mSearchContactPopupView = new SearchContactPopupView(v, editText, this,getPresenter().getFitlerAccNo(), getPresenter(),
                    7 == getPresenter().getChooseType());

        }
    }

    @Override
    protected void onDestroy() {
        LogTools.i(TAG, "onDestroy");
        // Detaches every listener attached in initViewEvents so no text or drawer callback reaches
        // the presenter while it is torn down.
        searchContactsEdittext.removeTextChangedListener(searchTextWatcher);
        searchContactsEdittext.setOnKeyListener(null);
        searchContactsEdittext.setOnEditorActionListener(null);
        generalContactsBottom.setOnDrawerCloseListener(null);
        generalContactsBottom.setOnDrawerOpenListener(null);
        searchTextWatcher = null;

        // The presenter is shut down and the popup closed before the field is cleared and the base
        // activity is destroyed.
        if (null != presenter) {
            presenter.onDestroy();
        }
        dismissPopwindow();
        presenter = null;
        super.onDestroy();
        mTopBar = null;
        keyLsitener = null;
        editListener = null;
        editListener = null;
        // Any delayed search runnable that fires after this point skips showPopUp.
        isDestroyed = true;
    }

    @Override
    public void dismissPopwindow() {
        if (null != mSearchContactPopupView) {
            mSearchContactPopupView.dismissPop();
        }
    }

    /**
     * Set the contact layout
     */
    private void setContactsView() {
        // The inflater is obtained here because initGetItemHight and addFriendView use it.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both grids lay out four contact cells per row.
        mChooseBuddyNewLineView.setRowViewNumber(4);
        mChooseBuddyNewLineView.setVisibility(View.VISIBLE);
        mChooseBuddyNewLineView.removeLayoutAllViews();
        generalContactsLayout.setRowViewNumber(4);
        generalContactsLayout.removeLayoutAllViews();
        if (!isHideShowContacts) {
            llGeneralContactsBottom.setVisibility(View.VISIBLE);
        }
        // Makes the keyboard action Done, the action the editor listener treats as committing a
        // search.
        searchContactsEdittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchContactsEdittext.setInputType(EditorInfo.TYPE_CLASS_TEXT);

    }

    @Override
    public void initGeneralContactsList(boolean isOpen) {
        // Unlike onSetWrapContent, this always calls open or close and sets the indicators, even
        // when the drawer is already in that state.
        if (!isOpen) {
            generalContactsBottom.close();
            generalContactsBottomClose.setVisibility(View.VISIBLE);
            generalContactsBottomOpen.setVisibility(View.GONE);
        } else {
            generalContactsBottom.open();
            generalContactsBottomClose.setVisibility(View.GONE);
            generalContactsBottomOpen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViewWithType(boolean isBackActivity, boolean isGroupChat, boolean isFilterTypeAlGroupChatSelf, String mailDetailId) {
        // Back-navigation, group chat or self-filtered group-chat modes hide the recipient tabs.
        if (isBackActivity || isGroupChat || isFilterTypeAlGroupChatSelf){
            contactsView.chooseContactsButtonsVisible = false;
        }
        if (isFilterTypeAlGroupChatSelf) {
            contactsView.viewTextTitleLog = R.string.choose_contacts_group;

        }
        // A non-empty mail detail id runs last, so its title replaces the group title, and the
        // search bar and frequent-contacts section are hidden.
        if (!StringUtil.isEmpty(mailDetailId)) {
            contactsView.viewTextTitleLog = R.string.choose_contacts_MailDetail;
            contactsView.chooseContactsSearchLayoutVisible = false;
            contactsView.llGeneralContactsBottomVisible = false;
        }
    }

    @Override
    public void onSearchTrigger() {
        // Re-runs the debounced search on the current text only when the field is not empty.
        if (!TextUtils.isEmpty(searchContactsEdittext.getText().toString())) {
            searchContacts(searchContactsEdittext.getText().toString());
            LogTools.d(TAG,"search result...");
        }
    }


    /**
     * The listener fields are held so onDestroy can detach and release them.
     */
    TextWatcher searchTextWatcher;
    View.OnKeyListener keyLsitener;
    TextView.OnEditorActionListener editListener;
    /**
     * Time of the latest keystroke, compared by each delayed callback to tell whether typing has
     * stopped for a second.
     */
    private long lastTime = 0;
    /**
     * True once the popup has been shown for the current burst of typing, or once the activity is
     * found finishing; each new keystroke resets it.
     */
    private boolean isHandlerPost = false;

    /**
     * The word search contact, shown after one second without further input
     */
    private void searchContacts(CharSequence s) {
        // Every call records its own time, so only the callback posted after the last keystroke
        // sees a full second elapse. Example: keys at 0 ms and 400 ms; the first callback runs at
        // 1000 ms, finds 600 ms elapsed and skips, and the second runs at 1400 ms, finds 1000 ms
        // and shows the popup.
        lastTime = System.currentTimeMillis();
        // Blank or whitespace-only input closes the popup and schedules no search.
        if (s.toString().trim().isEmpty()) {
            dismissPopwindow();
            return;
        }
        searchContactsCancleLayout.setVisibility(View.VISIBLE);
        if (isHandlerPost) {
            isHandlerPost = false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAppActivityFinish()) {
                    isHandlerPost = true;
                    return;
                }
                LogTools.e(TAG,"System.currentTimeMillis()----->"+System.currentTimeMillis());
                // Both the one-second gap and the flag must hold, so a burst of typing opens the
                // popup at most once.
                if (System.currentTimeMillis() - lastTime >= 1000 && !isHandlerPost) {
                    LogTools.i("", "延迟1秒");
                    showPopUp(chooseContactsSearchLayout, searchContactsEdittext);
                    isHandlerPost = true;
                }
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipAddContractEvent event) {
        // Reached when a VIP contact add finishes; the loading overlay is hidden first in either
        // outcome.
        LogTools.i("TAG", "添加vip联系人");
        rlLoading.setVisibility(View.GONE);
        ResponseInfo responseInfo = event.getResponseInfo();
        // On success other screens are notified through a VipChangeEvent and this screen closes;
        // on failure a connection toast shows unless CalendarPermissionUtil flags the response as
        // a permission case.
        if (responseInfo.isSuccess()) {
            postEvent(new VipChangeEvent());
            finish();
        } else {
            if (!CalendarPermissionUtil.isMissionAccess(responseInfo)) {
                showToast(R.string.connect_server_fail);
            }
        }
    }


    /**
     * 提示异常的地址
     */
    private void showContactErrorDialog(String errorAddress){
        ContactAddressErrDialog contactErrDialog = new ContactAddressErrDialog(this);
        // The faulty address is placed into the localized tip string before the dialog shows it.
        String tips = getString(R.string.mail_contact_error_tip,errorAddress);
        contactErrDialog.setTips(tips);
        contactErrDialog.show();
    }

    @Override
    public ChooseContactsActivity viewData() {
        // Lets the presenter reach this activity instance through the view interface.
        return this;
    }

    /**
     * Display choices written by initViewWithType and read by initViews; the title holds a string
     * resource id that titleLog resolves when read.
     */
    public class ContactsView{
        boolean chooseContactsButtonsVisible = true;
        public int viewTextTitleLog =R.string.choose_contacts;
        public boolean chooseContactsSearchLayoutVisible = true;
        /**
         * Defaults to false, so unless something sets it true, initViews hides the
         * frequent-contacts section.
         */
        public boolean llGeneralContactsBottomVisible ;

        public String titleLog(){
            return getString(viewTextTitleLog);
        }
    }
}
