/*
 * Holds the three views of one contact row and fills them from a T_ZM_ContactInfo. The constructor
 * looks the views up once; initViewData is called each time the row is bound. It sets the name, a
 * secondary line, the avatar and the selected state, which is shown through the image view's
 * hovered/hovering flags.
 */
package cn.com.talletia.zmail.lib.calendar.ui.contact;

import android.view.View;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;
import cn.com.talletia.lib.zm.module.account.userprotrait.IUserPortraitManager;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.RoundRectangleImageView;
import cn.com.talletia.zmail.lib.calendar.R;

/**
 * 联系人列表项的ViewHolder。
 */

public class ContactsViewHolder {
    public RoundRectangleImageView contactImageView;
    public TextView selectFriendAndGroupNameView;
    public TextView selectFriendAndGroupUidView;

    private final String TAG = "ContactsViewHolder";

    public ContactsViewHolder(View view) {
        contactImageView = (RoundRectangleImageView) ViewHelper.findById(view, R.id.select_friend_and_group_icon_view);
        selectFriendAndGroupNameView = (TextView) ViewHelper.findById(view, R.id.select_friend_and_group_name_view);
        selectFriendAndGroupUidView = (TextView) ViewHelper.findById(view, R.id.select_friend_and_group_uid_view);
    }

    /**
     * Every field is set on every branch, blank text included, so a reused row never keeps text
     * from a previous contact.
     */
    public void initViewData(View view, int position, T_ZM_ContactInfo data) {
        String name = data.getDisplayNameInListWithLanuage();
        String email = data.getEmail();
        LogTools.jsonD(TAG, " initViewData(" + name + ") ", data);

        if (StringUtil.isNotEmpty(name)) {
            selectFriendAndGroupNameView.setText(name);
        } else {
            selectFriendAndGroupNameView.setText("");
        }

        // The secondary line shows the user id if there is one. Otherwise it shows the email,
        // unless the email ends in the domain suffix checked below; otherwise it is blank.
        if (StringUtil.isNotEmpty(data.getUserID())) {
            selectFriendAndGroupUidView.setText(data.getUserID());
        } else {
            if (!StringUtil.isEmpty(data.getEmail())) {
                int len = email.length();
                selectFriendAndGroupUidView.setText(email);
                String isZmUser = (len > 11) ? email.substring(len - 11, len) : "";
                if (isZmUser.equals("@co.example")) {
                    selectFriendAndGroupUidView.setText("");
                }
            } else {
                selectFriendAndGroupUidView.setText("");
            }
        }
        faceLoad(contactImageView,data);

        //选中状态显示
        if (data.isChoosed()) {
            // Both flags are set; isHovering reads the hovering flag, so that is the one that
            // reports selection back.
            contactImageView.setHovered(true);
            contactImageView.setHovering(true);
            LogTools.i(TAG, "addFriendView()+一个已选", new Object[0]);
        } else {
            contactImageView.setHovered(false);
            contactImageView.setHovering(false);
        }
    }

    /**
     * 载入头像
     */
    private void faceLoad(RoundRectangleImageView view, T_ZM_ContactInfo info){
        UserPortraitVO userPortraitVO = new UserPortraitVO();
        userPortraitVO.setDisplayName(info.getDisplayNameInListWithLanuage());
        userPortraitVO.setUserId(info.getUserID());
        userPortraitVO.setEmail(info.getEmail());
        userPortraitVO.setName(info.getName());

        // The avatar is loaded through the portrait manager of the currently active account, not
        // an account passed in.
        ModuleManager.get(ZMailCurAccountManager.getIns().getAccount(), IUserPortraitManager.class)
                .setAccountPortrait(view.getContext(),userPortraitVO,view);
    }

    /**
     * 是否选中
     */
    public boolean isHovering() {
        return contactImageView.isHovering();
    }

    public void setHovering(boolean hovering) {
        contactImageView.setHovering(hovering);
    }

}
