/*
 * A RecyclerView adapter for city rows of ILocation items. It highlights the search keyword,
 * reports taps, and draws each row's selected state from the item's getSelect flag. Selected rows
 * show the select_city icon in the location_save color; other rows hide it and use location_size.
 * The adapter only reads the flag and never changes it, so the caller must update the items and
 * call setDatas to show a new choice. Both setDatas versions skip the refresh when given null.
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

public class CityAdapter<T extends ILocation> extends RecyclerView.Adapter<CityAdapter.CountryViewHolder> {

    protected Context mContext;
    /**
     * The key stays in effect across one-argument setDatas calls. An empty key shows the plain
     * name.
     */
    private String mSearchKey = "";

    public List<? extends ILocation> getDatas() {
        return mDatas;
    }

    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CityAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    public CityAdapter setDatas(List<T> datas) {
        mDatas = datas;
        // A null list skips notifyDataSetChanged, and getItemCount returns 0 for it.
        if (mDatas != null) {
            notifyDataSetChanged();
        }
        return this;
    }

    public CityAdapter setDatas(List<T> datas, String searchKey) {
        mSearchKey = searchKey;
        mDatas = datas;
        if (mDatas != null) {
            notifyDataSetChanged();
        }
        return this;
    }

    private IRvItemOnClickListener mItemOnClickListener;

    public void setItemOnClickListener(IRvItemOnClickListener<Division> itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(mInflater.inflate(R.layout.layout_location_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {
        // Indexes the current list directly. getItemCount sets the row count from this same list,
        // so position stays in range.
        final ILocation cityBean = mDatas.get(position);
        if (cityBean != null) {
            String name = cityBean.getDisplayName();
            if (TextUtils.isEmpty(mSearchKey)) {
                holder.mTextView.setText(name);
            } else {
                SpannableString spannableString = new SpannableString(name);
                spannableString = SettingStrUtils.setKeyWordHighlight(spannableString, mSearchKey,
                        ContextCompat.getColor(mContext, R.color.search_text_hight_light));
                holder.mTextView.setText(spannableString);
            }

            // The listener gets the bind-time position and item; clicking does not change
            // selection here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemOnClickListener != null) {
                        mItemOnClickListener.onItemClickListener(position, cityBean);
                    }
                }
            });
            // getSelect returns a Boolean that may be null, and null counts as not selected. Both
            // branches set visibility and color, so a recycled row never keeps the previous item's
            // look.
            if (cityBean.getSelect() != null && cityBean.getSelect()) {
                holder.select_city.setVisibility(View.VISIBLE);
                holder.mTextView.setTextColor(ContextProviderKt.getResourceColor(R.color.location_save));
            } else {
                holder.select_city.setVisibility(View.GONE);
                holder.mTextView.setTextColor(ContextProviderKt.getResourceColor(R.color.location_size));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Holds the name text and the selection icon, found once when the row view is created.
     */
    static class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView select_city;

        CountryViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvCity);
            select_city = itemView.findViewById(R.id.select_city);
        }
    }
}
