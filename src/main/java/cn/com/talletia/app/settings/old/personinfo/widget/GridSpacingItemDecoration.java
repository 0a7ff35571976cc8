/*
 * Spaces out a grid with mSpanCount columns: the horizontal offsets split the column spacing so
 * every cell loses the same width, and every row after the first gets a top offset.
 */
package cn.com.talletia.app.settings.old.personinfo.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：行之间 rowSpacing，列之间 columnSpacing（像素）
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mRowSpacing;
    private final int mColumnSpacing;

    public GridSpacingItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes each item takes a single cell and that positions fill rows from left to right.
        int column = position % mSpanCount;
        // 每列分得同样的宽度：左侧取 column/spanCount 份，右侧取余下的份
        outRect.left = column * mColumnSpacing / mSpanCount;
        // For spanCount 3 and spacing 30, the (left, right) offsets are (0,20), (10,10) and
        // (20,0), so each gap between columns adds up to 30 and each cell loses 20.
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        // Items in the first row get no top offset, so row spacing appears only between rows.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
