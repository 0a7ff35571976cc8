/*
 * Shows conference members in a RecyclerView with two row layouts chosen by each item's type.
 * Types 1 and 2 use a single-line row with a volume-level icon and a phone or network-loss label.
 * Every other type uses a grid cell whose overlays depend on the member's status. getItemViewType
 * reads the type from the item, onCreateViewHolder inflates by it, and onBindViewHolder casts the
 * item to the matching bean class and hands its ConfMember to the holder's bind. Each holder
 * registers its clickable views through setViewOnClickListener, and bind stores the member as
 * those views' tag.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItem;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemOne;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemSix;
import com.talletia.softda.sdk_ucsp.bean.ConfGroupAudioItemTwo;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.widget.CircleImageView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GroupAudioItemAdapterNew extends BaseRecyclerViewAdapter<GroupAudioItemAdapterNew.ViewHolder, ConfGroupAudioItem>
{
    /**
     * The context is kept by the base adapter as mContext, which is used below for inflation,
     * drawables and portraits.
     */
    public GroupAudioItemAdapterNew(Context mContext, RecyclerView recyclerView, View.OnClickListener listener)
    {
        super(mContext, recyclerView, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Types 1 and 2 share the single-line layout. Everything else gets the grid layout,
        // including 6 and the -1 returned for a missing item.
        if (1 == viewType || 2 == viewType)
        {
            return new LineOneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.conf_grid_item_line_one, null));
        }

        return new LineSixViewHolder(LayoutInflater.from(mContext).inflate(R.layout.conf_grid_item_line_six, null));
    }

    @Override
    public int getItemViewType(int position)
    {
        ConfGroupAudioItem conItem = getItem(position);

        if (null != conItem)
        {
            return conItem.getType();
        }
        // Returned when the base adapter has no item at the position. onCreateViewHolder then
        // builds a grid holder, and onBindViewHolder binds nothing for it.
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        int itemViewType = getItemViewType(position);

        // Each branch casts to the bean class for its type, so an item's getType must agree with
        // its class or the cast throws. A type other than 1, 2 or 6 leaves the holder unchanged.
        if (1 == itemViewType)
        {
            ConfGroupAudioItemOne item = (ConfGroupAudioItemOne) getItem(position);

            if (null != item)
            {
                ((LineOneViewHolder)holder).bind(item.getItem(), position);
            }
        }
        else if (2 == itemViewType)
        {
            ConfGroupAudioItemTwo item = (ConfGroupAudioItemTwo) getItem(position);

            if (null != item)
            {
                ((LineOneViewHolder)holder).bind(item.getItem(), position);
            }
        }
        else if (6 == itemViewType)
        {
            ConfGroupAudioItemSix item = (ConfGroupAudioItemSix) getItem(position);

            if (null != item)
            {
                ((LineSixViewHolder)holder).bind(item.getItem(), position);
            }
        }
    }

    /**
     * The view's drawable must be a GifDrawable, or the cast throws. 200 out of 255 leaves the
     * calling animation about 78% opaque.
     */
    private void setAlpha(GifImageView gifImageView)
    {
        GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
        gifDrawable.setAlpha(200); // set alpha range [0-255] , 0 == transparent , 255 == original
    }

    /**
     * Single-line row for types 1 and 2. It shows portrait, name, member ID, a volume icon and a
     * call-state label.
     */
    public class LineOneViewHolder extends ViewHolder
    {
        public ImageView ivHeader;
        public TextView tvName;
        public TextView tvUserId;
        public TextView tvCall;
        public RelativeLayout rlContent;
        public ImageView ivVoice;

        public LineOneViewHolder(View view)
        {
            super(view);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvUserId = (TextView) view.findViewById(R.id.tv_userId);
            ivVoice = (ImageView) view.findViewById(R.id.iv_voice);
            tvCall = (TextView) view.findViewById(R.id.tv_call_status);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);

            // Only the portrait, the call label and the content area are clickable; the name, ID
            // and volume icon are not.
            setViewOnClickListener(ivHeader);
            setViewOnClickListener(tvCall);
            setViewOnClickListener(rlContent);
        }

        void bind(ConfMember data, int position)
        {
            // The portrait stores the member under the R.id.conf_member key, but the call label
            // and content area use the plain tag, so a handler must read each view's tag the
            // matching way.
            ivHeader.setTag(R.id.conf_member, data);
            tvCall.setTag(data);
            rlContent.setTag(data);
            String uri = data.getUserUri();
            int volume = data.getVolume();

            PortraitUtil.fillIcenterPortrait(mContext, uri, ivHeader);
            String showName = data.getDisplayMemberID();
            String name = data.getName();
            tvName.setText(name);
            // The text comes from the displayMemberID field, while visibility depends on
            // getDisplayMemberID(). The ID shows only when it is non-empty and differs from the
            // name: name "Ann" with ID "1002" shows both, and an ID equal to the name is hidden.
            tvUserId.setText(data.displayMemberID);
            // The label is hidden first so a recycled row drops an earlier member's state. It is
            // shown again only for phone or network-loss state, and phone state wins when both
            // hold.
            tvCall.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(showName) && !showName.equals(name))
            {
                tvUserId.setVisibility(View.VISIBLE);
            }
            else
            {
                tvUserId.setVisibility(View.GONE);
            }

            // Volume is bucketed from the top down: 95 gives the 90 icon, 75 the 60 icon, 30 the
            // 30 icon, and 29 or anything lower (including negatives) the 0 icon.
            if (volume >= 90)
            {
                ivVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_90));
            } else if (volume >= 60)
            {
                ivVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_60));
            } else if (volume >= 30)
            {
                ivVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_30));
            } else
            {
                ivVoice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_0));
            }

            if (data.isPhoneState())
            {
                tvCall.setVisibility(View.VISIBLE);
                tvCall.setText(R.string.ucsp_tel_calling);
            }
            else if(data.isNetworkLossState())
            {
                tvCall.setVisibility(View.VISIBLE);
                tvCall.setText(R.string.ucsp_network_interruption);
            }
        }
    }

    /**
     * Common holder type, so the adapter's generic parameter can carry both row kinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public ViewHolder(View view)
        {
            super(view);
        }

    }

    /**
     * Grid cell for all types other than 1 and 2. Overlays for calling animation, refusal marker,
     * tips and call state sit over the portrait.
     */
    public class LineSixViewHolder extends ViewHolder
    {
        public ImageView ivHeader;
        public GifImageView ivCallingHeader;
        public TextView tvName;
        public TextView tvUserId;
        public RelativeLayout rlCall;
        public TextView tvCall;

        public CircleImageView civ_refuse;
        public TextView tvTips;

        public LineSixViewHolder(View view)
        {
            super(view);
            ivHeader = (ImageView) view.findViewById(R.id.grid_member_portrait);
            tvName = (TextView) view.findViewById(R.id.grid_member_name);
            tvUserId = (TextView) view.findViewById(R.id.grid_member_id);
            rlCall = (RelativeLayout) view.findViewById(R.id.rl_call);
            tvCall = (TextView) view.findViewById(R.id.tv_call_status);
            ivCallingHeader = (GifImageView) view.findViewById(R.id.grid_member_calling);
            civ_refuse = (CircleImageView) view.findViewById(R.id.grid_member_shield);
            tvTips = (TextView) view.findViewById(R.id.grid_member_tips);

            // Clickable views are the portrait, the calling animation, the refusal marker and the
            // tips; the name, ID and call-state area are not.
            setViewOnClickListener(ivHeader);
            setViewOnClickListener(ivCallingHeader);
            setViewOnClickListener(civ_refuse);
            setViewOnClickListener(tvTips);
        }

        void bind(ConfMember data, int position)
        {

            ivHeader.setTag(R.id.conf_member, data);
            ivCallingHeader.setTag(data);
            civ_refuse.setTag(data);
            tvTips.setTag(data);

            String uri = data.getUserUri();
            int status = data.getStatus();
            PortraitUtil.fillIcenterPortrait(mContext, uri, ivHeader);
            String showName = data.getDisplayMemberID();
            String name = data.getName();
            tvName.setText(name);
            tvUserId.setText(data.displayMemberID);
            if (!TextUtils.isEmpty(showName) && !showName.equals(name))
            {
                tvUserId.setVisibility(View.VISIBLE);
            }
            else
            {
                tvUserId.setVisibility(View.GONE);
            }


            // All four overlays are reset to hidden before the status branch, so a recycled cell
            // never keeps a previous member's overlay. At most one overlay group is turned back
            // on.
            civ_refuse.setVisibility(View.GONE);
            ivCallingHeader.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            rlCall.setVisibility(View.GONE);

            // Status 3 shows only the call-state area, and only for phone or network-loss state.
            // Status 0 or 2 shows the calling animation. Status 1 shows refusal marker plus tips
            // when the member is in refuse state, otherwise the animation. Any other status shows
            // no overlay.
            if (3 == status)
            {
                if (data.isPhoneState())
                {
                    rlCall.setVisibility(View.VISIBLE);
                    tvCall.setText(R.string.ucsp_tel_calling);
                }
                else if (data.isNetworkLossState())
                {
                    rlCall.setVisibility(View.VISIBLE);
                    tvCall.setText(R.string.ucsp_network_interruption);
                }
            }
            else
            {
                if (0 == status || 2 == status)
                {
                    ivCallingHeader.setVisibility(View.VISIBLE);
                    // Alpha is applied on each bind that shows the animation, right after making
                    // it visible.
                    setAlpha(ivCallingHeader);
                }
                else if (1 == status)
                {
                    if (data.isRefuseState())
                    {
                        civ_refuse.setVisibility(View.VISIBLE);
                        tvTips.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ivCallingHeader.setVisibility(View.VISIBLE);
                        setAlpha(ivCallingHeader);
                    }
                }
            }
        }

    }

}
