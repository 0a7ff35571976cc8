/*
 * Builds a reusable top bar by inflating one layout that holds a title, left text and image, right
 * text and image, two more right-side images and a bottom line. The three-argument constructor
 * runs a fixed sequence: initAttrs copies the XML attributes into fields, initView inflates the
 * layout, finds the child views and applies those fields, and initListener runs last. Every public
 * setter works directly on a child view, so none of them may run before initView has assigned the
 * views. Most image and text setters also make their view visible, and setImageAlpha fades the
 * four image views together.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;

/**
 * - Description: 自定义控件
 */
public class CalendarTopBar extends RelativeLayout {

    /**
     * Assigned before initAttrs and initView run, because both of them read it for the theme, the
     * inflater service and the dp conversion.
     */
    private Context mContext;
    private TextView tvTitle;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivRightSecond;
    private ImageView ivRightThird;
    private ImageView ivRight;
    private View viewLine;



    /**
     * Holds the XML title and is then kept in step by setTitleText; the left and right text fields
     * only hold their XML values.
     */
    private String mTitle;
    private String mLeftText;
    private String mRightText;


    /**
     * Each stays null when its attribute is absent, and the Drawable setters ignore null, so
     * initView can pass these fields on without checking them.
     */
    private Drawable mLeftImage;
    private Drawable mLeftImageBackground;
    private Drawable mRightImage;
    private Drawable mRightSecondImage;
    private Drawable mRightThirdImage;
    private Drawable mLeftTextWithLeftImg;

    /**
     * Read in initView after the image setters have run, so these flags decide the final
     * visibility of those images.
     */
    private boolean isShowLeftImage;
    private boolean isShowRightSecondImage;
    private boolean isShowRightThirdImage;

    /**
     * When true, the title is drawn with the paint's fake-bold flag rather than a bold typeface.
     */
    private boolean isTitleBold;

    /**
     * The flags below mark whether a color was set from XML; when it was not, initView keeps the
     * color defined in the layout.
     */
    private int mLeftTextColor = -1;
    /**
     * The -1 initial value is never applied, because initView only sets a color when the matching
     * has flag is true.
     */
    private int mRightTextColor = -1;
    private boolean hasLeftTextColor;
    private boolean hasRightTextColor;

    /**
     * Defaults to true so the line shows unless XML sets it to false; getBoolean also falls back
     * to true.
     */
    private boolean isShowBottomLine = true;

    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here; 50dp on a density-3 screen gives 150 px, and minHeight is a third of that, 50 px.
     */
    private int maxHeight = ZMailCalendarUtil.dip2px(getContext(), 50);
    private int minHeight = maxHeight / 3;

    private static final String TAG = "TopBar";

    public CalendarTopBar(Context context) {
        // Delegates with null attrs, and the two-argument constructor then delegates with
        // defStyleAttr 0, so all creation goes through the same sequence.
        this(context, null);
    }

    public CalendarTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The order matters: initView reads the fields filled here and creates the views that
        // every setter needs.
        initAttrs(attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable
                .CalendarTopBar, defStyleAttr, 0);

