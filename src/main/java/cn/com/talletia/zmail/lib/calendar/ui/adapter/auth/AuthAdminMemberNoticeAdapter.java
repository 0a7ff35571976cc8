/*
 * Acts as one item-type delegate inside a combination recycler adapter. isItemFor claims member
 * entries that have manager auth. Each row inflates the notice-setting layout and shows a
 * formatted string built from the member's display name. A row click is forwarded to the listener
 * with index 0. Its match rule and item type are the same as AuthAdminMemberSubAdapter's.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.auth;

import android.view.View;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.app.base.widget.ifs.ICommonItemListener;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

public class AuthAdminMemberNoticeAdapter implements IItemTypeRecyclerAdapter {
    /**
     * May be null. In that case both dispatch methods do nothing.
     */
    private ICommonItemListener<T_Auth_MemberInfo> mItemOnClickListener;

    public AuthAdminMemberNoticeAdapter(ICommonItemListener<T_Auth_MemberInfo> itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }

    @Override
    public boolean isItemFor(Object item) {
        // Only T_Auth_MemberInfo entries whose isManagerAuth() is true are handled by this
        // delegate.
        return item instanceof T_Auth_MemberInfo && ((T_Auth_MemberInfo) item).isManagerAuth();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auth_member_notice_set;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View itemView) {
        return new AuthMemberViewHolder(itemView);
    }

    protected void dispatchOnItemClick(View itemView, T_Auth_MemberInfo authMemberInfo) {
        if (mItemOnClickListener!=null) {
            mItemOnClickListener.onItemClickListener(0, authMemberInfo); // 单纯在管理员管理中使用，因此不再区分所属的数据序号
        }
    }

    /**
     * Passes the tapped child view along with the item so the listener can tell which control was
     * pressed.
     */
    protected void dispatchOnItemChildViewClick(View childView, T_Auth_MemberInfo authMemberInfo) {
        if (mItemOnClickListener!=null) {
            mItemOnClickListener.onItemChildViewClick(0, authMemberInfo, childView); // 单纯在管理员管理中使用，因此不再区分所属的数据序号
        }

    }

    @Override
    public int itemType() {
        // The type id is shared with AuthAdminMemberSubAdapter.
        return AuthMemberAdapter.ITEM_TYPE_EVENT_ADMIN;
    }

    class AuthMemberViewHolder extends AppViewHolder<T_Auth_MemberInfo> {

        private final TextView mTv_name_info;

        public AuthMemberViewHolder(View itemView) {
            super(itemView);
            mTv_name_info = ViewHelper.findById(itemView, R.id.tv_name_info);
        }

        @Override
        public void bind(T_Auth_MemberInfo item) {
            // The member's display name fills the format string.
            mTv_name_info.setText(getContext().getString(R.string.more_set_mail_and_notice_format, item.getDisplayName())
            );
            // The listener is replaced on every bind, so a recycled row reports the item bound to
            // it now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnItemClick(v, item);
                }
            });

        }
    }
}
