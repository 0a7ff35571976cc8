// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh 1.x is not served by the registry):
// a title that follows the load-more state, or says that there is no more data, in the words that the app
// set on the class before the footer was made, or else in its context's language (Chinese or English).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = null;
    public static String REFRESH_FOOTER_RELEASE = null;
    public static String REFRESH_FOOTER_LOADING = null;
    public static String REFRESH_FOOTER_REFRESHING = null;
    public static String REFRESH_FOOTER_FINISH = null;
    public static String REFRESH_FOOTER_FAILED = null;
    public static String REFRESH_FOOTER_NOTHING = null;

    protected boolean mNoMoreData;
    protected final String mTextPulling, mTextRelease, mTextLoading, mTextRefreshing, mTextFinish, mTextFailed, mTextNothing;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPulling = words(REFRESH_FOOTER_PULLING, "上拉加载更多", "Pull up to load more");
        mTextRelease = words(REFRESH_FOOTER_RELEASE, "释放立即加载", "Release to load more");
        mTextLoading = words(REFRESH_FOOTER_LOADING, "正在加载...", "Loading...");
        mTextRefreshing = words(REFRESH_FOOTER_REFRESHING, "正在刷新...", "Refreshing...");
        mTextFinish = words(REFRESH_FOOTER_FINISH, "加载完成", "Load finished");
        mTextFailed = words(REFRESH_FOOTER_FAILED, "加载失败", "Load failed");
        mTextNothing = words(REFRESH_FOOTER_NOTHING, "没有更多数据了", "No more data");
        mTitleText.setText(mTextPulling);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(noMoreData ? mTextNothing : mTextPulling);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        showProgress(newState == RefreshState.Loading || newState == RefreshState.LoadReleased);
        if (mNoMoreData) {
            mTitleText.setText(mTextNothing);
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(mTextPulling);
                break;
            case LoadReleased:
            case Loading:
                mTitleText.setText(mTextLoading);
                break;
            case ReleaseToLoad:
                mTitleText.setText(mTextRelease);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                break;
            default:
                break;
        }
    }

    /**
     * Returns nothing in this stub, so the layout gets no time span for keeping the finish or
     * failure text on screen; in SmartRefreshLayout, onFinish returns that span in milliseconds.
     */
    @Override
    public void onFinish(RefreshLayout refreshLayout, boolean success) {
        showProgress(false);
        if (!mNoMoreData) {
            mTitleText.setText(success ? mTextFinish : mTextFailed);
        }
    }
}
