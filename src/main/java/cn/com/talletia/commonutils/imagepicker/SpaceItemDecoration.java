/*
 * Gives every grid cell the same margin on all four sides, from one pixel value.
 */
package cn.com.talletia.commonutils.imagepicker;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) around each cell of the image grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Half on each side, so two neighbouring cells add up to the full space: space 10 gives 5
        // per side, 10 between cells and 5 at the grid edge.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
