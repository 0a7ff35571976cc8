/*
 * Vertical letter strip that draws A–Z plus "#" in evenly spaced rows and maps touches to those
 * rows. onSizeChanged derives the row height from the view height minus padding, and onDraw and
 * onTouchEvent both divide by that height, so drawing and hit-testing line up. On press or drag,
 * the listener installed in init shows the entry in an optional overlay TextView. It also scrolls
 * the LinearLayoutManager to the first source item whose getIndexTitle equals that entry. Any
 * other action clears the background and hides the overlay. The overlay, layout manager and source
 * list are supplied by the caller, and each step is skipped while its object is null.
 */
package com.talletia.officelocation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talletia.officelocation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : 索引条
 * </pre>
 */
public class LetterIndexBar extends View {
    private final String tag="IndexBar";
    private Paint mPaint;
    /**
     * Text paint color; stays 0, which is fully transparent, unless indexBarTextColor is set.
     */
    private int mTextColor;
    /**
     * Background applied on ACTION_DOWN; black unless indexBarPressBackground overrides it.
     */
    private int mPressedBackground;
    /**
     * Pixel height of one entry's row, set by computeGapHeight from onSizeChanged.
     */
    private int mGapHeight;
    private int mWidth, mHeight;
    /**
     * Entries drawn top to bottom; its size sets the row count for measuring, drawing and
     * hit-testing.
     */
    private List<String> mIndexDatas;
    /**
     * 27 entries, "#" last.
     */
    public static String[] INDEX_STRING = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z","#"
    };
    /**
     * Chooses between an empty list and INDEX_STRING in initIndexDatas; with an empty list,
     * touches are ignored and no row height is computed.
     */
    private boolean isNeedRealIndex=false;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private onIndexPressedListener mOnIndexPressedListener;

    public LetterIndexBar(Context context) {
        this(context, null);
    }

    public LetterIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 默认字体大小
        int defTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // 默认按下时的背景色
        mPressedBackground = Color.BLACK;
        //obtainStyledAttributes获取
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndexBar, defStyleAttr, 0);
        // Loops only over attributes actually present in the XML or style, so absent ones keep
        // their defaults.
        final int indexCount = typedArray.getIndexCount();
        int index;
        for (int i = 0; i < indexCount; i++) {
            index = typedArray.getIndex(i);
            if (index == R.styleable.IndexBar_indexBarTextSize) {
                defTextSize = typedArray.getDimensionPixelSize(index, defTextSize);
            } else if (index == R.styleable.IndexBar_indexBarPressBackground) {
                mPressedBackground = typedArray.getColor(index, mPressedBackground);
            } else if (index == R.styleable.IndexBar_indexBarTextColor) {
                mTextColor = typedArray.getColor(index, mPressedBackground);
            }
        }
        // A TypedArray must be recycled once read.
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(defTextSize);
        mPaint.setColor(mTextColor);

        // Default behaviour; a later setmOnIndexPressedListener call replaces it, dropping both
        // overlay and scrolling.
        setmOnIndexPressedListener(new onIndexPressedListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                // 显示悬浮文本
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(text);
                }
                // 滚动 RecyclerView
                if (mLayoutManager != null) {
                    // -1 means no source item carries this letter, so the list stays where it is.
                    int pos = getPosByTag(text);
                    if (pos != -1)
                        mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }

            @Override
            public void onMotionEventEnd() {
                // 隐藏提示文本
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
            }
        });
        // 初始化数据源
        initIndexDatas();
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Rect rect = new Rect();
        int textHeight = 0, textWidth = 0;
        int wrapContentWidth = 0, wrapContentHeight = 0;
        // Finds the widest and tallest glyph bounds over all entries; the tallest becomes the
        // per-row content height.
        for (int i = 0, n = mIndexDatas.size(); i < n; i++) {
            String text = mIndexDatas.get(i);
            mPaint.getTextBounds(text, 0, text.length(), rect);
            textHeight = rect.height();
            textWidth = rect.width();
            wrapContentHeight = Math.max(textHeight, wrapContentHeight);
            wrapContentWidth = Math.max(textWidth, wrapContentWidth);
        }
        int realWidth = widthSize;
        // EXACTLY takes the given size, AT_MOST caps the content size by it, and UNSPECIFIED uses
        // the content size.
        if (widthMode != MeasureSpec.EXACTLY) {//若非精确值
            if (widthMode == MeasureSpec.AT_MOST) {//若是最大值模式
                realWidth = Math.min(wrapContentWidth, widthSize);
            } else {
                realWidth = wrapContentWidth;
            }
        }
        // Content height is tallest glyph times entry count, e.g. a 12 px glyph over 27 entries
        // gives 324 px; padding is not added.
        wrapContentHeight *= mIndexDatas.size();
        int realHeight = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                realHeight = Math.min(wrapContentHeight, heightSize);
            } else {
                realHeight = wrapContentHeight;
            }
        }
        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        for (int i = 0, n = mIndexDatas.size(); i < n; i++) {
            String text = mIndexDatas.get(i);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Font metrics top is negative and bottom positive, so this centres the text
            // vertically in its row; e.g. gap 40, top -11, bottom 3 gives dy = (40 - 3 + 11) / 2 =
            // 24.
            int dy = (int) ((mGapHeight - metrics.bottom - metrics.top) / 2);
            // X is half the view width minus half the text width, centring each entry
            // horizontally.
            canvas.drawText(text, (mWidth >> 1) - mPaint.measureText(text) / 2, top + i * mGapHeight + dy, mPaint);
        }
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no entries the event is consumed and nothing happens.
        if (mIndexDatas == null || mIndexDatas.isEmpty()) {
            return true;
        }
        int lastIndex = mIndexDatas.size();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(mPressedBackground);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Row from touch Y; e.g. paddingTop 10, gap 20, y 75 gives (75 - 10) / 20 = 3, entry
            // "D". It is then clamped to 0..size-1, so dragging past either end sticks to the
            // first or last entry.
            int index = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
            if (index < 0) {
                index = 0;
            } else if (index >= lastIndex) {
                index = lastIndex - 1;
            }
            if (mOnIndexPressedListener != null && index < lastIndex) {
                mOnIndexPressedListener.onIndexPressed(index, mIndexDatas.get(index));
            }
        } else {
            setBackgroundResource(android.R.color.transparent);
            if (mOnIndexPressedListener != null) {
                mOnIndexPressedListener.onMotionEventEnd();
            }
        }
        // Always consuming keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }


    /**
     * 尺寸变化后得到mGapHeight
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Skipping an empty list avoids dividing by zero in computeGapHeight.
        if (mIndexDatas == null || mIndexDatas.isEmpty()) {
            return;
        }
        computeGapHeight();
    }

    /**
     * 计算mIndexDatas size个item每个item的高度
     */
    private void computeGapHeight() {
        int validHeight = mHeight - getPaddingTop() - getPaddingBottom();
        // Integer division; spare pixels fall below the last row, e.g. height 560 with 10 px top
        // and bottom padding gives 540 / 27 = 20.
        mGapHeight = validHeight / mIndexDatas.size();
    }

    /**
     * 按下回调监听
     */
    public static interface onIndexPressedListener {
        /**
         * 按下
         *
         * @param index index
         * @param text  text
         */
        void onIndexPressed(int index, String text);

        /**
         * 滑动结束
         */
        void onMotionEventEnd();
    }

    public onIndexPressedListener getmOnIndexPressedListener() {
        return mOnIndexPressedListener;
    }

    public void setmOnIndexPressedListener(onIndexPressedListener mOnIndexPressedListener) {
        this.mOnIndexPressedListener = mOnIndexPressedListener;
    }

    /**
     * List searched by getPosByTag; the index found is passed straight to the layout manager as a
     * position.
     */
    private List<? extends ILocation> mSourceDatas;

    public void setmSourceDatas(List<? extends ILocation> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        invalidate();
    }
    // 显示的文本
    public LetterIndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }
    // 布局管理器
    public LetterIndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    //根据Tag获取位置
    private int getPosByTag(String tag) {
        if (mSourceDatas == null || mSourceDatas.isEmpty()) {
            return -1;
        }
        // An empty entry text never matches.
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        for (int i = 0, n = mSourceDatas.size(); i < n; i++) {
            // Linear scan; the first item with an equal index title wins.
            if (tag.equals(mSourceDatas.get(i).getIndexTitle())) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Arrays.asList gives a fixed-size list backed by INDEX_STRING, so writes to that public array
     * show up here.
     */
    private void initIndexDatas(){
        // 是否需要真实索引
        if(isNeedRealIndex){
            mIndexDatas = new ArrayList<>();
        }else{
            mIndexDatas = Arrays.asList(INDEX_STRING);
        }
    }
}
