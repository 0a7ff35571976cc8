/*
 * Shows a list of location entries in a RecyclerView, one row per item, with the name highlighted
 * by an optional search key and a check mark on the selected entry. Callers replace the whole list
 * through setDatas, and the two-argument form also stores the key used while binding.
 * onBindViewHolder casts each item to Division, sets its text and selection look, and installs a
 * click handler. Selection is kept both as a flag on each item and in mLastSelectItem. A click
 * clears the previous item's flag, refreshes both rows and then reports the clicked item to the
 * registered listener.
 */
package com.talletia.officelocation.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.framework.base.ContextProviderKt;

import com.talletia.officelocation.R;
import com.talletia.officelocation.model.Division;
import com.talletia.officelocation.utils.SettingStrUtils;
import com.talletia.officelocation.widget.ILocation;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter<T extends ILocation> extends RecyclerView.Adapter<ProvinceAdapter.CountryViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private IRvItemOnClickListener mItemOnClickListener;
    /**
     * An empty key means plain text. Only the two-argument setDatas changes it, so the
     * one-argument form keeps whatever key was set before.
     */
    private  String mSearchKey = "";

    /**
     * The item whose selected flag was last set, either by a click or by binding a row that was
     * already selected; the next click clears its flag.
     */
    private Division mLastSelectItem = null;

    public ProvinceAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    public List<? extends ILocation> getDatas() {
        return mDatas;
    }

    /**
     * Keeps the given list reference without copying it. A null list skips the refresh, and
     * getItemCount then reports zero rows.
     */
    public ProvinceAdapter setDatas(List<T> mDatas) {
        this.mDatas = mDatas;
        if(null != mDatas){
            notifyDataSetChanged();
        }
        return this;
    }

    public ProvinceAdapter setDatas( List<T> mDatas, String mSearchKey) {
        this.mSearchKey = mSearchKey;
        this.mDatas = mDatas;
        if(null != this.mDatas){
            notifyDataSetChanged();
        }
        return this;
    }

    public void setItemOnClickListener(IRvItemOnClickListener<Division> listener) {
        this.mItemOnClickListener = listener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(mInflater.inflate(R.layout.layout_location_province_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        // Each item is cast to Division, so a list holding any other ILocation type fails here
        // with a ClassCastException.
        Division data = (Division) mDatas.get(position);

        if (data != null) {
            String  name = data.getDisplayName();
            // With a key set, matches in the name are coloured with the search highlight colour
            // resource through SettingStrUtils.
            if(TextUtils.isEmpty(mSearchKey)){
                holder.mTextView.setText(name);
            }else{
                SpannableString spannableString = SettingStrUtils.setKeyWordHighlight(new SpannableString(name), mSearchKey, ContextCompat.getColor(mContext, R.color.search_text_hight_light));
                holder.mTextView.setText(spannableString);
            }
            holder.itemView.setOnClickListener(v -> {
                if(null != mLastSelectItem){
                    mLastSelectItem.setMSelected(false);
                    // The previous item is found by equality in the current list. If setDatas has
                    // since swapped in a list without it, indexOf gives -1 and only its flag is
                    // cleared.
                    int position1 =  mDatas.indexOf(mLastSelectItem);
                    if(position1 != -1){
                        notifyItemChanged(position1);
                    }
                }

                mLastSelectItem = data;
                data.setMSelected(true);
                // The listener is called after both rows are refreshed, with the position captured
                // when this row was bound.
                notifyItemChanged(position);
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClickListener(position, data);
                }

            });

            // Binding a row that is already selected also records it as mLastSelectItem, so a
            // selection that came in with the data is cleared correctly on the first click.
            if(data.getMSelected()){
                mLastSelectItem = data;
                holder.select_province.setVisibility(View.VISIBLE);
                holder.mTextView.setTextColor(ContextProviderKt.getResourceColor(R.color.location_save));
            }else{
                holder.select_province.setVisibility(View.GONE);
                holder.mTextView.setTextColor(ContextProviderKt.getResourceColor(R.color.location_size));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        ImageView select_province;

        CountryViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tvProvince);
            select_province = (ImageView) view.findViewById(R.id.select_province);
        }
    }
}
