/*
 * Binds a VIP contact record into a swipeable list row. createCacheView inflates the
 * item_vip_swipe layout and caches its child views. initViews tags the row with the user ID,
 * writes a name-plus-ID line and a department line, and starts avatar loading, while
 * initViewEvents hands the bound record to the head-area click listener. That listener is only
 * created in initViewEventsListener, so that call must come before initViewEvents, which uses it
 * without a null check. Avatar loading passes ThreadUtil a runnable that copies three fields into
 * a plain contact and hands it to an overload that is empty in this class.
 */
package cn.com.talletia.lib.zm.module.contact.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.adapter.interfaces.BaseSwipeOnClickListener;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP;
import cn.com.talletia.lib.zm.view.adapter.interfaces.BaseRefreshSelected;
import cn.com.talletia.lib.zm.view.adapter.interfaces.SwipeDataAdapterInterface;
import cn.com.talletia.lib.zm.view.adapter.interfaces.SwipeHelperInterface;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseSwipeViewHolder;

public class ContactViewHolder extends BaseSwipeViewHolder<T_ZM_ContactInfo_VIP> implements SwipeHelperInterface {

    /**
     * 头像区域的事件监听，目前只有点击事件
     */
    private BaseSwipeOnClickListener<T_ZM_ContactInfo_VIP> clickListener;
    private TextView userVipInfoName;
    private TextView userVipInfoT;
    private ImageView mailDetailedInfoHeadImage;
    private RelativeLayout mailInfoHeadLayout;
    SwipeDataAdapterInterface<T_ZM_ContactInfo_VIP> adapter;

    /**
     * The adapter is only stored; every other argument goes straight to the swipe base class.
     */
    public ContactViewHolder(Context context, SwipeDataAdapterInterface<T_ZM_ContactInfo_VIP> adapter, BaseRefreshSelected selectedListener, LinearLayout.LayoutParams leftParams, int viewType, LinearLayout.LayoutParams centerParams, LinearLayout.LayoutParams rightParams, LinearLayout.LayoutParams hintLayoutParams) {
        super(context, leftParams, viewType, centerParams, rightParams, hintLayoutParams, selectedListener);

        this.adapter = adapter;
    }

    @Override
    public void initCommonViewProps() {

        // initViewsOnClass sets this again on each bind, so a recycled row never keeps a hidden
        // left area.
        itemLeft.setVisibility(View.VISIBLE);

    }

    @Override
    public void initViews( T_ZM_ContactInfo_VIP contactInfo) {
        // A null record resets nothing, so the row keeps whatever it showed before.
        if (null != contactInfo) {
            // The user ID goes on both the holder and the left area's tag, so code reading either
            // tag sees the contact bound last.
            setTagID(contactInfo.getUserID());
            itemLeft.setTag(contactInfo.getUserID());
            initViewsOnClass(contactInfo);
        }
    }

    @Override
    public void initViewEvents( T_ZM_ContactInfo_VIP contactInfo) {
        // Requires initViewEventsListener to have run first, because clickListener is only
        // assigned there.
        clickListener.setClickItem(contactInfo);
    }

    /**
     * <p>Description : 加载联系人节点数据</p>
     *
     */
    private void initViewsOnClass(T_ZM_ContactInfo_VIP mailInfo) {


        itemLeft.setVisibility(View.VISIBLE);

        // For a display name "Sales Desk" and user ID "sd01" the first line reads "Sales Desk
        // sd01".
        String setTextInfo = mailInfo.getDisplayNameInList() + " " + mailInfo.getUserID();
        userVipInfoName.setText(setTextInfo);
        userVipInfoT.setText(mailInfo.getDepartmentInList());

        loadFaceImage(mailDetailedInfoHeadImage, mailInfo);
    }

    /**
     * <p>Description : 设置头像区域的点击监听器</p>
     *
     */
    @Override
    public void initViewEventsListener() {
        // Built and attached once per holder; later binds only swap the item it carries through
        // setClickItem, and its own onClick body is empty.
        if (null == clickListener) {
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

        // Inflates through mContext rather than the inflater argument, with attachToRoot false so
        // the list attaches the row itself.
        View convertView = LayoutInflater.from( mContext).inflate(R.layout.item_vip_swipe, parent, false);

        // These fields must be filled before initViews or initViewEventsListener runs, since both
        // use them without null checks.
        itemLeft = (RelativeLayout)convertView. findViewById(R.id.item_left);
        itemCenter = (RelativeLayout)convertView.  findViewById(R.id.item_center);
        userVipInfoName = (TextView)convertView.  findViewById(R.id.user_vip_info_name);
        userVipInfoT = (TextView)convertView.  findViewById(R.id.user_vip_info_t);
        mailInfoHeadLayout = (RelativeLayout)convertView. findViewById(R.id.mail_info_head_layout);
        mailDetailedInfoHeadImage = (ImageView)convertView. findViewById(R.id.mail_detailed_info_head_image);

        return convertView;
    }

    /**
     * The argument is statically a T_ZM_ContactInfo, so this call resolves to the empty-bodied
     * overload at the end of the class, not to the VIP one.
     */
    protected void loadFaceImage(T_ZM_ContactInfo objImageContactInfo, ImageView imageView) {
        loadFaceImage(imageView, objImageContactInfo);
    }

    /**
     * 加载头像
     */
    protected void loadFaceImage(final ImageView imageView, final T_ZM_ContactInfo_VIP objImageContactInfo) {
        // A null record skips loading and leaves the image as it was.
        if (objImageContactInfo==null){
            return;
        }

        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Only email, user ID and display name are carried over, and they are read when
                // the runnable runs, not when it is queued.
                T_ZM_ContactInfo objContactInfo=new T_ZM_ContactInfo();
                objContactInfo.setEmail(objImageContactInfo.getEmail());
                objContactInfo.setUserID(objImageContactInfo.getUserID());
                objContactInfo.setName(objImageContactInfo.getDisplayNameInList());
                loadFaceImage(objContactInfo,imageView);
            }
        });



    }

    /**
     * Empty here, so no image is drawn unless a subclass overrides it; it receives the copied
     * contact built in the runnable.
     */
    protected void loadFaceImage(ImageView imageView, T_ZM_ContactInfo destContact){


    }
}
