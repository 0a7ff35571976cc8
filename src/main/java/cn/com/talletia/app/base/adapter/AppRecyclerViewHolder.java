/*
 * ViewHolder that keeps a context for resolving colors, strings and drawables. It sets text on a
 * TextView only when the new text differs from what is shown, so rebinding the same text skips
 * setText.
 */
package cn.com.talletia.app.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class AppRecyclerViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;

    public AppRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * @return the mContext
     */
    public Context getContext() {
        return mContext;
    }

    public int getResourceColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public String getResourceSring(@StringRes int id) {
        return getContext().getResources().getString(id);
    }

    public Drawable getResourceDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    public void setText(TextView textView, String newText) {
        CharSequence oldDate = textView.getText();
        // If the current text is null, nothing is set at all.
        if (oldDate == null) {
            return;
        }
        if (oldDate.toString().equals(newText)) {
            return;
        }
        textView.setText(newText);
    }

    public void setText(TextView textView, CharSequence newText) {
        CharSequence oldDate = textView.getText();
        if (oldDate == null) {
            return;
        }
        // String.equals is true only for another String, so a Spanned or other non-String
        // CharSequence is always set, even when its characters match.
        if (oldDate.toString().equals(newText)) {
            return;
        }
        textView.setText(newText);
    }
}
