/*
 * Vertical A–Z and # index strip that turns touches into letter callbacks and floats a tip view
 * showing the touched letter. The height is split into 27 equal cells. Touch events map the y
 * coordinate to a cell, store it as the current index and redraw; onDraw then highlights that cell
 * and moves the tip beside it. The tip is an overlay added through WindowManager and placed in
 * screen coordinates. On first draw it is added once to measure how far its real position differs
 * from the requested one, and that offset corrects later placements.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talletia.softda.R;
import com.talletia.softda.emotion.view.ContactTipView;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.Utils;

public class IndexBar extends View {
    private Context mContext;

    private static final String sFirstChar = "↑";
    private static final String sLastChar = "#";

    private static final String sChar_z = "z";

    private OnLetterUpdateListener mListener;

    private Paint mPaint;

    private int mCellWidth;
    /**
     * mPreIndex is the last letter reported to the listener, which suppresses repeat callbacks
     * while the finger stays in one cell. Both indexes are -1 when nothing is touched.
     */
    private int mPreIndex = -1;
    private int mCurIndex = -1;
    private float mCellHeight;
    private Paint ciclePanit = new Paint();
    /**
     * Reused buffer for this view's screen position.
     */
    private int[] mTempCoors = new int[2];

    private WindowManager wm;
    private WindowManager.LayoutParams layoutParams;
    private ContactTipView mTipView;
    
    boolean isFirstInit = true;
    /**
     * Pixels between where the tip is asked to appear and where it actually lands. measuredOffsetY
     * finds this value, and it is subtracted in later placements.
     */
    private int offsetY = 0;

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
        "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};


    public static float pxFromSp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public interface OnLetterUpdateListener {

        public void onLetterUpdate(String letter);

        public void onLetterNone();

    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initShowTip();	// 初始化提示View

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        mPaint.setColor(context.getResources().getColor(R.color.conf_normal));
        mPaint.setTextSize(pxFromSp(context, 10));

        ciclePanit.setStyle(Paint.Style.FILL);
        ciclePanit.setStrokeWidth(9);
        ciclePanit.setColor(context.getResources().getColor(R.color.button_bg_light_blue));
        ciclePanit.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCellWidth = getMeasuredWidth();
        // Example: a 540px tall bar gives 20px cells, so a touch at y = 45 falls in cell 2, "C".
        mCellHeight = (getMeasuredHeight() * 1.0f) / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < LETTERS.length; ++i) {
            String letter = LETTERS[i];

            Rect r = new Rect();

            mPaint.setColor(getContext().getResources().getColor(R.color.conf_normal));
            mPaint.getTextBounds(letter, 0, letter.length(), r);
            int x = (int) ((mCellWidth / 2.0f) - (r.width() / 2.0f));
            // Centers the glyph horizontally and puts its baseline half the glyph height below the
            // middle of cell i, which centers it vertically.
            int y = (int) ((mCellHeight / 2.0f) + (r.height() / 2.0f) + mCellHeight * i);

            // The touched cell gets white text over a filled circle with a radius of half the cell
            // height, and the tip moves to that cell's center.
            if (i == mCurIndex) {
                mPaint.setColor(Color.WHITE);

                canvas.drawCircle(mCellWidth / 2, (mCellHeight / 2.0f) + (float)i * mCellHeight, mCellHeight / 2, ciclePanit);

                updateTipView((int)((mCellHeight / 2.0f) + (float)i * mCellHeight), LETTERS[mCurIndex]);
            }

            canvas.drawText(letter, x, y, mPaint);
        }
        
        // Runs on every draw until the tip's screen position reads positive, then stops.
        if (isFirstInit)
        	measuredOffsetY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // On press, the listener is told only when the index is in range and differs from the
            // last reported one.
            mCurIndex = (int) (event.getY() / mCellHeight);

            if ((mCurIndex >= 0 && mCurIndex < LETTERS.length) && mCurIndex != mPreIndex) {
                if (mListener != null) {
                    mListener.onLetterUpdate(LETTERS[mCurIndex]);
                    // mPreIndex changes only inside this branch, so it stays -1 while no listener
                    // is set.
                    mPreIndex = mCurIndex;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves are clamped to the first and last cell, so dragging above or below the bar
            // keeps reporting A or #.
            mCurIndex = (int) (event.getY() / mCellHeight);

            if (mCurIndex < 0) {
                mCurIndex = 0;
            }

            if (mCurIndex >= LETTERS.length) {
                mCurIndex = LETTERS.length - 1;
            }

            if (mCurIndex != mPreIndex) {
                if (mListener != null) {
                    mListener.onLetterUpdate(LETTERS[mCurIndex]);
                    mPreIndex = mCurIndex;
                }
            }
        } else {
            // Up, cancel and any other action end the touch: the indexes reset, the listener is
            // told no letter is active, and the tip is removed.
            mCurIndex = -1;
            mPreIndex = -1;

            if (mListener != null) {
                mListener.onLetterNone();
            }
            
            hideTipView();
        }

        invalidate();	// 为了重绘背景色

        // Consumes every touch event, so the moves and the up that follow reach this view.
        return true;
    }

    private void initShowTip() {
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The tip takes neither touches nor focus, so touches pass through it. Gravity LEFT|TOP
        // makes x and y offsets from the top-left corner.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = DisplayUtil.dip2px(mContext, 48);
        layoutParams.height = DisplayUtil.dip2px(mContext, 40);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        
        if (null == mTipView) {
    		mTipView = new ContactTipView(mContext);
    	}
    }
    
    // 测算按字母跳转时显示的字母View高度偏移量
    private void measuredOffsetY() {
    	if (null == mTipView) {
    		mTipView = new ContactTipView(mContext);
    	}
    	
    	mTipView.setTvMeasuredVisibility(View.VISIBLE);
        
    	// The first placement uses the bar's top edge less 20dp and any earlier offset. x is 98dp
    	// in from the right screen edge.
    	getLocationOnScreen(mTempCoors);
    	layoutParams.y = mTempCoors[1]
        		- Utils.dip2px(mContext, 20) - offsetY;
        layoutParams.x = Utils.getSize(mContext).x
            	- Utils.dip2px(mContext, 98);
        
        if (null == mTipView.getParent()) {
            wm.addView(mTipView, layoutParams);
        } else {
            wm.updateViewLayout(mTipView, layoutParams);
        }
    	
        int[] mTempCoors = new int[2];
        mTipView.getLocationOnScreen(mTempCoors);
    	// A y of zero means the tip is not laid out yet, so measuring repeats on the next draw.
    	// Once the position is known, the difference is saved and the tip is removed.
    	if (mTempCoors[1] > 0) {
    		isFirstInit = false;
    		offsetY = mTempCoors[1] - layoutParams.y;	// View实际高度和显示第一个字母View的偏移量
    		
    		hideTipView();
    	}
    }

    private void updateTipView(int offset, String letter) {
    	if (null == mTipView) {
    		mTipView = new ContactTipView(mContext);
    	}
    	mTipView.setTvMeasuredVisibility(View.GONE);
        
        getLocationOnScreen(mTempCoors);
        
        // offset is the current cell's center within the bar. Adding the bar's screen y gives the
        // cell's screen y, then 20dp and the measured offset are subtracted. Example: cell center
        // 50, bar at 300, 20dp = 40px and offsetY 0 give y = 310.
        layoutParams.y = offset + mTempCoors[1]
        		- Utils.dip2px(mContext, 20) - offsetY;	// 字母居中显示，偏移20dp
        layoutParams.x = Utils.getSize(mContext).x
            	- Utils.dip2px(mContext, 98);
        
        // layoutParams.y不小于0
        if (layoutParams.y < 0) {
        	layoutParams.y = 0;
        }

        // The tip is added on first use and moved afterwards, since a view can be added to the
        // window manager only once.
        if (null == mTipView.getParent()) {
            wm.addView(mTipView, layoutParams);
        } else {
            wm.updateViewLayout(mTipView, layoutParams);
        }
        
        mTipView.setDec(letter);
    }

    public void hideTipView() {
    	if (null == mTipView) {
    		return;
    	}
        
        if (mTipView.getParent() != null) {
            wm.removeView(mTipView);
        }
        // Dropping the reference makes the next updateTipView or measuredOffsetY call create a
        // fresh tip.
        mTipView = null;
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the overlay, which is attached to the window manager rather than to this view's
        // hierarchy and would otherwise stay on screen.
        hideTipView();
        super.onDetachedFromWindow();
    }
}
