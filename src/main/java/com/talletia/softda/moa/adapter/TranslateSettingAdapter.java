/*
 * Lists language names in a ListView and shows a mark beside the one equal to the stored
 * selection. The selection comes from the constructor and can be changed through setSelectLan;
 * rows pick up a new value when they are next bound.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;

import java.util.ArrayList;

public class TranslateSettingAdapter extends BaseAdapter {

    private ArrayList<String> mData;
    private LayoutInflater mInflater;
    /**
     * Selected language; an empty value means no row is marked.
     */
    private String selectLan = "";

    public TranslateSettingAdapter(Context context, ArrayList<String> mData, String language) {
        this.mData = mData;
        this.selectLan = language;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return convertView;
        }
        LanguageHolder holder = null;
        String language = mData.get(position);
        View view = convertView;
        if (convertView == null) {
            holder = new LanguageHolder();
            // Inflated without a parent, so the root layout params from the XML are not applied.
            view = this.mInflater.inflate(R.layout.translate_setting_item, null);
            holder.mLanguage = (TextView) view.findViewById(R.id.tv_item_language);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_select_index);
            view.setTag(holder);
        } else {
            // A recycled row reuses its holder, and both the text and the mark visibility are set
            // again below.
            holder = (LanguageHolder) convertView.getTag();
        }
        holder.mLanguage.setText(language);
        if (checkSelectLan(language)) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return view;
    }

    private boolean checkSelectLan(String language) {
        // Exact, case-sensitive match; an empty or null selection marks nothing.
        return !TextUtils.isEmpty(selectLan) && selectLan.equals(language);
    }

    /**
     * Only stores the value; visible rows change after the adapter is notified of a data change.
     */
    public void setSelectLan(String selectLan) {
        this.selectLan = selectLan;
    }

    public String getSelectLan() {
        return selectLan;
    }

    class LanguageHolder {
        public TextView mLanguage;
        public ImageView imageView;
    }
}
