/*
 * ListView adapter that lists AheadTimeInfo options in item_repeat_end_time rows and marks each
 * row from the entity's own isSelect flag. A new row is inflated only when ListView supplies no
 * convertView. Its ImageView and TextView are cached in a ViewHolder tag, so recycled rows skip
 * findViewById.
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
import cn.com.talletia.zmail.lib.calendar.entity.information.AheadTimeInfo;

import java.util.List;

public class RepeatEndTimeListAdapter extends BaseAdapter {

    private List<AheadTimeInfo> repeatTimes;
    private Context mContext;
    private String mTime;

    public RepeatEndTimeListAdapter(Context mContext, List<AheadTimeInfo> repeatTimes, String time) {
        this.repeatTimes = repeatTimes;
        this.mContext = mContext;
        this.mTime = time;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return repeatTimes != null? repeatTimes.size():0;
    }

    @Override
    public Object getItem(int position) {
        return repeatTimes != null? repeatTimes.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No null check is needed here, since ListView never asks for a position when getCount is
        // 0.
        AheadTimeInfo times = repeatTimes.get(position);
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_repeat_end_time,parent,false);
            holder = new ViewHolder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.iv_repeat_end_time_select);
            holder.textTitle = (TextView) convertView.findViewById(R.id.tv_repeat_end_time_select);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Text, color and image visibility are all reset on every bind, so a recycled row never
        // keeps the previous option's look.
        holder.textTitle.setText(times.getAHeadTime());
        holder.textTitle.setTextColor(times.isSelect()?Color.parseColor("#1882ff"):Color.parseColor("#666666"));
        // INVISIBLE keeps the image's space, so text alignment stays the same for selected and
        // unselected rows.
        holder.imgView.setVisibility(times.isSelect()?View.VISIBLE:View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder{
        ImageView imgView;
        TextView textTitle;
    }
}
