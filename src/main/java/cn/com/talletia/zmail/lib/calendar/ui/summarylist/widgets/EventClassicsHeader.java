/*
 * A SmartRefreshLayout classic header styled like the calendar footer but with the last-update
 * line turned off; onStateChanged maps each refresh state to a title text and hides that line.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.talletia.zmail.lib.calendar.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class EventClassicsHeader extends ClassicsHeader
{

    public EventClassicsHeader(Context context)
    {
        super(context);
        init();
    }

    public EventClassicsHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        // Same look as the footer plus setEnableLastTime(false), which is what makes the None
        // branch below hide the last-update text.
        setTextSizeTitle(12).setDrawableSize(0)
                .setPrimaryColorId(R.color.calendar_content_bg)
                .setAccentColorId(R.color.calendar_pull_bg).setSpinnerStyle(SpinnerStyle.Scale).setEnableLastTime(false);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState,
            RefreshState newState)
    {
        // super is not called, so unlisted states keep the previous title; None re-applies the
        // last-update visibility from mEnableLastTime, which init leaves false.
        if (newState == RefreshState.None)
        {
            mLastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
        }
        else if (newState == RefreshState.PullDownToRefresh)
        {
            mTitleText.setText(REFRESH_HEADER_PULLING);
        }
        else if (newState == RefreshState.RefreshReleased || newState == RefreshState.Refreshing)
        {
            // RefreshReleased and Refreshing share the refreshing text, so it shows from release
            // until the refresh ends.
            mTitleText.setText(REFRESH_HEADER_REFRESHING);
        }
        else if (newState == RefreshState.ReleaseToRefresh)
        {
            mTitleText.setText(REFRESH_HEADER_RELEASE);
        }
        else if (newState == RefreshState.Loading)
        {
            // Loading belongs to the footer; while it runs, the header hides the last-update line
            // and shows the loading text.
            mLastUpdateText.setVisibility(GONE);
            mTitleText.setText(REFRESH_HEADER_LOADING);
        }
    }
}
