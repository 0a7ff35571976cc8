package cn.com.talletia.ztechrist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The topic pager: pages shrink a little as they slide away (DepthPageTransformer).
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DepthPageTransformer());
    }
}
