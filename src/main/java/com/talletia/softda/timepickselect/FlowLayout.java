/*
 * Places children left to right and wraps to a new line when the next child would pass the inner
 * width, showing at most two lines. onMeasure sizes the view for at most one wrap. onLayout splits
 * the children into lines, records each line's views and height in mAllViews and mLineHeight, and
 * then places only the first two lines. Each child's params must be MarginLayoutParams, which the
 * generate methods supply.
 */
package com.talletia.softda.timepickselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局，最多摆放两行
 */
public class FlowLayout extends ViewGroup
{
    
    //存放的是所有的view
    private List<List<View>> mAllViews = new ArrayList<List<View>>();
    
    // 每一行的最大高度
    private List<Integer> mLineHeight = new ArrayList<Integer>();
    
    
    public FlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    

    public FlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    

    public FlowLayout(Context context)
    {
        this(context, null);
    }
    
    /**
     * 计算得到合适的宽度和高度，设置自己的内容
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        //父控件推荐给我们的可用空间
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //解析测量模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        

        //在用了wrap_content 模式下，我们自己计算的宽和高
        int width = 0;
        int height = 0;

        //记录每一行的宽度和高度
        int lineWidth = 0;
        int lineHeight = 0;

        // 得到内部元素的个数
        int childCount = getChildCount();
        // 是否已经换过一次行
        boolean newLine = false;
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
            {
                // A GONE last child must still close the open line; otherwise that line's width
                // and height would never reach the totals.
                if (i == childCount - 1)
                {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            // 测量子view的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 子view占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // 子view占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 换行时候,如果宽度已经超出原来维护的宽度）即为换行
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft()
                    - getPaddingRight()&&!newLine)
            {
                // Wraps only once. After newLine is set, every later child joins the second line
                // even if it overflows, so the measured width can exceed the available width.
                // Example: with an inner width of 300 and children 120, 120 and 120 wide, the
                // third gives 360 > 300. width then becomes 240 and the third child starts line
                // two.
                width = Math.max(width, lineWidth);// 取最大的
                // 重新开启一行，开始记录  并将newLine置true
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
                newLine = true;
            } else
            // 未换行
            {
                // 叠加行宽
                lineWidth += childWidth;
                // 得到当前行最大的高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 最后一个控件
            if (i == childCount - 1)
            {
                // Adds the still-open line to the totals. With no children, both totals stay 0 and
                // only padding is reported.
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

        }


        // Under EXACTLY the parent's size is taken as given. Otherwise the content size plus
        // padding is reported, with no clamp to an AT_MOST limit.
        setMeasuredDimension(
                (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width
                        + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height
                        + getPaddingTop() + getPaddingBottom());
    }
    

    /**
     * 此方法中对子View进行布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The lines are rebuilt on every layout pass, so no stale views remain from an earlier
        // pass.
        mAllViews.clear();
        mLineHeight.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
            {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果need如果加上lp.leftMargin + lp.rightMargin大于宽度
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
                    - getPaddingLeft() - getPaddingRight())
            {
                //记录行的高度
                mLineHeight.add(lineHeight);
                //记录这一行的view集合
                mAllViews.add(lineViews);
                // 重置行的宽高
                lineWidth = 0;
                // The overflowing child opens the new line, and its height with margins starts
                // that line's height.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //重置lineViews
                lineViews = new ArrayList<View>();
            }
            // Unlike onMeasure, this pass wraps as often as needed. Lines after the second are
            // recorded but not placed.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        
        //记得将最后一行的信息，记录
        mLineHeight.add(lineHeight);
        // Even with no visible children, one empty line is stored, so the placing loop below runs
        // over an empty list.
        mAllViews.add(lineViews);
        
        //设置下子view的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();
        
        //拿到总共行数
        int lineNums;
        // Children on lines after the second get no layout call in this pass.
        if (mAllViews.size()>2)
        {//最多显示两行
            lineNums = 2;
        }
        else
        {
            lineNums = mAllViews.size();
        }
        
        for (int i = 0; i < lineNums; i++)
        {
            //每一行拥有的view
            lineViews = mAllViews.get(i);
            // 当前行的最大高度
            lineHeight = mLineHeight.get(i);
            for (int j = 0; j < lineViews.size(); j++)
            {
                View child = lineViews.get(j);
                // 判断child的状态
                if (child.getVisibility() == View.GONE)
                {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                
                // Each child sits inside its margins. Its left edge is the running x plus
                // leftMargin, and x then advances by the child's full width with both margins.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            // Lines stack by their tallest child including margins, and x returns to the left
            // padding.
            top += lineHeight;
        }

    }
    

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Inflated children get MarginLayoutParams, which the casts in onMeasure and onLayout
        // require.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        // Children added without params get MarginLayoutParams too, so the casts still hold.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

}
