/*
 * Binds group members into a RecyclerView showing an avatar, a name and a badge on the group
 * owner, and opens a member's name card on tap. The name is the Chinese or English name depending
 * on MainService.isShowCNNameByLocaleAndVersionType. The avatar comes from a portrait URL cached
 * under the member's username, with a default drawable when none is stored. Search text and owner
 * uri are read at bind time, so changes to them show only after the rows are rebound.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitPreferencesUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

public class AllMembersRecycleAdapter extends RecyclerView.Adapter<AllMembersRecycleAdapter.ViewHolder> {
    private Context context;
    private String searchStr = "";
    /**
     * Compared by equals with each member's uri to decide which row shows the owner badge.
     */
    private String ownerUri;
    private List<FriendItem> data;

    public AllMembersRecycleAdapter(Context context, List<FriendItem> data, String ownerUri) {
        this.context = context;
        this.data = data;
        this.ownerUri = ownerUri;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gv_chat_setting_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both overlays are reset first because holders are recycled; the delete icon is never
        // shown by this adapter.
        holder.ivHeaderOwner.setVisibility(View.GONE);
        holder.deleteView.setVisibility(View.GONE);
        final FriendItem item = data.get(position);
        String name = "";
        if (MainService.isShowCNNameByLocaleAndVersionType())
        {
            name = item.name;
        }
        else
        {
            name = item.enName;
        }
        if (!TextUtils.isEmpty(item.uri)) {
            //设置头像
            String url = PortraitPreferencesUtil.getString(SystemUtil.getUsernameFromUriNumber(item.uri), "");
            // The stored URL is looked up by the username part of the uri; an empty result falls
            // back to the default head drawable.
            if(!TextUtils.isEmpty(url)){
                PortraitUtil.fillPortraitByUrl(context,SystemUtil.getUsernameFromUriNumber(item.uri),url,holder.imageView);
            }else{
            holder.imageView.setImageResource(R.drawable.ico_msg_user_head);
            }
            
            if (TextUtils.isEmpty(searchStr)) {
                holder.textName.setText(name);
            } else
            {
                holder.textName.setText(StringUtil.getSearchContent(context, name, searchStr));
            }
            if (item.uri.equals(ownerUri)) {
                holder.ivHeaderOwner.setVisibility(View.VISIBLE);
                holder.ivHeaderOwner.setImageResource(R.drawable.icon_qunzhu);
            } else {
                holder.ivHeaderOwner.setVisibility(View.GONE);
            }
        } else {
            // Members without a uri get the default avatar and plain name, with no search
            // highlighting and no owner badge.
            holder.imageView.setImageResource(R.drawable.ico_msg_user_head);
            holder.textName.setText(name);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UcsLog.d("AllMembersRecyclerAdapter", "holder.itemView FriendItem = " + item);

                // Taps do nothing for members without a uri.
                if (TextUtils.isEmpty(item.uri)) {
                    return;
                }
                int startIndex = item.uri.indexOf(":") + 1;
                int endIndex = item.uri.indexOf("@");
                // Returns when there is no '@' (indexOf gives -1) or the '@' comes before the
                // first ':'. Otherwise the text between them is opened; for example, "a:1001@b"
                // opens "1001". With no ':' the text starts at index 0.
                if (endIndex < startIndex) {
                    return;
                }
                String substring = item.uri.substring(startIndex, endIndex);
                PortraitUtil.openNameCard(context,substring);
            }
        });
    }

    public String getSearchStr() {
        return searchStr;
    }

    /**
     * Does not notify the adapter, so existing rows keep their old highlighting until rebound.
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * 修改群主
     *
     * @param ownerUri
     */
    public void setGroupOwnerUri(String ownerUri) {
        // Does not notify the adapter either; the badge moves on the next rebind.
        this.ownerUri = ownerUri;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so all rows are rebound; the log line
     * reads size(), so a null list is not accepted here.
     */
    public void setData(List<FriendItem> data) {
        this.data = data;
        UcsLog.d("AllMembersRecyclerAdapter", "setData this.data= " + this.data.size());
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private ImageView ivHeaderOwner;
        private TextView textName;
        private ImageView deleteView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_header);
            textName = (TextView) view.findViewById(R.id.tv_name);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            ivHeaderOwner = (ImageView) view.findViewById(R.id.iv_header_qunzhu);
        }
    }
}
