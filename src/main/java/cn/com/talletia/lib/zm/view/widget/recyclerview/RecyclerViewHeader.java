/*
 * attachTo registers a single scroll listener on a RecyclerView, after dropping any earlier one.
 * Each scroll sets the header's vertical translation to minus the list's total scroll offset, so
 * the header moves up in step with the content.
 */
package cn.com.talletia.lib.zm.view.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header above a RecyclerView that moves up with the list's content as it scrolls.
 */
public class RecyclerViewHeader extends FrameLayout {

    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener follow = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            setTranslationY(-rv.computeVerticalScrollOffset());
        }
    };

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(RecyclerView recyclerView) {
        // Detaching first means that calling attachTo twice never leaves two lists driving the
        // same header.
        detach();
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(follow);
    }

    public void detach() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(follow);
            recyclerView = null;
        }
    }
}
