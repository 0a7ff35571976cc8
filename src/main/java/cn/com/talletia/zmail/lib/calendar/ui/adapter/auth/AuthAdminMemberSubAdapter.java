/*
 * Acts as an item-type delegate that renders members with manager auth as avatar rows. Each avatar
 * carries an admin label, and each row shows the name plus user ID, a secondary line, an optional
 * arrow and an optional more button. itemIndicator and itemMore chain off the constructor and set
 * flags that each view holder reads once when it is created, so they must be called before rows
 * are built. A row click goes to onItemClickListener and a more-button click goes to
 * onItemChildViewClick, both with index 0.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.app.base.widget.ifs.ICommonItemListener;
import cn.com.talletia.app.base.widget.roundrect.RoundRectImageView;
import cn.com.talletia.app.base.widget.roundrect.RoundRectViewWithLabelStyle;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.userprotrait.IUserPortraitManager;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

public class AuthAdminMemberSubAdapter implements IItemTypeRecyclerAdapter {
    /**
     * Read by each holder at construction and again in bind. It defaults to false.
     */
    boolean isItemMore;
    /**
     * Controls the arrow and defaults to true. It is read only when a holder is created.
     */
    boolean isItemIndicator;
    private ICommonItemListener<T_Auth_MemberInfo> mItemOnClickListener;

    /**
     * 管理员授权的项，默认有箭头, 可设置item属性为无说明, true回退默认（有箭头）
     * 管理员授权的项，默认无 more菜单
     */
    public AuthAdminMemberSubAdapter(ICommonItemListener<T_Auth_MemberInfo> itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
        isItemMore = false;
        isItemIndicator = true;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public AuthAdminMemberSubAdapter itemIndicator(boolean isItemIndicator) {
        this.isItemIndicator = isItemIndicator;
        return this;
    }

    /**
     * Only switches the more button on. No method turns it off again.
     */
    public AuthAdminMemberSubAdapter itemMore() {
        this.isItemMore = true;
        return this;
    }

    @Override
    public boolean isItemFor(Object item) {
        // This is the same match rule as AuthAdminMemberNoticeAdapter's.
        return item instanceof T_Auth_MemberInfo && ((T_Auth_MemberInfo) item).isManagerAuth();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auth_member_access_other;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View itemView) {
        return new AuthMemberViewHolder(itemView);
    }

    /**
     * Does nothing when no listener was given.
     */
    protected void dispatchOnItemClick(View itemView, T_Auth_MemberInfo authMemberInfo) {
        if (mItemOnClickListener!=null) {
            mItemOnClickListener.onItemClickListener(0, authMemberInfo); // 单纯在管理员管理中使用，因此不再区分所属的数据序号
        }
    }

    protected void dispatchOnItemChildViewClick(View childView, T_Auth_MemberInfo authMemberInfo) {
        if (mItemOnClickListener!=null) {
            mItemOnClickListener.onItemChildViewClick(0, authMemberInfo, childView); // 单纯在管理员管理中使用，因此不再区分所属的数据序号
        }

    }

    @Override
    public int itemType() {
        // Shares ITEM_TYPE_EVENT_ADMIN with the notice delegate.
        return AuthMemberAdapter.ITEM_TYPE_EVENT_ADMIN;
    }

    class AuthMemberViewHolder extends AppViewHolder<T_Auth_MemberInfo> {


        private final RoundRectImageView mIv_head;
        private final TextView mTv_name_info;
        private final TextView mTv_t_info;
        private final ImageView mIv_anchor;
        private final ImageView mIv_more;

        public AuthMemberViewHolder(View itemView) {
            super(itemView);
            mIv_head = ViewHelper.findById(itemView, R.id.iv_head);
            mTv_name_info = ViewHelper.findById(itemView, R.id.tv_name_info);
            // Once this view is found, the avatar's label style gets the admin background color
            // and label text. That happens once per holder, since every row of this type carries
            // the same label.
            mTv_t_info = ViewHelper.findById(itemView, R.id.tv_t_info);
            ((RoundRectViewWithLabelStyle)mIv_head.getStyle()).setLabelBgColor(
                    getResourceColor(R.color.bg_label_auth_admin)
            ).setLabelText(
                    getContext().getString(R.string.auth_member_label_admin)
            ).post();
            mIv_anchor = ViewHelper.findById(itemView, R.id.iv_anchor);
            mIv_more = ViewHelper.findById(itemView, R.id.iv_item_more);
            // The flags are read here, so changing them after holders exist leaves those rows as
            // they are. The more button is only made visible here, never hidden.
            if (isItemMore) {
                mIv_more.setVisibility(View.VISIBLE);
            }
            if (!isItemIndicator) {
                mIv_anchor.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(T_Auth_MemberInfo item) {
            String accountName = item.getUserID();
            String accountDisplayName = item.getDisplayName();
            String accountDisplayT = item.getDisplayT();
            // The display name is followed directly by the user ID with no separator, e.g. "Li"
            // and "li01" give "Lili01". String concatenation turns a null part into "null".
            mTv_name_info.setText(accountDisplayName+accountName);
            mTv_t_info.setText(accountDisplayT);
            // Looks up the portrait manager for the current account on each bind and loads the
            // member's avatar into the head view.
            IUserPortraitManager userPortraitManagerImpl = ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), IUserPortraitManager.class);
            userPortraitManagerImpl.setAccountPortrait(
                    getContext().getApplicationContext(),
                    item.toUserPortraitVO(),
                    mIv_head
            );
            // The listener is reset on every bind, so a recycled row reports its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnItemClick(v, item);
                }
            });

            // The more-button listener is attached only when itemMore() was called. The tapped
            // view goes to the listener as the child view.
            if (isItemMore) {
                mIv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchOnItemChildViewClick(v, item);
                    }
                });
            }
        }
    }
}
