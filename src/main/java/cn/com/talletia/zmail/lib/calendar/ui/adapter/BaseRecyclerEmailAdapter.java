/*
 * Generic recycler adapter for an ordered mail-style list that adds edit-mode selection,
 * date-marker rows, title-date headers and single-entry repositioning on top of
 * BaseRecyclerListAdapter. Selection lives in each entity's selected flag.
 * setAllWhetherSelectedLog rewrites those flags inside a posted runnable and then posts a second
 * runnable that redraws and calls baseRefreshSelected. getSelectedData and getSelectedMailCount
 * rescan the whole list and skip date-marker rows. The updateWithPosition overloads find an entry
 * by ID, ask BaseOperationUtil.getNewPosition for its target slot, and updateSoon then either
 * replaces the entry in place or removes and reinserts it, optionally scrolling to it.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.lib.zm.view.adapter.BaseRecyclerListAdapter;
import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;
import cn.com.talletia.lib.zm.view.adapter.interfaces.BaseRefreshSelected;
import cn.com.talletia.lib.zm.view.adapter.interfaces.SwipeDataAdapterInterface;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerListTitleViewHolder;
import cn.com.talletia.lib.zm.view.widget.recyclerview.AppRecyclerView;
import cn.com.talletia.zmail.lib.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 邮箱摘要列表适配器
 */

