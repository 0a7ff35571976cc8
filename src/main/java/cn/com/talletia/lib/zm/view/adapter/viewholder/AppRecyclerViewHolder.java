/*
 * Base RecyclerView holder that keeps the Context it was built with and uses it to resolve color,
 * string and drawable resource IDs. Its two setText overloads write to a TextView only when the
 * displayed text differs from the new value, so rebinding a recycled row with the same content
 * does not reset the view.
 */
package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class AppRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * 上下文对象
     */
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    /**
     * The context is stored separately from itemView and is what getContext and every resource
     * lookup here read.
     */
    public AppRecyclerViewHolder(@NonNull Context ctx,@NonNull View itemView) {
        super(itemView);
        this.mContext = ctx;
    }

    /**
     * 根据颜色资源ID，获取颜色
     *
     * @param resId:
     * @return
     */
    public int getResourceColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * 根据字符串资源ID，获取字符串
     *
     * @param resId:
     * @return
     */
    public String getResourceSring(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * 根据图片资源ID，获取图片
     *
     * @param resId:
     * @return
     */
    public Drawable getResourceDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * 设置内容
     *
     * @param textView
     * @param text
     */
    public void setText(@NonNull TextView textView, String text) {
        // A null current text means nothing is written. Otherwise the string form of the current
        // text is compared, and setText runs only on a mismatch.
        CharSequence textCS = textView.getText();
        if (null != textCS) {
            if (textCS.toString().equals(text)) {
                return;
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * 设置内容
     *
     * @param textView
     * @param text
     */
    public void setText(@NonNull TextView textView, CharSequence text) {
        CharSequence textCS = textView.getText();
        if (null != textCS) {
            // String.equals is true only when text is itself a String with the same characters, so
            // a spanned CharSequence is always written even if its characters match.
            if (textCS.toString().equals(text)) {
                return;
            } else {
                textView.setText(text);
            }
        }
    }




}
