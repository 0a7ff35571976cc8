/*
 * Binds RecyclerView items for a more-button menu, each given as an integer function id; ids 6
 * (delay meeting time) and 7 (transfer host) get an icon and a label. A tap on an item passes its
 * view and id to UcspConferenceActivity.moreMenuClick when the context is that activity. A new-tip
 * badge can show on item 6 once, guarded by a preference flag that its first display clears.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.UcspConferenceActivity;
import com.talletia.softda.util.PreferenceUtil;

import java.util.ArrayList;

public class MoreButtonHostMenuAdapter extends RecyclerView.Adapter<MoreButtonHostMenuAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Integer> mData;
    private OnItemClickListener listener;
    public MoreButtonHostMenuAdapter(Context context,ArrayList<Integer> data){
        this.context = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.video_meeting_more_button_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final int funcId = mData.get(position);
        // Only ids 6 and 7 set an icon and a label. The ids come from the list given to the
        // constructor or to setmData.
        switch (funcId){
            case 6: // delay meeting time
                setImageView(holder.funImageView, R.drawable.video_meeting_application_delay_style);
                setTextView(holder.funText,R.string.str_delay_meeting_time);
                // Both cases call checkDelayNewTip, which hides the badge for any id but 6, so
                // item 7 never shows it.
                checkDelayNewTip(holder.newTip,position);
                break;
            case 7: // transfer host
                setImageView(holder.funImageView, R.drawable.video_meeting_transfer_host_style);
                setTextView(holder.funText,R.string.ucsp_transfer_host);
                checkDelayNewTip(holder.newTip,position);
                break;
        }
        // A fresh listener is set on every bind so the captured funcId matches the row's current
        // item after recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other kind of context, the tap does nothing.
                if (null!=context&&context instanceof UcspConferenceActivity){
                    ((UcspConferenceActivity)context).moreMenuClick(v,funcId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView funImageView;
        TextView newTip;
        TextView funText;
        ViewHolder(View view){
            super(view);
            funImageView = (ImageView) view.findViewById(R.id.fun_icon);
            newTip = (TextView)view.findViewById(R.id.new_tips);
            funText = (TextView)view.findViewById(R.id.fun_text);
        }
    }

    private void setImageView(ImageView imageView,int imageId){
        // Loads the drawable resource through GlideUtils rather than setting it on the view
        // directly, with null as the last argument.
        GlideUtils.INSTANCE.loadImage(context, imageId, imageView, null);

    }

    private void setTextView(TextView view,int textId){
        view.setText(textId);
    }

    /**
     * The badge can show only when the item is 6, UcspManager reports isSponsor and
     * isAppintMentMeeting as true, and getIsNeedToCloudMeetingServer is false. Under those
     * conditions a true preference flag shows the badge and flips the flag to false. So the first
     * bind shows the badge, and any later bind hides it, even for the same row after scrolling.
     */
    private void checkDelayNewTip(TextView view,int position){
        if(mData.get(position) == 6
                && UcspManager.getInstance().isSponsor() && UcspManager.getInstance().isAppintMentMeeting()
                && !UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
            boolean isDelayFirstShow = PreferenceUtil.getMeetingDelayTimeButtonFirstTag();
            if(!isDelayFirstShow){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
                if(PreferenceUtil.getMeetingDelayTimeButtonFirstTag()){
                    PreferenceUtil.setMeetingDelayTimeButtonFirstTag(false);
                }
            }
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the list without notifying, so the caller must call a notify method for the change to
     * show.
     */
    public void setmData(ArrayList<Integer> mData) {
        this.mData = mData;
    }

    public interface OnItemClickListener{
        void onItemClick(int funcId);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
