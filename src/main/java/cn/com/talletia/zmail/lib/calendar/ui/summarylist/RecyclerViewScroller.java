/*
 * Scrolls a RecyclerView so a chosen adapter position lands at the list's top, and tells the
 * fragment the first visible position whenever scrolling goes idle. scrollToPosition stamps a
 * launch key and calls moveToPosition, which may wait for children to be laid out and then takes
 * one of three paths by where the target sits against the visible range. Only the path for a
 * target below the visible rows needs a second step: it sets move, the listener's onScrolled
 * clears it, and checkRun aligns the target 100 ms later using mIndex. The delayed steps are
 * posted to the list with postDelayed, so they run later on its thread.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.lib.log.LogTools;

/**
 * 精准滚动
 */
public class RecyclerViewScroller
{
    final String TAG = "RecyclerViewScroller";
    RecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    EventSummaryListFragment fragment;

    /**
     * Attaches the given layout manager to the list and registers the scroll listener; the
     * listener and every scroll path read positions from mLinearLayoutManager, so it must remain
     * the manager the list uses.
     */
    public RecyclerViewScroller(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager,
            EventSummaryListFragment fragment)
    {
        this.mRecyclerView = recyclerView;
        mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mLinearLayoutManager = linearLayoutManager;
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
        this.fragment = fragment;
    }

    /**
     * 会在这里执行定位到目标item
     *
     * @param index 目标item的位置
     */
    public void scrollToPosition(int index)
    {
        // Each call stamps a new key, and retries still pending from an earlier call see a
        // different key and stop, so only the latest target is pursued; two retries are allowed.
        currLaunchKey = System.currentTimeMillis();
        moveToPosition(index,currLaunchKey, 2);
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            // Once scrolling settles, the first visible position is handed to the fragment so its
            // month view can follow; with no fragment nothing is reported.
            if (fragment != null && newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                LogTools.d(TAG, "scrollMonthViewTo:: SCROLL_STATE_IDLE: " + firstItem);
                fragment.scrollMonthViewTo(firstItem);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
            // move is set only by the far-jump branch of moveToPosition; RecyclerView also calls
            // onScrolled after the layout that scrollToPosition triggers, so this runs once,
            // clears the flag and queues the fine alignment in checkRun.
            if (!move)
            {
                return;
            }
            move = false;
            checkRun();
        }
    }

    /**
     * Aligns the target's top with the list's top 100 ms after the jump. topIndex is a child
     * index: target 25 with first visible 20 gives child 5. A negative top is scrolled by the
     * same way as a positive one.
     */
    private void checkRun()
    {
        // 得到当前界面，首个子项的位置
        mRecyclerView.postDelayed(new Runnable()
        {
            @Override public void run()
            {
                // Positions are read when the runnable runs, after the jump's layout, not when it
                // was posted.
                int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                // 得到当前界面，最后一个子项的位置
                int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

                LogTools.i(TAG, "moveToPosition() 在这里进行第二次滚动: %d ,index(%d - %d)", mIndex, firstItem,
                        lastItem);

                int topIndex = mIndex - firstItem;
                if (topIndex <0||topIndex >= mRecyclerView.getAdapter().getItemCount())
                {
                    return;
                }
                // Gives up if the target child is not laid out, for example when the list changed
                // during the delay.
                if (mRecyclerView.getChildAt(topIndex) == null)
                {
                    return;
                }
                int scrollBy = mRecyclerView.getChildAt(topIndex).getTop();
                LogTools.i(TAG,
                        "moveToPosition() 在这里进行第二次滚动: %d ,index(%d - %d) ,top: %d, scrollBy: %d ",
                        mIndex, firstItem, lastItem, mRecyclerView.getChildAt(topIndex).getTop(),
                        topIndex);
                mRecyclerView.scrollBy(0, scrollBy);
            }
        }, 100);
    }


    /**
     * move is set after a jump to a target below the visible range and consumed by the next
     * onScrolled; mIndex is the target that checkRun aligns; currLaunchKey is the stamp of the
     * latest request.
     */
    private boolean move = false;
    private int mIndex = 0;
    private long currLaunchKey = 0;
    private void moveToPosition(final int index,long launchKey, int tryTimce)
    {
        // While fewer children are attached than the index, wait 80 ms and retry; tries start at
        // 2, so scrollToPosition(30) with 12 children retries twice and then proceeds after about
        // 160 ms, whatever the count is by then.
        if (tryTimce > 0 && mRecyclerView.getChildCount() < index)
        {
            // A newer request has replaced currLaunchKey, so this stale retry is dropped.
            if (launchKey == currLaunchKey )
            {
                mRecyclerView.postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        moveToPosition(index, launchKey,tryTimce-1);
                    }
                }, 80);
            }
            return;
        }
        mIndex = index;

        // 得到当前界面，首个子项的位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // 得到当前界面，最后一个子项的位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        LogTools.d(TAG, "moveToPosition(%d/%d) childCount: %d ,firstItem: %d .lastItem: %d , tryTimce= %d",
                index,mRecyclerView.getAdapter().getItemCount(), mRecyclerView.getChildCount(),firstItem,
                lastItem,tryTimce);
        // Target at or above the first visible row: jump there after 120 ms; move is left
        // unchanged, so no alignment step follows.
        if (mIndex <= firstItem)
        {
            LogTools.i(TAG, "w往前移动：%d", mIndex);
            mRecyclerView.postDelayed(new Runnable()
            {
                @Override public void run()
                {
                    mRecyclerView.scrollToPosition(mIndex);
                }
            }, 120);
        }
        else if (mIndex <= lastItem)
        {
            // Target already on screen: clear any pending alignment and scroll directly.
            move = false;
            int topIndex = mIndex - firstItem;
            for (int i = topIndex;i>0;i--)
            {
                // 向前查找第一个top不大于0的item
                View item = mRecyclerView.getChildAt(i);
                if (null != item && item.getTop()<=0)
                {
                    LogTools.w(TAG,"moveToPosition topIndex plus: %d + %d, top: %d",topIndex,i,item.getTop());
                    topIndex = topIndex + i;
                    break;
                }
            }
            if (topIndex < 0)
            {
                return;
            }
            // 这里这个变量是用在RecyclerView滚动到可视范围后，距离顶部的距离，如果是0则是在顶部。
            if (mRecyclerView.getChildAt(topIndex) == null)
            {
                return;
            }
            // A child's top is its offset from the list's top, so scrolling by it brings that
            // child to the top: a top of 240 scrolls the content up 240 px.
            int scrollBy = mRecyclerView.getChildAt(topIndex).getTop();
            LogTools.d(TAG, "moveToPosition(%d, topIndex: %d) scrollBy: %d", mIndex, topIndex, scrollBy);
            mRecyclerView.scrollBy(0, scrollBy);
        }
        else
        {
            LogTools.d(TAG, "scrollToPosition(%d) ", mIndex);
            // Target below the visible rows: jump to it first, then let onScrolled trigger
            // checkRun to align its top.
            mRecyclerView.scrollToPosition(mIndex);
            move = true;
        }
    }
}
