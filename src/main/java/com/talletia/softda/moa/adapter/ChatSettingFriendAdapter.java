/*
 * Binds the member grid on the group settings screen and shows at most maxCount cells from a
 * FriendItem list. getCount caps the number of cells, and getView remaps the last one or two cells
 * onto the tail of the list, so the final entries stay visible even when earlier members are cut
 * off. A cell whose item has a uri gets a portrait or business logo, the owner badge and, in
 * delete mode, a delete mark. An item with an empty uri draws its imageID instead. The setters do
 * not redraw anything, so their changes appear only after the list is refreshed.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

/**
 * Function: 群组设置界面成员列表适配器
 */
public class ChatSettingFriendAdapter extends BaseAdapter {
    private boolean bDeleteType = false;
    /**
     * Cap on visible cells. With the default of 15 and 20 members, getCount returns 15.
     */
    private int maxCount = 15;
    private Context context;
    private List<FriendItem> mData;
    private LayoutInflater mInflater;
    /**
     * Text width cap in dp, converted to pixels through DisplayUtil for chats that are not
     * business accounts.
     */
    private static final int MAX_WIDTH_FOR_SINGLE_CHAT_DP = 50;
    /**
     * Raw pixel width cap, applied as is without density conversion, for business account chats.
     */
    private static final int MAX_WIDTH_FOR_BUSINESS_ACCOUNT_PX = 1080;
    /**
     * Compared against each member's uri to decide the owner badge. It is taken from groupInfo and
     * can be replaced through setOwnerUri.
     */
    private String ownerUri;
    private GroupInfo groupInfo;
    private int chatType;
    /**
     * Together with delete mode, decides whether delete marks appear.
     */
    private boolean isCreator;

    public ChatSettingFriendAdapter(Context context, List<FriendItem> mData , GroupInfo groupInfo,boolean isCreator) {
        this.context = context;
        this.mData = mData;
        this.groupInfo  = groupInfo;
        this.isCreator = isCreator;
        // A null groupInfo leaves ownerUri null, so no cell shows the owner badge until
        // setOwnerUri is called.
        this.ownerUri = groupInfo!=null? groupInfo.groupOwnerUri:null;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setChatType(int chatType){
        this.chatType = chatType;
    }

    public void setMaxCount(int Count) {
        this.maxCount = Count;
    }

    public void setDeleteMemberType(boolean iDeleteType) {
        this.bDeleteType = iDeleteType;
    }

    public void setMemberData(List<FriendItem> mData) {

        this.mData = mData;
    }

    public void setOwnerUri(String ownerUri){
        this.ownerUri = ownerUri;
    }
    @Override
    public int getCount() {
        // Returns min(size, maxCount), so an empty list gives zero cells.
        int count = mData.size();
        if(count>maxCount){
            return maxCount;
        }else {
            return mData.size();
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextWrapper viewCache = null;
        int realPosition = 0;
        FriendItem friendItem = null;
        int size = mData.size();
        // The last cell always shows the last item. With maxCount 15 and 20 items, positions 0 to
        // 12 show items 0 to 12, position 13 shows item 18 and position 14 shows item 19. When
        // size is 14 the second branch is skipped, because position 13 already maps to item 13,
        // which is the last one. When size is below 14, neither special branch is reached.
        if (position == (maxCount-1)) {
            realPosition = size - 1;
            friendItem = mData.get(realPosition);
        }else if(size!=(maxCount -1) && position == (maxCount-2)){
            realPosition = size - 2;
            friendItem = mData.get(realPosition);
        } else {
            realPosition = position;
            friendItem = mData.get(realPosition);
        }

        // A recycled view is reused only for items with a uri. Items with an empty uri always get
        // a freshly inflated cell.
        if (convertView != null && !SystemUtil.isEmpty(friendItem.uri)) {
            viewCache = (ImageTextWrapper) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.gv_chat_setting_item, null);
            viewCache = getNewHolder(convertView);
        }

        // chat type 6: business account
        if(chatType == 6){
            viewCache.textView.setMaxWidth(MAX_WIDTH_FOR_BUSINESS_ACCOUNT_PX);
        }
        else{
            viewCache.textView.setMaxWidth(DisplayUtil.dip2px(MAX_WIDTH_FOR_SINGLE_CHAT_DP));
        }
        // Size, typeface and owner badge are reset on every bind because a recycled cell may still
        // carry another member's state.
        viewCache.textView.setTextSize(14);
        viewCache.textView.setTypeface(null);
        viewCache.ivHeaderQunzhu.setVisibility(View.GONE);

        String name = "";

        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            name = friendItem.name;
        } else {
            name = friendItem.enName;
        }

        if (!SystemUtil.isEmpty(friendItem.uri)) {
            if(chatType == 6){
                PortraitUtil.fillBusinessAccountLogo(context, PsModuleDatacache.getBusinessAccountLogoPath(friendItem.uri),viewCache.imageView,true);
            }
            else{
                PortraitUtil.fillIcenterPortrait(context,friendItem.uri,viewCache.imageView);
            }
            viewCache.textView.setText(name);
            //判断显示群主标志
            if (friendItem.uri.equals(ownerUri)) {
                viewCache.ivHeaderQunzhu.setVisibility(View.VISIBLE);
                viewCache.ivHeaderQunzhu.setImageResource(R.drawable.icon_qunzhu);
            }else {
                viewCache.ivHeaderQunzhu.setVisibility(View.GONE);
            }
            if (bDeleteType) { //删除成员
                //自己和自己创建的群组可以删除成员
                if (!friendItem.uri.equals(MainService.getCurrentAccount()) && isCreator) {
                    viewCache.deleteView.setVisibility(View.VISIBLE);
                } else {
                    viewCache.deleteView.setVisibility(View.GONE);
                }
            } else {
                viewCache.deleteView.setVisibility(View.GONE);
            }
        } else {
            // Items without a uri show the drawable resource in imageID, keep the owner badge
            // hidden from the reset above, and never show a delete mark.
            viewCache.imageView.setImageResource(friendItem.imageID);
            viewCache.textView.setText(name);
            viewCache.deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Looks up the four child views once and stores them as the view's tag, so later binds of a
     * recycled view read them back with getTag.
     */
    private ImageTextWrapper getNewHolder(View convertView) {
        ImageTextWrapper viewCache = new ImageTextWrapper();
        viewCache.imageView = (ImageView) convertView.findViewById(R.id.iv_header);
        viewCache.textView = (TextView) convertView.findViewById(R.id.tv_name);
        viewCache.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
        viewCache.ivHeaderQunzhu = (ImageView) convertView.findViewById(R.id.iv_header_qunzhu);
        convertView.setTag(viewCache);

        return viewCache;
    }

    /**
     * Child views of one grid cell.
     */
    class ImageTextWrapper {

        ImageView imageView;

        TextView textView;

        ImageView deleteView;

        ImageView ivHeaderQunzhu;
    }
}
