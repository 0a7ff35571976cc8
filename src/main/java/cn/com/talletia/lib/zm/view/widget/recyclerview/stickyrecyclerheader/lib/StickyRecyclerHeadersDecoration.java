/*
 * Item offsets reserve a header's height above each item that starts a group. onDrawOver paints
 * the header into that gap or, for the first visible child, pins it at the top. Each header view
 * is created, bound, measured to the list width and laid out once per header ID, then cached and
 * reused. A group starts at a position whose ID is non-negative and differs from the ID of the
 * position before it.
 */
package cn.com.talletia.lib.zm.view.widget.recyclerview.stickyrecyclerheader.lib;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the adapter's headers: above the first item of each group, and the current group's header
 * at the top of the list until the next group's header pushes it away.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("rawtypes")
    private final StickyRecyclerHeadersAdapter adapter;
    /**
     * Keyed by header ID and never cleared, so a header whose content changes under the same ID
     * keeps its first binding.
     */
    private final LongSparseArray<View> headers = new LongSparseArray<>();

    @SuppressWarnings("rawtypes")
    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        View view = headers.get(id);
        if (view == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            if (holder == null) {
                return null;
            }
            adapter.onBindHeaderViewHolder(holder, position);
            view = holder.itemView;
            // Measured at the exact list width with unbounded height, so the header takes its
            // natural height, which both offsets and drawing then use.
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(id, view);
        }
        return view;
    }

    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsGroup(position)) {
            View header = header(parent, position);
            // When the adapter returns no holder, the item gets no gap even though it starts a
            // group.
            outRect.set(0, header != null ? header.getHeight() : 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()
                    || adapter.getHeaderId(position) < 0 || (i > 0 && !startsGroup(position))) {
                continue;
            }
            View header = header(parent, position);
            if (header == null) {
                continue;
            }
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // Pins the header so its top never goes above the list's top edge, even when its
                // item has partly scrolled off.
                top = Math.max(0, top);
                for (int j = 1; j < count; j++) {
                    int next = parent.getChildAdapterPosition(parent.getChildAt(j));
                    if (next != RecyclerView.NO_POSITION && next < adapter.getItemCount() && startsGroup(next)) {
                        // Example with a 40 px header: if the next group's first item has its top
                        // at 60, the pinned top is min(0, 60 - 80) = -20. The pinned header then
                        // ends at 20, just where the next header begins.
                        top = Math.min(top, parent.getChildAt(j).getTop() - 2 * header.getHeight());
                        break;
                    }
                }
            }
            int save = canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
