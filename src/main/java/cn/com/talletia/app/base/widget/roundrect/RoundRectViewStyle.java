/*
 * Holds the border width and color, plus a resource id, all read from the RoundRectView
 * attributes. Renders build their paints from these public fields.
 */
package cn.com.talletia.app.base.widget.roundrect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.com.talletia.app.base.widget.IViewRender;
import cn.com.talletia.app.base.widget.IViewStyle;
import cn.com.talletia.lib.R;

public class RoundRectViewStyle implements IViewStyle<IViewRender> {
    public int mResourceId;
    public float mBorderWidth;
    public int mBorderColor;

    @Override
    public void analysisAttrs(Context context, AttributeSet attrs, TypedArray typedArray) {
        // Defaults: no border, resource id -1 when unset, and a gray border color.
        mBorderWidth = typedArray.getDimension(R.styleable.RoundRectView_rrt_border_width,0);
        mResourceId = typedArray.getResourceId(R.styleable.RoundRectView_rrt_src,-1);
        mBorderColor = typedArray.getColor(R.styleable.RoundRectView_rrt_border_color, Color.GRAY);
    }

    @Override
    public void register(IViewRender viewRender) {}
}
