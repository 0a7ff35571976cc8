/*
 * Binds RecyclerView items for the general more-button menu, each given as an integer function id
 * from 0 to 5. These are invite participants, send to chat, meeting chat, switch video to audio,
 * settings and apply for host, each with its own icon and label. A tap on an item passes its view
 * and id to UcspConferenceActivity.moreMenuClick when the context is that activity. A new-tip
 * badge can show on the settings item, id 4, once; a preference flag that its first display clears
 * guards it.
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

public class MoreButtonMenuAdapter extends RecyclerView.Adapter<MoreButtonMenuAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Integer> mData;
    private OnItemClickListener listener;
    public MoreButtonMenuAdapter(Context context,ArrayList<Integer> data){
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
        // Ids outside 0 to 5 get no icon or label here. The ids come from the list given to the
        // constructor or to setmData.
        switch (funcId){
            case 0: // invite participants
                setImageView(holder.funImageView, R.drawable.video_meeting_add_menber_style);
                setTextView(holder.funText,R.string.conf_meeting_invite_participants);
                // Every case calls checkSettingNewTip so each rebound holder has its badge
                // visibility set again; only id 4 can end up visible.
                checkSettingNewTip(holder.newTip,position);
                break;
            case 1: // send to chat
                setImageView(holder.funImageView, R.drawable.video_meeting_share_style);
                setTextView(holder.funText,R.string.conf_send_to_chat);
                checkSettingNewTip(holder.newTip,position);
                break;
            case 2: // meeting chat
                setImageView(holder.funImageView, R.drawable.video_meeting_chant_style);
                setTextView(holder.funText,R.string.conf_meeting_chat);
                checkSettingNewTip(holder.newTip,position);
                break;
            case 3: // switch video to audio
                setImageView(holder.funImageView, R.drawable.ic_switch_video_to_audio);
                setTextView(holder.funText,R.string.ucsp_switching_audio);
                checkSettingNewTip(holder.newTip,position);
                break;
            case 4: // settings
                setImageView(holder.funImageView, R.drawable.video_meeting_setting_style);
                setTextView(holder.funText,R.string.str_main_setting);
                checkSettingNewTip(holder.newTip,position);
                break;
            case 5: // apply for host
                setImageView(holder.funImageView, R.drawable.video_meeting_application_host_style);
                setTextView(holder.funText,R.string.ucsp_apply_host);
                checkSettingNewTip(holder.newTip,position);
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
     * The badge can show only for id 4, and only while UcspManager reports
     * getIsNeedToCloudMeetingServer as false. Then a true notify-setting preference flag makes the
     * badge visible and sets the flag to false. For example, the first bind of the settings item
     * shows the badge, and every later bind, including the same row rebound after scrolling, hides
     * it. For every other id the badge is hidden, so a recycled holder never keeps a stale badge.
     */
    private void checkSettingNewTip(TextView view,int position){
        if(mData.get(position) == 4
                &&!UcspManager.getInstance().getIsNeedToCloudMeetingServer()){
            boolean isSettingFirstShow = PreferenceUtil.getMeetingNotifySettingButtonFirstTag();
            if(!isSettingFirstShow){
                view.setVisibility(View.GONE);
            }else{
                view.setVisibility(View.VISIBLE);
                if(PreferenceUtil.getMeetingNotifySettingButtonFirstTag()){
                    PreferenceUtil.setMeetingNotifySettingButtonFirstTag(false);
                }
            }
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the list without notifying, so the caller must call a notify method for the new ids to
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
