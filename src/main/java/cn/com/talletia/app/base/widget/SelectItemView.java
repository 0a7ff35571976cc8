/*
 * Builds a row view from an inflated layout that holds a badge image, an icon image and a text,
 * configured by a Builder whose fields use -1 for "not set". Every constructor passes a builder to
 * init, which inflates the layout into this LinearLayout, looks up the three child views and then
 * applies the builder's values in order. After construction, callers can change the child views
 * through the setters or reach them through the accessor methods.
 */
package cn.com.talletia.app.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.lib.R;

/**
 * 普通的选择条目显示
 **/
public class SelectItemView extends LinearLayout {

    /**
     * Assigned by initViews after inflation, so they stay null until init runs.
     */
    ImageView ivBadgeView;
    ImageView ivIconView;
    TextView tvTextView;

    public SelectItemView(Context context) {
        super(context);
        init(newBuilder());
    }

    /**
     * Used by Builder.build. The builder's values are read once here, so later changes to the
     * builder do not reach this view.
     */
    public SelectItemView(Context context, Builder builder) {
        super(context);
        init(builder);
    }

    /**
     * The attributes go only to the LinearLayout super constructor, and the content comes from a
     * default builder. A view declared in XML therefore starts with the default layout, a visible
     * icon, a hidden badge and no text.
     */
    public SelectItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(newBuilder());
    }

    public SelectItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(newBuilder());
    }

    public ImageView iconView() {
        return ivIconView;
    }

    public ImageView badgeView() {
        return ivBadgeView;
    }

    public TextView textView() {
        return tvTextView;
    }

    void initViews() {
        ivBadgeView = ViewHelper.findById(this, R.id.iv_select_item_badge);
        ivIconView = ViewHelper.findById(this, R.id.iv_select_item_icon);
        tvTextView = ViewHelper.findById(this, R.id.tv_select_item_text);
    }

    /**
     * Inflation must come before initViews, and initViews before the setters, because the setters
     * act on the looked-up child views. attachToRoot true makes the inflated views children of
     * this layout. Example: a builder with only text("Hi") inflates the default layout, keeps the
     * view id, leaves both images unchanged, shows the icon, hides the badge and sets "Hi".
     */
    SelectItemView init(Builder builder) {
        int layoutRes = R.layout.layout_select_item;

        if (builder.layoutId != -1)
            layoutRes = builder.layoutId;

        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);

        initViews();

        if (builder.containerId != -1)
            setId(builder.containerId);

        if (builder.badgeRes != -1)
            setBadgeRes(builder.badgeRes);
        setBadgeVisible(builder.badgeVisible);

        if (builder.iconRes != -1)
            setIconRes(builder.iconRes);
        setIconVisible(builder.iconVisible);

        // A text resource wins over a string. A null or empty string leaves the layout's own text
        // in place.
        if (builder.textRes != -1)
            setText(builder.textRes);
        else if (!TextUtils.isEmpty(builder.textStr))
            setText(builder.textStr);

        return this;
    }

    public void setBadgeRes(int res) {
        ivBadgeView.setImageResource(res);
    }

    /**
     * A hidden badge uses INVISIBLE, so it still takes up its space in the row, unlike the icon
     * below.
     */
    public void setBadgeVisible(boolean show) {
        if (ivBadgeView == null)
            return;
        ivBadgeView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns without effect when the text view is null; the string and icon setters have the same
     * guard.
     */
    public void setText(int textRes) {
        if (tvTextView == null)
            return;
        tvTextView.setText(textRes);
    }

    public void setText(String str) {
        if (tvTextView == null)
            return;
        tvTextView.setText(str);
    }

    public void setIconRes(int textRes) {
        if (ivIconView == null)
            return;
        ivIconView.setImageResource(textRes);
    }

    public void setIconVisible(boolean show) {
        if (ivIconView == null)
            return;
        // GONE removes the icon from the layout, so the text can move into its space.
        ivIconView.setVisibility(show ? VISIBLE : GONE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess", "unused"})
    public static class Builder {
        // A value of -1 in any id or resource field means unset, and init then skips that step.
        int containerId = -1;
        int layoutId = -1;
        int textRes = -1;
        int iconRes = -1;
        String textStr = null;
        boolean iconVisible = true;
        boolean badgeVisible = false;
        int badgeRes = -1;

        static final int RES_DEFAULT = -1;

        private Builder() {
        }

        public SelectItemView build(Context context) {
            return new SelectItemView(context, this);
        }

        public Builder layoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder icon(int icon) {
            this.iconRes = icon;
            return this;
        }

        public Builder iconVisible(boolean iconVisible) {
            this.iconVisible = iconVisible;
            return this;
        }

        // Setting a text resource clears the string, and the string setter clears the resource, so
        // whichever is called last is the one shown.
        public Builder text(int text) {
            this.textRes = text;
            this.textStr = null;
            return this;
        }

        public Builder text(String text) {
            this.textStr = text;
            this.textRes = -1;
            return this;
        }

        public Builder badgeVisible(boolean badgeVisible) {
            this.badgeVisible = badgeVisible;
            return this;
        }

        public Builder badgeRes(int res) {
            this.badgeRes = res;
            return this;
        }

        public Builder id(int id) {
            this.containerId = id;
            return this;
        }

    }

}
