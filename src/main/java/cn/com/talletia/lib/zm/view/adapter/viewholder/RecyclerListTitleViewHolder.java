/*
 * Group header row that shows a title date taken from a BaseListDataOrderEntity. createCacheView
 * finds the date TextView and widens it to the screen width. initViews sets its text from
 * data.getTitleDate. createCacheView must run first, because initViews uses the TextView it looks
 * up.
 */
package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;

/**
 * 功能描述: 当前年份月份ListItem （组头）
 */
public class RecyclerListTitleViewHolder<T extends BaseListDataOrderEntity> extends BaseAppRecyclerListViewHolder<T> {

    /**
     * The caller supplies the layout, which must contain a TextView with id_recycler_text_date.
     */
    public RecyclerListTitleViewHolder(@NonNull Context context, int layoutId) {
        super(context, LayoutInflater.from(context).inflate(layoutId, null));

    }


    @Override
    public void initViews(T data) {
        // A null item leaves the previous text in place on a recycled row.
        if (null != data) {
            int screenWidth = ViewsUtil.getScreenWidth(getContext());
            // The width is set again on each bind, matching the screen width at bind time.
            ViewsUtil.setViewWidth(mailDateText, screenWidth);

            final String titleDate = data.getTitleDate();
            mailDateText.setText(titleDate);
        }
    }

    /**
     * 标题
     */
    private TextView mailDateText;

    /**
     * 设置布局view 的父容器layoutID
     *
     * @param adapterPosition
     * @param adapterView
     * @param inflater
     * @return View
     */
    @Override
    public View createCacheView(int adapterPosition, ViewGroup adapterView, LayoutInflater inflater) {
        mailDateText = (TextView) ViewHelper.findById(itemView,R.id.id_recycler_text_date);
        int screenWidth = ViewsUtil.getScreenWidth(getContext());
        ViewsUtil.setViewWidth(mailDateText, screenWidth);
        // Returns the date TextView rather than itemView, unlike the header and footer holders.
        return mailDateText;
    }
}
