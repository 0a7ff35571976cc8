/*
 * Fills a conference member list. Each row shows the member's portrait, name, connection state
 * text and icon, and a sponsor badge. Depending on an edit mode it also shows a selection
 * checkbox, or mute and call buttons. The selection is kept in a map keyed by user URI;
 * checkedConfMember toggles it and getView reads it in check mode. The mute and call buttons share
 * the click listener given to the constructor, and each carries its row's ConfMember as a tag so
 * the listener knows the target. Neither setEditStatus nor setLayoutStyle notifies, so the caller
 * must refresh the list after changing either.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConfMemberItemAdapter extends BaseAdapter {
    private final String TAG = "ConfMemberItemAdapter";
    private Context mContext;

    private LayoutInflater mInflater;
    private List<ConfMember> mData;

    private View.OnClickListener mOnClickListener;
    public static final int EDIT_STATUS_NOT_EDIT = 0;
    public static final int EDIT_STATUS_CHECK = 1;
    public static final int EDIT_STATUS_MUTE = 2;
    /**
     * Chooses which branch of getView's switch decorates each row; values other than the three
     * constants leave only the state and sponsor marks.
     */
    private int editStatus = EDIT_STATUS_NOT_EDIT;

    /**
     * Maps a user URI to the ConfMember chosen in check mode. The map is handed out live by
     * getCheckedMembers.
     */
    private ConcurrentHashMap<String, ConfMember> checkedMembers = new ConcurrentHashMap<>();

    public static final int LAYOUT_STYLE_ONE = 1;
    /**
     * Read only when a row is first inflated, so recycled rows keep the layout they were created
     * with. Set it before the list first draws.
     */
    private int layoutStyle;

    public ConfMemberItemAdapter(Context context, List<ConfMember> list, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mData = list == null ? new ArrayList<>() : list;
        this.mOnClickListener = onClickListener;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    /**
     * Toggles selection: a second call for the same URI removes the member again. The synchronized
     * block makes the check and the put or remove one step against clearCheckedMembers.
     */
    public void checkedConfMember(ConfMember member){
        ConfLog.d(TAG, "checkedConfMember:" + member);
        if(member == null){
            return;
        }
        String userUri = member.getUserUri();
        synchronized (checkedMembers){
            if(checkedMembers.containsKey(userUri)){
                checkedMembers.remove(userUri);
            }else {
                checkedMembers.put(userUri, member);
            }
        }
    }

    public void clearCheckedMembers(){
        synchronized (checkedMembers){
            checkedMembers.clear();
        }
    }

    public ConcurrentHashMap<String, ConfMember> getCheckedMembers() {
        return checkedMembers;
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
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        if (mData == null) {
            return convertView;
        }

        // A null entry returns convertView unchanged, which may be null when no recycled row is
        // offered.
        ConfMember member = mData.get(position);

        if (member == null) {
            return convertView;
        }

        ViewHolder viewHolder;
        if (convertView == null) {
            // LAYOUT_STYLE_ONE picks the alternate row layout. Both layouts must provide every id
            // looked up below.
            if(layoutStyle == LAYOUT_STYLE_ONE){
                convertView = mInflater.inflate(R.layout.lv_group_member_item_conf_1, null);
            }else {
                convertView = mInflater.inflate(R.layout.lv_group_member_item_conf, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.mHeader = convertView.findViewById(R.id.iv_header1);
            viewHolder.mHeaderShield = convertView.findViewById(R.id.grid_member_shield);
            viewHolder.mMemberNameTextView = convertView.findViewById(R.id.tv_name);
            viewHolder.mImgStatus = convertView.findViewById(R.id.iv_status);
            viewHolder.mTvStatus = convertView.findViewById(R.id.tv_status);
            viewHolder.mCheckBox = convertView.findViewById(R.id.iv_check);
            viewHolder.mDefaultChecked = convertView.findViewById(R.id.iv_default_selected);
            viewHolder.mMute = convertView.findViewById(R.id.ib_mute);
            viewHolder.mSponsor = convertView.findViewById(R.id.iv_sponsor);
            viewHolder.mCall = convertView.findViewById(R.id.ib_call);

            //设置监听事件
            viewHolder.mMute.setOnClickListener(mOnClickListener);
            viewHolder.mCall.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //隐藏全部控件
        viewHolder.mHeaderShield.setVisibility(View.GONE);
        viewHolder.mMute.setTag(member);
        viewHolder.mMute.setVisibility(View.GONE);
        viewHolder.mCheckBox.setVisibility(View.GONE);
        viewHolder.mDefaultChecked.setVisibility(View.GONE);
        viewHolder.mImgStatus.setVisibility(View.GONE);
        viewHolder.mSponsor.setVisibility(View.GONE);
        viewHolder.mCall.setTag(member);
        viewHolder.mCall.setVisibility(View.GONE);

        //设置状态
        int status = member.getStatus();
        int endReason = member.getEndReason();
        int extendEndReason = member.getExtendEndReason();
        boolean endBySelf = member.endBySelf;
        // 3: talking; 0, 1, 2: still connecting; anything else: disconnected
        if (status == 3) {
            viewHolder.mTvStatus.setText(R.string.siptalking);
            viewHolder.mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_b4bbbf));
            // A talking row keeps the status icon and portrait shield hidden and uses the normal
            // name colour.
            viewHolder.mMemberNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.font_main_color_light_icenter));
        } else if (status == 0
                || status == 1
                || status == 2) {
            viewHolder.mTvStatus.setText(R.string.waiting_be_accept);
            viewHolder.mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.title_service_chose));
            viewHolder.mImgStatus.setVisibility(View.VISIBLE);
            viewHolder.mImgStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_conf_connecting));
            // A connecting row shows the connecting icon, covers the portrait with the shield and
            // dims the name.
            viewHolder.mHeaderShield.setVisibility(View.VISIBLE);
            viewHolder.mMemberNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.font_main_color_light_icenter_30));
        } else {
            // Only this exact pair of end reason codes selects the version-unsupported text. Any
            // other ended state reads as disconnected.
            if (endReason == 10013
                    && extendEndReason == 30004) {
                viewHolder.mTvStatus.setText(R.string.conf_status_version_unsupported);
            } else {
                viewHolder.mTvStatus.setText(R.string.conf_status_disconnected);
            }
            viewHolder.mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FF3B30));
            viewHolder.mImgStatus.setVisibility(View.VISIBLE);
            viewHolder.mImgStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_conf_disconnected));
            viewHolder.mHeaderShield.setVisibility(View.VISIBLE);
            viewHolder.mMemberNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.font_main_color_light_icenter_30));
        }
        //设置是否显示发起人标志
        if (member.isSponsor()) {
            viewHolder.mSponsor.setVisibility(View.VISIBLE);
        }

        //根据编辑状态做相应的显示
        switch (editStatus) {
            case EDIT_STATUS_NOT_EDIT: {
                // Outside edit mode, only a talking member who is muted gets the mute icon, and
                // only when the local user is not the sponsor.
                if (status == 3) {
                    if (!UcspManager.getInstance().isSponsor()) {
                        //如果是非召集人，对于被静音的客户才显示静音标志
                        if (member.isMuteOrselfMute()) {
                            viewHolder.mMute.setVisibility(View.VISIBLE);
                            viewHolder.mMute.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_mute_on));
                        }
                    }
                }
                break;
            }
            case EDIT_STATUS_CHECK: {
                //如果是召集人设置默认选中
                if (member.isSponsor()) {
                    viewHolder.mDefaultChecked.setVisibility(View.VISIBLE);
                } else {
                    if (checkedMembers.containsKey(member.getUserUri())) {
                        viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                        viewHolder.mCheckBox.setChecked(true);
                    } else {
                        viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                        viewHolder.mCheckBox.setChecked(false);
                    }
                }
                break;
            }
            case EDIT_STATUS_MUTE: {
                // In mute mode nothing is added unless the local user is the sponsor. A talking
                // non-sponsor gets a mute button showing the current mute state and a call button
                // with the call-off icon. A talking sponsor shows only a mute icon, and only when
                // muted.
                if (status == 3) {
                    if (UcspManager.getInstance().isSponsor()) {
                        if (member.isSponsor()) {
                            if (member.isMuteOrselfMute()) {
                                viewHolder.mMute.setVisibility(View.VISIBLE);
                                viewHolder.mMute.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_mute_on));
                            }
                        }else {
                            viewHolder.mMute.setVisibility(View.VISIBLE);
                            if (member.isMuteOrselfMute()) {
                                viewHolder.mMute.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_mute_on));
                            }else {
                                viewHolder.mMute.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_mute_off));
                            }

                            viewHolder.mCall.setVisibility(View.VISIBLE);
                            viewHolder.mCall.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_call_off));
                        }
                    }
                }else if (status == 0
                        || status == 1
                        || status == 2) {
                    // A connecting non-sponsor gets only the call button with the call-off icon.
                    if (UcspManager.getInstance().isSponsor()) {
                        if(!member.isSponsor()) {
                            viewHolder.mCall.setVisibility(View.VISIBLE);
                            viewHolder.mCall.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_call_off));
                        }
                    }
                }else {
                    // A member who is neither talking nor connecting gets the call button with the
                    // call-on icon, so the sponsor can start a call to them again.
                    if (UcspManager.getInstance().isSponsor()) {
                        if(!member.isSponsor()) {
                            viewHolder.mCall.setVisibility(View.VISIBLE);
                            viewHolder.mCall.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_call_on));
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        String memberName = "";
        // media type 1 shows the name together with the id
        if (UcspManager.getInstance().getCurrentMediaType() == 1) {
            memberName = member.getNameAndId();
        }else {
            memberName = member.getName();
        }

        viewHolder.mMemberNameTextView.setText(memberName);
        // The portrait is looked up by the member's user URI, the same key used for selection.
        PortraitUtil.fillIcenterPortrait(mContext, member.getUserUri(),
                viewHolder.mHeader);

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so rebinding avoids repeated findViewById calls.
     * Both checkbox fields are CheckBox, so the default-selected mark must be a CheckBox in both
     * layouts.
     */
    class ViewHolder {
        public ImageView mHeader;
        public ImageView mHeaderShield;
        public TextView mMemberNameTextView;
        public ImageView mImgStatus;
        public TextView mTvStatus;
        public CheckBox mCheckBox;
        public CheckBox mDefaultChecked;
        public ImageButton mMute;
        public ImageView mSponsor;
        public ImageView mCall;
    }

}