public abstract class BaseRecyclerEmailAdapter<VH extends BaseAppRecyclerListViewHolder<T>, T extends BaseListDataOrderEntity<T>>
        extends BaseRecyclerListAdapter<VH, T> implements SwipeDataAdapterInterface<T> {
    /**
     * 是否是编辑
     */
    private boolean whetherEditableLogo = false;

    /**
     * 日期分隔条数量
     */
    private int dateMarkingNumber = 0;

    /**
     * 通知刷新已选的接口
     */
    protected BaseRefreshSelected baseRefreshSelected;


    /**
     * 邮箱列表视项监听接口
     */
    protected ListItemView.ItemChildChangedListener itemChangeInterface;

    /**
     * Delegates with whetherHeadClickLogo false. Because setWhetherHeadClickLogo is empty in this
     * class, the value passed to either constructor has no effect here.
     */
    public BaseRecyclerEmailAdapter(Context context, List<T> data,
                                    RecyclerView recyclerView) {
        this(context, data, recyclerView, false);
    }
    /**
     * 初始化
     *
     * @param context               -上下文
     * @param data                  -列表数据
     * @param whetherHeadClickLogo: 是否响应标题头点击事件.<Br/>
     *                              true.响应;false.不响应<br/>
     */
    public BaseRecyclerEmailAdapter(Context context, List<T> data,
                                    RecyclerView recyclerView, boolean whetherHeadClickLogo) {
        super(context, data, recyclerView);
        // This resolves to the overridden empty setter, so the argument is dropped unless a
        // subclass overrides the setter again.
        setWhetherHeadClickLogo(whetherHeadClickLogo);
    }

    /**
     * The value is only refreshed as a side effect of getSelectedData, so it reflects the list as
     * of that method's last call.
     */
    @Override
    public int getDateMarkingNumber() {
        return this.dateMarkingNumber;
    }

    public void setDateMarkingNumber(int dateMarkingNumber) {
        this.dateMarkingNumber = dateMarkingNumber;
    }

    /**
     * 获取列表是否处于可编辑状态
     *
     * @return
     */
    @Override
    public boolean isWhetherEditableLogo() {
        return this.whetherEditableLogo;
    }

    /**
     * 标题头点击事件始终不响应
     */
    @Override
    public boolean isWhetherHeadClickLogo() {
        // Returns false no matter what was passed to the constructor.
        return false;
    }

    @Override
    public void setWhetherHeadClickLogo(boolean whetherHeadClickLogo) {
    }

    /**
     * 设置邮箱列表是否处于可编辑状态
     *
     * @param whetherEditableLogo -true.可编辑状态;false.非编辑状态
     * @return void
     * @Title: setWhetherEditableLogo
     * @Description: 设置邮箱列表是否处于可编辑状态
     */
    @Override
    public final void setWhetherEditableLogo(boolean whetherEditableLogo) {
        // 编辑状态下，要过滤掉翻页事件
        setLoadMoreEnabled(!whetherEditableLogo);
        // Load-more is switched off before the flag is stored, so no page can be appended while
        // rows are in edit mode.
        this.whetherEditableLogo = whetherEditableLogo;
        // Full redraw after the flag changes, so any row binding that reads isWhetherEditableLogo
        // picks up the new mode.
        notifyDataSetChanged();
    }

    /**
     * 设置通知刷新已选的接口
     *
     * @param baseRefreshSelected -base更新选择接口
     */
    @Override
    public void setBaseRefreshSelected(final BaseRefreshSelected baseRefreshSelected) {
        this.baseRefreshSelected = baseRefreshSelected;
    }

    /**
     * 全选/取消全选状态
     *
     * @param isAllCheck -true.全选; false.全反选
     * @return void
     * @Title: setAllWhetherSelectedLog
     */
    public final void setAllWhetherSelectedLog(final boolean isAllCheck) {
        // The flags are rewritten inside postSyncRunnable, not inline, so callers see no change
        // when this method returns and must rely on baseRefreshSelected to learn when it is done.
        postSyncRunnable(new Runnable() {
            @Override
            public void run() {
                int count = BaseRecyclerEmailAdapter.this.getCount();
                LogTools.i("xu", BaseRecyclerEmailAdapter.this.getCount()
                        + "," + "设置全选" + "setAllWhetherSelectedLog()" + isAllCheck);
                BaseListDataOrderEntity temp;
                for (int i = 0; i < count; i++) {
                    temp = BaseRecyclerEmailAdapter.this.getItem(i);
                    if (temp == null) {
                        continue;
                    }

                    // 全选时，标题头及日期区间标题是不会被选中的
                    if (temp != null) {
                        // Only ordinary entries take isAllCheck; date markers and folders are
                        // always forced to false. For example, select-all on [marker, mail,
                        // folder] gives [false, true, false].
                        if (!temp.isWhetherDateMarkingLogo() && !temp.isFolder()) {
                            temp.setWhetherSelectedLogo(isAllCheck);
                            continue;
                        }

                        temp.setWhetherSelectedLogo(false);
                    }

                }
                // 处理选择的曝光数据
                combineMailInfosSummary(getData());
                // The redraw and the refreshSelected callback are posted only after every flag and
                // combineMailInfosSummary are done, so the listener reads final counts.
                postMailRunnable(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        if (baseRefreshSelected != null) {
                            baseRefreshSelected.refreshSelected();
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断已选中的数据是否全部为关注状态
     *
     * @return Title: isMailListAllAttention
     */
    public boolean isMailListAllAttention() {
        // When nothing is selected, getSelectedData returns an empty list, the loop never runs and
        // the method returns true.
        List<T> selectList = getSelectedData();
        if (selectList == null) {
            return false;
        }

        for (T entity : selectList) {
            if (!entity.isAttention()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取已选中的邮件数据
     *
     * @return
     */
    public List<T> getSelectedData() {
        // Walks the list in display order and collects the selected non-marker entries, cast to T.
        List<T> list = new ArrayList<>();
        int count = getCount();

        if (count <= 0) {
            return list;
        }

        // Resets the marker counter so the loop rebuilds it from scratch. For example, [marker,
        // mail(selected), marker, mail] returns [mail1] and leaves the counter at 2.
        setDateMarkingNumber(0);

        if (count > 0) {
            BaseListDataOrderEntity temp;
            for (int i = 0; i < count; i++) {
                temp = getItem(i);
                if (temp == null) {
                    continue;
                }

                if (temp.isWhetherDateMarkingLogo()) {
                    if (getDateMarkingNumber() <= count) {
                        setDateMarkingNumber(getDateMarkingNumber() + 1);
                    }
                    continue;
                }

                if (temp != null) {
                    if (temp.isWhetherSelectedLogo()) {
                        list.add((T) temp);
                        continue;
                    }
                }
            }
        }

        return list;
    }

    /**
     * 获取已选中的邮件数量
     *
     * @return -已选中的数量
     */
    @Override
    public int getSelectedMailCount() {
        // An empty list returns 0 early; after that, count is reused as the running tally.
        int count = getCount();

        if (count <= 0) {
            return 0;
        }

        count = 0;
        BaseListDataOrderEntity temp;
        for (int i = 0, selectdCount = getCount(); i < selectdCount; i++) {
            temp = getItem(i);

            if (temp == null) {
                continue;
            }

            // 日期分隔条是不进行处理的
            if (temp.isWhetherDateMarkingLogo()) {
                // Same filter as getSelectedData, but the marker counter is left untouched.
                // Folders are counted if their own flag is set.
                continue;
            }

            // 判断是否需要选择上
            if (temp.isWhetherSelectedLogo()) {
                count++;
            }
        }

        return count;
    }

    /**
     * 获取列表所有数据
     *
     * @return -List<E>
     */
    public final List<T> getMailInfos() {
        // Returns the same object getData returns, not a separate list.
        return getData();
    }


    /**
     * 设置列表项基本数据的改变监听器
     *
     * @param itemChangeInterface -监听器
     * @return void
     * @Title: setItemChildChangedListener
     * @Description: 设置列表项基本数据的改变监听器
     */
    public void setItemChildChangedListener(
            ListItemView.ItemChildChangedListener itemChangeInterface) {
        this.itemChangeInterface = itemChangeInterface;
    }

    /**
     * @Title: getViewHolder
     * @see BaseRecyclerListAdapter#getViewHolder(int)
     */
    @Override
    protected BaseAppRecyclerListViewHolder<T> getViewHolder(int itemViewType) {
        // Every view type except 2456 has its itemView cast to ListItemView. The listener is
        // attached only when a holder is created, so a later setItemChildChangedListener call
        // reaches only holders built afterwards.
        BaseAppRecyclerListViewHolder<T> viewHolder = super.getViewHolder(itemViewType);
        if (itemViewType != 2456) {
            ((ListItemView) viewHolder.itemView)
                    .setItemChildChangedListener(this.itemChangeInterface);
        }
        return viewHolder;
    }


    /**
     * @Title: getHeaderId
     * @see BaseRecyclerListAdapter#getHeaderId(int)
     */
    @Override
    public long getHeaderId(int position) {
        // Header grouping uses the entity's title date id. A position with no item yields -1.
        BaseListDataOrderEntity temp = getItem(position);
        if (temp != null) {
            return temp.getTitleDateId();
        }
        return -1;
    }

    /**
     * @Title: onCreateHeaderViewHolder
     * @see BaseRecyclerListAdapter#onCreateHeaderViewHolder(ViewGroup)
     */
    @Override
    public RecyclerListTitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Every header holder inflates view_swipe_listtitleview and builds its cached view right
        // away, with position 0 and no parent.
        RecyclerListTitleViewHolder holder = new RecyclerListTitleViewHolder<T>(
                getContext(), R.layout.view_swipe_listtitleview);
        holder.createCacheView(0, null, getInflater());
        return holder;
    }

    /**
     * @Title: onBindHeaderViewHolder
     * @see BaseRecyclerListAdapter#onBindHeaderViewHolder(RecyclerListTitleViewHolder, int)
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerListTitleViewHolder holder, int position) {
        // Binding hands the item at this position, cast to T, to the holder.
        holder.initViews((T) getItem(position));
    }

    /**
     * 处理指定邮件的位置.(当前有数据更新效果)<br/>
     *
     * @param uid -邮件唯一标识
     */
    public void updateWithPosition(String uid) {
        // Defaults: moving is allowed, landing at the list end is not, and there is no scroll.
        updateWithPosition(uid, true, false, false);
    }

    /**
     * 处理指定邮件的位置.当前有数据更新效果<br/>
     *
     * @param uid                -邮件唯一标识
     * @param whetherAddAtEndLog -是否添加在末端.true.可以; false.不可以
     */
    public void updateWithPosition(String uid, boolean whetherAddAtEndLog) {
        updateWithPosition(uid, true, whetherAddAtEndLog, false);
    }

    /**
     * 处理指定邮件的位置<br/>
     *
     * @param uid                -邮件唯一标识
     * @param whetherMoveLogio   -<br>
     *                           是否更新位置.true.更新;false.不更新<br>
     * @param whetherAddAtEndLog -是否添加在末端，即用于增加更多时，是否支持移动到末端<br>
     *                           false.不可以<br>
     *                           true.可以
     * @param whetherSmoothMove: 是否更新移动时，有滚动动画效果.<br>
     * @return
     */
    public void updateWithPosition(String uid, boolean whetherMoveLogio,
                                   boolean whetherAddAtEndLog, boolean whetherSmoothMove) {
        synchronized (this) {
            // A uid that BaseOperationUtil judges empty ends the call with no change.
            if (!BaseOperationUtil.objectValueIsNotEmpty(uid)) {
                // 邮件数据为空，则直接返回
                return;
            }

            synchronized (this) {
                List<T> list = getData();
                // Linear search by ID. An unknown uid returns without change, so this overload
                // never inserts a new entry.
                int oldPosition = getPosition(uid);
                T entity = null;
                if (oldPosition >= 0) {
                    entity = list.get(oldPosition);
                } else {
                    // 未找到数据，则直接返回
                    return;
                }

                if (entity == null) {
                    // 指定的邮件为空，则直接返回
                    return;
                }

                // 刷新数据
                updateSoon((T) entity, oldPosition, whetherMoveLogio,
                        whetherAddAtEndLog, whetherSmoothMove);
            }
        }
    }

    /**
     * 刷新数据.(先移除数据，然后重新添加数据)
     *
     * @param entity
     * @return void
     */
    public void updateWithPosition(T entity) {
        updateWithPosition(entity, true, false, false);
    }

    /**
     * 刷新数据.(先移除数据，然后重新添加数据)
     *
     * @param entity             -数据
     * @param whetherAddAtEndLog -是否添加在末端.true.可以; false.不可以
     * @return void
     */
    public void updateWithPosition(T entity, boolean whetherAddAtEndLog) {
        updateWithPosition(entity, true, whetherAddAtEndLog, false);
    }

    /**
     * 刷新数据.(先移除数据，然后重新添加数据)
     *
     * @param entity             -数据
     * @param whetherMoveLogio   -<br>
     *                           是否更新位置.true.更新;false.不更新<br>
     * @param whetherAddAtEndLog -是否添加在末端，即用于增加更多时，是否支持移动到末端<br>
     *                           false.不可以<br>
     *                           true.可以
     * @param whetherSmoothMove: 是否更新移动时，有滚动动画效果.<br>
     * @return void
     * @Title: updateWithPosition
     * @Description: 刷新数据.(先移除数据，然后重新添加数据)
     */
    public void updateWithPosition(T entity, boolean whetherMoveLogio,
                                   boolean whetherAddAtEndLog, boolean whetherSmoothMove) {
        synchronized (this) {
            // Unlike the uid overload, an entity whose ID is not in the list reaches updateSoon
            // with oldPosition -1. The remove is skipped and the entity is inserted at its
            // computed slot, subject to the end-of-list rule.
            if (entity != null) {
                synchronized (this) {
                    // 刷新数据
                    updateSoon(entity, getPosition(entity.getID()),
                            whetherMoveLogio, whetherAddAtEndLog, whetherSmoothMove);
                }
            }
        }

    }

    /**
     * 发起更新数据的移动动画<br>
     *
     * @param entity             -邮件对象
     * @param oldPosition        -原所在位置
     * @param newPosition        -新位置
     * @param whetherMoveLogio   -是否更新位置<br>
     *                           true.更新；false.不更新<br>
     * @param whetherAddAtEndLog -是否添加在末端，即用于更多时，是否支持移动到末端<br>
     *                           false.不可以<br>
     *                           true.可以
     * @param whetherSmoothMove: 是否更新移动时，有滚动动画效果.<br>
     * @return void
     */
    private void updateSoon(T entity, int oldPosition, int newPosition, boolean whetherMoveLogio,
                            boolean whetherAddAtEndLog, boolean whetherSmoothMove) {
        // Same slot: the stored object is replaced in place, with no move and no scroll, whatever
        // the flags say.
        if (newPosition == oldPosition) {
            // 简单更新数据即可
            set(oldPosition, entity);
        } else {
            // The slot differs but moving is disabled, so even the data replacement is skipped.
            if (!whetherMoveLogio) {
                //不处理位置，不更新数据
                return;
            }

            // 1.移除数据
            // 2.添加数据
            int dataSize = getData().size();
            // Clamps the target to the current size, so add() can at most append.
            if (newPosition > dataSize) {
                newPosition = dataSize;
            }

            // 不允许添加在末端时，新位置在末端则不更新数据
            if (!whetherAddAtEndLog && newPosition == dataSize) {
                // Checked before removal. With size 10 and target 10 the entry would go to the
                // tail; without whetherAddAtEndLog the whole update is dropped and the old data
                // stays.
                return;
            }

            if (oldPosition >= 0) {
                remove(oldPosition);
                // 位置上靠后时，删除数据后，后续的数据全部前移
                if (newPosition > oldPosition) {
                    // The target was computed on the list that still held the entity. For
                    // [a,b,c,d,e] with b moving from 1 to 4, removing b leaves [a,c,d,e], and
                    // add(3) gives [a,c,d,b,e]. When moving earlier, the indices before
                    // oldPosition are unchanged, so no adjustment is needed.
                    newPosition--;
                }
            }

            add(newPosition, entity);
            if (whetherSmoothMove) {
                // The scroll target is the adjusted index where the entity was actually inserted.
                smoothMoveToPosition(newPosition);
            }
        }

    }

    /**
     * 滑动到指定位置并且置顶
     * @param position
     */
    private void smoothMoveToPosition(final int position) {
        // Only an AppRecyclerView gets the scroll, and it is posted through postMailRunnable
        // rather than run inline. Other RecyclerView types simply do not scroll.
        if(mRecyclerView instanceof AppRecyclerView){
            postMailRunnable(new Runnable() {
                @Override
                public void run() {
                    ((AppRecyclerView)mRecyclerView).smoothMoveToPosition(position);
                }
            });
        }
    }

    /**
     * 发起更新数据的移动动画<br>
     *
     * @param entity             -邮件对象
     * @param oldPosition        -原所在位置
     * @param whetherMoveLogio   -是否更新位置
     *                           true.更新；false.不更新<br>
     * @param whetherAddAtEndLog -是否添加在末端，即用于更多时，是否支持移动到末端<br>
     *                           false.不可以<br>
     *                           true.可以
     * @param whetherSmoothMove: 是否更新移动时，有滚动动画效果.<br>
     * @return void
     */
    private void updateSoon(T entity, int oldPosition, boolean whetherMoveLogio,
                            boolean whetherAddAtEndLog, boolean whetherSmoothMove) {
        // The new slot is computed while the entity still sits at oldPosition, which is why the
        // four-flag updateSoon decrements after removing it.
        int newPosition = BaseOperationUtil.getNewPosition(getData(),
                entity);

        updateSoon(entity, oldPosition, newPosition, whetherMoveLogio, whetherAddAtEndLog,
                whetherSmoothMove);
    }


    /**
     * 获取当前邮件的存储位置
     *
     * @param tEntity 邮件信息
     * @return 邮件的存储位置(-1表示未找到)
     */
    public int getPosition(T tEntity) {
        return getPosition(tEntity.getID());
    }

    /**
     * 获取当前邮件的存储位置
     *
     * @param uid 邮件uid
     * @return 邮件的存储位置(-1表示未找到)
     */
    public int getPosition(String uid) {
        // Linear scan that skips null entries. With duplicate IDs the lowest index wins, and a
        // null uid never matches, giving -1.
        List<T> list = getData();
        int count = list.size();
        BaseListDataOrderEntity temp;
        for (int i = 0; i < count; i++) {
            temp = (BaseListDataOrderEntity) list.get(i);
            if (temp != null && temp.getID().equals(uid)) {
                return i;
            }
        }

        return -1;
    }


}
