/*
 * A RecyclerView adapter for a single-choice list of Division items: tapping a row marks it
 * selected, clears the previous choice and reports the tap to the listener. The chosen item is
 * kept in mLastSelectItem, and each Division also carries its own MSelected flag. onBindViewHolder
 * reconciles the two so that only one row appears selected. A selected row shows the select_city
 * icon, the location_save color and a 10dp left margin; other rows hide the icon and get a 25dp
 * margin.
 */
package com.talletia.officelocation.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.util.DisplayUtil;
import cn.com.talletia.framework.base.ContextProviderKt;

import com.talletia.officelocation.R;
import com.talletia.officelocation.model.Division;
import com.talletia.officelocation.utils.SettingStrUtils;
import com.talletia.officelocation.widget.ILocation;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    protected Context mContext;
    /**
     * The item currently shown as chosen. It is null until a row is tapped or an item already
     * flagged as selected is bound.
     */
    private Division mLastSelectItem = null;
    private String mSearchKey = "";

    public List<? extends ILocation> getDatas() {
        return mDatas;
    }

    protected List<Division> mDatas;
    protected LayoutInflater mInflater;

    public CountryAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is held by reference. mLastSelectItem is kept even when the new list does not
     * contain it.
     */
    public CountryAdapter setDatas(List<Division> datas) {
        mDatas = datas;
        if (mDatas != null) {
            notifyDataSetChanged();
        }
        return this;
    }

    public CountryAdapter setDatas(List<Division> datas, String searchKey) {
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
        return new CountryViewHolder(mInflater.inflate(R.layout.layout_location_country_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, final int position) {
        final Division cityBean = mDatas.get(position);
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

            holder.itemView.setOnClickListener(view -> {
                // Clears the flag on the previous choice and redraws its row if it is still
                // present. indexOf returns -1 when setDatas has replaced the list with one that
                // lacks it.
                if (mLastSelectItem != null) {
                    mLastSelectItem.setMSelected(false);
                    int index = mDatas.indexOf(mLastSelectItem);
                    if(index != -1){
                        notifyItemChanged(index);
                    }
                }
                mLastSelectItem = cityBean;
                cityBean.setMSelected(true);
                // Redraws only the tapped row and the previous one, not the whole list. The
                // listener is called after the selection has moved.
                notifyItemChanged(position);
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClickListener(position, cityBean);
                }
            });
            // Clears a leftover flag when another item is the current choice. For example, if A
            // and B are both flagged true and A is chosen, binding B sets B to false.
            if (mLastSelectItem != null && mLastSelectItem != cityBean){
                cityBean.setMSelected(false);
            }

            // When no choice is recorded yet, the first bound item whose flag is true becomes the
            // choice.
            if (cityBean.getMSelected()) {
                mLastSelectItem = cityBean;
                holder.select_city.setVisibility(View.VISIBLE);
                holder.mTextView.setTextColor(ContextProviderKt.getResourceColor(R.color.location_save));
                // The cast requires tvCountry's parent in layout_location_country_item to be a
                // LinearLayout. dp2px converts 10dp to pixels for the current screen density.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mTextView.getLayoutParams();
                params.leftMargin =  DisplayUtil.INSTANCE.dp2px(mContext, 10);
                holder.mTextView.setLayoutParams(params);
            } else {
                holder.select_city.setVisibility(View.GONE);
                holder.mTextView.setTextColor(ContextProviderKt.getResourceColor(R.color.location_size));
                // Both branches set the margin, so a recycled row never keeps the previous item's
                // offset.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mTextView.getLayoutParams();
                params.leftMargin =  DisplayUtil.INSTANCE.dp2px(mContext, 25);
                holder.mTextView.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        ImageView select_city;

        CountryViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvCountry);
            select_city = itemView.findViewById(R.id.select_city);
        }
    }
}
