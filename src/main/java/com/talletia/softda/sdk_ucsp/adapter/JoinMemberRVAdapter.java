/*
 * Shows one portrait per conference member in a RecyclerView. Each picture is loaded by
 * PortraitUtil from the member's user URI, and that URI is stored as the item view's tag. The list
 * passed to the constructor is the backing list, and updateValues refills it in place.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

public class JoinMemberRVAdapter extends RecyclerView.Adapter<JoinMemberRVAdapter.ViewHolder> {

    /**
     * The caller's list is kept, not copied, and updateValues clears and refills it, so it must be
     * mutable and the caller sees the changes.
     */
    private final List<ConfMember> mValues;

    private Context mContext;
    public JoinMemberRVAdapter(Context context, List<ConfMember> items) {
        mValues = items;
        mContext = context;
    }

    public void updateValues(List<ConfMember> values){
        // A null or empty update is ignored, and the old members stay shown; the list still
        // refreshes. This method cannot empty the list.
        if (null != values && !values.isEmpty()) {
            mValues.clear();
            mValues.addAll(values);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the item's layout params
        // without adding the view twice.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conf_join_member_protrait_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ConfMember data = mValues.get(position);
        String uri = data.getUserUri();

        // The tag holds the member's URI string, not the ConfMember.
        holder.itemView.setTag(uri);
        PortraitUtil.fillIcenterPortrait(mContext, uri, holder.portrait);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView portrait;
        ViewHolder(View view) {
            super(view);
            portrait = (ImageView) view.findViewById(R.id.img_conference_member_portrait);
        }
    }
}
