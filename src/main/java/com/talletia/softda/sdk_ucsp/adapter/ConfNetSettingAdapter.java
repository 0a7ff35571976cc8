/*
 * Lists ConfConfig server entries, each showing its Chinese or English name depending on the app
 * language. The entry whose address equals selectAddress is marked with a check icon on the right.
 * Row clicks reach the listener passed to the constructor, with the ConfConfig stored under the
 * R.id.rl_net tag key.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfConfig;
import com.talletia.softda.util.PreferenceUtil;

public class ConfNetSettingAdapter extends BaseRecyclerViewAdapter<ConfNetSettingAdapter.ConfNetSettingViewHolder, ConfConfig>
{
    private Drawable mDrawableSingleSelected;
    /**
     * 选中的服务器地址
     */
    private String selectAddress;

    public ConfNetSettingAdapter(Context context, RecyclerView recyclerView, View.OnClickListener listener)
    {
        super(context, recyclerView, listener);
        // Bounds are set once here because setCompoundDrawables uses the drawable's own bounds; a
        // drawable with empty bounds would not show.
        mDrawableSingleSelected = ContextCompat.getDrawable(context, R.drawable.icon_single_selected);
        if (mDrawableSingleSelected != null)
        {
            mDrawableSingleSelected.setBounds(0,0,mDrawableSingleSelected.getIntrinsicWidth(), mDrawableSingleSelected.getIntrinsicHeight());
        }
    }

    @NonNull
    @Override
    public ConfNetSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ConfNetSettingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_conf_net_setting, null));
    }

    @Override
    public void onBindViewHolder(ConfNetSettingViewHolder holder, int position)
    {
        ConfConfig data = getItem(position);
        if (data == null)
            return;

        holder.tvNetName.setText(PreferenceUtil.checkIsCnLanguage() ? data.getName() : data.getNameEn());
        // An empty or null selectAddress marks no row; otherwise every entry with an equal address
        // is marked.
        if (!TextUtils.isEmpty(selectAddress) && selectAddress.equals(data.getAddress()))
        {
            holder.tvNetName.setCompoundDrawables(null, null, mDrawableSingleSelected, null);
        }
        else
        {
            holder.tvNetName.setCompoundDrawables(null, null, null, null);
        }
        // Stored under a tag key, so the click listener must read it with R.id.rl_net.
        holder.rlNet.setTag(R.id.rl_net, data);
    }

    public void setSelectAddress(String selectAddress)
    {
        // Only stores the address; rows keep their old mark until the caller notifies the adapter
        // or sets new data.
        this.selectAddress = selectAddress;
    }

    public class ConfNetSettingViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout rlNet;
        public TextView tvNetName;

        public ConfNetSettingViewHolder(View itemView)
        {
            super(itemView);
            rlNet = itemView.findViewById(R.id.rl_net);
            tvNetName = itemView.findViewById(R.id.tv_net_name);
            setViewOnClickListener(rlNet);
        }
    }
}
