/*
 * Static helpers that look up a view and cast it to whatever type the caller expects, and that
 * attach a single-animation layout controller to a view group.
 */
package cn.com.talletia.android.app.common.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

/**
 * 查找控件与设置布局动画的工具
 */
public class ViewHelper {

    /**
     * The cast is unchecked, so a wrong T only fails with ClassCastException where the result is
     * assigned. An unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    /**
     * Same lookup as findById on a View.
     */
    public static <T extends View> T findView(View view, int id) {
        return findById(view, id);
    }

    /**
     * 设置子控件的进入动画
     *
     * @param direction LayoutAnimationController 的顺序（ORDER_NORMAL、ORDER_REVERSE、ORDER_RANDOM）
     * @param delay     相邻子控件之间的延迟，动画时长的倍数
     */
    public static void setLayoutAnimation(ViewGroup view, int animId, int direction, float delay) {
        LayoutAnimationController controller =
                new LayoutAnimationController(AnimationUtils.loadAnimation(view.getContext(), animId), delay);
        // Example: a delay of 0.5 with a 300 ms animation starts each child 150 ms after the
        // previous one, in the order set here.
        controller.setOrder(direction);
        view.setLayoutAnimation(controller);
    }
}
