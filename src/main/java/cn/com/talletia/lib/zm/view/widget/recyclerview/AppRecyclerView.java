package cn.com.talletia.lib.zm.view.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView: it can scroll smoothly to bring an item into view.
 */
public class AppRecyclerView extends RecyclerView {

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothMoveToPosition(int position) {
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()) {
            smoothScrollToPosition(position);
        }
    }
}
