/*
 * Binds authorized members to a RecyclerView as read-only rows: name plus user ID, an auth
 * description, a portrait and a details label in place of a switch. The label shows only when
 * isShowSelect is on, the member is not a manager and the member's detail flag is set. Tapping a
 * row reports it through dispatchOnItemClick to the ICommonItemListener, and removeItems drops
 * entries and refreshes the list.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.widget.ifs.ICommonItemListener;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;
import cn.com.talletia.lib.zm.module.account.userprotrait.IUserPortraitManager;
import cn.com.talletia.lib.zm.view.RoundRectangleImageView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.base.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 授权成员列表的Adapter
 */

public class AuthMemberViewOthersAdapter extends BaseRecyclerViewAdapter<AuthMemberViewOthersAdapter.AuthMemberViewHolder,T_Auth_MemberInfo> {

    /**
     * When false the details label is hidden at construction and initView never shows it, since
     * the only branch that can set VISIBLE requires this flag.
     */
    private boolean isShowSelect;

    private ICommonItemListener<T_Auth_MemberInfo> mItemOnClickListener;

    public AuthMemberViewOthersAdapter(Context context, RecyclerView recyclerView,boolean isShowSelect) {
        super(context,recyclerView);
        this.isShowSelect = isShowSelect;
    }

    public void setItemOnClickListener(ICommonItemListener<T_Auth_MemberInfo> mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }


    @Override
    public AuthMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_auth_member_view_other,null);
        AuthMemberViewHolder myViewHolder = new AuthMemberViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AuthMemberViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        T_Auth_MemberInfo authMemberInfo = getItem(position);
        if (null != authMemberInfo) {
            holder.initView(authMemberInfo, position);
        }


    }

    class AuthMemberViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTv_name_info;
        private final TextView mTv_t_info;
        private final View mWithDetail;
        private final RoundRectangleImageView mIv_head;

        public AuthMemberViewHolder(View itemView) {
            super(itemView);

            mIv_head = ViewHelper.findById(itemView, R.id.iv_head);
            mTv_name_info = ViewHelper.findById(itemView, R.id.tv_name_info);
            mTv_t_info = ViewHelper.findById(itemView, R.id.tv_t_info);
            mWithDetail = ViewHelper.findById(itemView, R.id.tv_info_detail);

            mWithDetail.setVisibility(isShowSelect ? View.VISIBLE:View.GONE);

        }

        void initView(T_Auth_MemberInfo authMemberInfo,int position){

            String userID = authMemberInfo.getUserID();
            String nameInfo = authMemberInfo.getDisplayName();
            String tAuth = authMemberInfo.getDisplayT();
            // Name and user ID are joined with no separator.
            String user = nameInfo+ userID;

            mTv_name_info.setText(user);
            mTv_t_info.setText(tAuth);

            //管理员权限，不能选择看详情
            if(authMemberInfo.isManagerAuth()){
                // Manager members never show the label.
                mWithDetail.setVisibility(View.GONE);
            }else if(isShowSelect) {
                // Both outcomes are set explicitly, so a recycled row never keeps the previous
                // member's label state.
                mWithDetail.setVisibility(authMemberInfo.isVisitWithDetail()?View.VISIBLE: View.GONE);
            }

            //设置头像加载
            UserPortraitVO userPortraitVO = authMemberInfo.toUserPortraitVO();

            ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), IUserPortraitManager.class)
                    .setAccountPortrait(mContext.getApplicationContext(), userPortraitVO, mIv_head);

            // The whole row is the click target, and the listener keeps the position from this
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnItemClick(position,authMemberInfo);
                }
            });

        }
    }

    /**
     * Taps are forwarded to onItemClickListener only when a listener has been set.
     */
    protected void dispatchOnItemClick(int position,T_Auth_MemberInfo authMemberInfo){
        if(null != mItemOnClickListener){
            mItemOnClickListener.onItemClickListener(position,authMemberInfo);
        }
    }

    /**
     * 移除项
     */
    public synchronized void removeItems(List<T_Auth_MemberInfo> items) {
        // Null or empty input is ignored; otherwise every element equal to one in items is removed
        // and the list is redrawn.
        if (null != mData && null != items
                && !items.isEmpty()) {
            mData.removeAll(items);
            notifyDataSetChanged();

        }

    }
}
