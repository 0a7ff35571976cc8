/*
 * Base RecyclerView adapter for list entities that carry IDs and order times. It picks one of two
 * view types, normal items or a trailing footer. It creates the matching holder and binds each
 * item's views and events before handing off to the superclass. Footer loading states go through
 * setFootViewState, which caches the state so a footer holder created later picks it up. Refresh
 * methods find rows by ID. A main-looper Handler lets work be posted to the UI thread, optionally
 * passing it on to a single background executor.
 */
package cn.com.talletia.lib.zm.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.adapter.BaseAppRecyclerViewAdapter;
import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerFooterViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerListTitleViewHolder;
import cn.com.talletia.lib.zm.view.widget.recyclerview.stickyrecyclerheader.lib.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

/**
 *  功 能：基础的RecyclerView的adapter
 *  <p>
 */
public abstract class BaseRecyclerListAdapter<VH extends BaseAppRecyclerListViewHolder<T>,T extends BaseListDataOrderEntity<T>>
        extends BaseAppRecyclerViewAdapter<T, BaseAppRecyclerListViewHolder<T>>
        implements StickyRecyclerHeadersAdapter<RecyclerListTitleViewHolder> {

    /**
     * Held weakly so the adapter does not keep a discarded footer holder alive; get() can return
     * null, which both footer setters check.
     */
    protected WeakReference<RecyclerFooterViewHolder> footerViewHolder;

    /**
     * Last requested footer state, kept even while no footer holder exists, so
     * createItemFooterViewHolder can reapply it.
     */
    protected RecyclerFooterViewHolder.State footerState;

    /**
     * Bound to the context's main looper, so everything posted through postMailRunnable runs on
     * the UI thread.
     */
    private Handler handler;

    public BaseRecyclerListAdapter(Context context, List<T> data, RecyclerView mRecyclerView) {
        this(context, data, mRecyclerView, false);
    }

    /**
     * Calls context.getMainLooper() directly, so a null context fails here.
     */
    public BaseRecyclerListAdapter(Context context, List<T> data, RecyclerView mRecyclerView, boolean whetherAddOffset) {
        super(context, data, mRecyclerView);
        handler = new Handler(context.getMainLooper());
    }

    public void preCreateComputerItem(T itemData) {
        combineMailInfosSummary(itemData);
    }

    public void preCreateComputerItem(List<T> list) {
        combineMailInfosSummary(list);
    }

    /**
     * 方法功能说明:在主线程中将任务分发到后台线程执行
     * @param runnable
     */
    protected void postSyncRunnable(final Runnable runnable) {
        // The task is first queued on the main thread and only then given to the single executor,
        // so it starts after main-thread messages already in the queue have run.
        postMailRunnable(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.getSingleExecutor().execute(runnable);

            }
        });
    }

    protected void postMailRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    protected abstract void combineMailInfosSummary(T item);

    protected abstract void combineMailInfosSummary(Collection<T> dataCollection);
    
    // ******************** 列表项增加、删除、修改操作  ****************************//

    /**
     * 是否相同的列表项
     * @param itemData
     * @param item
     * @return
     */
    protected boolean isThisItemData(T itemData, T item) {
        // Matches only when both items are non-null and itemData has a non-null ID equal to item's
        // ID; two items whose IDs are both null never match.
        return item != null ? (itemData != null ? (itemData.getID() != null ? itemData.getID().equals(item.getID()) : false) : false) : false;
    }

    public T getLastItem() {
        // A null data list counts as size 0, so this returns null, as getFirstItem does.
        int size = getData() != null ? getData().size() : 0;
        if (size > 0) {
            return getItem(size - 1);
        }
        return null;
    }

    public T getFirstItem() {
        int size = getData() != null ? getData().size() : 0;
        if (size > 0) {
            return getItem(0);
        }
        return null;
    }

    public synchronized void refreshAllItems() {
        notifyDataSetChanged();
    }

    public synchronized void refreshItems(List<T> items) {
        // Unlike getLastItem, this assumes getData() is non-null. The size is read once before the
        // loops.
        int size = getData().size();
        // For each given item, positions are scanned from 0 and only the first matching row is
        // notified; the work grows as items times data size.
        for (T itemData : items) {
            for (int i = 0; i < size; i++) {
                if (isThisItemData(itemData, getItem(i))) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public synchronized void refreshItem(T item) {
        // Stops at the first row whose ID matches, so a duplicate ID later in the list is not
        // refreshed.
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            if (isThisItemData(item, getItem(i))) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 刷新指定位置的列表项
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void addItems(List<T> items) {
        this.addAll(items);
    }

    public void removeItem(T item) {
        this.remove(item);
    }

    public void removeItems(List<T> items) {
        this.removeAll(items);
    }

    public void clearAllItems() {
        clear();
    }

    public final void onLoadMoreStart() {
        setFootViewState(RecyclerFooterViewHolder.State.LOADING);
    }

    public final void onLoadMoreFinish() {
        setFootViewState(RecyclerFooterViewHolder.State.CLICK_LOAD_MORE);
    }

    public final void resetLoadMoreView(){
        setFootViewState(RecyclerFooterViewHolder.State.CLICK_LOAD_MORE);
    }

    public final void hasMoreData() {
        setFootViewState(RecyclerFooterViewHolder.State.TIME_LIMIT);
    }

    public final void noMoreData() {
        // An empty list shows NO_DATA instead of NO_MORE, so the footer tells "nothing at all"
        // apart from "end reached".
        if (isEmpty()) {
            setFootViewState(RecyclerFooterViewHolder.State.NO_DATA);
        } else {
            setFootViewState(RecyclerFooterViewHolder.State.NO_MORE);
        }
    }

    @Override
    public void onBindViewHolder(BaseAppRecyclerListViewHolder<T> holder, int position) {
        T item = getItem(position);
        // Views and event handlers are filled from the item before super.onBindViewHolder runs.
        holder.initViews(item);
        holder.initViewEvents(item);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // 2455：普通列表项，2456：尾部列表项
        int result = 2455;
        // The last position gets the footer type only when the offset is 1. For example, if
        // getItemCount() is 6, position 5 is the footer and positions 0 to 4 are normal; with any
        // other offset every row is normal.
        if (getItemOffset() == 1 && position + getItemOffset() == getItemCount()) {
            result = 2456;
        }
        return result;
    }

    @Override
    public final BaseAppRecyclerListViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are wired once here at creation, not on every bind. createCacheView gets a
        // null parent.
        BaseAppRecyclerListViewHolder<T> baseAppRecyclerViewHolder = getViewHolder(viewType);
        baseAppRecyclerViewHolder.createCacheView(viewType, null, getInflater());
        baseAppRecyclerViewHolder.initViewEventsListener();
        return baseAppRecyclerViewHolder;
    }

    protected BaseAppRecyclerListViewHolder<T> getViewHolder(int viewType) {
        // Any view type other than 2456 goes to the subclass's createItemViewHolder.
        return viewType != 2456 ?
                createItemViewHolder(getContext(), viewType) : createItemFooterViewHolder(getContext(), viewType);
    }

    /**
     * 功能描述：创建尾部列表项ViewHolder
     * @return 尾部ViewHolder
     */
    public RecyclerFooterViewHolder createItemFooterViewHolder(Context context, int viewType) {

        // A new footer holder is created on each call, and the weak reference tracks the latest one.
        // A state set before creation is reapplied to the new holder.
        RecyclerFooterViewHolder baseAppRecyclerListViewHolder = new RecyclerFooterViewHolder(getContext());
        footerViewHolder = new WeakReference<>(baseAppRecyclerListViewHolder);
        if (footerState != null) {
            setFootViewState(footerState);
        }
        return baseAppRecyclerListViewHolder;
    }

    /**
     * 功能描述：设置尾部列表项底部加载操作状态
     * @param newState 加载结果状态
     */
    public synchronized void setFootViewState(RecyclerFooterViewHolder.State newState) {
        // The state is stored first, so it survives even when no footer holder is reachable yet.
        footerState = newState;
        if (footerViewHolder != null) {
            RecyclerFooterViewHolder viewHolder = footerViewHolder.get();
            if (viewHolder != null) {
                viewHolder.setState(newState);
            }
        }
    }

    /**
     * 设置尾部显示文字
     * @param text
     */
    public void setFootViewText(String text) {
        // Unlike the state, the text is not cached, so text set while no footer holder is
        // reachable is lost.
        if (footerViewHolder != null) {
            RecyclerFooterViewHolder viewHolder = footerViewHolder.get();
            if (viewHolder != null) {
                viewHolder.setText(text);
            }
        }
    }

    /**
     * 功能描述：创建正常的列表项ViewHolder,子类必须实现该方法
     * @param context 上下文
     * @param viewType 列表项类型
     * @return 正常的列表项ViewHolder
     */
    public abstract VH createItemViewHolder(Context context, int viewType);
}
