/*
 * Draws group header bands in an index-titled RecyclerView list and keeps the current group's
 * header pinned to the top while scrolling. getItemOffsets reserves mTitleHeight above each item
 * whose index title differs from the one before it, and onDraw paints a header into that gap.
 * onDrawOver paints the sticky header for the first visible item and pushes it up as the next
 * group arrives. All three turn layout positions into indexes in mDatas by subtracting the header
 * view count, so that list must match the adapter's order.
 */
package com.talletia.officelocation.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.officelocation.widget.ILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮置顶的ItemDecoration
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private String TAG = "SuspensionDecoration";

    private static int COLOR_TITLE_BG = Color.parseColor("#F8F8F8");
    private static int COLOR_TITLE_FONT = Color.parseColor("#4D5761");
    private int mTitleHeight;//title的高度
    private static int mTitleFontSize;//title字体大小
    private Paint mPaint;
    private List<? extends ILocation> mDatas;//总的数据源
    /**
     * A reused rectangle for text measurement, so no new object is created on each draw.
     */
    private Rect mBounds;

    /*
    * 关于title的属性
    */
    //边距
    private int titlePaddingL;

    //头布局的个数
    private int mHeaderViewCount = 0;

    public SuspensionDecoration(Context context) {
        super();
        mDatas = new ArrayList<>();
        mPaint = new Paint();
        mBounds = new Rect();
        // Header height of 20dp, left padding of 12dp and text size of 12sp, each converted to
        // pixels with the display metrics.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        titlePaddingL = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true);
    }

    /**
     * Stores the reference only. Headers follow this list, so it has to be set again whenever the
     * adapter's list is replaced.
     */
    public SuspensionDecoration setmDatas(List<? extends ILocation> datas) {
        this.mDatas = datas;
        return this;
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Header rows and stale positions fall outside 0 to size-1 and are skipped by the
            // check below.
            int position = params.getViewLayoutPosition() - getHeaderViewCount();
            if(null == mDatas || mDatas.isEmpty() || position > mDatas.size() -1 || position < 0){
                continue;
            }
            //绘制标签
            if (position > -1) {
                // The first item starts a group whenever it has a title. Later items start one
                // only when their title differs from the previous item's, which matches the gaps
                // reserved in getItemOffsets.
                if (position == 0) {
                    if (null != mDatas.get(position).getIndexTitle()) {
                        drawTitleArea(c, left, right, view, params, position);
                    }
                } else {
                    if(null != mDatas.get(position).getIndexTitle() && !mDatas.get(position).getIndexTitle().equals(mDatas.get(position - 1).getIndexTitle())) {
                        drawTitleArea(c, left, right, view, params, position);
                    }
                }
            }
        }
    }

    /**
     * 绘制Title区域背景和文本
     */
    private void drawTitleArea(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(COLOR_TITLE_BG);
        // The band fills the gap reserved above the view, from its top margin edge up by
        // mTitleHeight.
        c.drawRect(left, view.getTop() - params.topMargin - mTitleHeight, right, view.getTop() - params.topMargin, mPaint);

        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(mDatas.get(position).getIndexTitle(), 0, mDatas.get(position).getIndexTitle().length(), mBounds);
        // The baseline sits half the band minus half the text height above the band's bottom. For
        // a 20-pixel band and 10-pixel-tall text it is 5 pixels up, which centres the glyph bounds
        // in the band.
        c.drawText(mDatas.get(position).getIndexTitle(),
                view.getPaddingLeft() + titlePaddingL,
                view.getTop() - params.topMargin -(mTitleHeight / 2 - mBounds.height() / 2),
                mPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager; any other layout manager fails here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        //position从0开始算
        int position =  layoutManager.findFirstVisibleItemPosition() - getHeaderViewCount();
        if(null == mDatas || mDatas.isEmpty() || position > mDatas.size() -1 || position < 0){
            return;
        }

        String tag;
        tag = mDatas.get(position).getIndexTitle();
        if(TextUtils.isEmpty(tag)) {
            Log.i(TAG, "TextUtils.isEmpty::" + tag);
            return;
        }
        // A null holder means the first visible position has no laid-out view yet, and then no
        // sticky header is drawn.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position+getHeaderViewCount());
        if(null == holder){
            return;
        }

        View child = holder.itemView;
        if(null == child){
            return;
        }
        final int size = mDatas.size();
        final boolean flag;
        if ((position + 1) < size && null != tag  && null != mDatas.get(position+1) && null !=  mDatas.get(position+1).getIndexTitle() && !tag.equals(mDatas.get(position + 1).getIndexTitle())) {//如果是最后一个才去绘制悬停不动的title
            // Example: with mTitleHeight 20 and a child whose bottom is at 12, the canvas moves up
            // by 8 pixels, so the pinned header slides out as the next group's band comes up
            // underneath.
            if ((child.getHeight()+ child.getTop()) < mTitleHeight) {
                flag = true;
                c.save();//记录画布位置
                c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);//超过边界时修改画布的y值，以达到滑动中的悬停效果
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }

        mPaint.setColor(COLOR_TITLE_BG);
        // Painted over the children at the list's top padding, so it covers whatever band onDraw
        // painted at that spot.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);


        if (null !=  tag && null != mBounds) {
            mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
            // Uses the same centring formula as drawTitleArea, measured from the list's top
            // padding instead of a child's top.
            c.drawText(tag,
                    child.getPaddingLeft() + titlePaddingL,
                    parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2),
                    mPaint);
        }

        // Restores only when save was called above, which keeps the save and restore calls
        // balanced.
        if (flag)
            c.restore();//恢复画布到之前保存的状态
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position =  layoutParams.getViewLayoutPosition() - getHeaderViewCount();
        if(null == mDatas || mDatas.isEmpty() || position > mDatas.size() -1 || position <= -1){
            return;
        }
        ILocation model = mDatas.get(position);
        if(null == model){
            return;
        }

        // The first data item always gets the gap, even with a null title, though onDraw then
        // paints nothing there. Later items get it only when both titles are non-null and differ.
        if (position == 0) {//顶部标签
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            ILocation modelPre = mDatas.get(position - 1);
            if(null == modelPre){
                return;
            }

            if(null != model.getIndexTitle() && null != modelPre && null != modelPre.getIndexTitle()) {
                String tagToModel = model.getIndexTitle();
                String tagFromPreModel = modelPre.getIndexTitle();
                if (!tagToModel.equals(tagFromPreModel)) {
                    outRect.set(0, mTitleHeight, 0, 0);
                }
            }
        }
    }

}
