/*
 * Footer row for load-more paging, showing a progress spinner and a status text driven by the
 * State enum. setState records the state at once and posts the text and spinner update to the
 * spinner view. Before createCacheView has found the views, only the field changes;
 * createCacheView then re-applies the stored state. canLoadMore reads the same field so the list
 * can decide whether to request the next page. The footer is expected to receive createCacheView
 * before the spinner methods, because showLoadMoreCircle and onLoadMoreFinish use listProgView
 * without a null check.
 */
package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.action.UserActionMsg;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.view.adapter.interfaces.SwipeInfoInterface;

public class RecyclerFooterViewHolder<T extends SwipeInfoInterface> extends BaseAppRecyclerListViewHolder<T> {
    /**
     * Fixed tag used in this class's logs instead of the inherited per-instance TAG.
     */
    private static final String TAG = "RecyclerFooterViewHolde";

    /**
     * 需要更新progress show->gone  或者gone -> show
     */
    private View listProgView;
    private TextView loadMoreView;

    public RecyclerFooterViewHolder(@NonNull Context context) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied at
        // inflation time.
        super(context, LayoutInflater.from(context).inflate(R.layout.recycler_loading_more, null));
        // Gives the footer row a fixed view ID.
        itemView.setId(android.R.id.toggle);
    }

    /**
     * 开始加载更多
     */
    public void onLoadMoreStart() {
        setState(RecyclerFooterViewHolder.State.LOADING);
    }

    public void showLoadMoreCircle(final boolean isShowCircle) {
        // Posting runs the visibility change on the view's thread; listProgView must already be
        // set by createCacheView.
        listProgView.post(new Runnable() {
            @Override
            public void run() {
                listProgView.setVisibility(isShowCircle ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void onLoadMoreFinish() {
        listProgView.post(new Runnable() {
            @Override
            public void run() {
                listProgView.setVisibility(View.GONE);
                LogTools.d("dbg", TAG + "onLoadMoreFinish: " + listProgView.isShown() + "," + listProgView.getVisibility());
            }
        });
    }




    @Override
    public View createCacheView(int adapterPosition, ViewGroup recyclerView, LayoutInflater inflater) {
        // Widens the progress container to the full screen width so the footer spans the row
        // regardless of its parent.
        final int screenWidth = ViewsUtil.getScreenWidth(getContext());
        ViewsUtil.setViewWidth(ViewHelper.findView(itemView, R.id.layout_loading_more_progress), screenWidth);

        listProgView = ViewHelper.findById(itemView, R.id.pb_loading_more_progress);
        loadMoreView = (TextView) ViewHelper.findById(itemView, R.id.tv_loading_more_local);
        // Re-applies the stored state, so a state set before these views existed now shows its
        // text and spinner.
        setState(state);
        return itemView;
    }


    /**
     * 设置菊花的显示
     *
     * @param state
     */
    public void setProgressByState(final State state) {
        if (listProgView != null) {
            // Only LOADING shows the spinner; every other state hides it.
            switch (state) {
                case LOADING:
                    listProgView.setVisibility(View.VISIBLE);
                    break;
                default:
                    listProgView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 根据状态返回要显示的文本
     *
     * @param context
     * @param state
     * @return
     */
    public String getTextByState(Context context, final State state) {
        // LOADING and TIME_LIMIT share the loading text, both click states share the tip text, and
        // NO_DATA, SEARCH_FROM_SERVER and EMPTY_DEFAULT fall to default and show an empty string.
        switch (state) {
            case LOADING:
            case TIME_LIMIT:
                return context.getString(R.string.list_load_more_ing);
            default:
                return "";
            case NO_MORE:
                return context.getString(R.string.list_load_no_more);
            case CLICK_LOAD_MORE:
                return context.getString(R.string.list_load_more_tip);
            case CLICK_LOAD_MORE_SERVER:
                return context.getString(R.string.list_load_more_tip);
        }
    }


    /**
     * loadMoreView is set in createCacheView; both overloads require it to be called first.
     */
    public void setText(int stringResID) {
        loadMoreView.setText(getContext().getText(stringResID));
    }

    public void setText(String text) {
        loadMoreView.setText(text);
    }

    /**
     * 初始化状态为 [点击加载更多]
     */
    State state = State.CLICK_LOAD_MORE;

    /**
     * 设置listView 的头尾布局显示状态
     *
     * @param state
     */
    public void setState(final State state) {
        // Stored before any view work, so canLoadMore sees the new state at once even though the
        // visible update is posted.
        this.state = state;
        String text = TAG + " setState: " + state + " ,show " + getTextByState(getContext(), state);
        LogTools.i("TEST-FooterView", text);
        // The same log line is also handed to UserActionMsg.
        UserActionMsg.onHandleViewRecycle(text);

        if (listProgView != null) {
            listProgView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreView != null) {
                        loadMoreView.setText(getTextByState(getContext(), state));
                    }

                    setProgressByState(state);
                }
            });
        }

    }


    /**
     * 如果可以加载更多
     *
     * @return
     */
    public boolean canLoadMore() {
        // True for EMPTY_DEFAULT, CLICK_LOAD_MORE, CLICK_LOAD_MORE_SERVER and, through default,
        // SEARCH_FROM_SERVER; false for NO_MORE, NO_DATA, LOADING and TIME_LIMIT.
        switch (state) {
            case EMPTY_DEFAULT: //空白默认状态可以加载更多
                return true;
            case NO_MORE:
                return false;
            case NO_DATA:
            case LOADING:
            case TIME_LIMIT:
                return false;
            case CLICK_LOAD_MORE:
            case CLICK_LOAD_MORE_SERVER:
                return true;

            default:
                return true;
        }
    }


    public enum State {
        /**
         * 没有更多的数据
         */
        NO_MORE,
        /**
         * 完全没有数据
         */
        NO_DATA,
        /**
         * 正在加载
         */
        LOADING,
        /**
         * 提示文本，点击加载更多
         */
        CLICK_LOAD_MORE,
        /**
         * Shows the same tip text as CLICK_LOAD_MORE and also allows loading more.
         */
        CLICK_LOAD_MORE_SERVER,
        /**
         * 点击搜索，从服务器拉取数据
         *
         */
        SEARCH_FROM_SERVER,

        /**
         * 时间限制
         */
        TIME_LIMIT,

        /**
         * 初始化默认状态 不显示尾部直接能够继续加载更多
         */
        EMPTY_DEFAULT,


    }

    /**
     * The footer has no per-item data to bind.
     */
    @Override
    public void initViews(T data) {

    }

}
