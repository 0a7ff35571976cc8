/*
 * RecyclerView adapter base that copies its initial data into its own list, can reserve one
 * trailing footer slot, and offers list-style mutators that each send a matching RecyclerView
 * notification. The item count is the data size plus the footer offset, and the footer is added
 * only when there is data; getItemViewType marks that last slot TYPE_FOOTER. onBindViewHolder
 * wires clicks and long clicks on each item view to the listeners set through the two setters.
 * Most mutators synchronize on the adapter.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.adapter.interfaces.OnItemChangedListener;
import cn.com.talletia.lib.log.LogTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * recyclerView基类
 */
public abstract class BaseAppRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements OnItemChangedListener {
    /**
     * View-type codes returned by getItemViewType; any two distinct values would work.
     */
    public static final int TYPE_ITEM = 2455;
    public static final int TYPE_FOOTER = 2456;
    /**
     * 数据监听者之前的指导点击事件，只有监听了才有效果
     */
    private OnRecyclerViewItemClickListener<VH> mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener<VH> mOnItemLongClickListener;
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * 真实数据list对象
     */
    private ArrayList<T> mDataSource = new ArrayList<>();
    private int startOffset = 0;
    /**
     * Starts at 1, so the footer slot is on by default; setLoadMoreEnabled switches it between 1
     * and 0.
     */
    private int loadMoreCountOffset = 1;
    private Context context;
    private LayoutInflater inflater;
    public RecyclerView mRecyclerView;

    public BaseAppRecyclerViewAdapter(Context context, LayoutInflater inflater, Collection<T> datas, RecyclerView recyclerView) {
        this.context = context;
        this.mRecyclerView = recyclerView;
        this.inflater = inflater;

        if (datas == null) {
            // A null collection is rejected; the elements are copied, so later changes to the
            // caller's collection don't reach the adapter.
            throw new IllegalArgumentException("don't pass null in");
        }

        mDataSource.addAll(datas);
    }

    public BaseAppRecyclerViewAdapter(Context context, Collection<T> datas, RecyclerView recyclerView) {
        this(context, LayoutInflater.from(context), datas, recyclerView);
    }

    public BaseAppRecyclerViewAdapter(Context context, T[] datas, RecyclerView recyclerView) {
        this(context, Arrays.asList(datas), recyclerView);
    }

    public RecyclerView getContainer() {
        return mRecyclerView;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getResourceColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Returns the live backing list, not a copy; edits made through it send no notifications.
     */
    public synchronized List<T> getData() {
        if (mDataSource != null) {
            return mDataSource;
        }
        return null;
    }

    public synchronized void setData(List<T> list) {
        // clear scrolls to the top and notifies a full change before addAll inserts the new items.
        this.clear();
        addAll(list);
    }

    public boolean isEmpty() {
        return (getData() == null || getData().isEmpty());
    }

    /**
     * 当前数据数量
     *
     * @return 数量
     */
    public final int getCount() {
        return (getData() != null ? getData().size() : 0);
    }

    @Override
    public final int getItemCount() {
        int count = getCount();
        // Empty data gives 0 even with the footer enabled, so a footer never shows alone. With 5
        // items and the footer on, the count is 6.
        if (count > 0) {
            return count + getItemOffset();
        }
        return 0;
    }

    /**
     * 数据开始索引值
     *
     * @return 偏移位置
     */
    public int getItemStartOffset() {
        return startOffset;
    }

    /**
     * 偏移数量
     * 0:偏移0个
     * 1:偏移1个
     *
     * @return 偏移数量
     */
    public int getItemOffset() {
        return loadMoreCountOffset;
    }

    public void setLoadMoreEnabled(boolean isLoadmore) {
        loadMoreCountOffset = isLoadmore ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and the footer on, the count is 6: position 5 gives 5 + 1 == 6 and is the
        // footer, while position 4 is an item.
        if (getItemOffset() == 1 && position + getItemOffset() == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Nullable
    public T getItem(int position) {
        // The footer position equals getCount, so it returns null there too.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mDataSource.get(position);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (holder.itemView == null) {
            return;
        }
        // Listeners are replaced on every bind. getLayoutPosition is read at click time, so the
        // position reflects moves made since the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispatchOnItemClick(v, holder, holder.getLayoutPosition());

            }
        });

        // 注册长按事件监听器
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                dispatchOnItemLongClick(v, holder, holder.getLayoutPosition());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    protected void dispatchOnItemClick(View v, VH holder, int position) {
        if (mOnItemClickListener != null) {
            // The view type is worked out from the position at dispatch time.
            mOnItemClickListener.onItemClick(v, position, getItemViewType(position), holder);
        }
    }

