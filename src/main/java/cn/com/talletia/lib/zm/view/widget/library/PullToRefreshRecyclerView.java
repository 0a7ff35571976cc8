/*
 * Specializes the pull-to-refresh base class for a vertical list whose refreshable view is a
 * RecyclerListCommonView. The base class gets the inner view from createRefreshableView. It then
 * asks isReadyForPullStart and isReadyForPullEnd, which check the wrapped RecyclerView, whether a
 * pull may begin at the top or the bottom. Empty-view calls pass straight through to
 * mRefreshableView, the inherited field these methods read.
 */
package cn.com.talletia.lib.zm.view.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.view.widget.NoMailView;

public class PullToRefreshRecyclerView extends BasePullToRefreshRecyclerAdapterView<RecyclerListCommonView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Declared final, so subclasses cannot switch the pull direction away from vertical.
        return Orientation.VERTICAL;
    }

    @Override
    protected final RecyclerListCommonView createRefreshableView(Context context, AttributeSet attrs) {
        // Builds the inner view from the same attributes, makes it fill the parent in both
        // directions and gives it a fixed id from resources.
        RecyclerListCommonView recyclerListCommonView = new RecyclerListCommonView(context, attrs);
        recyclerListCommonView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        recyclerListCommonView.setId(R.id.rv_id_cecycler);
        return recyclerListCommonView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // The check runs on the inner RecyclerView, not on the FrameLayout wrapper; a pull from
        // the bottom is allowed only when ViewsUtil.isSlideToBottom returns true.
        RecyclerView recyclerView = getRefreshableView().getRecyclerView();
        return ViewsUtil.isSlideToBottom(recyclerView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Same as isReadyForPullEnd, but uses ViewsUtil.isSlideToTop to decide whether a pull from
        // the top may start.
        RecyclerView recyclerView = getRefreshableView().getRecyclerView();
        return ViewsUtil.isSlideToTop(recyclerView);
    }

    /**
     * 判断是否触发下拉刷新
     */
    @Override
    public boolean isWhetherTriggerDropDownRefresh() {
        return super.isWhetherTriggerDropDownRefresh();
    }

    /**
     * 设置是否触发下拉刷新
     */
    @Override
    public void setWhetherTriggerDropDownRefresh(boolean whetherTriggerDropDownRefresh) {
        super.setWhetherTriggerDropDownRefresh(whetherTriggerDropDownRefresh);
    }

    /**
     * 邮件为空时，加载空布局
     */
    public void verfityEmptyViewShow() {
        // The same check runs on its own from the data observer that
        // RecyclerListCommonView.setAdapter registers; call this after data changes that the
        // observer does not report.
        mRefreshableView.verfityEmptyViewShow();
    }

    public void setEmptyViewGone(boolean flag) {
        // Passing true drops the inner view's reference to the empty view, so later empty-view
        // checks do nothing; passing false has no effect.
        mRefreshableView.setEmptyViewGone(flag);
    }

    /**
     * Returns null once setEmptyViewGone(true) has been called.
     */
    public NoMailView getEmptyView() {
        return mRefreshableView.getEmptyView();
    }
}
