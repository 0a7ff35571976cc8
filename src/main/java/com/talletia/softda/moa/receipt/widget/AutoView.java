/*
 * Lays out child views in rows. onMeasure fills rows left to right, with at most four children per
 * row and at most five rows, and breaks a row when width runs out. It reports its height as the
 * sum of row heights plus vertical spacing. onLayout then stacks the rows top to bottom, and each
 * Line re-measures its children to one quarter of the content width, centered vertically in the
 * row. restore rebuilds lineList, mLine and usedWidth at the start of each measure pass, and
 * onLayout relies on the rows left by the last pass.
 */
package com.talletia.softda.moa.receipt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AutoView extends ViewGroup {

    private static final String TAG = "AutoView";
    /**
     * 行的间距
     */
    private int mVerticalSpacing = 26;
    /**
     * 列的间距
     */
    private int mHorizontalSpacing = 0;
    /**
     * 保留所有行
     */
    private List<Line> lineList = new ArrayList<>();
    /**
     * mLine is the row being filled. usedWidth is the width it has consumed so far, spacing
     * included.
     */
    private Line mLine;
    private int usedWidth;

    public AutoView(Context context) {
        this(context, null);
    }

    public AutoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AutoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Content width and height without padding; row breaks are judged against widthSize.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // 测量宽高度是否正确
        Log.i(TAG, "widthSize: " + widthSize + "====heightSize: " + heightSize);

        // The fields outlive a single pass, and onMeasure can run more than once, so without this
        // reset rows from earlier passes would pile up.
        restore();
        int childCount = getChildCount();
        //逐个测量子view的大小开始组装流式布局
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children join no row, so onLayout never places them.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // 测量
            int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ?
                    MeasureSpec.AT_MOST : widthMode);
            int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ?
                    MeasureSpec.AT_MOST : heightMode);
            child.measure(widthSpec, heightSpec); //measure之后才能用getMeasuredWidth和getMeasuredHeight
            if (mLine == null) {
                mLine = new Line();
            }
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            // 累加已用宽度
            usedWidth += childWidth;
            // A row takes at most four children, so a fifth child wraps even when width remains.
            if (usedWidth <= widthSize && mLine.getViewCount() < 4) {
                // 宽度足够，加入当前行，超出后换行
                mLine.addView(child);
                usedWidth+=mHorizontalSpacing;
                // Only the spacing just added can push past the width here.
                if (usedWidth > widthSize) {
                    // newLine returns false once five rows exist; the loop stops and the remaining
                    // children are not placed.
                    if (!newLine()) {
                        break;
                    }
                }
            } else {
                // 宽度如果不够换行
                if (!newLine()) {
                    break;
                }
                // The child that did not fit opens the new row. If the row limit was hit, it was
                // dropped by the break above.
                mLine.addView(child);
                // newLine has reset usedWidth to 0, so the count restarts from this child alone.
                usedWidth+=childWidth+mHorizontalSpacing;
            }

        }
        if (mLine!=null&&mLine.getViewCount() > 0) {
            // newLine may already have appended mLine just before a break, so the check avoids
            // adding the same row twice.
            if (!lineList.contains(mLine)) {
                lineList.add(mLine);
            }

        }
        //指定自己的测量尺寸
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = 0;
        // 所有行的高度，包括间距
        for (int i = 0; i < lineList.size(); ++i) {
            selfHeight += lineList.get(i).lineHeight;
        }

        // For rows 50, 60 and 50 high with spacing 26, the height is 160 + 2*26 = 212 plus top and
        // bottom padding.
        selfHeight += Math.max(0, lineList.size() - 1) * mVerticalSpacing + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(selfWidth, selfHeight);
    }

    /**
     * 创建新的行
     *
     * @return 行数未达上限时返回true
     */
    private boolean newLine() {
        // The row is appended even when the limit is reached, which is why onMeasure checks
        // contains before adding mLine.
        lineList.add(mLine);
        if (lineList.size() < 5) {
            mLine = new Line();
            usedWidth = 0;
        } else {
            return false;
        }
        return true;
    }

    /**
     * 恢复之前的参数，以便下次能够计算正确
     */
    private void restore() {
        lineList.clear();
        mLine = new Line();
        usedWidth = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Rows come from the last onMeasure, so any child left out there is not positioned.
        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        //重新布局孩子
        int childCount = lineList.size();
        for (int i = 0; i < childCount; i++) {
            Line line = lineList.get(i);
            line.layout(curL, curT);
            curT += line.lineHeight + mVerticalSpacing;
        }
    }

    /**
     * 一行中的子view
     */
    class Line {

        private List<View> viewList = new ArrayList<>();

        private int lineHeight;
        private int viewWidth;

        private void addView(View child) {

            // Children keep insertion order, which is also their left-to-right order in layout.
            viewList.add(child);
            // 获取view中最高的高度
            lineHeight = Math.max(child.getMeasuredHeight(), lineHeight);
            viewWidth = child.getMeasuredWidth();
        }

        /**
         * 获取view控件的数量
         *
         * @return view count
         */
        private int getViewCount() {
            return viewList.size();
        }

        /**
         * 布局
         *
         * @param curL 当前布局的左边位置
         */
        public void layout(int curL, int curT) {

            View child = null;
            // 每个子view的宽度为可用宽度的四分之一

            int viewHeight;
            // Each child gets a quarter of the content width minus three gaps. For example, 408
            // content width with spacing 0 gives 102 each; the width from onMeasure only decided
            // where rows break.
            int viewWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - 3*mHorizontalSpacing) / 4;
            for (int i = 0; i < viewList.size(); i++) {
                child = viewList.get(i);
                viewHeight = child.getMeasuredHeight();
                // The child is re-measured at the fixed width, keeping its earlier measured
                // height.
                child.measure(MeasureSpec.makeMeasureSpec(viewWidth,MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(viewHeight,MeasureSpec.EXACTLY));
                // Centers the child in the row. A 40-high child in a 60-high row sits 10 below the
                // row top.
                int curTop = (lineHeight - viewHeight) / 2 + curT;
                child.layout(curL, curTop, curL + child.getMeasuredWidth(), curTop + child.getMeasuredHeight());
                curL += child.getMeasuredWidth() + mHorizontalSpacing;
            }
        }

    }

}
