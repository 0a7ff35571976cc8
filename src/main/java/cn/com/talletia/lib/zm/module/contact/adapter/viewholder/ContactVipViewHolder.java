/*
 * Binds a VIP contact record into a row view that already exists and must be a ListItemView.
 * createCacheView looks up the name line, email line, head area and rounded avatar inside
 * itemView. initViews writes the name-plus-ID and email lines and starts avatar loading.
 * setViewEvent attaches a head-area click listener once, and initViewEvents passes it the bound
 * record, skipping that while no listener exists. Avatar loading hands ThreadUtil a runnable that
 * copies three fields into a plain contact and calls an overload that is empty in this class.
 */
package cn.com.talletia.lib.zm.module.contact.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.adapter.interfaces.BaseSwipeOnClickListener;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.lib.zm.view.RoundRectangleImageView;
import cn.com.talletia.lib.zm.view.adapter.interfaces.BaseRefreshSelected;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerMailListViewHolder;

/**
 * VIP条目对应的ViewHolder
 */

public class ContactVipViewHolder extends BaseAppRecyclerMailListViewHolder<T_ZM_ContactInfo_VIP> {
    private BaseSwipeOnClickListener<T_ZM_ContactInfo_VIP> clickListener;
    private TextView userVipInfoName;
    private TextView userVipInfoT;
    protected RoundRectangleImageView mailDetailedInfoHeadImage;
    private RelativeLayout mailInfoHeadLayout;

    public ContactVipViewHolder(Context context, View itemView, BaseRefreshSelected selectedRefresh) {
        super(context, itemView, selectedRefresh);
    }

    @Override
    public void initViews( T_ZM_ContactInfo_VIP contactInfo) {
        if (null != contactInfo) {
            initViewsOnClass(contactInfo);
        }
    }

    @Override
    public void initViewEvents( T_ZM_ContactInfo_VIP contactInfo) {
        // A bind before setViewEvent is tolerated here; the record is simply not handed to any
        // listener.
        if (clickListener != null) {
            clickListener.setClickItem(contactInfo);
        }
    }

    /**
     * <p>Description : 加载联系人节点数据</p>
     *
     */
    private void initViewsOnClass(T_ZM_ContactInfo_VIP mailInfo) {

        String setTextInfo = mailInfo.getDisplayNameInList() + " " + mailInfo.getUserID();
        userVipInfoName.setText(setTextInfo);
        // The second line shows the email, where the swipe holder shows the department.
        userVipInfoT.setText(mailInfo.getEmail());

        loadFaceImage(mailDetailedInfoHeadImage, mailInfo);
    }

    /**
     * <p>Description : 设置头像区域的点击监听器</p>
     *
     */
    @Override
    public void setViewEvent() {
        if (null == clickListener) {
            // Created once per holder; its onClick body is empty, so a head tap only passes
            // through the base listener class.
            clickListener = new BaseSwipeOnClickListener<T_ZM_ContactInfo_VIP>() {
                @Override
                public void onClick(int position, T_ZM_ContactInfo_VIP item) {

                }
            };
            mailInfoHeadLayout.setOnClickListener(clickListener);
        }

    }

    @Override
    public View createCacheView(int viewType, ViewGroup parent, LayoutInflater inflater) {


        // Nothing is inflated: the row view comes from the constructor, and the cast throws
        // ClassCastException unless it is a ListItemView.
        mListItemView = (ListItemView) itemView;
        userVipInfoName = (TextView) itemView.findViewById(R.id.user_vip_info_name);
        userVipInfoT = (TextView) itemView.findViewById(R.id.user_vip_info_t);
        mailInfoHeadLayout = (RelativeLayout) itemView.findViewById(R.id.mail_info_head_layout);
        mailDetailedInfoHeadImage = ViewHelper.findById(itemView,R.id.mail_detailed_info_head_image);

        return itemView;
    }

    /**
     * The argument's static type makes this call pick the empty-bodied overload at the end of the
     * class.
     */
    protected void loadFaceImage(T_ZM_ContactInfo objImageContactInfo, ImageView imageView) {
        loadFaceImage(imageView, objImageContactInfo);
    }

    /**
     * 加载头像
     */
    protected void loadFaceImage(final ImageView imageView, final T_ZM_ContactInfo_VIP objImageContactInfo) {
        if (objImageContactInfo==null){
            return;
        }

        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The copy carries only email, user ID and display name, read when the runnable
                // runs.
                T_ZM_ContactInfo objContactInfo=new T_ZM_ContactInfo();
                objContactInfo.setEmail(objImageContactInfo.getEmail());
                objContactInfo.setUserID(objImageContactInfo.getUserID());
                objContactInfo.setName(objImageContactInfo.getDisplayNameInList());
                loadFaceImage(objContactInfo,imageView);
            }
        });



    }

    /**
     * No image is drawn by this class; a subclass must override this to show one.
     */
    protected void loadFaceImage(ImageView imageView, T_ZM_ContactInfo destContact){


    }
}
