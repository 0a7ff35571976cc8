/*
 * Feeds a list view of group members from a list of FriendItem, using convertView recycling with a
 * tag-held ViewHolder. Each row shows the member name, highlighted through
 * StringUtil.getSearchContent when a search string is set, and an avatar taken from the member's
 * uri or, without a uri, from its imageID resource. While the caller reports scrolling, new member
 * lists are dropped rather than swapped in.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

public class AllGroupMembersListItemAdapter extends BaseAdapter 
{    
    private List<FriendItem> mData;
    
    private LayoutInflater mInflater; // 视图容器
    
    private Context mContext;
    
    /**
     * Never null: setSearchStr turns null into "", which means no highlighting.
     */
    private String searchStr = "";
    
    private boolean isOnScroll = false;

    
    public AllGroupMembersListItemAdapter(Context context, 
                                                   List<FriendItem> data)
    {
        this.mContext = context;
        this.mData = data;
        this.mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
    
    public String getSearchStr()
    {
        return searchStr;
    }
    
    public void setSearchStr(String str)
    {
    	if(str != null)
    	{
    		this.searchStr = str;
    	}
    	else
    	{
    		this.searchStr = "";
    	}
    	
    }
    
	/**
	 * A list passed in while isOnScroll is true is discarded, not kept for later, so the caller
	 * has to pass it again after scrolling stops. No change notification is sent here.
	 */
	public void setMemberData(List<FriendItem> data)
	{
		
		if (!isOnScroll)
		{
			this.mData = data;
		}
	}
	
	public void setScrollState(boolean isScroll)
	{
		
		isOnScroll = isScroll;
	}

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // in the recycled view's tag is reused.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.lv_group_member_item, null);
            holder = new ViewHolder();
    		holder.mHeader = (ImageView)convertView.findViewById(R.id.iv_header1);
    		holder.mEmployeeIDTextView = (TextView)convertView.findViewById(R.id.tv_employee_id);
    		holder.mMemberNameTextView = (TextView)convertView.findViewById(R.id.tv_name);
    		
        	    convertView.setTag(holder);
    		
        }
        else
        {    
            holder = (ViewHolder) convertView.getTag();
        }
        
        FriendItem groupMemberItem = mData.get(position);
        
        String memberName = groupMemberItem.getName();
		if (!TextUtils.isEmpty(searchStr)) 
		{			
			holder.mMemberNameTextView.setText(StringUtil.getSearchContent(mContext, memberName, searchStr));			
		}
		else
		{
			holder.mMemberNameTextView.setText(memberName);
		} 
		
		// Members without a uri show the drawable resource named by imageID instead of a portrait.
		if (!SystemUtil.isEmpty(groupMemberItem.uri)) 
		{
			PortraitUtil.fillIcenterPortrait(mContext, groupMemberItem.uri, holder.mHeader);
		}
		else
		{
			int id = groupMemberItem.imageID;
			holder.mHeader.setImageResource(id);
		}
		
          return convertView;
    }
    
    class ViewHolder
    {
		public ImageView mHeader;
		
	    public TextView  mMemberNameTextView;  // 名称
	    
	    public TextView  mEmployeeIDTextView;
	    
	}
}
