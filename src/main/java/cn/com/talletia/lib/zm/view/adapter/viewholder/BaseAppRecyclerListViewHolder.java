/*
 * Generic base for list rows bound to a data object of type T, adding behaviour shared by row
 * holders on top of AppRecyclerViewHolder. initViewEventsListener forwards click and long click on
 * an optional centre child to itemView, so handlers set on itemView also fire for that child, then
 * calls the setViewEvent hook. HTML helpers turn title strings into styled text, and the image
 * getter loads inline images by resource ID. post, postDelayed and postEvent pass work to the
 * hosting screen only when the context is a BaseZMAppActivity; otherwise they do nothing.
 */
package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.base.BaseZMAppActivity;

/**
 * <p>
 * 功能描述: item view 的基类，需要hold数据实体对象
 */

public abstract class BaseAppRecyclerListViewHolder<T> extends AppRecyclerViewHolder implements BaseSwipeViewHolderInterface<T> {


    /**
     * Per-instance tag taken from the runtime class, so each subclass logs under its own simple
     * name.
     */
    public final String TAG = getClass().getSimpleName();

    public BaseAppRecyclerListViewHolder(Context ctx , @NonNull View itemView) {
        super(ctx,itemView);
    }

    /**
     * 设置点击事件
     */
    public final void initViewEventsListener() {
        // The centre view is optional; when the layout has no view with this ID, no forwarding is
        // set up, but setViewEvent still runs.
        View centerView = itemView.findViewById(R.id.id_center);

        if (centerView != null) {
            centerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Re-dispatches the tap as a click on itemView, so listeners attached to
                        // the whole row also receive taps on the centre view.
                        itemView.performClick();
                }
            });
            centerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns what itemView's handler returned, so the long press on the
                    // centre view is consumed when itemView handled it.
                    return itemView.performLongClick();
                }
            });
        }

        // Runs after the forwarding listeners are set, so a subclass can replace them on the
        // centre view here.
        setViewEvent();
    }

    /**
     * 子类可重写以设置额外的事件
     */
    protected void setViewEvent() {
    }

    /**
     * 显示标题，时间的时候，需要解析HTML文本
     *
     * @param titleTextStr:
     * @return
     */
    public CharSequence fromHtml(String titleTextStr) {
        // Any exception during parsing is logged with the offending input and yields an empty
        // string, so the caller always gets a non-null value to display.
        try {
            return Html.fromHtml(titleTextStr);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                    .logDesc("titleTextStr Html fromHtml method Exception()" + titleTextStr)
                    .build());
            return "";
        }
    }

    /**
     * 原样返回文本
     * @param titleTextStr
     * @return
     */
    public CharSequence fromHtmlToText(String titleTextStr) {
        // Plain-text counterpart of fromHtml: no markup is parsed.
        return titleTextStr;
    }

    /**
     * Each image source in the HTML is read as an integer drawable resource ID; a source that is
     * not a decimal integer makes Integer.parseInt throw NumberFormatException.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            LogTools.i("TEST","ImageGetter getDrawable("+source+")");
            Drawable drawable = getResourceDrawable(Integer.parseInt(source));
            // Bounds are set to the drawable's intrinsic size because Html lays out inline images
            // using these bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * The action is dropped when the context is not a BaseZMAppActivity; postDelayed and postEvent
     * below follow the same rule.
     */
    public void post(Runnable action) {
        Context context = getContext();
        if (context instanceof BaseZMAppActivity) {
            BaseZMAppActivity baseActivity = (BaseZMAppActivity) context;
            baseActivity.post(action);
        }
    }

    public void postDelayed(Runnable action, long delayMillis) {
        Context context = getContext();
        if (context instanceof BaseZMAppActivity) {
            BaseZMAppActivity baseActivity = (BaseZMAppActivity) context;
            baseActivity.postDelayed(action, delayMillis);
        }
    }


    public void postEvent(Object event) {
        Context context = getContext();
        if (context instanceof BaseZMAppActivity) {
            BaseZMAppActivity baseActivity = (BaseZMAppActivity) context;
            baseActivity.postEvent(event);
        }
    }

    /**
     * 设置界面内容，便于进行二次封装
     *
     * @param data
     */
    @Override
    public void initViews(T data) {

    }

    /**
     * 设置界面事件，便于进行二次封装
     *
     * @param data
     */
    @Override
    public void initViewEvents(T data) {

    }
}
