/*
 * Holder for swipeable mail rows, built as a plain object rather than a RecyclerView holder, with
 * left, centre and right RelativeLayout panels. The constructor takes the layout parameters for
 * the side panels. initCommonLayoutParams applies them, falling back to the shared 100dip
 * parameters with a negative left margin that moves the left panel off screen. initCommonViewProps
 * shows both side panels and limits the info text to two ellipsized lines. The panel fields are
 * public and must be assigned before these init methods are called.
 */
package cn.com.talletia.lib.zm.view.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.lib.zm.view.adapter.interfaces.BaseRefreshSelected;

public abstract class BaseSwipeViewHolder<T> implements BaseSwipeViewHolderInterface<T> {

    /**
     * 上下文对象
     */
    protected Context mContext;

    /**
     * 公共类,100dip的左边，用户在右边时候滑倒左边，避免看不见单独显示图片
     */
    private LinearLayout.LayoutParams commonLP100MP;
    /**
     * Width of 100dip in pixels, used as the negative left margin that hides the left panel.
     */
    private int dip2px100;
    private LinearLayout.LayoutParams commonLPDMMP;

    /**
     * lpLeft and lpRight may be null here; initCommonLayoutParams then falls back to the shared
     * parameters.
     */
    public BaseSwipeViewHolder(
            Context context,LinearLayout.LayoutParams commonLP100MP,int dip2px100,
            LinearLayout.LayoutParams commonLPDMMP,
            LinearLayout.LayoutParams lpLeft,
            LinearLayout.LayoutParams lpRight,
            BaseRefreshSelected baseRefreshSelectedParent
           ){
        mContext = context;
        this.commonLP100MP = commonLP100MP;
        this.dip2px100 = dip2px100;
        this.commonLPDMMP = commonLPDMMP;
        this.lpLeft = lpLeft;
        this.lpRight = lpRight;
        this.baseRefreshSelected = baseRefreshSelectedParent;
    }

    public final String TAG = getClass().getSimpleName();

    public Context getContext() {
        return mContext;
    }

    /**
     * 用于判断是否为时间view
     */
    public boolean isDateViewHolder = false;
    public boolean isDateItemView() {
        return isDateViewHolder;
    }
    public void setDateViewHolder(boolean dateViewHolder) {
        isDateViewHolder = dateViewHolder;
    }

    /**
     * 最右边的layout
     */
    public RelativeLayout itemRight;
    /**
     * 最中间的layout
     */
    public RelativeLayout itemCenter;
    /**
     * 最左边的layout
     */
    public RelativeLayout itemLeft;




    /**
     * 邮件单条信息
     */
    public TextView mailPaperInfoText;

    /**
     * 初始化两个左右按钮的属性值
     */
    public void initCommonViewProps() {
        // itemLeft and itemRight have no null check here, so both must be assigned before this
        // runs or a NullPointerException is thrown.
        itemLeft.setVisibility(View.VISIBLE);
        itemRight.setVisibility(View.VISIBLE);
        if (null != mailPaperInfoText) {
            mailPaperInfoText.setMaxLines(2);
            mailPaperInfoText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * left layout params
     */
    private LinearLayout.LayoutParams lpLeft = null;
    /**
     * right layout params
     */
    private LinearLayout.LayoutParams lpRight = null;

    /**
     * 初始化左右布局的公共参数
     *
     */
    public void initCommonLayoutParams() {
        // Fallback mutates the shared commonLP100MP object itself. With dip2px100 = 300 the left
        // margin becomes -300, so a 300 px left panel starts fully off screen to the left.
        if (null == lpLeft) {
            lpLeft = commonLP100MP;
            lpLeft.setMargins(-dip2px100, 0, 0, 0);
        }
        if (null == lpRight) {
            lpRight = commonLPDMMP;
        }

        // Unlike initCommonViewProps, missing panels are skipped here.
        if (null != itemLeft) {
            itemLeft.setLayoutParams(lpLeft);
        }
        if (null != itemRight) {
            itemRight.setLayoutParams(lpRight);
        }

    }








    /**
     * 接口对象
     */
    public BaseRefreshSelected baseRefreshSelected;

    public BaseRefreshSelected getBaseRefreshSelected() {
        return baseRefreshSelected;
    }

    public void setBaseRefreshSelected(BaseRefreshSelected baseRefreshSelected) {
        this.baseRefreshSelected = baseRefreshSelected;
    }

    /**
     * 判断，此邮件信息是否禁止使用滑动功能,true 禁止 ， false 可用
     */
    public boolean isMoveNotEnableItemView(String accountID) {
        // The accountID argument is ignored; the answer comes only from canNotMoveable.
        return this.canNotMoveable;
    }

    /**
     * 当前 searchkey
     *
     * @param searchKey
     */
    public void getCurrentSearchKey(String searchKey) {

    }


    /**
     * False by default, so swiping is allowed unless a subclass sets it.
     */
    protected boolean canNotMoveable = false;

    /**
     * 设置textview头顶的图片
     *
     * @param textView
     * @param left
     */
    protected void setTextViewPic(Context context, TextView textView, int left) {
        // Unlike the tag-cached version in the mail holder, this loads and sets the drawable on
        // every call.
        Drawable drawable = ContextCompat.getDrawable(context, left);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Returns the tag ID, which stays null until setTagID is called.
     */
    public String getID() {
        return getTagID();
    }





    String tagID;

    public String getTagID() {
        return tagID;
    }

    public void setTagID(String tagID) {
        this.tagID = tagID;
    }



}
