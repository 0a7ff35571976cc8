// Stand-in for SmartRefreshLayout's ClassicsHeader (com.scwang.smartrefresh 1.x is not served by the registry):
// a title that follows the refresh state, in the words that the app set on the class before the header was made,
// or else in its context's language (Chinese or English), and a line with the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    public static String REFRESH_HEADER_PULLING = null;
    public static String REFRESH_HEADER_REFRESHING = null;
    public static String REFRESH_HEADER_LOADING = null;
    public static String REFRESH_HEADER_RELEASE = null;
    public static String REFRESH_HEADER_FINISH = null;
    public static String REFRESH_HEADER_FAILED = null;
    /** The date pattern of the last-update line. */
    public static String REFRESH_HEADER_UPDATE = "MM-dd HH:mm";

    protected final TextView mLastUpdateText;
    protected boolean mEnableLastTime = true;
    /**
     * Kept only in this object, so each new header hides the last-update line until its first
     * successful refresh; SmartRefreshLayout's ClassicsHeader stores this time in
     * SharedPreferences and shows it across launches.
     */
    protected Date mLastTime;
    protected final String mTextPulling, mTextRefreshing, mTextLoading, mTextRelease, mTextFinish, mTextFailed;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(12);
        mLastUpdateText.setVisibility(GONE);
        mTextLayout.addView(mLastUpdateText);
        mTextPulling = words(REFRESH_HEADER_PULLING, "下拉刷新", "Pull down to refresh");
        mTextRefreshing = words(REFRESH_HEADER_REFRESHING, "正在刷新...", "Refreshing...");
        mTextLoading = words(REFRESH_HEADER_LOADING, "正在加载...", "Loading...");
        mTextRelease = words(REFRESH_HEADER_RELEASE, "释放立即刷新", "Release to refresh");
        mTextFinish = words(REFRESH_HEADER_FINISH, "刷新完成", "Refresh finished");
        mTextFailed = words(REFRESH_HEADER_FAILED, "刷新失败", "Refresh failed");
        mTitleText.setText(mTextPulling);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        mLastUpdateText.setVisibility(enable && mLastTime != null ? VISIBLE : GONE);
        return this;
    }

    @Override
    protected void setAccentColor(int color) {
        super.setAccentColor(color);
        mLastUpdateText.setTextColor(color);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        showProgress(newState == RefreshState.Refreshing || newState == RefreshState.RefreshReleased);
        switch (newState) {
            case None:
                mLastUpdateText.setVisibility(mEnableLastTime && mLastTime != null ? VISIBLE : GONE);
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                break;
            case RefreshReleased:
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                break;
            case Loading:
                mLastUpdateText.setVisibility(GONE);
                mTitleText.setText(mTextLoading);
                break;
            default:
                break;
        }
    }

    /**
     * Returns nothing here, unlike SmartRefreshLayout, whose onFinish returns how many
     * milliseconds to keep the finished text showing.
     */
    @Override
    public void onFinish(RefreshLayout refreshLayout, boolean success) {
        showProgress(false);
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        if (success) {
            mLastTime = new Date();
            String text;
            try {
                text = new SimpleDateFormat(REFRESH_HEADER_UPDATE, Locale.getDefault()).format(mLastTime);
            } catch (IllegalArgumentException e) {
                text = REFRESH_HEADER_UPDATE;
            }
            mLastUpdateText.setText(text);
        }
    }
}
