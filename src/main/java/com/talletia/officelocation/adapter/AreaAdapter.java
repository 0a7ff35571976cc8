/*
 * A RecyclerView adapter that shows ILocation items as text rows, highlights a search keyword in
 * each display name, and reports row taps to a listener. setDatas replaces the backing list and
 * refreshes every row. A search key set by the two-argument version stays in effect for later
 * one-argument calls. At bind time each row reads its item by position and sets a click handler
 * that passes that position and item to the listener.
 */
package com.talletia.officelocation.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.officelocation.R;
import com.talletia.officelocation.model.Division;
import com.talletia.officelocation.utils.SettingStrUtils;
import com.talletia.officelocation.widget.ILocation;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter<T extends ILocation> extends RecyclerView.Adapter<AreaAdapter.CountryViewHolder> {

    protected Context mContext;
    /**
     * When this is empty, rows show the plain name. Any non-empty key makes onBindViewHolder
     * highlight matches through SettingStrUtils.
     */
    private String mSearchKey = "";

    public List<? extends ILocation> getDatas() {
        return mDatas;
    }

    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public AreaAdapter(Context context) {
        this.mContext = context;
        // Starts with an empty list so getItemCount returns 0 before any data arrives.
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    public AreaAdapter setDatas(List<T> datas) {
        // The caller's list is held by reference. Later changes to it appear only after another
        // notify call.
        mDatas = datas;
        notifyDataSetChanged();
        return this;
    }

    public AreaAdapter setDatas(List<T> datas, String searchKey) {
        mSearchKey = searchKey;
        mDatas = datas;
        // A null list still updates mSearchKey but skips the refresh; getItemCount then reports 0.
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
        return new CountryViewHolder(mInflater.inflate(R.layout.layout_location_area_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {
        final ILocation cityBean = mDatas.get(position);
        if (cityBean != null) {
            String name = cityBean.getDisplayName();
            if (TextUtils.isEmpty(mSearchKey)) {
                holder.mTextView.setText(name);
            } else {
                SpannableString spannableString = new SpannableString(name);
                spannableString = SettingStrUtils.setKeyWordHighlight(spannableString, mSearchKey,
                        ContextCompat.getColor(mContext,R.color.search_text_hight_light));
                holder.mTextView.setText(spannableString);
            }
            // The handler captures the position and item as they were at bind time.
            // notifyDataSetChanged rebinds rows, which refreshes both.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemOnClickListener != null){
                        mItemOnClickListener.onItemClickListener(position, cityBean);
                    }
                }
            });
        } else {
            // A null entry still gets a row, with empty text and no click handler, so a recycled
            // view keeps no listener from an earlier item.
            holder.mTextView.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        CountryViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvArea);
        }
    }
}
