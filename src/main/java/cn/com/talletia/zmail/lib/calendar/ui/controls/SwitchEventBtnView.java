/*
 * Renders a three-tab switch for all, handled and refused events from an inflated layout, each tab
 * a clickable container holding a label and an underline view. Clicks and outside calls go through
 * selected(), which ignores the tab already current, restyles through setStyle() and then tells
 * the registered OnSwitchEventListener. setStyle() keeps mCurrentFlag in step with the visuals by
 * giving the chosen tab the selected colour and a thicker underline and giving the other two the
 * unselected colour and a thin line. The view starts on the all-events tab before any listener can
 * be attached, so that first selection is never reported.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.zmail.lib.calendar.R;

public class SwitchEventBtnView extends LinearLayout {
    private OnSwitchEventListener listener;
    /**
     * Both the label text and the underline background are painted with this colour for the chosen
     * tab, and with mUnSelectColor for the other two.
     */
    private int mSelectColor = ContextProviderKt.getResourceColor(R.color.SFCurrAccountTextColor);
    private int mUnSelectColor = ContextProviderKt.getResourceColor(R.color.btn_unclick);
    private int mSelectlineColor = ContextProviderKt.getResourceColor(R.color.btn_unclick);
    private int mUnSelectlineColor = ContextProviderKt.getResourceColor(R.color.SFCurrAccountTextColor);

    /**
     * Underline heights are in dp and are passed to setTextHeight, so the selected line is 2dp and
     * unselected lines are 0.3dp.
     */
    private float mSelectlineHeiht = 2;//线上的高度
    private float mUnSelectlineHeiht = 0.3f;//线上的高度

    private TextView mTvAllText, mTvHandleText, mTvRefuseText;
    private TextView mTvAllLine, mTvHandleLine, mTvRefuseLine;
    private RelativeLayout mRlAll, mRlHandle, mRlRefuse;
    private Context mContext;

    public static final String FLAG_ALL_EVENT = "0";
    public static final String FLAG_HANDLE_EVENT = "1";
    public static final String FLAG_REFUSE_EVENT = "2";
    /**
     * Stays null until the first selection, so the first call to selected() always reaches
     * setStyle().
     */
    private String mCurrentFlag;

    public SwitchEventBtnView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SwitchEventBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public SwitchEventBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Views must be looked up before listeners are attached and before styling; the listener field
     * is still null here, so this initial selection reaches no callback.
     */
    private void init() {
        initView();
        initListener();
        selected(FLAG_ALL_EVENT);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // With a null parent the layout root's own layout_ attributes from XML are not applied;
        // the root gets default params when it is added below.
        View view = View.inflate(mContext, R.layout.view_switch_event_layout, null);
        mRlAll = view.findViewById(R.id.btn_all_event);
        mRlHandle = view.findViewById(R.id.btn_handle_event);
        mRlRefuse = view.findViewById(R.id.btn_refuse_event);
        mTvAllText = view.findViewById(R.id.all_event_text);
        mTvHandleText = view.findViewById(R.id.handle_event_text);
        mTvRefuseText = view.findViewById(R.id.refuse_event_text);

        mTvAllLine = view.findViewById(R.id.all_event_line);
        mTvHandleLine = view.findViewById(R.id.handle_event_line);
        mTvRefuseLine = view.findViewById(R.id.refuse_event_line);

        addView(view);
    }

    private void initListener() {
        mRlAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(FLAG_ALL_EVENT);
            }
        });
        mRlHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(FLAG_HANDLE_EVENT);
            }
        });
        mRlRefuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(FLAG_REFUSE_EVENT);
            }
        });
    }

    /**
     * 设置需要显示的样式
     */
    public void setStyle(String flag) {
        // A null or empty flag also selects the all tab, while any other value not matched below
        // changes neither the styles nor mCurrentFlag.
        if (TextUtils.isEmpty(flag) || flag.equals(FLAG_ALL_EVENT)) {
            mCurrentFlag = FLAG_ALL_EVENT;
            mTvAllText.setTextColor(mSelectColor);
            mTvAllLine.setBackgroundColor(mSelectColor);

            mTvHandleText.setTextColor(mUnSelectColor);
            mTvHandleLine.setBackgroundColor(mUnSelectColor);

            mTvRefuseText.setTextColor(mUnSelectColor);
            mTvRefuseLine.setBackgroundColor(mUnSelectColor);

            setTextHeight(mTvAllLine, mSelectlineHeiht);
            setTextHeight(mTvHandleLine, mUnSelectlineHeiht);
            setTextHeight(mTvRefuseLine, mUnSelectlineHeiht);

        } else if (flag.equals(FLAG_HANDLE_EVENT)) {
            mCurrentFlag = FLAG_HANDLE_EVENT;
            mTvAllText.setTextColor(mUnSelectColor);
            mTvAllLine.setBackgroundColor(mUnSelectColor);

            mTvHandleText.setTextColor(mSelectColor);
            mTvHandleLine.setBackgroundColor(mSelectColor);

            mTvRefuseText.setTextColor(mUnSelectColor);
            mTvRefuseLine.setBackgroundColor(mUnSelectColor);

            setTextHeight(mTvAllLine, mUnSelectlineHeiht);
            setTextHeight(mTvHandleLine, mSelectlineHeiht);
            setTextHeight(mTvRefuseLine, mUnSelectlineHeiht);
        } else if (flag.equals(FLAG_REFUSE_EVENT)) {
            mCurrentFlag = FLAG_REFUSE_EVENT;
            mTvAllText.setTextColor(mUnSelectColor);
            mTvAllLine.setBackgroundColor(mUnSelectColor);

            mTvHandleText.setTextColor(mUnSelectColor);
            mTvHandleLine.setBackgroundColor(mUnSelectColor);

            mTvRefuseText.setTextColor(mSelectColor);
            mTvRefuseLine.setBackgroundColor(mSelectColor);

            setTextHeight(mTvAllLine, mUnSelectlineHeiht);
            setTextHeight(mTvHandleLine, mUnSelectlineHeiht);
            setTextHeight(mTvRefuseLine, mSelectlineHeiht);
        }
    }

    public void setOnSwitchEventListener(OnSwitchEventListener listener) {
        this.listener = listener;
    }

    /**
     * 选中的位置
     */
    public void selected(String flag) {

        // The flag must be non-null because equals is called on it; re-selecting the current tab
        // returns early with no restyle and no callback.
        if (flag.equals(mCurrentFlag)) {
            return;
        }
        // Styling runs first, so mCurrentFlag and the visuals are already updated when the
        // listener is called.
        setStyle(flag);
        if (listener != null) {
            listener.switchEvent(flag);
        }
    }

    private void setTextHeight(TextView textView, float value) {
        int lineHeight = ViewsUtil.dip2px(mContext, value);
        // The cast requires each underline view to sit directly in a RelativeLayout, as the tab
        // containers in the layout are.
        RelativeLayout.LayoutParams iParamsD = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        iParamsD.height = lineHeight;
        textView.setLayoutParams(iParamsD);
    }

    public interface OnSwitchEventListener {
        void switchEvent(String flag);
    }
}
