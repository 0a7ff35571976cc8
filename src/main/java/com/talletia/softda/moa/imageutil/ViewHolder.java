package com.talletia.softda.moa.imageutil;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;

import java.io.File;

import cn.com.talletia.android.glide.GlideUtils;

/** Holds one row of a BaseCommonAdapter: the inflated row and the child views it looked up. */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new one with the row inflated from layoutId. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /** Shows the camera entry's picture. */
    public ViewHolder setImageByResources(int viewId) {
        ImageView view = getView(viewId);
        GlideUtils.INSTANCE.loadImage(context, R.drawable.rnopencamera, view, null);
        return this;
    }

    /** Loads the image file at path into the view. */
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageView view = getView(viewId);
        GlideUtils.INSTANCE.loadImage(context, path == null ? null : new File(path), view, null);
        return this;
    }
}
