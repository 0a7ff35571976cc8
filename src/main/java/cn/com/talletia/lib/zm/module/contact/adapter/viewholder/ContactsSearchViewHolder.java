/*
 * Shows one contact search result with the search key highlighted and, optionally, an avatar and a
 * refresh icon. The owner configures the holder through the chained setters. createCacheView finds
 * the child views in itemView, and initViews picks a text layout for a person, for a group as
 * judged by CheckEmail.isMyGroup, or for anything else. initViewEvents wires the refresh icon only
 * when refreshing is enabled. A tap spins and locks the icon, and refreshEnd unlocks and stops it,
 * either from a 10-second fallback or from the search callback, which rebinds the row with the
 * fetched contact and posts a SearchContactBackEvent.
 */
package cn.com.talletia.lib.zm.module.contact.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.adapter.interfaces.BaseSwipeOnClickListener;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.event.SearchContactBackEvent;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;
import cn.com.talletia.lib.zm.view.HighlightTextView;
import cn.com.talletia.lib.zm.view.RoundRectangleImageView;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * des：联系人搜索条目对应的 holder
 *
 */
public class ContactsSearchViewHolder extends BaseAppRecyclerListViewHolder<T_ZM_ContactInfo> {
    //头像
    private RoundRectangleImageView mRoundImageViewZMail;
    //标题部分 显示名字 和登录名
    private HighlightTextView searchContactsListItemNameAndId;
    //正文，显示部门或邮箱
    private HighlightTextView searchContactsListItemPartment;
    //体现群组和个人的区分
    private ImageView ivIsPerson;
    //更新按钮
    private ImageView ivIsRefresh;
    //点击事件
    private BaseSwipeOnClickListener<T_ZM_ContactInfo> clickListener;
    //关键字高亮显示
    private String mHighlightKey="";
    // 更新按钮是否可见
    boolean isCanRefresh;
    /**
     * Read at bind time to decide whether the avatar is shown and loaded.
     */
    boolean isHeaderShowInSearch;


    /**
     * @param mContext     上下文
     * @param itemView     条目视图
     * @param isHeaderShowInSearch    是否显示头像配置
     */
    public ContactsSearchViewHolder(Context mContext, View itemView, boolean isHeaderShowInSearch) {
        super(mContext, itemView);
        this.isHeaderShowInSearch = isHeaderShowInSearch;
    }

    /**
     * <p>Description : 头像是否显示的配置</p>
     *
     * @param isHeaderShowInSearch true or false
     */
    public ContactsSearchViewHolder isHeaderShowInSearch(boolean isHeaderShowInSearch) {
        // The setters return this for chaining and take effect at the next initViews call.
        this.isHeaderShowInSearch = isHeaderShowInSearch;
        return this;
    }

    /**
     * <p>Description : 更新按钮是否可见的配置</p>
     *
     * @param isCanRefresh true or false
     */
    public ContactsSearchViewHolder isCanRefresh(boolean isCanRefresh) {
        this.isCanRefresh = isCanRefresh;
        return this;
    }


    public ContactsSearchViewHolder setHighlightKey(String highlightKey) {
        this.mHighlightKey = highlightKey;
        return this;
    }


    @Override
    public View createCacheView(int viewType, ViewGroup parent, LayoutInflater inflater) {

        // Only looks up views in the itemView given to the constructor, ignoring parent and
        // inflater, and must run before initViews, which uses these fields unchecked.
        mRoundImageViewZMail = ViewHelper.findById(itemView, R.id.search_contacts_list_item_head_image);
        searchContactsListItemNameAndId = ViewHelper.findById(itemView, R.id.search_contacts_list_item_name_and_id);
        searchContactsListItemPartment = ViewHelper.findById(itemView, R.id.search_contacts_list_item_department);
        ivIsRefresh = ViewHelper.findById(itemView, R.id.iv_is_refresh);
        ivIsPerson = ViewHelper.findById(itemView, R.id.iv_is_person);

        return itemView;
    }

