/*
 * A SmartRefreshLayout classic footer styled for the calendar list: both constructors apply the
 * same small-text, icon-free, calendar-coloured look, and onStateChanged sets only the title text
 * for each load state.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.talletia.zmail.lib.calendar.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class EventClassicsFooter extends ClassicsFooter
{
    public EventClassicsFooter(Context context) {
        super(context);
        init();
    }

    public EventClassicsFooter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    private void init()
    {
        // Text size 12, drawable size 0, the two calendar colours and the Scale spinner style; run
        // after super in both constructors so footers built in code and inflated from XML match.
        setTextSizeTitle(12).setDrawableSize(0)
                .setPrimaryColorId(R.color.calendar_content_bg)
                .setAccentColorId(R.color.calendar_pull_bg).setSpinnerStyle(SpinnerStyle.Scale);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState,
            RefreshState newState)
    {
        // super is not called, so this method changes nothing but the title, and states not listed
        // keep the last text. Pulling up gives PullUpToLoad and the pulling text, crossing the
        // threshold gives ReleaseToLoad, and letting go gives LoadReleased and the loading text.
        if (newState == RefreshState.None || newState == RefreshState.PullUpToLoad)
        {
            mTitleText.setText(REFRESH_FOOTER_PULLING);
        }
        else if (newState == RefreshState.Loading || newState == RefreshState.LoadReleased)
        {
            mTitleText.setText(REFRESH_FOOTER_LOADING);
        }
        else if (newState == RefreshState.ReleaseToLoad)
        {
            mTitleText.setText(REFRESH_FOOTER_RELEASE);
        }
        else if (newState == RefreshState.Refreshing)
        {
            // Refreshing is the header's state; the footer shows the refreshing text while it
            // lasts.
            mTitleText.setText(REFRESH_FOOTER_REFRESHING);
        }
    }
}
