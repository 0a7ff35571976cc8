/*
 * Fills a grid with square cells of SIZE dp, one per Emotion in the list. Each cell shows the
 * drawable that EmotionDataCache returns for the emotion's shortCut and carries the Emotion as its
 * tag.
 */
package com.talletia.softda.emotion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.emotion.EmotionDataCache;
import com.talletia.softda.sdk.emotion.bean.Emotion;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

import java.util.List;

public class EmotionRecycleAdapter extends RecyclerView.Adapter<EmotionRecycleAdapter.ViewHolder> {
    private Context context;
    private List<Emotion> data;
    private static final int SIZE = 28;

    public EmotionRecycleAdapter(Context context, String chatTag, List<Emotion> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public EmotionRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the RecyclerView supplies the layout params, then sized
        // to SIZE dp in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_face, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(SIZE);
        layoutParams.height = DisplayUtil.dip2px(SIZE);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Emotion emotion = data.get(position);
        Drawable drawable = EmotionDataCache.getResourceDrawableForSpan(context, emotion.shortCut);
        // The lookup may return null. setImageDrawable(null) then clears the cell, so a recycled
        // holder does not keep the previous emotion's image.
        if (drawable != null) {
            drawable.setBounds(0, 0, DisplayUtil.dip2px(SIZE), DisplayUtil.dip2px(SIZE));
        }
        ViewGroup.LayoutParams layoutParams = holder.ivFace.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(SIZE);
        layoutParams.height = DisplayUtil.dip2px(SIZE);
        holder.ivFace.setLayoutParams(layoutParams);
        holder.ivFace.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.ivFace.setImageDrawable(drawable);
        // Lets code that holds only the view get back the Emotion it shows.
        holder.ivFace.setTag(emotion);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the list and redraws the whole grid. The list must not be null, because its size is
     * logged.
     */
    public void setData(List<Emotion> data) {
        this.data = data;
        UcsLog.d("EmotionRecycleAdapter", "setData this.data= "+this.data.size());
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivFace;

        public ViewHolder(View itemView) {
            super(itemView);
            ivFace = (ImageView) itemView.findViewById(R.id.item_iv_face);
        }
    }
}
