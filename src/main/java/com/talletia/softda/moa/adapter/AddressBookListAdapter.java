/*
 * Backs an address-book list whose rows are optional header entries (group chats, public accounts,
 * teams) followed by one row per roster contact. setUiConfig and the count setters must be called
 * before setUriData, because setUriData builds the header markers from that config and then
 * appends each roster's uri. getView builds a row once per position and keeps it in the shared
 * DataCacheService.listMap, refilling it on later calls. Tapping a contact's avatar opens that
 * contact's name card; a 700 ms counter turns extra taps during that window into no-ops.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.bean.UiConfig;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;

public class AddressBookListAdapter extends BaseAdapter
{
    private static final String TAG = "AddressBookListAdapter";
    /**
     * Used both for inflating rows and for formatting the header count strings; may be null, in
     * which case mInflater stays unset.
     */
    private Context mContext;
    
    /**
     * Holds the header markers "2", "3" and "4" at the front and roster uris after them; getView
     * reads a row's content by position from this list.
     */
    private ArrayList<String> mUriList = new ArrayList<String>();
    
    private LayoutInflater mInflater; // 视图容器
    
    private UiConfig uiConfig;
    
    private int teamCount;
    
    private int pubAccCount;
    
    private int groupCount;
    
    /**
     * Number of avatar taps since the last reset; read and written under the adapter's monitor by
     * the click listener and the reset task.
     */
    private int clickCount = 0;
    
    /**
     * Number of header rows at the front of mUriList, so index topShowItemCount is the first
     * contact row.
     */
    private int topShowItemCount = 0;
    
    public AddressBookListAdapter(Context context)
    {
        mContext = context;
        // With no context the inflater is left null, so getView cannot inflate rows for this
        // adapter.
        if (mContext == null)
        {
            return;
        }
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setTeamCount(int teamCount)
    {
        this.teamCount = teamCount;
    }
    
    public void setPubAccCount(int pubAccCount)
    {
        this.pubAccCount = pubAccCount;
    }
    
    public void setGroupCount(int groupCount)
    {
        this.groupCount = groupCount;
    }
    
    /**
     * Rebuilds the row list as header markers followed by the given rosters' uris, and invalidates
     * cached header views when the header set changed.
     */
    public void setUriData(ArrayList<Roster> list)
    {
        if (mUriList == null)
        {
            mUriList = new ArrayList<>();
        }
        
        // Takes a copy of the old header markers before the clear below, so they can be compared
        // with the new ones.
        ArrayList<String> preTopItems =
            new ArrayList<String>(mUriList.subList(0, Math.min(topShowItemCount, mUriList.size())));
        mUriList.clear();
        
        ArrayList<String> group = getTopItem();
        
        int preTopShowCount = topShowItemCount;
        topShowItemCount = group.size();
        // Only the first max(old, new) header positions are dropped from the cache; for example,
        // going from ["2","3"] to ["3"] removes cached views at positions 0 and 1.
        if (!preTopItems.equals(group))
        {
            int max = preTopShowCount;
            if (preTopShowCount <= topShowItemCount)
            {
                max = topShowItemCount;
            }
            // the header rows changed, so drop the cached views for those positions
            for (int i = 0; i < max; i++)
            {
                DataCacheService.listMap.remove(i);
            }
        }
        
        if (list != null && list.size() > 0)
        {
            // Each insert index equals the list's current size, so the uris are appended in input
            // order; with 2 headers and 3 rosters they land at indexes 2, 3 and 4.
            for (int i = 0; i < list.size(); i++)
            {
                String uri = list.get(i).uri;
                group.add(topShowItemCount + i, uri);
            }
        }
        
        mUriList.addAll(group);
    }
    
    /**
     * Returns header markers in the fixed order group "2", public account "3", team "4", including
     * each only if it is enabled; a null uiConfig gives an empty list.
     */
    private ArrayList<String> getTopItem()
    {
        ArrayList<String> group = new ArrayList<String>();
        UcsLog.d(TAG, "getTopItem: " + uiConfig);
        if (uiConfig != null)
        {
            // Starts at -1 so the first header enabled lands at index 0; for example, with group
            // chat off, public accounts on and teamCount 3 the result is ["3","4"].
            int position = -1;
            if (uiConfig.isShowGroupChat)
            {
                position += 1;
                group.add(0, "2");
            }
            
            if (uiConfig.isShowPubAcc)
            {
                position += 1;
                group.add(position, "3");
            }
            
            // The team header is driven by teamCount rather than by uiConfig, but it is still only
            // added when uiConfig is non-null.
            if (teamCount > 0)
            {
                position += 1;
                group.add(position, "4");
            }
        }
        return group;
    }
    
    public int getTopShowItemCount()
    {
        return topShowItemCount;
    }
    
    @Override
    public int getCount()
    {
        return mUriList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mUriList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Rows are cached per position in DataCacheService.listMap rather than recycled through
     * convertView, which is ignored. On a cache miss the row is inflated by marker type, filled,
     * cached and returned at once; on a hit the cached view's holder is refilled with current
     * data.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final String uri = mUriList.get(position);
        RosterHolder holder = null;
        ViewHolder viewholder = null;
        
        // The cache is keyed only by position, so a cached view is reused for whatever uri now
        // sits at that index.
        View view = DataCacheService.listMap.get(position);
        if (view == null)
        {
            if ("2".equals(uri))
            {
                GroupHolder groupholder = new GroupHolder();
                view = mInflater.inflate(R.layout.group_list_header, null);
                groupholder.grayDlivdiv = (TextView)view.findViewById(R.id.gray_div);
                groupholder.groupLayout = (RelativeLayout)view.findViewById(R.id.rl_new_group);
                groupholder.groupCountTextView =
                    (TextView)view.findViewById(R.id.txt_add_group);
                showGroupCount(groupholder.groupCountTextView);
                view.setTag(groupholder);
                DataCacheService.listMap.put(position, view);
                // The marker is stored on the header layout under R.id.tag_id so a click can
                // tell which header was pressed.
                groupholder.groupLayout.setTag(R.id.tag_id, uri);
            }
            else if ("3".equals(uri))
            {
                PubAccHolder pubaccholder = new PubAccHolder();
                view = mInflater.inflate(R.layout.publicno_list_header, null);
                pubaccholder.grayDlivdiv = (TextView)view.findViewById(R.id.gray_div);
                pubaccholder.pubAccLayout = (RelativeLayout)view.findViewById(R.id.rl_new_publicno);
                pubaccholder.pubAccCountTextView =
                    (TextView)view.findViewById(R.id.txt_add_publicno);
                showPubAccCount(pubaccholder.pubAccCountTextView);
                view.setTag(pubaccholder);
                DataCacheService.listMap.put(position, view);
                pubaccholder.pubAccLayout.setTag(R.id.tag_id, uri);
            }
            else if ("4".equals(uri))
            {
                TeamHolder teamHolder = new TeamHolder();
                view = mInflater.inflate(R.layout.team_list_header, null);
                teamHolder.grayDlivdiv = (TextView)view.findViewById(R.id.gray_div);
                teamHolder.teamLayout = (RelativeLayout)view.findViewById(R.id.rl_team);
                teamHolder.teamCountTextView = (TextView)view.findViewById(R.id.txt_team_count);
                showTeamCount(teamHolder.teamCountTextView);
                view.setTag(teamHolder);
                DataCacheService.listMap.put(position, view);
                teamHolder.teamLayout.setTag(R.id.tag_id, uri);
            }
            else
            {
                holder = new RosterHolder();
                view = mInflater.inflate(R.layout.lv_find_friends_item, null);
                holder.grayDlivdiv = (TextView)view.findViewById(R.id.gray_div);
                holder.mFriendLayout = (LinearLayout)view.findViewById(R.id.rl_friend);
                holder.mLetterTextView = (TextView)view.findViewById(R.id.sub_header_first_letter);
                holder.mHeader = (ImageView)view.findViewById(R.id.iv_header);
                holder.mNameTextView = (TextView)view.findViewById(R.id.tv_name);
                holder.mTelNumTextView = (TextView)view.findViewById(R.id.tv_telnum);
                view.setTag(holder);
                DataCacheService.listMap.put(position, view);
                
                // Rows whose uri has a roster entry get a display name, section letter, avatar and
                // a clickable header. Other rows show the username from the uri twice and get no
                // click handler.
                if (PsModuleDatacache.getRoster(uri) != null)
                {
                    // Falls back to the username part of the uri when no display name is found.
                    String name = SystemUtil.searchDisplayName("", uri);
                    if (SystemUtil.isNullOrEmpty(name))
                    {
                        name = SystemUtil.getUsernameFromUriNumber(uri);
                    }
                    
                    String pinyinName = PsModuleDatacache.getRosterPinyinName(uri);
                    // The section letter is the first character of the pinyin name, uppercased,
                    // with anything outside A–Z shown as "#". For example, "zhang" gives "Z" and
                    // "3abc" gives "#". A pinyin name of length 0 or 1 is used as it is.
                    if (pinyinName != null && pinyinName.length() > 1)
                    {
                        pinyinName = pinyinName.substring(0, 1);
                        pinyinName = pinyinName.toUpperCase();
                        if (!pinyinName.matches("[A-Z]"))
                        {
                            pinyinName = "#";
                        }
                    }
                    // The first contact row always shows its letter because no contact row comes
                    // before it.
                    if (position == topShowItemCount)
                    {
                        holder.mLetterTextView.setText(pinyinName);
                        holder.mLetterTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Later rows compare their letter with the previous row's letter. The
                        // letter is shown only when the two differ or either one is empty, so
                        // "zhang" after "zhao" hides its "Z".
                        final String lastUri = mUriList.get(position - 1);
                        // If the previous row has no roster entry, this row's letter is hidden.
                        if (PsModuleDatacache.getRoster(lastUri) != null)
                        {
                            String lastPinyinName;
                            String lastPinyinName1;
                            lastPinyinName1 = PsModuleDatacache.getRosterPinyinName(lastUri);
                            if (lastPinyinName1 != null && lastPinyinName1.length() > 1)
                            {
                                lastPinyinName1 = lastPinyinName1.substring(0, 1);
                                lastPinyinName1 = lastPinyinName1.toUpperCase();
                                if (!lastPinyinName1.matches("[A-Z]"))
                                {
                                    lastPinyinName1 = "#";
                                }
                            }
                            lastPinyinName = lastPinyinName1;
                            if (SystemUtil.isNullOrEmpty(pinyinName)
                                || SystemUtil.isNullOrEmpty(lastPinyinName)
                                || !pinyinName.equals(lastPinyinName))
                            {
                                holder.mLetterTextView.setText(pinyinName);
                                holder.mLetterTextView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.mLetterTextView.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            holder.mLetterTextView.setVisibility(View.GONE);
                        }
                    }
                    
                    PortraitUtil.fillIcenterPortrait(mContext, uri, holder.mHeader);
                    holder.mNameTextView.setText(name);
                    holder.mTelNumTextView.setText(SystemUtil.getUsernameFromUriNumber(uri));
                    
                    holder.mFriendLayout.setTag(R.id.tag_id, uri);
                    
                    // The uri tag on the avatar is what mUserHeaderClickListener reads to find
                    // which contact to open.
                    holder.mHeader.setTag(R.id.tag_id, uri);
                    holder.mHeader.setOnClickListener(mUserHeaderClickListener);
                }
                else
                {
                    String name = SystemUtil.getUsernameFromUriNumber(uri);
                    holder.mNameTextView.setText(name);
                    holder.mTelNumTextView.setText(name);
                    
                    PortraitUtil.fillIcenterPortrait(mContext, uri, holder.mHeader);
                }
            }
            return view;
            
        }
        
        // A cached view whose tag is not one of the holders is logged and returned unchanged.
        Object tag = view.getTag();
        if (!(tag instanceof ViewHolder))
        {
            UcsLog.e(TAG, "getTag() obj=" + tag + ",  is not instanceof ViewHolder.");
            return view;
        }
        
        viewholder = (ViewHolder)tag;
        // Each marker check also requires the matching holder type, so a cached view built for a
        // different row kind is not refilled as a header.
        if ("2".equals(uri) && viewholder instanceof GroupHolder)
        {
            GroupHolder grouphodler = (GroupHolder)viewholder;
            showGroupCount(grouphodler.groupCountTextView);
            grouphodler.groupLayout.setTag(R.id.tag_id, uri);
        }
        else if ("3".equals(uri) && viewholder instanceof PubAccHolder)
        {
            // pubacc is exist
            PubAccHolder pubAccholder = (PubAccHolder)viewholder;
            showPubAccCount(pubAccholder.pubAccCountTextView);
            pubAccholder.pubAccLayout.setTag(R.id.tag_id, uri);
        }
        else if ("4".equals(uri) && viewholder instanceof TeamHolder)
        {
            TeamHolder teamHolder = (TeamHolder)viewholder;
            showTeamCount(teamHolder.teamCountTextView);
            teamHolder.teamLayout.setTag(R.id.tag_id, uri);
        }
        else
        {
            // Repeats the cache-miss contact logic so a cached contact view reflects the uri now
            // at this position.
            if (viewholder instanceof RosterHolder)
            {
                RosterHolder friendholder = (RosterHolder)viewholder;
                
                if (PsModuleDatacache.getRoster(uri) != null)
                {
                    String name = SystemUtil.searchDisplayName("", uri);
                    if (SystemUtil.isNullOrEmpty(name))
                    {
                        name = SystemUtil.getUsernameFromUriNumber(uri);
                    }
                    
                    String pinyinName = PsModuleDatacache.getRosterPinyinName(uri);
                    if (pinyinName != null && pinyinName.length() > 1)
                    {
                        pinyinName = pinyinName.substring(0, 1);
                        pinyinName = pinyinName.toUpperCase();
                        if (!pinyinName.matches("[A-Z]"))
                        {
                            pinyinName = "#";
                        }
                    }
                    if (position == topShowItemCount)
                    {
                        friendholder.mLetterTextView.setText(pinyinName);
                        friendholder.mLetterTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        String lastUri = mUriList.get(position - 1);
                        if (PsModuleDatacache.getRoster(lastUri) != null)
                        {
                            String lastPinyinName;
                            String lastPinyinName1;
                            lastPinyinName1 = PsModuleDatacache.getRosterPinyinName(lastUri);
                            if (lastPinyinName1 != null && lastPinyinName1.length() > 1)
                            {
                                lastPinyinName1 = lastPinyinName1.substring(0, 1);
                                lastPinyinName1 = lastPinyinName1.toUpperCase();
                                if (!lastPinyinName1.matches("[A-Z]"))
                                {
                                    lastPinyinName1 = "#";
                                }
                            }
                            lastPinyinName = lastPinyinName1;
                            if (SystemUtil.isNullOrEmpty(pinyinName)
                                || SystemUtil.isNullOrEmpty(lastPinyinName)
                                || !pinyinName.equals(lastPinyinName))
                            {
                                friendholder.mLetterTextView.setText(pinyinName);
                                friendholder.mLetterTextView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                friendholder.mLetterTextView.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            friendholder.mLetterTextView.setVisibility(View.GONE);
                        }
                    }
                    PortraitUtil.fillIcenterPortrait(mContext, uri, friendholder.mHeader);
                    friendholder.mNameTextView.setText(name);
                    friendholder.mTelNumTextView.setText(SystemUtil.getUsernameFromUriNumber(uri));
                    
                    friendholder.mFriendLayout.setTag(R.id.tag_id, uri);
                    
                    friendholder.mHeader.setTag(R.id.tag_id, uri);
                    friendholder.mHeader.setOnClickListener(mUserHeaderClickListener);
                }
                else
                {
                    String name = SystemUtil.getUsernameFromUriNumber(uri);
                    friendholder.mNameTextView.setText(name);
                    friendholder.mTelNumTextView.setText(name);
                    friendholder.mLetterTextView.setVisibility(View.GONE);
                    PortraitUtil.fillIcenterPortrait(mContext, uri, friendholder.mHeader);
                    friendholder.mFriendLayout.setTag(R.id.tag_id, null);
                    friendholder.mHeader.setTag(R.id.tag_id, null);
                    friendholder.mHeader.setOnClickListener(null);
                }
            }
        }
        return view;
    }
    
    /**
     * Schedules a background task that waits 700 ms and then zeroes clickCount under the adapter
     * lock. If scheduling itself throws, the counter is zeroed at once so taps are not blocked.
     */
    private void clickProtect()
    {
        try
        {
            ThreadUtil.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Thread.sleep(700);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        synchronized (AddressBookListAdapter.this)
                        {
                            clickCount = 0;
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            clickCount = 0;
        }
        
    }
    
    /**
     * Opens the name card for the uri tagged on the tapped avatar. Only the first tap in each 700
     * ms window gets past the counter; for example, a second tap 300 ms later sees count 2 and
     * returns.
     */
    private View.OnClickListener mUserHeaderClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            int count;
            synchronized (AddressBookListAdapter.this)
            {
                count = ++clickCount;
            }
            
            if (1 != count)
            {
                UcsLog.d(TAG, "clickCount is not 1, consider as double CLICK, so return.");
                return;
            }
            // Starts the reset timer before the card opens, so the window begins with the accepted
            // tap.
            clickProtect();
            
            String uri = (String)v.getTag(R.id.tag_id);
            UcsLog.d(TAG, "mUserHeaderClickListener CLICK uri=" + uri);

	          // Passes on the text between the uri's last ':' and its first '@'; for example,
	          // "a:1001@b" yields "1001".
	          int startIndex = uri.lastIndexOf(":") + 1;
            int endIndex = uri.indexOf("@");
            String substring = uri.substring(startIndex, endIndex);
            PortraitUtil.openNameCard(mContext, substring);
            
        }
    };
    
    /**
     * Common base for the row holders; getView uses its tag type to tell header rows from contact
     * rows.
     */
    public class ViewHolder
    {
        public TextView grayDlivdiv;
    }
    
    public class RosterHolder extends ViewHolder
    {
        public LinearLayout mFriendLayout;
        
        public TextView mLetterTextView;
        
        public ImageView mHeader;
        
        public TextView mNameTextView;
        
        public TextView mTelNumTextView;
    }
    
    public class GroupHolder extends ViewHolder
    {
        public RelativeLayout groupLayout;
        
        public TextView groupCountTextView;
    }
    
    public class PubAccHolder extends ViewHolder
    {
        public RelativeLayout pubAccLayout;
        
        public TextView pubAccCountTextView;
    }
    
    public class TeamHolder extends ViewHolder
    {
        public RelativeLayout teamLayout;
        
        public TextView teamCountTextView;
    }
    
    public void setUiConfig(UiConfig uiConfig)
    {
        this.uiConfig = uiConfig;
    }
    
    /**
     * Formats the group count into the str_group_number string resource; a missing TextView is
     * skipped. The public-account and team versions below work the same way with their own counts
     * and resources.
     */
    private void showGroupCount(TextView groupCountTextView)
    {
        if (groupCountTextView == null)
        {
            return;
        }
        String ngroup = String.format(mContext.getString(R.string.str_group_number), groupCount);
        groupCountTextView.setText(ngroup);
    }
    
    private void showPubAccCount(TextView pubAccCountTextView)
    {
        if (pubAccCountTextView == null)
        {
            return;
        }
        String npublicno =
            String.format(mContext.getString(R.string.str_publicno_nubmber), pubAccCount);
        pubAccCountTextView.setText(npublicno);
    }
    
    private void showTeamCount(TextView teamCountTextView)
    {
        if (teamCountTextView == null)
        {
            return;
        }
        String nTeam = String.format(mContext.getString(R.string.str_team_count), teamCount);
        teamCountTextView.setText(nTeam);
    }
}
