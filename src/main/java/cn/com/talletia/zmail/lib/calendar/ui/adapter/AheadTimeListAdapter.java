/*
 * Lists AheadTimeInfo entries in a ListView, drawing the selected entry's title in blue with its
 * image visible and the others in grey with the image hidden. Rows reuse recycled views through a
 * ViewHolder kept in the view's tag.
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

public class AheadTimeListAdapter extends BaseAdapter {

    private List<AheadTimeInfo> aheadTimes;
    private Context mContext;

    public AheadTimeListAdapter(Context mContext, List<AheadTimeInfo> aheadTimes) {
        this.aheadTimes = aheadTimes;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row when no data was given.
        return aheadTimes != null ? aheadTimes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return aheadTimes != null ? aheadTimes.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Positions double as IDs, so an ID does not follow its entry if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        AheadTimeInfo info = aheadTimes.get(i);
        // Inflate and look up child views only for a new row; a recycled view already carries its
        // holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ahead_time, viewGroup, false);
            holder = new ViewHolder();
            holder.imgView = (ImageView) view.findViewById(R.id.five_min_img);
            holder.textTitle = (TextView) view.findViewById(R.id.ahead_time_five_min);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (info.isSelect()) {
            holder.textTitle.setTextColor(Color.parseColor("#1882ff"));
            holder.imgView.setVisibility(View.VISIBLE);
        } else {
            holder.textTitle.setTextColor(Color.parseColor("#666666"));
            // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned whether
            // or not a row is selected.
            holder.imgView.setVisibility(View.INVISIBLE);
        }

        holder.textTitle.setText(info.getAHeadTime());

        return view;
    }


    private class ViewHolder {
        ImageView imgView;
        TextView textTitle;
    }
}
