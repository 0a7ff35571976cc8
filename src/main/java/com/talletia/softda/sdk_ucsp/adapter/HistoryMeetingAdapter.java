/*
 * Fills a ListView with meeting rows showing name, URI, creator, date, weekday, time range and a
 * footer whose panels depend on reservation status. getView inflates a row or reuses one through a
 * ViewHolder kept as the view's tag, then fills the text fields. setViewData then converts the
 * begin and end times and chooses which panels are visible. Tapping a row opens
 * MeetingDetailActivity, and tapping the start panel posts a ConfClickJoinMeetingEvent to
 * EventBus. setData replaces the list and addData appends to it; both refresh the list.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_ucsp.event.ConfClickJoinMeetingEvent;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.MeetingDetailActivity;
import com.talletia.softda.timepickselect.TimePickerUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryMeetingAdapter extends BaseAdapter {
    private final String TAG = HistoryMeetingAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Never null after the constructor or setData, since null is turned into an empty list. A
     * non-null list is held as given, so addData grows the caller's list as well.
     */
    private List<ConfCallBriefInfo> mData;
    private LayoutInflater mInflater;

    public HistoryMeetingAdapter(Context context, List<ConfCallBriefInfo> data){
        this.mContext = context;
        this.mData = data == null ? new ArrayList<ConfCallBriefInfo>() : data;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row id is just the position, so ids are not stable across setData or addData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(mData == null){
            return convertView;
        }

        final ConfCallBriefInfo info = mData.get(position);
        if(info == null){
            return convertView;
        }

        // A new row is inflated and its views looked up once. A recycled row reads the same holder
        // back from its tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.history_meeting_item_view, null);
            viewHolder = new ViewHolder();

            viewHolder.tvToday = convertView.findViewById(R.id.tv_today);
            viewHolder.tvDate = convertView.findViewById(R.id.tv_date);
            viewHolder.tvConfName = convertView.findViewById(R.id.tv_confname);
            viewHolder.tvConfUri = convertView.findViewById(R.id.tv_confuri);
            viewHolder.tvConfTime = convertView.findViewById(R.id.tv_conftime);
            viewHolder.tvConfMoreTime = convertView.findViewById(R.id.tv_conf_more_time);
            // Hidden once at inflation. setViewData shows it only when both begin and end times are
            // known.
            viewHolder.tvConfMoreTime.setVisibility(View.GONE);
            viewHolder.tvConfCreator = convertView.findViewById(R.id.tv_confcreator);
            viewHolder.tvConfYear = convertView.findViewById(R.id.tv_conf_year);
            viewHolder.rlMeetingYear = convertView.findViewById(R.id.rl_meeting_year);
            viewHolder.rlMeetingBottomNotify = convertView.findViewById(R.id.rl_meeting_bottom_notify);
            viewHolder.rlMeetingNoStart = convertView.findViewById(R.id.rl_meeting_no_start);
            viewHolder.rlMeetingStart = convertView.findViewById(R.id.rl_meeting_start);
            viewHolder.rlMeetingOnGoing = convertView.findViewById(R.id.rl_meeting_ongoing);
            viewHolder.rlMeetingRoot = convertView.findViewById(R.id.rl_meeting_root);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvConfName.setText(info.confName);
        viewHolder.tvConfUri.setText(info.confUri);

        // Show name and URI are joined with no separator, e.g. "Ann" and "1002" give "Ann1002";
        // createrName must be non-null.
        String showCreator = info.createrName.getShowName() + info.createrUri;
        viewHolder.tvConfCreator.setText(showCreator);

        setViewData(viewHolder, info);

        // The listener is set on every bind so it captures this row's info, and a recycled row
        // opens the meeting it now shows. The 20 and the two empty strings are passed through as
        // they stand.
        viewHolder.rlMeetingRoot.setOnClickListener(v -> {
            MeetingDetailActivity.startMeetingDetailActivity(mContext, info,
                    20, "", "");
        });


        return convertView;
    }

    /**
     * A ParseException from the time conversion skips the rest of this row's binding, is printed,
     * and leaves the row with empty date and time and its panels hidden.
     */
    private void setViewData(ViewHolder holder, ConfCallBriefInfo info){
        try{
            // An empty time string leaves the timestamp at 0, so the date and weekday are computed
            // from timestamp 0. Elsewhere, 0 also stands for "unknown".
            long beginTs = 0;
            if (!TextUtils.isEmpty(info.creatTime)) {
                beginTs = TimeUtil.convertGMTTime(info.creatTime);
            }
            long endTs = 0;
            if (!TextUtils.isEmpty(info.endTime)) {
                endTs = TimeUtil.convertGMTTime(info.endTime);
            }

            Calendar cal=Calendar.getInstance();
            cal.setTime(new Date(beginTs));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching the order of getWeekDay's
            // array.
            int weekDay = cal.get(Calendar.DAY_OF_WEEK); //获取是星期几

             int year = TimePickerUtils.getShowYear(beginTs);
            int curYear = TimePickerUtils.getNowYear();

            holder.tvToday.setText(TimePickerUtils.getShowMMdd(beginTs, mContext));
            holder.tvDate.setText(getWeekDay(weekDay));

            String beginTime = TimePickerUtils.getShowHHmm(beginTs);

            // With an end time the text becomes a range, e.g. "09:00" and "10:30" give
            // "09:00-10:30". Without one, only the begin time is shown.
            if (0 != endTs) {
                String showEndTime = beginTime + "-" + TimePickerUtils.getShowHHmm(endTs);

                beginTime = showEndTime;
            }
            holder.tvConfTime.setText(beginTime);

            // The extra-day label needs both timestamps, and also a non-empty result from
            // getMoreDay. Otherwise it is hidden again, because a recycled row may have shown it.
            if (0 == beginTs || 0 == endTs) {
                holder.tvConfMoreTime.setVisibility(View.GONE);
            } else {
                String moreDay = TimePickerUtils.getMoreDay(beginTs, endTs);
                if (!TextUtils.isEmpty(moreDay)) {
                    holder.tvConfMoreTime.setText(moreDay);
                    holder.tvConfMoreTime.setVisibility(View.VISIBLE);
                } else {
                    holder.tvConfMoreTime.setVisibility(View.GONE);
                }
            }

            // The year badge appears only for meetings whose begin year is later than the current
            // year.
            holder.rlMeetingYear.setVisibility(View.GONE);
            if(year > curYear){
                String conf_year = mContext.getString(R.string.conf_meeting_year, year);
                holder.tvConfYear.setText(conf_year);
                holder.rlMeetingYear.setVisibility(View.VISIBLE);
            }

            // Every footer panel is hidden first, and the status branch below turns the right ones
            // back on.
            holder.rlMeetingBottomNotify.setVisibility(View.GONE);
            holder.rlMeetingNoStart.setVisibility(View.GONE);
            holder.rlMeetingStart.setVisibility(View.GONE);
            holder.rlMeetingOnGoing.setVisibility(View.GONE);

            // Set on every bind even when the panel stays hidden. A non-empty password is appended
            // after "*", e.g. URI "8001" with password "123" posts "8001*123".
            holder.rlMeetingStart.setOnClickListener(v -> {
                String urlConfUri = info.confUri;
                if(!TextUtils.isEmpty(info.confPassword))
                {
                    urlConfUri = urlConfUri + "*" + info.confPassword;
                }
                EventBus.getDefault().post(new ConfClickJoinMeetingEvent(urlConfUri, info.confName));
            });

            // For status "2", the ongoing panel shows when UcspManager reports being in a meeting
            // whose number equals this confUri; otherwise the start panel shows. Any other status,
            // including null, shows the not-started panel. confUri must be non-null here.
            if("2".equals(info.reservStatus)){  //正在进行的会议
                holder.rlMeetingBottomNotify.setVisibility(View.GONE);
                holder.rlMeetingNoStart.setVisibility(View.GONE);
                holder.rlMeetingOnGoing.setVisibility(View.GONE);
                boolean isMeetingNum = info.confUri.equals(UcspManager.getInstance().getCurrentConfNum());
                if(UcspManager.getInstance().isMeeting() && isMeetingNum){ // 当前正在进行的会议
                    holder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                    holder.rlMeetingStart.setVisibility(View.GONE);
                    holder.rlMeetingOnGoing.setVisibility(View.VISIBLE);
                }else{
                    holder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                    holder.rlMeetingStart.setVisibility(View.VISIBLE);
                }
            } else {
                holder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                holder.rlMeetingNoStart.setVisibility(View.VISIBLE);
            }
        }catch (ParseException e){
            e.printStackTrace();
            holder.tvToday.setText("");
            holder.tvDate.setText("");
            holder.tvConfTime.setText("");
            holder.tvConfMoreTime.setVisibility(View.GONE);
            holder.rlMeetingYear.setVisibility(View.GONE);
            holder.rlMeetingBottomNotify.setVisibility(View.GONE);
            holder.rlMeetingNoStart.setVisibility(View.GONE);
            holder.rlMeetingStart.setVisibility(View.GONE);
            holder.rlMeetingOnGoing.setVisibility(View.GONE);
            // The start listener is cleared so a failed row cannot post a join event with stale
            // data.
            holder.rlMeetingStart.setOnClickListener(null);
        }
    }

    /**
     * Maps Calendar's 1 to 7 onto the localized names, starting at Sunday, and returns "" above 7.
     * The index must be at least 1. The array is rebuilt from resources on every call.
     */
    private String getWeekDay(int currentIndex) {
        String[] mWeekName = new String[]{
                mContext.getResources().getString(R.string.conf_sunday),
                mContext.getResources().getString(R.string.conf_monday),
                mContext.getResources().getString(R.string.conf_tuesday),
                mContext.getResources().getString(R.string.conf_Wednesday),
                mContext.getResources().getString(R.string.conf_thurday),
                mContext.getResources().getString(R.string.conf_friday),
                mContext.getResources().getString(R.string.conf_saturday)
        };

        if (currentIndex > mWeekName.length) {
            return "";
        }
        return mWeekName[currentIndex - 1];
    }

    /**
     * Replaces the backing list, with null treated as empty, and redraws the list.
     */
    public void setData(List<ConfCallBriefInfo> data){
        this.mData = data == null ? new ArrayList<ConfCallBriefInfo>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<ConfCallBriefInfo> data){
        // Appends into the current list, which may be the caller's own. data must not be null,
        // since addAll rejects null.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Caches the view lookups for a row, so reuse skips findViewById.
     */
    class ViewHolder{
        TextView tvToday;
        TextView tvDate;

        TextView tvConfName;
        TextView tvConfUri;
        TextView tvConfTime;
        TextView tvConfMoreTime;
        TextView tvConfCreator;
        TextView tvConfYear;

        RelativeLayout rlMeetingYear;
        RelativeLayout rlMeetingBottomNotify;
        RelativeLayout rlMeetingNoStart;
        RelativeLayout rlMeetingStart;
        RelativeLayout rlMeetingOnGoing;
        RelativeLayout rlMeetingRoot;
    }
}
