/*
 * Shows a list of location items in a RecyclerView, one text row per item, using each item's
 * display name. Callers hand over a list and an optional search key through setDatas, which
 * triggers a full rebind. onBindViewHolder then shows either the plain name or a copy with the key
 * highlighted, and attaches the click listener if one is set. The list and the key are shared
 * state read on every bind, so changes to them appear on the next rebind.
 */
package cn.com.talletia.app.settings.old.personinfo.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.adapter.IRvItemOnClickListener;
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean;
import cn.com.talletia.app.settings.old.personinfo.utils.SettingStrUtils;
import cn.com.talletia.app.settings.old.personinfo.widget.ILocation;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter<T extends ILocation> extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    private IRvItemOnClickListener mItemOnClickListener;
    /**
     * An empty key turns highlighting off. The one-argument setDatas leaves this value unchanged,
     * so a key set earlier still applies to lists passed in later.
     */
    private String mSearchKey="";

    public CityAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the held list itself rather than a copy, so edits made through it change what is
     * shown once the adapter is notified.
     */
    public List<? extends ILocation> getDatas() {
        return mDatas;
    }

    public CityAdapter setDatas(List<T> datas) {
        // Keeps the caller's list reference as it is. A null list is stored without a refresh, and
        // getItemCount then reports 0.
        this.mDatas = datas;
        if (mDatas != null) {
            this.notifyDataSetChanged();
        }
        return this;
    }

    public CityAdapter setDatas(List<T> datas, String searchKey) {
        // The key is stored before the refresh so that the rebind already uses it.
        this.mSearchKey=searchKey;
        this.mDatas = datas;
        if (mDatas != null) {
            this.notifyDataSetChanged();
        }
        return this;
    }

    public void setItemOnClickListener(IRvItemOnClickListener<CityBean> listener){
        mItemOnClickListener = listener;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(mInflater.inflate(R.layout.setting_item_city, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        final ILocation cityBean = mDatas.get(position);
        if(cityBean!=null){
            String text = cityBean.getDisplayName();
            // With key "an" the name "Dalian" goes through the highlighter. With key "" the name
            // is set unchanged.
            if(TextUtils.isEmpty(mSearchKey)) {
                holder.mTextView.setText(text);
            }else{
                // The highlight colour is resolved from resources on each bind, and the returned
                // span replaces the plain text.
                SpannableString spanStr = SettingStrUtils.setKeyWordHighlight(new SpannableString(text),mSearchKey,
                        ContextCompat.getColor(mContext,R.color.search_text_hight_light));
                holder.mTextView.setText(spanStr);
            }
            // The listener receives the bound position and the item. When no listener is set, no
            // click handler is attached during the bind.
            if(mItemOnClickListener!=null){
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemOnClickListener.onItemClickListener(position,cityBean);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is requested.
        return mDatas!=null?mDatas.size():0;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        View mView;
        CityViewHolder(@NonNull View itemView) {
            super(itemView);
            // Clicks are taken on the view with id content, while the name goes into tvCity.
            mView = itemView.findViewById(R.id.content);
            mTextView = itemView.findViewById(R.id.tvCity);
        }
    }

}
