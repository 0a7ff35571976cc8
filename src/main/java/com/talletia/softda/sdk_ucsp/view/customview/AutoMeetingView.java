/*
 * Lays out children in rows of at most five, with no more than six rows, and gives every child one
 * fifth of the content width. onMeasure rebuilds lineList on each pass from the visible children,
 * using their natural widths to decide where rows break. onLayout then places each Line from top
 * to bottom with mVerticalSpacing between rows. Line.layout measures each child again at the fixed
 * column width and centres it vertically within the row's height.
 */
package com.talletia.softda.sdk_ucsp.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.softda.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoMeetingView extends ViewGroup {
    private static final String TAG = "AutoView";
    private int mHorizontalSpacing = 0;    //默认Item间隔(上限)
    private int mVerticalSpacing = DisplayUtil.dip2px(40);      //默认Line间隔(上限)

    /**
     * onMeasure fills this list and onLayout only reads it, so layout depends on a measure pass
     * having run first.
     */
    private List<Line> lineList = new ArrayList<Line>();
    private Line mLine;
    private int usedWidth;

    public AutoMeetingView(Context context) {
        this(context, null);
    }

    public AutoMeetingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoMeetingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
        Log.i(TAG, "widthSize: " + widthSize + "====heightSize: " + heightSize);

        restore();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST, so an EXACTLY parent
            // spec becomes an upper bound, and children report their natural size up to the
            // content width.
            int widthMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? Integer.MIN_VALUE : widthMode);
            int heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ? Integer.MIN_VALUE : heightMode);
            child.measure(widthMeasureSpec2, heightMeasureSpec2);//这里的测量一次测量，第一次只是测量了每个子View的尺寸
            if (mLine == null) {
                mLine = new Line();
            }

            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            usedWidth += measuredWidth;

            // A row takes a child while the running width fits and the row holds fewer than five
            // views; a sixth child always starts a new row.
            if (usedWidth <= widthSize && mLine.getViewCount() < 5) {
                mLine.addView(child);
                usedWidth += mHorizontalSpacing;
                if (usedWidth > widthSize) {
                    if (!newLine()) break; //控制多余行不再添加
                }
            } else {    //另起一行重新添加

                // Once newLine reports the six-row limit, the loop stops, and later children
                // belong to no Line, so onLayout never places them.
                if (!newLine()) break; //控制多余行不再添加

                mLine.addView(child);//放当前的child
                // newLine has just reset usedWidth to 0, so this leaves measuredWidth plus
                // spacing.
                usedWidth = usedWidth + measuredWidth + mHorizontalSpacing;
            }
        }
        // After a break, mLine is already the sixth stored line; the contains check keeps it from
        // being added twice.
        if (mLine != null && mLine.getViewCount() > 0 && !lineList.contains(mLine)) {
            lineList.add(mLine);
        }
        // Width is the full spec size whatever the mode, so this view always claims the width
        // offered.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightResult = 0;
        // Height is the sum of the row heights, plus spacing between rows, plus padding: three
        // rows of 100px with 40px spacing and no padding give 300 + 80 = 380.
        for (int i = 0; i < lineList.size(); i++)//获取行高
        {
            heightResult += lineList.get(i).lineHeight;
        }
        //包括上下padding以及行间距
        heightResult = heightResult + Math.max(0, lineList.size() - 1) * mVerticalSpacing + this.getPaddingTop() + this.getPaddingBottom();
        setMeasuredDimension(width, heightResult);
    }

    private boolean newLine() {
        lineList.add(mLine);
        // The current line is stored first; a true return is possible only while fewer than six
        // lines are stored.
        if (lineList.size() < 6) {
            mLine = new Line();
            usedWidth = 0;
            return true;
        }else{
            return false;
        }
    }

    private void restore() {
        lineList.clear();
        mLine = new Line();
        usedWidth = 0;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //放置子View
        int curL = this.getPaddingLeft();
        int curT = this.getPaddingTop();
        for (int i = 0; i < lineList.size(); i++) {
            Line line = lineList.get(i);
            // Each row starts at the left padding; the next row begins below this row's height
            // plus mVerticalSpacing.
            line.layout(curL, curT);
            curT = curT + line.lineHeight + mVerticalSpacing;
        }
    }

    class Line {
        private List<View> viewList = new ArrayList<>();
        private int lineHeight, viewWidth;

        private void addView(View view) {
            viewList.add(view);//装载一行的view
            // lineHeight keeps the tallest child, which sets the row height used in measuring and
            // centring.
            lineHeight = Math.max(view.getMeasuredHeight(), lineHeight);//行高取最高的子View高度
            viewWidth = view.getMeasuredWidth();
        }

        //取得该行指定的孩子View的个数
        private int getViewCount() {
            return viewList.size();
        }

        public void layout(int l, int t) {
            // Column width is the content width minus four gaps, divided by five: 1000px of
            // content with no spacing gives 200px per child.
            int width = (AutoMeetingView.this.getMeasuredWidth() - AutoMeetingView.this.getPaddingLeft() - AutoMeetingView.this.getPaddingRight() - mHorizontalSpacing * 4) / 5;

            for (int i = 0; i < viewList.size(); i++) {
                View view = viewList.get(i);//取出对应的VIew 决定摆放位置
                int viewHeight = view.getMeasuredHeight();
                // The child is measured again at exactly the column width and its own height, so
                // widths from onMeasure decide only where rows break.
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                // For a row 120px high and a child 80px high, the child starts 20px below the row
                // top.
                int curT = (lineHeight - viewHeight) / 2 + t;//减去每个具体item高度，得到上下差值，然后在除以2就得到在行中出最中间位置
                view.layout(l, curT, l + view.getMeasuredWidth(), curT + view.getMeasuredHeight());
                l = l + view.getMeasuredWidth() + mHorizontalSpacing;
            }
        }
    }

    public void setVerticalSpacing(int mVerticalSpacing) {
        // requestLayout starts a new measure pass, so the measured height includes the new
        // spacing.
        this.mVerticalSpacing = mVerticalSpacing;
        requestLayout();
    }
}
