/*
 * Builds one ViewPager page per emotion package, each page a RecyclerView grid whose column count
 * and spacing are computed once, in the constructor, from the screen width in dp. Pages of type 1
 * also show a delete button that posts a DeleteEmotionEvent carrying chatTag on the default
 * EventBus, and setBtnDelete controls whether that button is enabled. While a grid scrolls,
 * viewScrolled fades the emotions that pass under the delete button's screen position. The
 * btnDelete field holds the button of the most recently built type-1 page, and both setBtnDelete
 * and viewScrolled act on it.
 */
package com.talletia.softda.emotion.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.talletia.softda.R;
import com.talletia.softda.emotion.event.DeleteEmotionEvent;
import com.talletia.softda.emotion.view.CustomGridLayoutManager;
import com.talletia.softda.emotion.view.EmotionItemTouchListener;
import com.talletia.softda.sdk.emotion.bean.Emotion;
import com.talletia.softda.sdk.emotion.bean.EmotionPackage;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmotionPagerAdapter extends PagerAdapter {

    private static final String TAG = "EmotionPagerAdapter";

    /***表情之间最小的列间距***/
    private static final float MIN_CLOUM_SPACE = 15;
    private static final int EACH_ITEM_WIDTH = 28; //表情的尺寸
    private static final int WIDTH_MARGIN = 15;
    /**
     * Tolerance in dp: an emotion counts as under the delete button once its left edge is within
     * this distance to the left of the button.
     */
    private static final int WIDTH_CORRECT = 3;
    /**
     * Vertical gap in dp: the first row gets it above, every row gets it below, and the last row
     * gets three times it below.
     */
    private static final int LINE_SPACE = 15;

    private List<EmotionPackage> dataList;
    private LayoutInflater mInflater;
    private Context mContext;

    private int screenWidth;//手机的宽度
    private int screenHeight;//手机的高度
    private int columnCount;
    private int spaceWidth;//表情与表情之间的距离
    private ImageView btnDelete;
    /** What setBtnDelete last said: a page built after it starts so. */
    private boolean canDelete;
    /**
     * Number of upcoming getItemPosition calls that will report POSITION_NONE.
     */
    private int mCount;
    private String chatTag;

    public EmotionPagerAdapter(Context context, String chatTag, LayoutInflater layoutInflater, List<EmotionPackage> datas) {
        this.dataList = datas;
        this.mInflater = layoutInflater;
        this.mContext = context;
        this.chatTag = chatTag;
        // Converted from px to dp so it can be combined with the dp constants above.
        screenWidth = DisplayUtil.px2dip(getScreenWidth(context));
        UcsLog.d(TAG, "getScreenWidth : " + screenWidth);
        screenHeight = DisplayUtil.px2dip(DisplayUtil.getScreenHeight());
        // Example: a 360dp screen gives (360 - 15) / (28 + 15) = 345 / 43 = 8 columns after
        // truncation.
        columnCount = (int) ((screenWidth - WIDTH_MARGIN) / (EACH_ITEM_WIDTH+MIN_CLOUM_SPACE));
        UcsLog.d(TAG,"columnCount : " + columnCount);
        // Leftover width shared across the gaps, in dp: for 360dp and 8 columns, (360 - (30 +
        // 224)) / 7 = 106 / 7 = 15. The division needs at least two columns, which requires a
        // screen at least 101dp wide.
        spaceWidth = (screenWidth - (WIDTH_MARGIN*2+EACH_ITEM_WIDTH*columnCount))/(columnCount-1);
    }

    /**
     * Only replaces the list; pages are not rebuilt until notifyDataSetChanged is called.
     */
    public void setDataList(List<EmotionPackage> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemPosition(Object object) {
        // While the counter is positive, each call uses up one and returns POSITION_NONE, so the
        // ViewPager destroys that page and rebuilds it. At zero, the default answer is used.
        if(mCount > 0){
            mCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        UcsLog.d(TAG,"instantiateItem() position="+position);

        final EmotionPackage emotionPackage = dataList.get(position);

        int type = emotionPackage.type;

        // The grid and the scroll fading both work from this list, so the scroll listener below
        // reports this page's own count.
        final LinkedList<Emotion> emotionList = emotionPackage.getValidEmotionList();

        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.view_emotion_page, container, false);
        final RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView_emotion);
        TextView title = (TextView) layout.findViewById(R.id.tv_emotion_package_title);
        if (type == 1) {
            // Overwrites the shared field, so only the latest type-1 page's button follows later
            // setBtnDelete calls and drives the fading.
            btnDelete = (ImageView) layout.findViewById(R.id.iv_delete_emotion);
            // The button starts as setBtnDelete last set it, disabled until it is called.
            btnDelete.setEnabled(canDelete);
            // 删除表情
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new DeleteEmotionEvent(chatTag));
                }
            });
            // 展示
            btnDelete.setVisibility(View.VISIBLE);
        }
        // Tags the page with its position, so code holding the view can tell which package it
        // shows.
        layout.setTag(Integer.valueOf(position));

        // 自定义一个GridLayoutManage
        CustomGridLayoutManager gridLayoutManage = new CustomGridLayoutManager(mContext, columnCount);
        recyclerView.setLayoutManager(gridLayoutManage);

        //表情列表不为空时才设置网格内容
        if (emotionList != null && emotionList.size() > 0) {
            //  SpaceItemDecoration 为设置每个item的间距，可以在 getItemOffsets()设置 然后选择添加
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(emotionList.size());
            recyclerView.addItemDecoration(spaceItemDecoration);
            EmotionRecycleAdapter emotionRecycleAdapter = new EmotionRecycleAdapter(mContext, chatTag, emotionList);
            recyclerView.setAdapter(emotionRecycleAdapter);
            //添加点击事件
            EmotionItemTouchListener onItemClickListener = new EmotionItemTouchListener(chatTag, mContext, recyclerView);
            recyclerView.addOnItemTouchListener(onItemClickListener);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    viewScrolled(recyclerView, emotionList.size());
                }
            });
        }

        // The same view is returned as the page key, which isViewFromObject matches by identity
        // and destroyItem removes.
        container.addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Stores the state for pages built later and updates the current button immediately if one
     * exists.
     */
    public void setBtnDelete(boolean canDelete){
        this.canDelete = canDelete;
        if(btnDelete != null){
            btnDelete.setEnabled(canDelete);
        }
    }

    // 添加item的间距
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /*
            按列动态分配间距，边缘位置的item也同样有间距，使整体均匀分布。
        */
        // 总的表情数量
        int allCount = 0;
        //最后一行的位置
        int lastLine = 0;

        /**
         * lastLine is the zero-based index of the final row. For 8 columns, 16 items gives 16 / 8
         * - 1 = 1, and 17 items gives 17 / 8 = 2.
         */
        public SpaceItemDecoration(int allCount) {
            this.allCount = allCount;
            if (allCount % columnCount == 0) {
                lastLine = allCount / columnCount - 1;
            } else {
                lastLine = allCount / columnCount;
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view); //获取view 在adapter中的位置。
            //计算offset，每列占用的间隔。
            int align = pos % (columnCount) + 1;
            //表情之间的间距
            int WIDTH = DisplayUtil.dip2px(spaceWidth);
            if (pos / columnCount == 0) {//第一行
                outRect.top = DisplayUtil.dip2px(LINE_SPACE);
            } else {
                outRect.top = 0;
            }
            if (pos / columnCount == lastLine) {//最后一行
                outRect.bottom = DisplayUtil.dip2px(LINE_SPACE*3);
            } else {
                outRect.bottom = DisplayUtil.dip2px(LINE_SPACE);
            }
            // Splits each gap so that the right offset of column k plus the left offset of column
            // k+1 equals WIDTH. With 8 columns and WIDTH 40px, column 1 gets 0 on the left and 35
            // on the right, column 2 gets 5 and 30, and column 8 gets 35 and 0.
            outRect.left = WIDTH * (align - 1) / columnCount;
            outRect.right = WIDTH * (columnCount - align) / columnCount;
        }
    }

    /**
     * Visits every adapter position and skips those with no laid-out holder, so only visible cells
     * have their alpha changed.
     */
    private void viewScrolled(@NonNull RecyclerView recyclerView, int size) {
        int correctInt = DisplayUtil.dip2px(WIDTH_CORRECT);
        int i = 0;
        // Fallback button position in px: the real screen size minus one emotion and one margin.
        int paddingRight = DisplayUtil.getRealScreenWidth() - DisplayUtil.dip2px(EACH_ITEM_WIDTH) - DisplayUtil.dip2px(WIDTH_MARGIN);
        int paddingBottom = DisplayUtil.getRealScreenHeight() - DisplayUtil.dip2px(EACH_ITEM_WIDTH) - DisplayUtil.dip2px(WIDTH_MARGIN);
        for (i = 0; i < size; i++) {
            int[] btn = new int[2];
            int[] ef = new int[2];
            EmotionRecycleAdapter.ViewHolder viewHolder = (EmotionRecycleAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if(viewHolder == null){
                continue;
            }
            if (btnDelete != null) {
                btnDelete.getLocationOnScreen(btn);
            }
            viewHolder.ivFace.getLocationOnScreen(ef);
            // 删除按钮位置未取到时，使用屏幕右下角的默认位置
            if(btn[0] == 0 || btn[1] == 0){
                btn[0] = paddingRight;
                btn[1] = paddingBottom;
            }
            float alpha = 1;
            float zeroT = ef[1];
            float zeroR = ef[0];
            int height = viewHolder.ivFace.getHeight();
            float b1 = zeroT + height;
            // 与删除按钮重叠的表情逐渐变透明
            if(zeroR >= (btn[0] - correctInt) && b1 >= (btn[1])) {
                float v = b1 - btn[1];
                if(v > 0) {
                    // The fade grows with the overlap depth v. For an 84px-tall cell, v = 21 gives
                    // 1 - 21 / 42 = 0.5, and v ≥ 42 gives 0.
                    alpha = v <= height / 2.0F ? 1 - v / (height / 2) : 0;
                }
            }
            // Applied to every visible cell, so cells that move out of the zone get alpha 1 back.
            viewHolder.ivFace.setAlpha(alpha);
        }
    }

    /**
     * Width in px from the default display's metrics. The constructor converts it to dp.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
