/*
 * ListView adapter that lists interval-time options and marks those whose isSelect is true.
 * getView reuses convertView and keeps its looked-up child views in a ViewHolder stored as the
 * view's tag. Selected rows use the first color and a visible image; other rows use the second
 * color and an invisible image.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.information.IntervalTimeInfo;

import java.util.List;

public class IntervalTimeListAdapter extends BaseAdapter {

    private List<IntervalTimeInfo> intervalTimes;
    private Context mContext;

    public IntervalTimeListAdapter(Context mContext, List<IntervalTimeInfo> intervalTimes) {
        this.intervalTimes = intervalTimes;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return intervalTimes != null? intervalTimes.size():0;
    }

    @Override
    public Object getItem(int position) {
        return intervalTimes != null? intervalTimes.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list without a null check. ListView only requests positions below getCount,
        // which is 0 for a null list.
        IntervalTimeInfo times = intervalTimes.get(position);
        ViewHolder holder;
        // Children are looked up only when a row is first inflated; recycled rows fetch them back
        // from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_interval_time,parent,false);
            holder = new ViewHolder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.ten_min_img);
            holder.textTitle = (TextView) convertView.findViewById(R.id.interval_time_ten_min);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set color and visibility, because a recycled row still carries the
        // previous row's state.
        if(times.isSelect()){
            holder.textTitle.setTextColor(Color.parseColor("#1882ff"));
            holder.imgView.setVisibility(View.VISIBLE);
        }else{
            holder.textTitle.setTextColor(Color.parseColor("#666666"));
            // INVISIBLE rather than GONE keeps the image's space, so the text does not shift
            // between selected and unselected rows.
            holder.imgView.setVisibility(View.INVISIBLE);
        }
        holder.textTitle.setText(times.getIntervalTime());
        return convertView;
    }

    private class ViewHolder{
        ImageView imgView;
        TextView textTitle;
    }
}