    protected void dispatchOnItemLongClick(View v, VH holder, int position) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position, getItemViewType(position), holder);
        }
    }

    /**
     * 查询该对象在数据源中的索引位置
     *
     * @param entity 数据对象
     * @return 索引位置，若不存在于数据源中返回-1
     */
    public int indexOf(T entity) {
        // Matching uses equals; the first equal item wins.
        return mDataSource.indexOf(entity);
    }

    /**
     * 添加一个对象到最后
     *
     * @param entity 数据对象
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> add(@NonNull T entity) {
        int offset;
        mDataSource.add(entity);

        // The new size minus one is the appended item's index; with the footer on, the footer slot
        // moves down by one.
        offset = getCount();

        if (offset > 0) {
            notifyItemInserted(offset - 1);
        }

        return this;
    }

    /**
     * 把第position个数据对象替换为entity
     *
     * @param position 索引
     * @param entity   数据对象
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> set(int position, @NonNull T entity) {
        // Throws if the position is outside the data. Data indexes equal adapter positions, so no
        // offset is applied.
        mDataSource.set(position, entity);
        notifyItemChanged(position);
        return this;
    }

    /**
     * 添加数组中的所有对象
     *
     * @param entitys 数据对象数组
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> addAll(@NonNull T[] entitys) {
        List<T> list = Arrays.asList(entitys);
        return addAll(list);
    }

    /**
     * 添加集合中的所有对象
     *
     * @param entitys 数据对象集合
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> addAll(@NonNull Collection<T> entitys) {
        int oldCount;
        // Null or empty input leaves the data unchanged and sends no notification.
        if (entitys == null || entitys.isEmpty()) {
            return this;
        }

        int st;
        // With rows present, inserts start right after the last data item. 5 items plus footer give oldCount
        // 6, so st is 5, the footer's slot. With no rows, inserts start at the start offset.
        oldCount = getItemCount();
        if (oldCount > getItemStartOffset()) {
            st = oldCount - getItemOffset();
        } else {
            st = getItemStartOffset();
        }
        int size = entitys.size();
        mDataSource.addAll(entitys);
        notifyItemRangeInserted(st, size);

        return this;
    }

    /**
     * 指定索引位置插入一个对象
     *
     * @param entity   数据对象
     * @param position 索引位置
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> add(int position, @NonNull T entity) {
        mDataSource.add(position, entity);
        // The position is both the data index and the adapter position, since data starts at 0.
        notifyItemInserted(position);
        return this;
    }

    /**
     * 删除某个位置的数据对象
     *
     * @param position 索引
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> remove(int position) {
        mDataSource.remove(position);
        // Removing the first item triggers a full refresh; any other position sends a single
        // removal notice.
        if (position == 0)
            notifyDataSetChanged();
        else if (position > 0)
            notifyItemRemoved(position);
        return this;
    }

    /**
     * 删除指定对象
     *
     * @param entity 数据对象
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> remove(@NonNull T entity) {
        // The index is taken before removal. If the item is absent, the index is -1, the list is
        // unchanged and nothing is notified.
        int index = mDataSource.indexOf(entity);
        mDataSource.remove(entity);
        LogTools.d("TEST", "remove(" + index + ")," + entity);
        if (index == 0)
            notifyDataSetChanged();
        else if (index > 0)
            notifyItemRemoved(index);
        return this;
    }

    /**
     * 删除其中的所有数据对象
     *
     * @param entitys 数据集合
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> removeAll(@NonNull Collection<T> entitys) {
        if (entitys != null) {
            for (T t : entitys) {
                // Each item is removed and notified on its own, one call per item.
                remove(t);
            }
        }
        return this;
    }

    /**
     * 清空数据
     *
     * @return Adapter
     */
    public synchronized BaseAppRecyclerViewAdapter<T, VH> clear() {
        LogTools.v("TEST", mRecyclerView + " clear ");
        if (mRecyclerView != null) {
            // Scrolls to the top before the data is emptied.
            mRecyclerView.scrollToPosition(0);
        }
        // Clearing goes through the overridable hook, between the scroll and the full-change
        // notification.
        internalClear();
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onItemDismiss(int position) {
        remove(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items in between: moving from 1 to 4 swaps (1,2), (2,3) and
        // (3,4), so the item at 1 ends at 4 and items 2–4 move up one. The other branch does the
        // reverse for a backward move.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDataSource, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDataSource, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when items are added or removed.
        return position;
    }

    public void setHeaderView(boolean hasHeader) {

    }

    protected void internalClear() {
        mDataSource.clear();
    }

    public OnRecyclerViewItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public BaseAppRecyclerViewAdapter<T, VH> setOnItemClickListener(OnRecyclerViewItemClickListener<VH> listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public BaseAppRecyclerViewAdapter<T, VH> setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<VH> listener) {
        this.mOnItemLongClickListener = listener;
        return this;
    }

    /**
     * Receives the clicked view, its adapter position at click time, that position's view type and
     * the holder.
     */
    public interface OnRecyclerViewItemClickListener<VH extends RecyclerView.ViewHolder> {
        void onItemClick(View rootView, int position, int viewType, VH holder);
    }

    public interface OnRecyclerViewItemLongClickListener<VH extends RecyclerView.ViewHolder> {

        void onItemLongClick(View rootView, int position, int viewType, VH holder);
    }
}
