/*
 * Pager adapter base that holds a list of items and a context and reports the list size as the
 * page count. Each page object is its own view: destroyItem removes it from the container and
 * isViewFromObject compares by identity, so a subclass's instantiateItem must return the page View
 * itself.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * ViewPager基类Adapter
 */
public class AppPagerAdapter<Item> extends PagerAdapter {
    private List<Item> list;
    private Context mContext;

    public AppPagerAdapter(Context context, List<Item> data) {
        this.list = data;
        mContext = context;
    }

    public AppPagerAdapter(Context context, Item[] data) {
        // Arrays.asList wraps the array, so the list has a fixed size and shares storage with the
        // array.
        this(context, Arrays.asList(data));
    }

    public int getResourceColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public Context getContext() {
        return mContext;
    }

    public List<Item> getData() {
        return list;
    }

    @Override
    public final int getCount() {
        // A null list gives zero pages.
        return list != null ? list.size() : 0;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getItemPosition(Object object) {
        super.getItemPosition(object);
        // POSITION_NONE makes the ViewPager treat every page as gone after notifyDataSetChanged,
        // so all pages are destroyed and rebuilt.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
