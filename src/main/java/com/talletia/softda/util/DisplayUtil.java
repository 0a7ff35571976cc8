/*
 * Converts between dp and pixels and reports screen sizes, reading display metrics either from the
 * context returned by MoaGlobalVarManager.getAppContext() or from a context the caller passes.
 * getHysteresisOffset maps a touch point to a text offset, with a dead zone between neighbouring
 * offsets.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.graphics.Point;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/** Sizes of the screen and dp/px conversion with the application's display metrics. */
public class DisplayUtil
{
    private static DisplayMetrics metrics()
    {
        return MoaGlobalVarManager.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp)
    {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which gives 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp)
    {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px)
    {
        // The same rounding applies in the other direction: 28 px at density 2.75 is 10.18, which
        // gives 10 dp.
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth()
    {
        return metrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return metrics().heightPixels;
    }

    private static Point realSize()
    {
        Point p = new Point();
        WindowManager wm = (WindowManager) MoaGlobalVarManager.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(p);
        return p;
    }

    /** Width including the system bars. */
    public static int getRealScreenWidth()
    {
        return realSize().x;
    }

    public static int getRealScreenHeight()
    {
        return realSize().y;
    }

    /**
     * The character offset under (x, y) in textView. Near the boundary between two characters the
     * previous offset is kept, so that a handle does not flicker between them.
     */
    public static int getHysteresisOffset(TextView textView, int x, int y, int previousOffset)
    {
        Layout layout = textView.getLayout();
        if (layout == null)
        {
            // Before the view is laid out there is no layout, so the previous offset stands.
            return previousOffset;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // Only a move to a neighbouring offset is damped; a negative previousOffset, or a jump of
        // two or more, is taken at once.
        if (previousOffset >= 0 && Math.abs(offset - previousOffset) == 1)
        {
            float prevX = layout.getPrimaryHorizontal(previousOffset);
            float curX = layout.getPrimaryHorizontal(offset);
            // Example: the previous offset sits at x 50, the candidate at 60 and the touch at 54.
            // Since 4 is less than 10, the previous offset is kept until the touch is as far from
            // it as the candidate is.
            if (Math.abs(x - prevX) < Math.abs(curX - prevX))
            {
                return previousOffset;
            }
        }
        return offset;
    }
}
