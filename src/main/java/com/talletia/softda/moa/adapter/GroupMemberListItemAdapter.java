/*
 * Lists FriendItem members for selection: each row shows a portrait, a display name (with search
 * matches marked when a search string is set) and check boxes. The member list is copied on
 * construction and in setMemberData, so later changes to the caller's list do not show. Two uri
 * sets drive the boxes: mSelectedUriList holds rows the user checked, and mDefaultSelectedUriList
 * holds rows that show a fixed checked box and swallow touches. The flags set through
 * isSelectGroupMember and isSelectListMember change both drawing and the add, remove and clear
 * methods, so set them before rows are drawn. No method here calls notifyDataSetChanged; callers
 * must.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroupMemberListItemAdapter extends BaseAdapter
{
    private Context mContext;
    private List<FriendItem> mData;
    private LayoutInflater mInflater;
    /**
     * A HashSet, so adding the same uri twice keeps a single entry.
     */
    private Set<String> mSelectedUriList;
    /**
     * Kept in lower case; getView marks it inside each name whenever it is not empty.
     */
    private String searchStr = "";
    private Set<String> mDefaultSelectedUriList;
    private String groupUri = "";
    /**
     * isSelectGroupMember shows the check boxes and sets the touch listeners; isSelectListMember
     * hides the check box and makes selection changes add and remove rows in mData.
     */
    private boolean isSelectGroupMember = false;
    private boolean isSelectListMember = false;
    public GroupMemberListItemAdapter(Context context, List<FriendItem> memberList)
    {
        mContext = context;
        mData = new ArrayList<FriendItem>(memberList);
        mSelectedUriList = new HashSet<String>();
        mDefaultSelectedUriList = new HashSet<String>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public String getSearchStr()
    {
        return searchStr;
    }
    
    /**
     * A null argument leaves the previous search string in place, so clearing the search takes an
     * empty string.
     */
    public void setSearchStr(String str)
    {
        if(str != null)
        {
            searchStr = str.toLowerCase();
        }
    }
    
    /**
     * Replaces the rows with a copy; both uri sets are kept as they are.
     */
    public void setMemberData(List<FriendItem> memberList)
    {
        mData = new ArrayList<FriendItem>(memberList);
    }
    

    /**
     * In list-member mode, a uri with no row yet gets a new FriendItem, named through
     * GroupModuleNameUtil and appended at the end; the uri scan keeps an existing row from being
     * added twice.
     */
    public void addSelectedUri(String uri)
    {
        mSelectedUriList.add(uri);
        if(mData != null && isSelectListMember)
        {
            boolean hasData = false;
            for (FriendItem friend : mData) {
                if(friend != null && !TextUtils.isEmpty(friend.uri) && friend.uri.equals(uri)){
                    hasData = true;
                    break;
                }
            }
            if(!hasData){
                FriendItem friend = new FriendItem();
                friend.uri = uri;
                friend.name = GroupModuleNameUtil.getName(uri);
                friend.enName = GroupModuleNameUtil.getEnName(uri);
                mData.add(friend);
                
            }
        }
    }
    
    /**
     * Unlike the single-uri version, this only fills the set and never adds rows, even in
     * list-member mode.
     */
    public void addSelectedUri(List<String> uriList)
    {
        for (String uri : uriList) {
            mSelectedUriList.add(uri);
        }
    }
    
    /**
     * Adds to the existing default set rather than replacing it.
     */
    public void setDefaultSelectedUriList(List<String> uriList)
    {
        for (String uri : uriList) {
            mDefaultSelectedUriList.add(uri);
        }
    }
    
    public void addDefaultSelectedUri(String uri)
    {
        mDefaultSelectedUriList.add(uri);
    }
    
    /**
     * Returns the set held here, so changes a caller makes to it affect what getView draws.
     */
    public Set<String> getDefaultSelectedUris(){
        return mDefaultSelectedUriList;
    }
    
    private boolean isDefaultSelected(String uri)
    {
        for (String defaultUri : mDefaultSelectedUriList) {
            if(defaultUri.equals(uri))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * In list-member mode the rows are emptied along with the set.
     */
    public void clearSelectedUriList()
    {
        mSelectedUriList.clear();
        if(mData != null && isSelectListMember)
        {
           mData.clear();
        }
    }
    
    /**
     * Compares sizes only: for example, 10 rows, 2 defaults and 8 selected give true, whichever
     * uris the sets hold.
     */
    public boolean isSelectAll()
    {
        return (mData.size() == mDefaultSelectedUriList.size() + mSelectedUriList.size());
    }
    
    public void setGroupUri(String uri){
        groupUri = uri;
    }
    
    /**
     * Removes every row whose uri matches, through the iterator so the list can be changed during
     * the loop.
     */
    public void removeSelectedUri(String uri)
    {
        mSelectedUriList.remove(uri);
        if(mData != null && isSelectListMember)
        {
           Iterator<FriendItem> friendIterator = mData.iterator();
           while (friendIterator.hasNext()) {
               FriendItem friend = friendIterator.next();
               if(friend != null && !TextUtils.isEmpty(friend.uri)){
                   if(friend.uri.equals(uri)){
                       friendIterator.remove();
                   }
               }
           }
        }
    }
    
    /**
     * Sets the flag and returns the value just set; getView reads it, so call this before rows are
     * drawn.
     */
    public boolean isSelectGroupMember(boolean isSelectGroupMember){
        this.isSelectGroupMember = isSelectGroupMember;
        return this.isSelectGroupMember;
    }
    public boolean isSelectListMember(boolean isSelectListMember){
        this.isSelectListMember = isSelectListMember;
        return this.isSelectListMember;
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
        ViewHolder holder;
        // Null data or a null row returns convertView unchanged, which is null when no recycled
        // view was passed in.
        if(mData == null)
        {
            return convertView;
        }
        
        FriendItem data = mData.get(position);
        if(data == null)
        {
            return convertView;
        }
        
        if (convertView == null)
        {
            // Inflated without a parent, so the layout_ attributes on the row's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.lv_group_member_item, null);
            holder = new ViewHolder();
            holder.mHeader = (ImageView) convertView.findViewById(R.id.iv_header1);
            holder.mLetterTextView = (TextView) convertView.findViewById(R.id.sub_header_first_letter);
            holder.mEmployeeIDTextView = (TextView) convertView.findViewById(R.id.tv_employee_id);
            holder.mMemberNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.iv_check);
            holder.mDefaultChecked = (CheckBox) convertView.findViewById(R.id.iv_default_selected);
            holder.mLetterTextView.setVisibility(View.GONE);
            convertView.setTag(holder);
            // Default-selected rows show the fixed box and get mClickInterceptor, so they cannot
            // be toggled; other rows show the normal box and mClickOpener, which lets touches
            // through.
            if (isSelectGroupMember) {
                if(data.uri != null && isDefaultSelected(data.uri))
                {
                    holder.mDefaultChecked.setVisibility(View.VISIBLE);
                    holder.mCheckBox.setVisibility(View.GONE);
                    // 默认选中的成员不响应点击
                    convertView.setOnTouchListener(mClickInterceptor);
                }
                else
                {
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                    holder.mDefaultChecked.setVisibility(View.GONE);
                    convertView.setOnTouchListener(mClickOpener);
                }
                
            }
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            // Recycled rows repeat the same choice because a recycled view may still carry the
            // other kind of row's box visibility and touch listener.
            if (isSelectGroupMember) {
                if(data.uri != null && isDefaultSelected(data.uri))
                {
                    holder.mDefaultChecked.setVisibility(View.VISIBLE);
                    holder.mCheckBox.setVisibility(View.GONE);
                    convertView.setOnTouchListener(mClickInterceptor);
                }
                else
                {
                    holder.mDefaultChecked.setVisibility(View.GONE);
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                    convertView.setOnTouchListener(mClickOpener);
                }
                
            }
        }
       
        // The Chinese or English name is picked by MainService, then passed to
        // MessageHelper.getShowName along with the username taken from the uri.
        String showName =  MainService.isShowCNNameByLocaleAndVersionType() ? data.name : data.enName;
        showName = MessageHelper.getShowName(showName, SystemUtil.getUsernameFromUriNumber(data.uri));
        if (!TextUtils.isEmpty(searchStr))
        {

            holder.mMemberNameTextView.setText(StringUtil.getSearchContent(mContext, showName, searchStr));

        }
        else
        {

            
            holder.mMemberNameTextView.setText(showName);
        }
        
        if(!TextUtils.isEmpty(data.uri))
        {
            PortraitUtil.fillIcenterPortrait(mContext, data.uri, holder.mHeader);
            
        }
        else
        {
            // Rows without a uri get a static image and an unchecked box, and return before the
            // letter is set.
            holder.mHeader.setImageResource(data.imageID);
            holder.mCheckBox.setChecked(false);
            return convertView;
        }
        
        // The letter is the first character of enName upper-cased, or "#" when it is not A to Z:
        // "bob" gives "B" and "3m" gives "#". The previous row's letter comes from its name, not
        // its enName, and the header shows only when the two letters differ.
        String currentLetter = "";
        String preLetter = "";
        if (!TextUtils.isEmpty(data.enName))
        {
            currentLetter = data.enName.substring(0, 1).toUpperCase();
            
            if(!currentLetter.matches("[A-Z]"))
            {
                currentLetter = "#";
            }
        }        
        if (position == 0)
        {
            holder.mLetterTextView.setText(currentLetter);
            holder.mLetterTextView.setVisibility(View.VISIBLE);
        }
        else
        {
        	String preName = mData.get(position - 1).name;
        	if (!TextUtils.isEmpty(preName))
            {
                preLetter = preName.substring(0, 1).toUpperCase();
                
                if(!preLetter.matches("[A-Z]"))
                {
                	preLetter = "#";
                }
                if (!TextUtils.isEmpty(currentLetter) && !TextUtils.isEmpty(preLetter) && currentLetter.equals(preLetter))
                {
                    holder.mLetterTextView.setVisibility(View.GONE);
                }
                else
                {
                    holder.mLetterTextView.setText(currentLetter);
                    holder.mLetterTextView.setVisibility(View.VISIBLE);
                }
            }
        	else
        	{
                holder.mLetterTextView.setVisibility(View.GONE);
        	}

        }
        holder.mLetterTextView.setVisibility(View.GONE);//选择群成员暂时先去掉。

        // The check state is set in both directions because a recycled row keeps the previous
        // row's state; data.uri is known to be non-empty here because of the early return above.
        boolean hasClicked = false;
        Iterator<String> iter = mSelectedUriList.iterator();
        while (iter.hasNext())
        {
            String uri = iter.next();
            if (data.uri.equals(uri))
            {
                holder.mCheckBox.setChecked(true);
                hasClicked = true;
                break;
            }
        }
        if (!hasClicked)
        {
            holder.mCheckBox.setChecked(false);
        }
        // Outside group-member mode the check box is hidden, and list-member mode hides it too,
        // leaving only the default box as set above.
        if (!isSelectGroupMember)
        {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mLetterTextView.setVisibility(View.GONE);
        }     
        if (isSelectListMember) {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * Returning true consumes every touch, so the row's click never fires.
     */
    private View.OnTouchListener mClickInterceptor = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return true;
        }
    };
    
    /**
     * Returning false leaves the touch to the row's normal click handling.
     */
    private View.OnTouchListener mClickOpener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return false;
        }
    };
    
    /**
     * Child views found once per inflated row and kept in the row's tag.
     */
    class ViewHolder
    {
        public TextView mLetterTextView;
        public CheckBox mCheckBox;
        public CheckBox mDefaultChecked;
        public ImageView mHeader;
        public TextView mEmployeeIDTextView;
        public TextView mMemberNameTextView;
    }


}
