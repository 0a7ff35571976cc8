/*
 * Renders a T_Auth_MemberInfo row as one item type inside a combined recycler adapter. It claims
 * only members that neither visit with detail nor hold manager auth, inflates
 * item_auth_member_access_other, and binds the name with the ID, a second text line and a
 * portrait. Clicks on the whole row, and on the "more" icon when that is enabled, go to the
 * ICommonItemListener given at construction. Both click paths pass index 0 to the listener. The
 * itemIndicator and itemMore flags are read when each view holder is created, so they take effect
 * only for holders created after they are set.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.app.base.widget.ifs.ICommonItemListener;
import cn.com.talletia.app.base.widget.roundrect.RoundRectImageView;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.userprotrait.IUserPortraitManager;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

public class AuthVisitorMemberSubAdapter implements IItemTypeRecyclerAdapter {

    /**itemView元素点击事件*/
    private ICommonItemListener<T_Auth_MemberInfo> mItemOnClickListener;
    /**
     * Set only through itemMore(); once true it stays true for this adapter, and both the holder
     * constructor and bind read it.
     */
    boolean isItemMore;
    /**
     * Defaults to true; when false, holders created afterwards hide the anchor icon.
     */
    boolean isItemIndicator;

    public AuthVisitorMemberSubAdapter(ICommonItemListener<T_Auth_MemberInfo> itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
        isItemMore =false;
        isItemIndicator =true;
    }
    /**
     * Builder-style setter that returns this so it can be chained, e.g. new
     * AuthVisitorMemberSubAdapter(listener).itemIndicator(false).itemMore().
     */
    public AuthVisitorMemberSubAdapter itemIndicator(boolean isItemIndicator) {
       this.isItemIndicator =isItemIndicator;
        return this;
    }

    public AuthVisitorMemberSubAdapter itemMore() {
        this.isItemMore =true;
        return this;
    }

    @Override
    public boolean isItemFor(Object itemData) {
        // Accepts only plain visitor rows, where isVisitWithDetail and isManagerAuth are both
        // false; any other object is rejected so the combined adapter can offer it to another
        // sub-adapter.
        if(itemData instanceof  T_Auth_MemberInfo){
            T_Auth_MemberInfo itemBean = (T_Auth_MemberInfo)itemData;
            return !itemBean.isVisitWithDetail()&&  !itemBean.isManagerAuth();
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auth_member_access_other;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View view) {
        return new AuthMemberViewHolder(view);
    }

    /**
     * The view argument is not used, and the listener receives 0 instead of the adapter position.
     */
    protected void dispatchOnItemClick(View view, T_Auth_MemberInfo data) {
        if (mItemOnClickListener != null) {
            mItemOnClickListener.onItemClickListener(0, data);
        }
    }

    protected void dispatchOnItemChildViewClick(View view, T_Auth_MemberInfo data) {
        if (mItemOnClickListener != null) {
            mItemOnClickListener.onItemChildViewClick(0, data,view);
        }
    }

    @Override
    public int itemType() {
        return 2;
    }

    class AuthMemberViewHolder extends AppViewHolder<T_Auth_MemberInfo>{

        private final RoundRectImageView mIv_head;
        private final TextView mTv_name_info;
        private final TextView mTv_t_info;
        private final ImageView mIv_anchor;
        private final ImageView mIv_more;

        public AuthMemberViewHolder(View view) {
            super(view);

            mIv_head = ViewHelper.findById(view, R.id.iv_head);
            mTv_name_info = ViewHelper.findById(view, R.id.tv_name_info);
            mTv_t_info = ViewHelper.findById(view, R.id.tv_t_info);
            mIv_anchor = ViewHelper.findById(view, R.id.iv_anchor);
            mIv_more = ViewHelper.findById(view, R.id.iv_item_more);
            // Visibility changes in one direction only: the more icon is shown when enabled and
            // the anchor is hidden when disabled; otherwise the layout's defaults stand.
            if(isItemMore){
                mIv_more.setVisibility(View.VISIBLE);
            }
            if(!isItemIndicator){
                mIv_anchor.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(T_Auth_MemberInfo authMemberInfo) {

            String userID = authMemberInfo.getUserID();
            String userName = authMemberInfo.getDisplayName();
            String displayT = authMemberInfo.getDisplayT();
            // Name and ID are joined with no separator, e.g. "Ann" + "a01" gives "Anna01"; a null
            // part is shown as the text "null".
            String displayNameAndID = userName + userID;
            mTv_name_info.setText(displayNameAndID);

            mTv_t_info.setText(displayT);

            // The portrait manager of the current account loads the avatar into mIv_head using the
            // application context.
            ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), IUserPortraitManager.class)
                    .setAccountPortrait(getContext().getApplicationContext(), authMemberInfo.toUserPortraitVO(), mIv_head);


            //最下层容器点击事件的监听，传递事件至最外层
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnItemClick(v,authMemberInfo);
                }
            });
            // When itemMore is off, no listener is set on the more icon.
            if(isItemMore){
                mIv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchOnItemChildViewClick(v,authMemberInfo);
                    }
                });
            }
        }
    }
}
