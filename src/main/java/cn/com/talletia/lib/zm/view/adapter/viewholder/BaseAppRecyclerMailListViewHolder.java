/*
 * Base holder for mail list rows, adding an optional swipeable ListItemView and a weakly held
 * BaseRefreshSelected callback to the list holder base. The weak reference means
 * getBaseRefreshSelected can return null once the owner is collected, so callers must check it.
 * setTextViewPic caches the last drawable ID in the TextView's tag and reloads the top drawable
 * only when the ID changes.
 */
package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.lib.zm.view.adapter.interfaces.BaseRefreshSelected;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 功能描述: item view 的基类，需要hold数据实体对象
 */

public abstract class BaseAppRecyclerMailListViewHolder<T> extends BaseAppRecyclerListViewHolder<T> {
    /**
     * The parent callback is wrapped in a WeakReference, so this holder does not keep the parent
     * alive.
     */
    public BaseAppRecyclerMailListViewHolder(@NonNull Context ctx,@NonNull View itemView, @NonNull BaseRefreshSelected baseRefreshSelectedParent) {
        super(ctx,itemView);
        this.baseRefreshSelected = new WeakReference<>(baseRefreshSelectedParent);
    }


    public void setTouchHorizontalzEnable(boolean isEnable) {
        // mListItemView is a public field that subclasses or callers assign; until then this call
        // does nothing.
        if (null != mListItemView) {
            mListItemView.setTouchHorizontalzEnable(isEnable);
        }
    }

    public ListItemView mListItemView;



    /**
     * 接口对象
     */
    public WeakReference<BaseRefreshSelected> baseRefreshSelected;

    public BaseRefreshSelected getBaseRefreshSelected() {
        // Null when the field was cleared; otherwise get() may still return null once the referent
        // has been collected.
        if (null == baseRefreshSelected) {
            return null;
        }
        return baseRefreshSelected.get();
    }

    public void setBaseRefreshSelected(BaseRefreshSelected baseRefreshSelected) {
        this.baseRefreshSelected = new WeakReference<>(baseRefreshSelected);
    }

    /**
     * 设置textview头顶的图片
     *
     * @param textView
     * @param left
     */
     protected void setTextViewPic(TextView textView, int left) {
        // The resource ID is stored as a string in the view's tag. When the tag already holds the
        // same ID, e.g. "2131230851", the method returns before loading, so a rebound row does not
        // reload its icon.
        String drawableID = String.valueOf(left);
        Object drawableIDObject = textView.getTag();
        if (null != drawableIDObject) {
            if (drawableIDObject.toString().equals(drawableID)) {
                return;
            }
        }
        textView.setTag(drawableID);
        Drawable drawable = getResourceDrawable(left);
        // Bounds use the drawable's minimum size; setCompoundDrawables needs bounds set to draw
        // the image.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

}
