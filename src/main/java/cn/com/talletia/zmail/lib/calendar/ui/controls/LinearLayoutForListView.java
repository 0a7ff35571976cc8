/*
 * Shows every item of a BaseAdapter as a child view of this LinearLayout. setAdapter stores the
 * adapter and calls bindLinearLayout. That method rebuilds all children, measures each one, and
 * records per-child heights and start offsets plus a trailing total. The height, offset and
 * hit-test getters read only those recorded lists, so adapter data changes appear only after
 * bindLinearLayout runs again. Taps on items reach the listener by position.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 利用linearlayout 仿listview
 */
public class LinearLayoutForListView  extends LinearLayout
{
    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs );
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 条目点击监听
    private OnItemClickLisner onItemClickListener = null;
    // 条目点击回调接口
    public interface OnItemClickLisner
    {
        void onItemClick(int position);
    };

    // 适配器
    private BaseAdapter adapter;
    // 标记各个条目在 y 轴上的起始偏移，末尾追加总高度
    private ArrayList<Integer> mYOffsets = new ArrayList<>();
    /**
     * Holds each child's measured height in adapter order; after a bind it has count plus one
     * entries, the last being the total, so getChildHeight(count) returns the total.
     */
    private ArrayList<Integer> mChildHeights = new ArrayList<>();
    /**
     * Sum of all measured child heights from the last bind; 0 before any bind or with an empty
     * adapter.
     */
    private int mTotalOffset = 0;
    public final String TAG = "CalendarController";

    public void bindLinearLayout()
    {
        if (adapter == null) return;

        final int count = adapter.getCount();

        // 每当改变适配器数据时，移除之前的所有视图
        removeAllViews();
        // 初始化
        mTotalOffset = 0;
        // New lists replace the old ones so entries from a previous, longer adapter cannot remain.
        mYOffsets = new ArrayList<>(count);
        mChildHeights = new ArrayList<>(count);

        for (int i = 0; i < count; i++)
        {
            mYOffsets.add(mTotalOffset );

            // 固定当前 i 值供点击回调使用
            final int position = i;
            // No view is offered for reuse and no parent is passed; each returned view is added as
            // it comes.
            View view = adapter.getView(i, null, null);
            // 添加点击事件监听
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 如果监听器加入了，则返回事件
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            // Both specs are 0, which is MeasureSpec UNSPECIFIED, so each height is the child's
            // own desired height, unconstrained by this layout.
            view.measure(0, 0);
            addView(view, i);

            int childHeight = view.getMeasuredHeight();
            mChildHeights.add(i, childHeight);
            mTotalOffset += childHeight;
        }
        // Appending the total closes both lists, e.g. heights 50, 70, 80 give offsets 0, 50, 120,
        // 200.
        mChildHeights.add(count, mTotalOffset);
        mYOffsets.add(mTotalOffset );

        // 用所有子view 加起来的高度重新设置该自定义layout的高度
        ViewGroup.LayoutParams params = getLayoutParams ();
        if(params != null)
        {
            params.height = mTotalOffset;
            setLayoutParams (params);
        }
    }


    /**
     *
     * 获取从索引 i 到 j (含) 的子view高度之和
     *
     */
    public int getChildHeightCountIn(int i, int j )
    {
        int totalOffset = 0;

        // Inclusive on both ends; returns 0 when i > j, and indexes outside the recorded list add
        // 0.
        while( i <= j )
        {
            totalOffset = totalOffset + getChildHeight( i );
            i++;
        }
        return totalOffset;
    }

    /**
     *
     * 获取指定子view的高
     *
     */
    public int getChildHeight(int i )
    {
        if(adapter == null || i < 0 ) { return 0; }

        if( mChildHeights.size() > i )
        {
            return mChildHeights.get( i );
        }
        else
        {
            return 0;
        }
    }

    /**
     *
     * 获取指定子view在整个布局中的y轴起始坐标
     *
     */
    public int getChildYOffset(int i )
    {
        if(adapter ==null) { return 0; }

        if( mYOffsets.size() > i && i >= 0 )
        {
            return mYOffsets.get ( i );
        }
        else
        {
            return 0;
        }
    }

    /**
     *
     * 通过指定的相对坐标, 获取该坐标所处于的子view索引
     *
     */
    public int getChildIndexByYOffset(int yOffset )
    {
        if( adapter !=null )
        {
            int letChildIndex = 0;

            // Scans down from the trailing total to index 1 and returns the lowest index whose
            // start offset is at least yOffset. With offsets 0, 50, 120, 200: yOffset 60 breaks at
            // index 1 (50 < 60) and returns 2, yOffset 0 returns 1, and yOffset 250 breaks at once
            // and returns 0.
            int i = mYOffsets.size( ) -1;
            while( i > 0 )
            {
                if( mYOffsets.get( i ) < yOffset )
                {
                    break;
                }
                letChildIndex = i;
                i--;
            }
            return letChildIndex;
        }

        // Reached only when no adapter is set.
        return -1;
    }

    public int getYTotalOffsets()
    {
        return mTotalOffset;
    }


    /**
     *
     * 设置监听器
     *
     */
    public void setOnItemClickListener(OnItemClickLisner l)
    {
        onItemClickListener = l;
    }

    /**
     * Binds at once; a listener set afterwards still works because click handlers read the field
     * at tap time.
     */
    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter = adapter;
        bindLinearLayout();
    }


}