    @Override
    public void initViews( T_ZM_ContactInfo contactInfo) {
        if (contactInfo==null){
            return;
        }
        // Both lines get the current key before their text, so the highlight follows the key set
        // last through setHighlightKey.
        searchContactsListItemNameAndId.setHighlightKey(mHighlightKey);
        searchContactsListItemPartment.setHighlightKey(mHighlightKey);
        String showID = "";
        String showName = "";
        String showPartment = "";

        // Only consulted when the contact is not a person, since the person branch is tested
        // first.
        boolean isGroup = CheckEmail.isMyGroup(contactInfo.getName(),contactInfo.getUserID());//判断该账号是否为本域群组
        boolean isPerson = contactInfo.isPerson();

        String email = contactInfo.getEmail();
        // A null user ID or name falls back to an empty value, so the text built below never
        // contains the word null.
        if (contactInfo.getUserID() != null) {
            showID = contactInfo.getUserID();
        }
        if (contactInfo.getDisplayNameInListWithLanuage() != null) {
            showName = contactInfo.getDisplayNameInListWithLanuage();
        }
        // 头像
        if (isHeaderShowInSearch &&contactInfo!=null) {
            mRoundImageViewZMail.setVisibility(View.VISIBLE);
            loadFaceImage(mRoundImageViewZMail, contactInfo);

        } else {
            mRoundImageViewZMail.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contactInfo.getDepartmentInListWithLanuage())) {
            showPartment = contactInfo.getDepartmentInListWithLanuage();
        }