        // Loops only over the attributes actually present, so a field whose attribute is missing
        // keeps its initial value; for example, isShowBottomLine stays true.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (R.styleable.CalendarTopBar_calendar_title == attr) {
                mTitle = ta.getString(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_leftText) {
                mLeftText = ta.getString(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_leftTextWithLeftImg) {
                mLeftTextWithLeftImg = ta.getDrawable(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_showLeftImage) {
                isShowLeftImage = ta.getBoolean(attr, false);
            } else if (attr == R.styleable.CalendarTopBar_calendar_leftImageBackground) {
                mLeftImageBackground = ta.getDrawable(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_isShowRightSecondImage) {
                isShowRightSecondImage = ta.getBoolean(attr, false);
            } else if (attr == R.styleable.CalendarTopBar_calendar_isShowRightThirdImage) {
                isShowRightThirdImage = ta.getBoolean(attr, false);
            } else if (attr == R.styleable.CalendarTopBar_calendar_leftImage) {
                mLeftImage = ta.getDrawable(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_rightImage) {
                mRightImage = ta.getDrawable(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_rightSecondImage) {
                mRightSecondImage = ta.getDrawable(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_rightThirdImage) {
                mRightThirdImage = ta.getDrawable(attr);
            } else if (attr == R.styleable.CalendarTopBar_calendar_leftTextColor) {
                // The fallback black applies only if the attribute holds no usable color; setting
                // the flag makes initView apply the value.
                mLeftTextColor = ta.getColor(attr, ActivityCompat.getColor(mContext, R.color.black));
                hasLeftTextColor = true;
            } else if (attr == R.styleable.CalendarTopBar_calendar_rightTextColor) {
                mRightTextColor = ta.getColor(attr, ActivityCompat.getColor(mContext, R.color.black));
                hasRightTextColor = true;
            } else if (attr == R.styleable.CalendarTopBar_calendar_isShowBottomLine) {
                isShowBottomLine = ta.getBoolean(attr, true);
            } else if (attr == R.styleable.CalendarTopBar_calendar_isTitleBold) {
                isTitleBold = ta.getBoolean(attr, false);
            } else if (attr == R.styleable.CalendarTopBar_calendar_rightText) {
                mRightText = ta.getString(attr);
            }
        }
        // Returns the TypedArray to the system, so it must not be read after this point.
        ta.recycle();
    }

    //初始化界面
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root discards the layout root's own layout params; addView then
        // gives barView RelativeLayout's default params.
        RelativeLayout barView = (RelativeLayout) layoutInflater.inflate(R.layout.view_calendar_topbar, null);

        // The lookups search barView directly, so they work before barView is added to this
        // layout.
        ivLeft = (ImageView) barView.findViewById(R.id.iv_left);
        ivRight = (ImageView) barView.findViewById(R.id.iv_right);
        tvTitle = (TextView) barView.findViewById(R.id.tv_title);
        tvLeft = (TextView) barView.findViewById(R.id.tv_left);
        tvRight = (TextView) barView.findViewById(R.id.tv_right);
        ivRightSecond = (ImageView) barView.findViewById(R.id.iv_right_second);
        ivRightThird = (ImageView) barView.findViewById(R.id.iv_right_third);
        viewLine = (View) barView.findViewById(R.id.line_view_topbar);

        addView(barView);

        // Only non-empty strings are applied; otherwise the text defined in the layout stays.
        if (!StringUtil.isEmpty(mTitle)) {
            setTitleText(mTitle);
        }
        if (isTitleBold) {
            tvTitle.getPaint().setFakeBoldText(true);
        }

        if (!StringUtil.isEmpty(mLeftText)) {
            setLeftText(mLeftText);
        }
        if (!StringUtil.isEmpty(mRightText)) {
            setRightText(mRightText);
        }
        // Colors are applied only when XML supplied them, leaving the layout's colors in place
        // otherwise.
        if (hasLeftTextColor) {
            setLeftTextColor(mLeftTextColor);
        }
        if (hasRightTextColor) {
            setRightTextColor(mRightTextColor);
        }
        // Passing a null drawable is a no-op in these setters, so the calls are safe to make
        // without checking for null.
        setLeftImage(mLeftImage);
        if (mLeftImageBackground != null) {
            setLeftImageBackground(mLeftImageBackground);
        }
        setRightImage(mRightImage);
        setRightSecondImage(mRightSecondImage);
        setRightThirdImage(mRightThirdImage);
        // Runs after setLeftText, so the left text can carry both the XML string and the icon.
        setLeftTextWithLeftImage(mLeftTextWithLeftImg);
        // These lines run last and set the final state: the left image shows if the flag is set or
        // a drawable exists, but a second or third right image given in XML stays GONE unless its
        // show flag is true. The right image and both text views are not touched here.
        ivLeft.setVisibility(isShowLeftImage || mLeftImage != null ? VISIBLE : GONE);
        ivRightSecond.setVisibility(isShowRightSecondImage ? VISIBLE : GONE);
        ivRightThird.setVisibility(isShowRightThirdImage ? VISIBLE : GONE);
        viewLine.setVisibility(isShowBottomLine ? VISIBLE : GONE);
    }

    //描述：设置标题文字，直接设置
    public void setTitleText(String title) {
        mTitle = title;
        tvTitle.setText(mTitle);
    }

    /**
     * The single-float overload interprets the size in scaled pixels (sp).
     */
    public void setTitleTextSize(float size) {
        tvTitle.setTextSize(size);
    }

    //描述：设置左边文字，直接设置
    public void setLeftText(String text) {
        // Setting the text also shows the view, which may be hidden in the layout by default.
        tvLeft.setText(text);
        tvLeft.setVisibility(VISIBLE);
    }

    public TextView getLeftTextView() {
        return tvLeft;
    }

    public void setLeftTextVisiable(boolean isShow) {
        tvLeft.setVisibility(isShow ? VISIBLE : GONE);
    }

    //描述：设置左边文字颜色
    public void setLeftTextColor(int color) {
        tvLeft.setTextColor(color);
    }

    //描述：设置带左图片的左边文字
    public void setLeftTextWithLeftImage(Drawable drawable) {
        if (drawable != null) {
            // The 6dp gap between icon and text becomes 12 px at density 2.
            int nPadding = ZMailCalendarUtil.dip2px(mContext, 6);

            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum width
            // and height are set as its bounds first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(drawable, null, null, null);
            tvLeft.setCompoundDrawablePadding(nPadding);
            tvLeft.setVisibility(VISIBLE);
            // Making the view clickable lets the text and icon respond together through
            // setLeftTextClickListener.
            tvLeft.setClickable(true);
        }
    }

    //描述：设置右边文字，直接设置
    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
    }

    public void setRightTextViewEnable(boolean isEnable) {
        tvRight.setEnabled(isEnable);
        // Enabling or disabling the right text also forces it visible.
        tvRight.setVisibility(VISIBLE);
    }

    //描述：设置右边文字颜色
    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public void setRightTextVisiable(boolean isShow) {
        tvRight.setVisibility(isShow ? VISIBLE : GONE);
    }

    //描述：设置左边图片资源，直接设置
    public void setLeftImage(int imgId) {
        // Unlike the Drawable overload, the resource and Bitmap setters have no null guard and
        // always show the view.
        ivLeft.setImageResource(imgId);
        ivLeft.setVisibility(VISIBLE);
    }

    //描述：设置左边图片drawable，直接设置
    public void setLeftImage(Drawable drawable) {
        if (drawable != null) {
            ivLeft.setImageDrawable(drawable);
            ivLeft.setVisibility(VISIBLE);
        }
    }

    public void setLeftImage(Bitmap bitmap) {
        ivLeft.setImageBitmap(bitmap);
        ivLeft.setVisibility(VISIBLE);
    }

    //描述：设置左边图片的显隐性
    public void setLeftImageVisiable(boolean isShow) {
        ivLeft.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setLeftImageSize(int widthPx, int heightPx) {
        if (ivLeft != null) {
            Log.d(TAG, "setLeftImageSize() called with: widthPx = [" + widthPx + "], heightPx = [" + heightPx + "]");
            // Sizes are in pixels and replace the width and height in the params the image already
            // has.
            ViewGroup.LayoutParams layoutParams = ivLeft.getLayoutParams();
            layoutParams.height = heightPx;
            layoutParams.width = widthPx;
            ivLeft.setLayoutParams(layoutParams);
        }
    }

    public void setLeftImagePadding(int leftPx, int topPx, int rightPx, int bottomPx) {
        if (ivLeft != null) {
            Log.d(TAG, "setLeftImagePadding() called with: left = [" + leftPx + "], top = [" + topPx + "], right = [" + rightPx + "], bottom = [" + bottomPx + "]");
            // Padding is in pixels and shrinks the area available to the image inside its bounds.
            ivLeft.setPadding(leftPx, topPx, rightPx, bottomPx);
        }
    }

    public ImageView getLeftImageView() {
        return ivLeft;
    }

    public void setLeftImageBackground(Drawable drawable) {
        // The background stays separate from the image, so it can hold a pressed-state or circular
        // shape behind the icon.
        ivLeft.setBackground(drawable);
    }

    //描述：设置右边图片资源，直接设置
    public void setRightImage(int imgId) {
        // Always shows the right image, even if XML left it hidden.
        ivRight.setImageResource(imgId);
        ivRight.setVisibility(VISIBLE);
    }

    //描述：设置右边图片drawable，直接设置
    public void setRightImage(Drawable drawable) {
        if (drawable != null) {
            ivRight.setImageDrawable(drawable);
            ivRight.setVisibility(VISIBLE);
        }
    }

    public void setRightImage(Bitmap bitmap) {
        ivRight.setImageBitmap(bitmap);
        ivRight.setVisibility(VISIBLE);
    }

    //描述：设置右边图片的显隐性
    public void setRightImageVisiable(boolean isShow) {
        // GONE removes the image from layout, so RelativeLayout siblings positioned relative to it
        // move.
        ivRight.setVisibility(isShow ? VISIBLE : GONE);
    }

    public ImageView getRightImageView() {
        return ivRight;
    }

    //描述：设置右第二个图片资源，直接设置
    public void setRightSecondImage(Drawable drawable) {
        if (drawable != null) {
            ivRightSecond.setImageDrawable(drawable);
            ivRightSecond.setVisibility(VISIBLE);

        }
    }

    public void setRightSecondImage(int imgId) {
        // Shows the image whatever the isShowRightSecondImage flag said at creation.
        ivRightSecond.setImageResource(imgId);
        ivRightSecond.setVisibility(VISIBLE);
    }

    //描述：设置右边第二个图片的显隐性
    public void setRightSecondImageVisiable(boolean isShow) {
        ivRightSecond.setVisibility(isShow ? VISIBLE : GONE);
    }

    //描述：设置右第三个图片资源，直接设置
    public void setRightThirdImage(Drawable drawable) {
        if (drawable != null) {
            ivRightThird.setImageDrawable(drawable);
            ivRightThird.setVisibility(VISIBLE);
        }
    }

    public void setRightThirdImage(int imgId) {
        // Shows the image whatever the isShowRightThirdImage flag said at creation.
        ivRightThird.setImageResource(imgId);
        ivRightThird.setVisibility(VISIBLE);
    }

    //描述：设置右边第三个图片的显隐性
    public void setRightThirdImageVisiable(boolean isShow) {
        ivRightThird.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * 左边图片的点击事件
     *
     * @param clickListener onclick
     */
    public void setLeftImageClickListener(OnClickListener clickListener) {
        ivLeft.setOnClickListener(clickListener);
    }

    public void setLeftTextClickListener(OnClickListener clickListener) {
        tvLeft.setOnClickListener(clickListener);
    }

    public void setRightTextClickListener(OnClickListener clickListener) {
        tvRight.setOnClickListener(clickListener);
    }

    public void setRightImageClickListener(OnClickListener clickListener) {
        ivRight.setOnClickListener(clickListener);
    }

    public void setRightImageLongClickListener(OnLongClickListener clickListener) {
        ivRight.setOnLongClickListener(clickListener);
    }

    public void setRightSecondImageClickListener(OnClickListener clickListener) {
        ivRightSecond.setOnClickListener(clickListener);
    }

    public void setRightThirdImageClickListener(OnClickListener clickListener) {
        ivRightThird.setOnClickListener(clickListener);
    }

    public void setImageAlpha(float alpha) {
        // Each of the four image views is updated only when it is visible or already faded to 0.1
        // or less. The second condition lets a view hidden by an earlier fade come back. Example:
        // setImageAlpha(0.05f) makes a visible image GONE with alpha 0.05, and setImageAlpha(0.5f)
        // then shows it again. A view hidden by a Visiable setter keeps alpha 1, so it stays
        // hidden.
        if (ivLeft.getVisibility() == VISIBLE || ivLeft.getAlpha() <= 0.1) {
            ivLeft.setAlpha(alpha);
            // At or below 0.1 the image is also made GONE, so an almost invisible icon stops
            // taking touches.
            if (alpha<=0.1){
                ivLeft.setVisibility(View.GONE);
            }else {
                ivLeft.setVisibility(View.VISIBLE);
            }
        }
        if (ivRight.getVisibility() == VISIBLE || ivRight.getAlpha() <= 0.1) {
            ivRight.setAlpha(alpha);
            if (alpha<=0.1){
                ivRight.setVisibility(View.GONE);
            }else {
                ivRight.setVisibility(View.VISIBLE);
            }
        }
        if (ivRightSecond.getVisibility() == VISIBLE || ivRightSecond.getAlpha() <= 0.1) {
            ivRightSecond.setAlpha(alpha);
            if (alpha<=0.1){
                ivRightSecond.setVisibility(View.GONE);
            }else {
                ivRightSecond.setVisibility(View.VISIBLE);
            }
        }
        if (ivRightThird.getVisibility() == VISIBLE || ivRightThird.getAlpha() <= 0.1) {
            ivRightThird.setAlpha(alpha);
            if (alpha<=0.1){
                ivRightThird.setVisibility(View.GONE);
            }else {
                ivRightThird.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs last in the constructor with an empty body, so clicks are handled only through the
     * public listener setters.
     */
    private void initListener() {
    }
}
