/*
 * Shows contact search results for the text of a given EditText in a full-screen popup dropped
 * below an anchor view. The constructor builds a presenter over a data model, reads the trimmed
 * query, inflates and shows the window, then starts the search. The presenter then reports back
 * through the view callbacks below, which drive the loading overlay, the no-result text and the
 * list footer state. searchResultList is appended to, replaced or patched at the same moments as
 * the adapter's data. Item taps either page in more results, resolve a group through the
 * presenter, or hand the contact to the SearchListener; dismissPop shuts down the presenter and
 * closes the window.
 */
package cn.com.talletia.lib.zm.module.contact.ui.dialog.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.activity.BaseAppActivity;
import cn.com.talletia.app.base.adapter.BaseAppRecyclerViewAdapter;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.base.ui.FixNPopWindow;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.commonutils.image.ImagerUtil;
import cn.com.talletia.lib.zm.module.contact.adapter.ContactsSearchAdapter;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.event.SearchContactBackEvent;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.SearchContactPresenter;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel.ISearchContactDataModel;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel.impl.SearchContactDataModelImpl;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.ifs.ISearchContactPopPresenter;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.view.ISearchContactPopView;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerFooterViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerFooterViewHolder.State;
import cn.com.talletia.lib.zm.view.widget.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchContactPopupView implements ISearchContactPopView
{
    private FixNPopWindow mPopupWindow;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private TextView mailEditNoSearchResult;
    private TextView addToPersonalContact;
    private RelativeLayout mLoading;          /** 加载 */
    private ISearchContactPopPresenter mISearchContactPresenter;
    private View anchorView;
    private Context mActivity;
    private SearchListener mSearchListener;
    /**
     * Kept alongside the adapter's data; loadSuccess, removeLocalAndLoadServerData and
     * compareContactAndSet write both, and dismissPop clears it.
     */
    private List<T_ZM_ContactInfo> searchResultList = new ArrayList<>();
    private String key = "";/**搜索关键字*/
    private LayoutInflater mInflater;
    private ContactsSearchAdapter mContactsSearchAdapter;
    /**
     * Log tag used by the compareContactAndSet trace lines.
     */
    final String TAG = "Search";

    /**
     * Uses a default data model built with no arguments.
     */
    public SearchContactPopupView(View anchorView, EditText maileditSearch, Context context, SearchListener searchListener, boolean isShowNoTrust) {
        this(anchorView, maileditSearch, context, new SearchContactDataModelImpl(), searchListener, isShowNoTrust);
    }

    /**
     * Same as above, but the data model is built from escalationData.
     */
    public SearchContactPopupView(View anchorView, EditText maileditSearch, Context context, ArrayList<String> escalationData, SearchListener searchListener, boolean isShowNoTrust) {
        this(anchorView, maileditSearch, context, new SearchContactDataModelImpl(escalationData), searchListener, isShowNoTrust);
    }

    /**
     * The order matters: the presenter and key must exist before initViews, because the adapter is
     * built with key. The search is issued only after the window and adapter are set up, so result
     * callbacks find their views ready. The query is trimmed, so "  bob " searches for "bob".
     */
    public SearchContactPopupView(View anchorView, EditText maileditSearch, Context activity,
                                  ISearchContactDataModel searchContactDataModel,
                                  SearchListener searchListener, boolean isShowNoTrust) {
        this.anchorView = anchorView;
        this.mActivity = activity;
        this.mSearchListener = searchListener;
        searchResultList.clear();
        mISearchContactPresenter = new SearchContactPresenter(this, searchContactDataModel, isShowNoTrust);

        key = maileditSearch.getText().toString().trim();
        initViews();
        mISearchContactPresenter.search(mActivity, key, isShowNoTrust);
    }

    /**
     * A null listener is tolerated, since every use of mSearchListener in this class is preceded
     * by a null check.
     */
    public void setSearchListener(SearchListener searchListener) {
        this.mSearchListener = searchListener;
    }

    /**
     * Builds the content view, hides the no-result and add-to-contact texts, wires the adapter to
     * the recycler, then creates and shows the popup.
     */
    private void initViews() {
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = R.layout.popwindow_search_contacts_list_view;
        RelativeLayout contentView = (RelativeLayout) mInflater.inflate(layoutId, null);
        mLoading = (RelativeLayout) contentView.findViewById(R.id.rl_loading);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.search_contacts_member_list);
        mailEditNoSearchResult = (TextView) contentView.findViewById(R.id.mail_edit_no_search_result);
        mailEditNoSearchResult.setVisibility(View.GONE);
        addToPersonalContact = (TextView) contentView.findViewById(R.id.add_to_personal_contact);
        // setFlags replaces all paint flags, which clears anti-aliasing, so it is switched back on
        // in the next step.
        addToPersonalContact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        addToPersonalContact.getPaint().setAntiAlias(true);
        addToPersonalContact.setVisibility(View.GONE);

        mContactsSearchAdapter = new ContactsSearchAdapter(mActivity, searchResultList, mPullToRefreshRecyclerView.getRefreshableView().getRecyclerView(), key);
        mPullToRefreshRecyclerView.setAdapter(mContactsSearchAdapter);//设置adapter
        ImagerUtil.pauseOnScroll(mPullToRefreshRecyclerView);//滚动时暂停加载图片
        // MATCH_PARENT in both dimensions makes the popup fill the space it is given below the
        // anchor.
        mPopupWindow = new FixNPopWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);//当前popwindow可触摸
        mPopupWindow.setShowHasSoftManager(true);
        mPopupWindow.setOutsideTouchable(false);//其他区域不可获取焦点
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        // INPUT_METHOD_NEEDED lets the soft keyboard stay usable while the popup is showing, so
        // the search field can still be edited.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The y offset of -2 lifts the popup two pixels so it overlaps the bottom edge of the
        // anchor.
        mPopupWindow.showAsDropDown(anchorView, 0, -2);//默认显示在输入框正下方

        initPullToRefreshRecyclerView();
    }

    /**
     * Automatic first refresh and pull-down refresh are both off, so after the initial search,
     * more data is requested only by tapping the footer row.
     */
    private void initPullToRefreshRecyclerView() {
        ImagerUtil.pauseOnScroll(mPullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setFirstAutoRefresh(false);
        mPullToRefreshRecyclerView.setWhetherTriggerDropDownRefresh(false);
        mContactsSearchAdapter.setOnItemClickListener(new BaseAppRecyclerViewAdapter.OnRecyclerViewItemClickListener<BaseAppRecyclerListViewHolder<T_ZM_ContactInfo>>() {
            @Override
            public void onItemClick(View view, int position, int viewType, BaseAppRecyclerListViewHolder<T_ZM_ContactInfo> viewHolder) {
                // A negative position, such as -1 for a holder with no position, is ignored.
                if (position < 0) {
                    return;
                }
                // 2456 is treated as the footer view type; the instanceof check then confirms the
                // holder really is the footer before a page is requested.
                if (viewType == 2456) {
                    //如果viewHolder是footerViewHolder说明滑到了底部，请求数据
                    if (viewHolder instanceof RecyclerFooterViewHolder) {
                        // The current adapter data is passed along so the presenter can continue
                        // from the results already shown.
                        mISearchContactPresenter.loadMore(mActivity, key, false, getAllData());
                    }
                } else {
                    // 判断监听器是否存在
                    if (null == mSearchListener) {
                        return;
                    }
                    // 取通讯录对象
                    T_ZM_ContactInfo contactInfo = (T_ZM_ContactInfo) mContactsSearchAdapter.getItem(position);
                    if (null == contactInfo) {
                        return;
                    }
                    // 取联系人名称
                    String name = contactInfo.getName();
                    // 取联系人账号
                    String account = contactInfo.getUserID();
                    // 判断组织名称
                    if (CheckEmail.isMyGroup(name, account)) {
                        mISearchContactPresenter.searchMyGroup(mActivity, account);
                    } else {
                        // 跳转显示
                        mSearchListener.searchItemOnClick(contactInfo);
                    }
                }
            }
        });
        mContactsSearchAdapter.setOnItemLongClickListener(new BaseAppRecyclerViewAdapter.OnRecyclerViewItemLongClickListener<BaseAppRecyclerListViewHolder<T_ZM_ContactInfo>>() {
            @Override
            public void onItemLongClick(View view, int position, int viewType, BaseAppRecyclerListViewHolder<T_ZM_ContactInfo> viewHolder) {

            }
        });
        // Turns on the footer row that the click handler above reacts to.
        mContactsSearchAdapter.setLoadMoreEnabled(true);
    }

    /**
     * Returns the adapter's own list; it is used both for load-more requests and for the bounds
     * check in compareContactAndSet.
     */
    private List<T_ZM_ContactInfo> getAllData() {
        return mContactsSearchAdapter.getData();
    }

    /**
     * This view provides no Handler, and the toast and activity requests below are ignored.
     */
    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void showToast(String str) {

    }

    @Override
    public void showToast(int failRefreshView) {

    }

    @Override
    public void startActivity(Intent jsonBean) {

    }

    /**
     * 关闭POP窗口
     */
    public void dismissPop() {
        // The presenter is shut down before the list is cleared, and the window is dismissed only
        // if it exists and is still showing.
        mISearchContactPresenter.onDestroy();
        searchResultList.clear();
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 是否正在显示
     *
     * @return true：显示，空或false：不显示
     */
    public boolean isShowing() {
        if (null != mPopupWindow) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * 设置FootView状态
     */
    public synchronized void setFootViewState(State state) {
        LogTools.d("TEST", "setFootViewState() ss", new Object[0]);
        mContactsSearchAdapter.setFootViewState(state);
    }

    @Override
    public void loadStart() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMoreStart() {
        setFootViewState(State.LOADING);
    }

    /**
     * A local page has finished: the overlay is hidden and the footer offers to load more
     * (CLICK_LOAD_MORE). The server variant below uses CLICK_LOAD_MORE_SERVER instead.
     */
    @Override
    public void loadLocalMoreFinish() {
        loadFinish();
        setFootViewState(State.CLICK_LOAD_MORE);
    }

    @Override
    public void loadServerMoreFinish() {
        loadFinish();
        setFootViewState(State.CLICK_LOAD_MORE_SERVER);
    }

    @Override
    public void loadServerData() {

    }

    @Override
    public void netError() {
        if (null != mSearchListener) {
            mSearchListener.searchNetError();
        }
    }

    /**
     * Marks the end of the results, so the footer shows NO_MORE.
     */
    @Override
    public void loadNoMoreData() {
        loadFinish();
        setFootViewState(State.NO_MORE);

    }

    /**
     * Shows the no-result text and hides the list's empty view; results already loaded are not
     * cleared.
     */
    @Override
    public void noData() {
        mailEditNoSearchResult.setVisibility(View.VISIBLE);
        mPullToRefreshRecyclerView.setEmptyViewGone(true);
    }


    @Override
    public void loadFinish() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Appends one page of results. The overlay and the no-result text are hidden even when data is
     * null or empty, but only a non-empty page is added to both lists.
     */
    @Override
    public void loadSuccess(List<T_ZM_ContactInfo> data) {
        loadFinish();
        mailEditNoSearchResult.setVisibility(View.GONE);
        // 判断结果列表
        if (null == data) {
            return;
        }
        if (data.isEmpty()) {
            return;
        }
        searchResultList.addAll(data);
        mContactsSearchAdapter.addItems(data);
    }

    /**
     * 比较校验联系人对象，并进行赋值
     *
     * @param adapterIndex 数据适配器索引
     * @param contactInfo  联系人
     * @return true：相等
     */
    private boolean compareContactAndSet(final int adapterIndex, final T_ZM_ContactInfo contactInfo) {
        // Matching is by userID only, so a refreshed copy of the same account replaces the old
        // object. The caller has already checked that the new userID is not empty.
        final T_ZM_ContactInfo oldContactInfo = mContactsSearchAdapter.getItem(adapterIndex);
        if (contactInfo.getUserID().equals(oldContactInfo.getUserID())) {
            LogTools.jsonI(TAG, "compareContactAndSet()::: " + adapterIndex + " , ", contactInfo);
            // The write is posted to the main looper, and true is returned as soon as the match is
            // found, before the write actually runs.
            new Handler(mActivity.getMainLooper())
                    .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The data may change between the post and the run, so the
                                    // index must still be within range of both lists and the slot
                                    // must still hold the same object (identity, not equals);
                                    // otherwise the update is dropped.
                                    if (adapterIndex >= searchResultList.size() || adapterIndex >= getAllData().size()
                                            || mContactsSearchAdapter.getItem(adapterIndex) != oldContactInfo) {
                                        return;
                                    }
                                    LogTools.jsonI(TAG, "compareContactAndSet(Before)::: " + adapterIndex + " , ", mContactsSearchAdapter.getItem(adapterIndex));
                                    searchResultList.set(adapterIndex, contactInfo);
                                    mContactsSearchAdapter.set(adapterIndex, contactInfo);
                                    LogTools.jsonI(TAG, "compareContactAndSet(After )::: " + adapterIndex + " , ", mContactsSearchAdapter.getItem(adapterIndex));

                                }
                            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the first contact of the event is applied; the event is ignored if the list is missing
     * or empty, or if that contact's userID is empty.
     */
    @Override
    public void updateContact(SearchContactBackEvent backEvent) {
        // 判断查询结果
        if (null == backEvent.contacts || backEvent.contacts.isEmpty()) {
            return;
        }
        // 取第一个联系人
        T_ZM_ContactInfo contactInfo = backEvent.contacts.get(0);
        // 判断联系人对象
        if (StringUtil.isEmpty(contactInfo.getUserID())) {
            return;
        }

        // 取适配器数据条款数量
        int size = mContactsSearchAdapter.getItemCount();
        // 指定索引号有效，则进行匹配验证，以提高数据响应速度
        if (backEvent.indexInAdapter > 0 && backEvent.indexInAdapter < size) {
            if (compareContactAndSet(backEvent.indexInAdapter, contactInfo)) {
                return;
            }
        }
        // 延时执行后，数据源顺序已发生变化，遍认索引号已失效，需重新调整
        for (int i = 0; i < size; i++) {
            // 对象匹配
            if (compareContactAndSet(i, contactInfo)) {
                return;
            }
        }
    }

    @Override
    public void myGroupLoadSuccess(List<T_ZM_ContactInfo> data) {
        if (null != mSearchListener) {
            mSearchListener.searchMyGroupItemOnClick(data);
        }
    }

    /**
     * The failure toast, with its text from resources, appears only when a listener is set.
     */
    @Override
    public void requestFail() {
        if (null != mSearchListener) {
            MyToast.showLong(mActivity, getString(R.string.respones_false));
        }
    }

    @Override
    public void removeLocalAndLoadServerData(List<T_ZM_ContactInfo> listAppResult) {
        loadFinish();

        mailEditNoSearchResult.setVisibility(View.GONE);
        // 判断结果列表
        if (null == listAppResult) {
            return;
        }
        if (listAppResult.isEmpty()) {
            return;
        }
        searchResultList.clear();
        searchResultList.addAll(listAppResult);
        mContactsSearchAdapter.clearAllItems();
        mContactsSearchAdapter.addItems(listAppResult);
    }

    /**
     * Returns "" when there is no context to resolve the resource.
     */
    @Override
    public String getString(int resId) {
        String value = "";
        if (null != mActivity) {
            value = mActivity.getResources().getString(resId);
        }
        return value;
    }

    /**
     * Any context that is not a BaseAppActivity counts as finished; an application context, for
     * example, reports true.
     */
    @Override
    public boolean isAppActivityFinish() {
        boolean isFinish = false;
        if (mActivity instanceof BaseAppActivity) {
            isFinish = ((BaseAppActivity) mActivity).isAppActivityFinish();
        } else {
            isFinish = true;
        }
        return isFinish;
    }

    /**
     * Returns the live list held by this view, not a copy.
     */
    public List<T_ZM_ContactInfo> getSearchResultList() {
        return searchResultList;
    }

    /**
     * Passes the calendar permission result and the selected contact on to the listener.
     */
    @Override
    public void hasAuthPermission(boolean hasAuthPermission, T_ZM_ContactInfo selectContact) {
        if (null != mSearchListener) {
            mSearchListener.calendarAuthPermission(hasAuthPermission, selectContact);
        }
    }


    /**
     * Callbacks to the host screen; each call from this class is made only when a listener is set.
     */
    public interface SearchListener {
        void searchItemOnClick(T_ZM_ContactInfo T_ZM_ContactInfo);

        void searchMyGroupItemOnClick(List<T_ZM_ContactInfo> data);

        void searchNetError();

        void calendarAuthPermission(boolean isAuth, T_ZM_ContactInfo T_ZM_ContactInfo);
    }
}
