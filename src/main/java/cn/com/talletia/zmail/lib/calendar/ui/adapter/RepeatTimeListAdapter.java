/*
 * ListView adapter that lists RepeatTimeInfo options in item_repeat_time rows. Unlike the sibling
 * adapters, the highlight comes from comparing each option's getRepeatTime text with the mTime
 * string fixed at construction, not from a flag on the entity. Looked-up child views are cached in
 * a ViewHolder tag for recycled rows.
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
import cn.com.talletia.zmail.lib.calendar.entity.information.RepeatTimeInfo;

import java.util.List;

public class RepeatTimeListAdapter extends BaseAdapter {

    private List<RepeatTimeInfo> repeatTimes;
    private Context mContext;
    /**
     * The text that picks the highlighted rows; it is set only in the constructor, so changing the
     * selection means building a new adapter.
     */
    private String mTime;

    public RepeatTimeListAdapter(Context mContext, List<RepeatTimeInfo> repeatTimes, String time) {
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
        RepeatTimeInfo times = repeatTimes.get(position);
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_repeat_time,parent,false);
            holder = new ViewHolder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.never_img);
            holder.textTitle = (TextView) convertView.findViewById(R.id.never);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Plain string equality: every option whose text equals mTime is highlighted, so two
        // options with the same text are both marked, and none are marked if nothing matches.
        if(mTime.equals(times.getRepeatTime())){
            holder.textTitle.setTextColor(Color.parseColor("#1882ff"));
            holder.imgView.setVisibility(View.VISIBLE);
        }else{
            holder.textTitle.setTextColor(Color.parseColor("#666666"));
            // Both branches reset color and visibility, because a recycled row still shows the
            // previous row's state.
            holder.imgView.setVisibility(View.INVISIBLE);
        }
        holder.textTitle.setText(times.getRepeatTime());
        return convertView;
    }

    private class ViewHolder{
        ImageView imgView;
        TextView textTitle;
    }
}
