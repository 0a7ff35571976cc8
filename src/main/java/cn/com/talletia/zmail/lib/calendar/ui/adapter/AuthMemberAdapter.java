/*
 * Binds authorized members to a RecyclerView as swipeable ListItemView rows showing name plus user
 * ID, an auth description, a portrait and, when enabled, a switch for viewing details. Constructor
 * flags decide per adapter whether rows show a delete view or an indicator icon, whether the
 * switch shows, and whether it can be toggled. Each bind tags the row with its auth ID, which
 * hiddenRightAndLeftViewWithOut uses to recentre every row but one. Clicks on the row centre, the
 * delete view and the switch all go to the single ICommonItemListener.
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
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.lib.zm.view.RoundRectangleImageView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.controls.SwitchButton;

import java.util.List;

/*
 * 授权成员列表的Adapter
 */

public class AuthMemberAdapter extends BaseRecyclerViewAdapter<AuthMemberAdapter.AuthMemberViewHolder,T_Auth_MemberInfo> {

    /**
     * When true, rows show the item_right delete view instead of the indicator icon.
     */
    private boolean isShowRightBtn;
    /**
     * Whether the details switch is shown at all; manager rows hide it regardless.
     */
    private boolean isShowSelect;
    /**
     * When false the switch only shows the stored value and no change listener is attached.
     */
    private boolean isSelectEditable;

    private ICommonItemListener<T_Auth_MemberInfo> mItemOnClickListener;

    /**
     * Rows take whatever value is set here at bind time, so set it before the list is bound.
     */
    private ListItemView.ItemChildChangedListener itemChangeInterface;

    public AuthMemberAdapter(Context context, RecyclerView recyclerView,boolean isShowRightBtn,boolean isShowSelect,boolean isSelectEditable) {
        super(context,recyclerView);
        this.isShowRightBtn = isShowRightBtn;
        this.isShowSelect = isShowSelect;
        this.isSelectEditable = isSelectEditable;
    }

