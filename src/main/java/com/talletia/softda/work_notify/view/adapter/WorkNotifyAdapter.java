/*
 * Binds a list of work notifications to RecyclerView rows. Each row has two layouts: a loading
 * placeholder that shows a spinner or a failed icon, and a body with portrait, name and id,
 * action, time, content, receive-type tip and unread dot. The list is replaced by setNotifies,
 * grown by addNotify and changed in place by setNotifyReaded. A tap on either layout redraws that
 * row and hands its bean to the OnItemClickListener.
 */
package com.talletia.softda.work_notify.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;
import com.talletia.softda.work_notify.view.adapter.holder.NotifyViewHolder;

import java.util.ArrayList;

public class WorkNotifyAdapter extends RecyclerView.Adapter<NotifyViewHolder> {

    private static final String TAG = "WorkNotifyAdapter";
    /**
     * After setNotifies this is the caller's own list object, so later adds go into that same
     * list.
     */
    private ArrayList<WorkNotifyBean> notifies ;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public WorkNotifyAdapter(Context context){
        notifies =new ArrayList<WorkNotifyBean>();
        this.context = context;
    }

    public void setNotifies(ArrayList<WorkNotifyBean> notifies) {
        this.notifies = notifies;
        Log.i(TAG, "setNotifies "+notifies.toString());
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.onItemClickListener = itemClickListener;
    }

    public void addNotify(WorkNotifyBean bean){
        if(notifies != null && bean != null){
            // New items are appended, so they appear at the bottom of the list.
            notifies.add(bean);
            Log.i(TAG, "addNotify "+bean.toString());
            notifyDataSetChanged();
        }
    }

    public void setNotifyReaded(WorkNotifyBean be) {
        if(notifies != null && be != null){
            int p = notifies.indexOf(be);
            be.unread = false;
            notifyItemChanged(p);
            UcsLog.i(TAG,"setNotifyReaded " + be.msgId + "   readed = " + !be.unread);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when the list is null.
        return notifies != null ? notifies.size() : 0;
    }

    @NonNull
    @Override
    public NotifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_list_item, parent, false);
        return new NotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder"+notifies.get(position));
        //通过convert来进行数据的填充
        convert(position, holder);
    }

    private void convert(int position, final NotifyViewHolder holder){
        final WorkNotifyBean w = notifies.get(position);
        // A null bean returns before anything is set, so a recycled row keeps whatever it showed
        // before.
        if(holder == null || w==null)return;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // position is the one captured when the row was bound, and the row is redrawn
                // before the listener runs.
                notifyItemChanged(position);
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(w);
                }
            }
        } ;
        // A loading item shows only the placeholder and returns early, skipping every body field.
        // It stays clickable, so a tap on a failed item still reaches onItemClick.
        if(w.isLoading){
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.body.setVisibility(View.GONE);
            holder.loadingView.setOnClickListener(clickListener);
            if(w.isLoadFailed()){
                holder.progressBar.setVisibility(View.GONE);
                holder.failedAndRetry.setVisibility(View.VISIBLE);
            }else{
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.failedAndRetry.setVisibility(View.GONE);
            }
            return;
        }
        holder.body.setVisibility(View.VISIBLE);
        holder.loadingView.setVisibility(View.GONE);
        holder.body.setOnClickListener(clickListener);

        // Only a non-empty, all-digit id gets a fetched portrait: "1024" does, while "abc" or an
        // empty id get the default head icon.
        if(!TextUtils.isEmpty(w.id)&&TextUtils.isDigitsOnly(w.id)){
            PortraitUtil.fillIcenterPortrait(context, w.id, holder.portrait);
        }else{
            holder.portrait.setImageResource(R.drawable.ico_msg_user_head);
        }

        // Name and id are joined with no separator; for example, "Ann" and "1024" give "Ann1024".
        holder.nameId.setText(w.getName()+w.id);
        holder.action.setText(w.getAction());
        holder.time.setText(DateFormatUtil.msgSessionformatDate(w.getTime()));
        // The source is bracketed only when present: source "HR" and title "Leave" give
        // "[HR]Leave", while an empty source gives just "Leave".
        holder.content.setText(String.format((TextUtils.isEmpty(w.getSource()) ? "%s" : "[%s]")+"%s",w.getSource(),w.getTitle()));

        //加入接收提示

        String testGetReceiveType = w.getReceiveType(context);
        UcsLog.d(TAG,"  testGetReceiveType="+testGetReceiveType+"  time="+w.time);
        // An empty receive-type text hides the tip altogether.
        if(TextUtils.isEmpty(testGetReceiveType)){
            holder.tip.setVisibility(View.GONE);
            UcsLog.d(TAG,"  testGetReceiveType= gone");
        }else{
            holder.tip.setVisibility(View.VISIBLE);
            holder.tip.setText(testGetReceiveType);
            UcsLog.d(TAG,"  testGetReceiveType= visible");
        }

        if(w.unread){
           holder.unread.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the dot's space, unlike GONE, so read and unread rows line up the
            // same.
            holder.unread.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives the bean of the tapped row, whether that row is loading or showing its body.
     */
    public interface OnItemClickListener{
        void onItemClick(WorkNotifyBean bean);
    }
}
