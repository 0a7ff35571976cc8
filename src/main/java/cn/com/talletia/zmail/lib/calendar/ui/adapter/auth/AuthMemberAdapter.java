/*
 * Acts as the combination recycler adapter for authorization members and holds the item-type ids
 * that its per-type delegates return from itemType(). The admin delegates return 3 and the
 * visitor-with-detail delegate returns 4.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.auth;

import android.content.Context;

import cn.com.talletia.app.base.adapter.combines.CombinationRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_Auth_MemberInfo;

public class AuthMemberAdapter extends CombinationRecyclerAdapter<T_Auth_MemberInfo> {
    /**
     * 管理员
     */
    final static int ITEM_TYPE_EVENT_ADMIN = 3;
    /**
     * 访问者
     */
    final static int ITEM_TYPE_EVENT_VISITOR = 2;
    /**
     * 访问者（允许查看详情）
     */
    final static int ITEM_TYPE_EVENT_VISITOR_DETAIL = 4;

    public AuthMemberAdapter(Context context) {
        super(context);
    }

}