    public void setItemOnClickListener(ICommonItemListener<T_Auth_MemberInfo> mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    public void setItemChangeInterface(ListItemView.ItemChildChangedListener itemChangeInterface) {
        this.itemChangeInterface = itemChangeInterface;
    }

    //左右滑隐藏
    public void hiddenRightAndLeftViewWithOut(String authId){
        // Without the RecyclerView there are no attached rows to reset.
        if(null == mRecyclerView){
            return;
        }

        // Only rows currently attached are visited; rows scrolled off screen are not touched.
        int viewCount = mRecyclerView.getChildCount();

        for(int index=0 ;index<viewCount;index++){
            View childView = mRecyclerView.getChildAt(index);
            ListItemView listItemView = ViewHelper.findById(childView, R.id.member_auth_itemview);
            if (null != listItemView) {
                // A null authId recentres every row; otherwise only the row whose tag equals
                // authId keeps its state. Example: with rows tagged "3" and "8", passing "3"
                // recentres only the row tagged "8".
                if (null == authId) {
                    listItemView.showCenter();
                } else {
                    Object tag = listItemView.getTag();
                    if (null == tag || !authId.equals(tag.toString())) {
                        listItemView.showCenter();
                    }
                }

            }
        }

    }


    @Override
    public AuthMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_auth_member,null);
        AuthMemberViewHolder myViewHolder = new AuthMemberViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AuthMemberViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // When getItem yields null the holder keeps whatever it showed before.
        T_Auth_MemberInfo authMemberInfo = getItem(position);
        if (null != authMemberInfo) {
            holder.initView(authMemberInfo, position);
        }


    }

    class AuthMemberViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTv_name_info;
        private final TextView mTv_t_info;
        private final TextView mRightDelete;
        private final RoundRectangleImageView mIv_head;
        private final SwitchButton mCbWithDetail;
        private final ListItemView listItemView;

        public AuthMemberViewHolder(View itemView) {
            super(itemView);

            listItemView = ViewHelper.findById(itemView,R.id.member_auth_itemview);
            mIv_head = ViewHelper.findById(itemView, R.id.iv_head);
            mTv_name_info = ViewHelper.findById(itemView, R.id.tv_name_info);
            mTv_t_info = ViewHelper.findById(itemView, R.id.tv_t_info);
            mRightDelete = ViewHelper.findById(itemView, R.id.item_right);
            mCbWithDetail = ViewHelper.findById(itemView, R.id.id_cb_visit_with_detail);

            // This is only the initial visibility; initView adjusts it per member.
            mCbWithDetail.setVisibility(isShowSelect ? View.VISIBLE:View.GONE);

            // The indicator icon and the delete view are shown one at a time, never both.
            if(!isShowRightBtn) {
                ViewHelper.findById(itemView, R.id.iv_icon_indicate).setVisibility(View.VISIBLE);
                mRightDelete.setVisibility(View.GONE);
            }else{
                ViewHelper.findById(itemView, R.id.iv_icon_indicate).setVisibility(View.GONE);
                mRightDelete.setVisibility(View.VISIBLE);
            }

        }

        void initView(T_Auth_MemberInfo authMemberInfo,int position){

            String userID = authMemberInfo.getUserID();
            String nameInfo = authMemberInfo.getDisplayName();
            String tAuth = authMemberInfo.getDisplayT();
            // Name and user ID are joined directly, with no separator.
            String user = nameInfo+ userID;

            mTv_name_info.setText(user);
            mTv_t_info.setText(tAuth);

            //管理员权限，不能选择看详情
            if(authMemberInfo.isManagerAuth()){
                // Manager members always hide the switch, even when isShowSelect is true.
                mCbWithDetail.setVisibility(View.GONE);
            }else if(isShowSelect) {
                mCbWithDetail.setVisibility(View.VISIBLE);
                // The stored detail flag is applied without animation because this is a bind, not
                // a user action.
                mCbWithDetail.setCheckedWithOutAnimate(authMemberInfo.isVisitWithDetail());
                mCbWithDetail.setEnabled(isSelectEditable);
                //添加回调
                if(isSelectEditable) {
                    // The listener reports the position captured at this bind; removeItems calls
                    // notifyDataSetChanged, so remaining rows are rebound with fresh positions.
                    mCbWithDetail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeSimpleListener() {
                        @Override
                        public void onCheckedChanged(SwitchButton cb, boolean isChecked) {
                            if (null != mItemOnClickListener) {
                                mItemOnClickListener.onItemCheckChangeListener(position, authMemberInfo, isChecked);
                            }
                        }
                    });
                }
            }

            //设置头像加载
            UserPortraitVO userPortraitVO = new UserPortraitVO();

            // The portrait request is built from display name, user ID, email and name, then
            // handed to the current account's portrait manager to load into mIv_head.
            userPortraitVO.setDisplayName(nameInfo);
            userPortraitVO.setUserId(userID);
            userPortraitVO.setEmail(authMemberInfo.getEmail());
           userPortraitVO.setName(authMemberInfo.getName());

            //设置header
            ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), IUserPortraitManager.class)
                    .setAccountPortrait(mContext.getApplicationContext(), userPortraitVO, mIv_head);

            // The delete view reports through onItemRightClickListener, while the centre area goes
            // through dispatchOnItemClick.
            listItemView.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != mItemOnClickListener){
                        mItemOnClickListener.onItemRightClickListener(position,authMemberInfo);
                    }
                }
            });

            listItemView.setItemChildChangedListener(itemChangeInterface);
            // hiddenRightAndLeftViewWithOut compares this tag against an auth ID via toString.
            listItemView.setTag(authMemberInfo.getAuthID());

            listItemView.findViewById(R.id.item_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnItemClick(position,authMemberInfo);
                }
            });

        }
    }

    /**
     * Subclasses can override what a centre tap does; by default it forwards to
     * onItemClickListener only when a listener is set.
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
        // Null or empty input does nothing. removeAll drops every element equal to one in items,
        // then the list refreshes and every swiped row returns to centre.
        if (null != mData && null != items
                && !items.isEmpty()) {
            mData.removeAll(items);
            notifyDataSetChanged();

            hiddenRightAndLeftViewWithOut(null);
        }

    }
}
