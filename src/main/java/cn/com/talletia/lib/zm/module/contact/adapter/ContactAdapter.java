/*
 * ListView adapter showing contacts grouped by the first letter of getCnC: each row shows name and
 * e-mail and, when showBar is on, a letter header on the section's first row plus a divider hidden
 * at section ends. getView works out both by calling the SectionIndexer methods, which scan the
 * list linearly. The list is held by reference; updateListView replaces it and addAllData appends
 * to it, and both notify the view.
 */
package cn.com.talletia.lib.zm.module.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.entity.dataentity.T_AL_AddressListInfo;
import cn.com.talletia.lib.zm.view.RoundRectangleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections are keyed by the char code of the first character of the upper-cased getCnC. The letter header appears
 * on the first row of each section.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<T_AL_AddressListInfo> list = new ArrayList<>();
	private Boolean showBar = true;

	public ContactAdapter(Context mContext, List<T_AL_AddressListInfo> list) {
		this.mContext = mContext;
		// The caller's list is stored as is, so later changes to it show in the adapter.
		this.list = list;
	}

	public ContactAdapter(Context mContext, List<T_AL_AddressListInfo> list,
			Boolean showBar) {
		this(mContext, list);
		this.showBar = showBar;
	}

	public void updateListView(List<T_AL_AddressListInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addAllData(List<T_AL_AddressListInfo> list){
		// The lock covers only this append; getView and the other reads do not take it.
		synchronized (this) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * No notifyDataSetChanged here, so the caller must refresh the view after clearing.
	 */
	public void clearAll() {
		this.list.clear();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T_AL_AddressListInfo info = list.get(position);
		ViewHolder viewHolder = null;
		// Inflate and look up child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_contact, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.contact_item_name);
			viewHolder.tvEmail = (TextView) convertView
					.findViewById(R.id.contact_item_email);
			viewHolder.ivHeadView = ViewHelper.findById(convertView, R.id.contact_item_logo);
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			viewHolder.line = convertView
					.findViewById(R.id.contact_item_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int now = getSectionForPosition(position);
		// 根据position获取分类的首字母的char ascii值
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (showBar && position == getPositionForSection(now)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(info.getCnC());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		// 设置分割线显示
		if (position < getCount() - 1) {
			if (!showBar) {
				viewHolder.line.setVisibility(View.VISIBLE);
			} else {

				// With "A", "A", "B", row 0 shows its divider (next is also 65), row 1 hides it
				// (next is 66), and row 2, the last, always hides it.
				int next = getSectionForPosition(position + 1);
				if (now != next) {
					viewHolder.line.setVisibility(View.GONE);
				} else {
					viewHolder.line.setVisibility(View.VISIBLE);
				}

			}

		} else {
			viewHolder.line.setVisibility(View.GONE);
		}

		viewHolder.tvName.setText(this.list.get(position).getCnName());
		viewHolder.tvEmail.setText(this.list.get(position).getEmail());
		setPersonContact(viewHolder.ivHeadView, info);

		return convertView;
	}

	@Override
	public Object[] getSections() {
		// No section objects are exposed; sections are identified only by char code.
		return null;
	}

	@Override
	public int getPositionForSection(int i) {
		for (int index = 0; index < getCount(); index++) {
			if (this.list.get(index).getCnC().toUpperCase().charAt(0) == i)
				return index;
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int i) {
		// The section is the char code of the upper-cased first character, so an empty getCnC
		// throws at charAt(0).
		return this.list.get(i).getCnC().toUpperCase().charAt(0);
	}

	static final class ViewHolder {

		TextView tvLetter;

		TextView tvName;

		TextView tvEmail;

		View line;

		RoundRectangleImageView ivHeadView;

	}

	private void setPersonContact(RoundRectangleImageView ivHeadView,
								  T_AL_AddressListInfo contactInfo) {

	}

	public Context getContext() {
		return this.mContext;
	}

}