        // A person shows the name with the department in brackets, then the email: "Sales Desk" in
        // "Support" gives "Sales Desk(Support)", and without a department just "Sales Desk".
        if (isPerson) {
            StringBuilder sp = new StringBuilder();
            sp.append(showName);
            if (!TextUtils.isEmpty(showPartment)) {
                sp.append("(").append(showPartment).append(")");
            }
            searchContactsListItemNameAndId.setContentText(sp.toString());
            searchContactsListItemPartment.setContentText(email);
            ivIsPerson.setVisibility(View.VISIBLE);
        } else if (isGroup) {
            // Groups set only the first line. The second line is cleared.
            searchContactsListItemNameAndId.setContentText(showName);
            searchContactsListItemPartment.setContentText("");
            ivIsPerson.setVisibility(View.GONE);
        } else {
            // Other entries show name and ID, for example "Sales Desk sd01", and fall back from
            // department to email on the second line.
            searchContactsListItemNameAndId.setContentText(showName + " " + showID);

            if(!StringUtil.isEmpty(showPartment)) {
                searchContactsListItemPartment.setContentText(showPartment);
            }else {
                searchContactsListItemPartment.setContentText(email);
            }
            ivIsPerson.setVisibility(View.GONE);
        }
        // The refresh icon appears only when refreshing is enabled, the entry is not a person, and
        // it did not come from the server.
        boolean visibility = isCanRefresh && !isPerson && !contactInfo.isFromServer();
        ivIsRefresh.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The user ID tag lets refreshEnd tell whether this holder still shows the contact a
        // refresh was started for.
        ivIsRefresh.setTag(showID);

    }

    @Override
    public void initViewEvents(T_ZM_ContactInfo contactInfo) {
        // With refreshing disabled no listener is created, so the icon gets no click handler.
        if (!isCanRefresh) {
            return;
        }
        // Built once per holder; each bind only swaps the contact it carries.
        if (clickListener == null) {
            clickListener = new BaseSwipeOnClickListener<T_ZM_ContactInfo>() {
                @Override
                public void onClick(int position, T_ZM_ContactInfo clickedContact) {
                    // The first argument is compared with the refresh icon's view id, and the spin
                    // starts only for a contact with a non-empty user ID.
                    if (position == R.id.iv_is_refresh) {
                        if (null != clickedContact && !TextUtils.isEmpty(clickedContact.getUserID())) {
                            startViewAnimation(ivIsRefresh);
                        }
                    }

                }
            };
            ivIsRefresh.setOnClickListener(clickListener);
        }

        clickListener.setClickItem(contactInfo);
    }

    /**
     * On SUCCESS with a non-empty list the callback picks one result, converts it and fills its
     * departments from its JSON data; on any other outcome the contact stays null.
     */
    private IContactCallBack getSearchUserCallBack(final int indexInSearchList, final T_ZM_ContactInfo tZmContactInfo) {
        return new IContactCallBack() {

            @Override
            public void callback(ResponseInfo info, List<ContactInfo> list) {
                T_ZM_ContactInfo tZMContactInfo = null;
                if (info.getResponseCode().equals(ResponseInfo.enumResponseCode.SUCCESS)) {
                    if (list != null && !list.isEmpty()) {

                        // 优先取中英文部门都有的联系人
                        ContactInfo contactInfo = null;
                        // The first result with both department fields non-empty wins; otherwise
                        // the first result is used.
                        for (ContactInfo candidate : list) {
                            if (StringUtil.isNotEmpty(candidate.getTE()) && StringUtil.isNotEmpty(candidate.getT())) {
                                contactInfo = candidate;
                                break;
                            }
                        }
                        if (contactInfo == null) {
                            contactInfo = list.get(0);
                        }

                        // Guards against a null first element in the list.
                        if (contactInfo != null) {
                            tZMContactInfo = ContactOperationUtil.contactInfoConversionTZMContactInfo(contactInfo);
                        }
                        setAttachData(tZMContactInfo);
                    }
                }
                // The fetched contact takes the searched contact's user ID as its id and travels
                // in the event as a one-item list, together with the original index.
                if (tZMContactInfo != null) {
                    List<T_ZM_ContactInfo> tZmContactInfos = new ArrayList<>(1);
                    tZMContactInfo.setId(tZmContactInfo.getUserID());
                    tZmContactInfos.add(tZMContactInfo);

                    postEvent(new SearchContactBackEvent(indexInSearchList, tZmContactInfos));
                }
                // Runs on failure too; with a null contact it only unlocks the icon and stops the
                // spin.
                refreshEnd(ivIsRefresh, tZMContactInfo);
            }
        };
    }

    /**
     * Expects the data string to be a JSON array of objects with K and V keys.
     */
    private void setAttachData(T_ZM_ContactInfo tZMContactInfo) {

        try {
            if (tZMContactInfo != null && tZMContactInfo.getData() != null) {
                JSONArray jsonArray = new JSONArray(tZMContactInfo.getData());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A K equal to "dpcn" sets T and every other K sets TE, so with several such
                    // entries the last one wins.
                    if ("dpcn".equals(jsonObject.getString("K"))) {
                        tZMContactInfo.setT(jsonObject.getString("V"));
                    } else {
                        tZMContactInfo.setTE(jsonObject.getString("V"));
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing K or V stops parsing here, keeping any fields set before
            // the failure.
            e.printStackTrace();
        }
    }


    /**
     * 延时或主动结束本次刷新
     */
    private void refreshEnd(ImageView ivIsRefresh, final T_ZM_ContactInfo tZMContactInfo) {

        final ImageView view = ivIsRefresh;
        // The body runs later through post, after this method has returned.
        post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }

                Object tag = view.getTag();
                // Rebinds only when the icon's tag still equals the fetched user ID; if the holder
                // was bound to another row meanwhile, its new content is left alone.
                if (tag != null && tZMContactInfo != null && !TextUtils.isEmpty(tag.toString()) && tag.toString().equals(tZMContactInfo.getUserID())) {
                    initViews(tZMContactInfo);
                }

                // Unlocks the icon that startViewAnimation made unclickable.
                view.setClickable(true);

                Animation animation = view.getAnimation();

                // Only an animation that has not ended is cancelled, so a second call, such as the
                // fallback after the callback, does not cancel again.
                if (animation != null && !animation.hasEnded()) {
                    animation.cancel();
                }
            }
        });

    }


    public void startViewAnimation(ImageView ivIsRefresh) {

        final ImageView view = ivIsRefresh;

        if (view == null) {
            return;
        }
        // Locks the icon so repeated taps cannot restart the spin until refreshEnd runs.
        view.setClickable(false);

        // Rotating from 360 down to 0 degrees turns the icon counter-clockwise about its own
        // centre.
        RotateAnimation rotateAnimation = new RotateAnimation(360f, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //设置速度
        rotateAnimation.setDuration(600L);
        // One run plus 15 repeats at 600 ms each lasts 9.6 seconds, just under the 10-second
        // fallback below.
        rotateAnimation.setRepeatCount(15);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fallback end with no contact: it unlocks and stops the spin without rebinding,
                // even if no callback ever arrives.
                refreshEnd(view, null);
            }
        }, 10000L);

    }


    /**
     * Private and empty, so the avatar view is made visible but this class draws nothing into it.
     */
    private void loadFaceImage(ImageView imageView, T_ZM_ContactInfo destContact){


    }
}
