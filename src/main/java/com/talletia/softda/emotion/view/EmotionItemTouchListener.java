/*
 * Handles touches on an emoji grid. Every event goes through onTouch and then through a gesture
 * detector for long presses. A quick ACTION_UP while the list is idle posts an EmojiOnClickEvent
 * on EventBus, carrying the Emotion tagged on the tapped cell and the chat tag. A long press
 * disables grid scrolling and shows a GifViewLayout preview above the cell in a window that takes
 * neither focus nor touches. Dragging moves the preview to the cell under the finger, and UP or
 * CANCEL removes it. The layout manager must be a CustomGridLayoutManager, and each holder an
 * EmotionRecycleAdapter.ViewHolder.
 */
package com.talletia.softda.emotion.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.MainService;
import com.talletia.softda.emotion.EmotionDataCache;
import com.talletia.softda.emotion.adapter.EmotionRecycleAdapter;
import com.talletia.softda.emotion.event.EmojiOnClickEvent;
import com.talletia.softda.sdk.emotion.bean.Emotion;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class EmotionItemTouchListener implements RecyclerView.OnItemTouchListener {


    /**
     * The longest time, in milliseconds, from DOWN to UP that still counts as a tap.
     */
    private final static int SINGLE_CLICK_INTERVAL = 800;

    private RecyclerView mRecyclerView;

    /**
     * A dp offset used to retry the hit test when a tap lands in the gap between cells.
     */
    private static final int CLICK_PADDING = 5;
    /**
     * The preview window is 60 by 120 dp, and it sits 15 dp above and to the left of the cell.
     */
    private static final int VIEW_WIDTH = 60;
    private static final int VIEW_HEIGHT = 120;
    private static final int VIEW_PADDING = 15;

    /**
     * Set on DOWN and reset to 0 on UP or CANCEL.
     */
    private long downTime;

    /**
     * The emotion currently previewed. While it is null, updateView does nothing.
     */
    private Emotion mEmotion;

    private GestureDetectorCompat mGestureDetectorCompat;
    private final Context context;
    private final WindowManager.LayoutParams layoutParams;
    private final WindowManager wm;
    /**
     * Only a long press creates this view, and hideView clears it, so a drag alone never opens a
     * preview.
     */
    private GifViewLayout mGifLayout;
    private String chatTag;

    public EmotionItemTouchListener(String chatTag, Context context, RecyclerView rv) {
        this.mRecyclerView = rv;
        this.chatTag = chatTag;
        mGestureDetectorCompat = new GestureDetectorCompat(mRecyclerView.getContext(), new MyGestureListener());

        this.context = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // These flags keep the overlay from taking focus or touches, so the gesture stays with the
        // grid underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        //设置RGBA色彩模式
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = DisplayUtil.dip2px(context, VIEW_WIDTH);
        layoutParams.height = DisplayUtil.dip2px(context, VIEW_HEIGHT);
        // With TOP|LEFT gravity, the x and y of layoutParams are offsets from the screen's
        // top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            UcsLog.d("EmotionItemTouchListener", "child != null ");
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            CustomGridLayoutManager glm = (CustomGridLayoutManager) mRecyclerView.getLayoutManager();
            // Scrolling is locked before any cell is looked up. onTouch unlocks it again on UP or
            // CANCEL.
            glm.setScrollEnabled(false);
            if (child != null) {
                EmotionRecycleAdapter.ViewHolder childViewHolder = (EmotionRecycleAdapter.ViewHolder) mRecyclerView.getChildViewHolder(child);
                onItemLongClick(childViewHolder, e);
            } else {
                // Raw event coordinates are relative to the RecyclerView, not the screen. They
                // only matter if an emotion is already being previewed.
                int[] location = new int[2];
                location[0] = (int) e.getX();
                location[1] = (int) e.getY();
                updateView(location, false);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        onTouch(rv, e);
        mGestureDetectorCompat.onTouchEvent(e);
        // Returning false leaves every event to the RecyclerView and its children; this listener
        // only observes the stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        onTouch(rv, e);
        mGestureDetectorCompat.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public void onTouch(RecyclerView rv, MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        }

        if (action == MotionEvent.ACTION_MOVE) {
            // While dragging, the parent is asked not to take over the touch stream, so a sideways
            // move keeps driving the preview.
            rv.getParent().requestDisallowInterceptTouchEvent(true);
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());

            if (view != null) {
                EmotionRecycleAdapter.ViewHolder childViewHolder = (EmotionRecycleAdapter.ViewHolder) mRecyclerView.getChildViewHolder(
                        view);
                if (childViewHolder != null) {
                    Emotion tag = (Emotion) childViewHolder.ivFace.getTag();
                    if (null != tag) {
                        int[] location = new int[2];
                        childViewHolder.ivFace.getLocationOnScreen(location);
                        this.mEmotion = tag;
                        // Moving only repositions an existing preview, because updateView creates
                        // the layout only when isLongPress is true.
                        updateView(location, false);
                    }
                } else {
                    int[] location = new int[2];
                    location[0] = (int) e.getX();
                    location[1] = (int) e.getY();

                    updateView(location, false);
                }
            }

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only UP counts as a tap. A long press released within 800 ms also posts a click
            // when the long-press timeout is shorter than that.
            if (action == MotionEvent.ACTION_UP
                    && System.currentTimeMillis() - downTime <= SINGLE_CLICK_INTERVAL) {
                // Taps that end while the list is still scrolling or settling are ignored.
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onSingleClick(e);
                }
            }
            downTime = 0;
            rv.getParent().requestDisallowInterceptTouchEvent(false);

            // Unlocking scrolling and removing the preview happen on every UP or CANCEL, whether
            // or not a click was posted.
            CustomGridLayoutManager glm = (CustomGridLayoutManager) rv.getLayoutManager();
            glm.setScrollEnabled(true);
            hideView();
        }
    }

    private void onSingleClick(MotionEvent e) {
        View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {//如果按住中间空点击的无法直接定位，需要在x方向上做像素点偏移进行二次测量子view
            view = mRecyclerView.findChildViewUnder((e.getX() - DisplayUtil.dip2px(CLICK_PADDING)), e.getY());
        }
        // Example: a tap at x 100 with 5dp equal to 10px tries x 100, then 90, then 110, and stops
        // at the first hit.
        if (view == null) {
            view = mRecyclerView.findChildViewUnder((e.getX() + DisplayUtil.dip2px(CLICK_PADDING)), e.getY());
        }
        if (view != null) {
            EmotionRecycleAdapter.ViewHolder childViewHolder = (EmotionRecycleAdapter.ViewHolder) mRecyclerView.getChildViewHolder(
                    view);
            if (childViewHolder != null) {
                Emotion tag = (Emotion) childViewHolder.ivFace.getTag();
                if (null != tag) {
                    EventBus.getDefault().post(new EmojiOnClickEvent(tag, chatTag));
                }
            }
        }
    }

    /**
     * A null holder falls back to the raw event coordinates without changing the previewed
     * emotion.
     */
    public void onItemLongClick(EmotionRecycleAdapter.ViewHolder childViewHolder, MotionEvent e) {
        if (childViewHolder == null) {
            int[] location = new int[2];
            location[0] = (int) e.getX();
            location[1] = (int) e.getY();
            updateView(location, false);
            return;
        }
        Emotion tag = (Emotion) childViewHolder.ivFace.getTag();
        if (null != tag) {
            this.mEmotion = tag;
        }
        int[] location = new int[2];
        childViewHolder.ivFace.getLocationOnScreen(location);
        // Passing true here is the only path that creates the preview window.
        updateView(location, true);
    }

    private void updateView(int[] location, boolean isLongPress) {
        if (mEmotion == null) {
            return;
        }
        if (mGifLayout == null && isLongPress) {
            mGifLayout = new GifViewLayout(context);
        }

        if (mGifLayout != null) {
            updateLayoutParams(location);
            // A non-null parent means the view is already in the window manager, so later moves
            // update its layout instead of adding it again.
            if (mGifLayout.getParent() == null) {
                wm.addView(mGifLayout, layoutParams);
            } else {
                wm.updateViewLayout(mGifLayout, layoutParams);
            }

            // The image and name are refreshed on every update, so dragging onto another cell
            // switches both.
            mGifLayout.setImg(EmotionDataCache.getResourceDrawable(context,
                    mEmotion.shortCut, false));
            // MainService decides whether the Chinese or the English name is shown.
            if (MainService.isShowCNNameByLocaleAndVersionType()) {
                mGifLayout.setDesc(mEmotion.chName);
            } else {
                mGifLayout.setDesc(mEmotion.enName);
            }
        }
    }

    private void hideView() {
        if (mGifLayout == null) {
            return;
        }
        if (mGifLayout.getParent() != null) {
            wm.removeView(mGifLayout);
        }
        // Dropping the layout means the next long press builds a new preview window.
        mGifLayout = null;
        mEmotion = null;
    }

    private void updateLayoutParams(int[] location) {
        // Example: a cell top at 800px on a density-2 screen gives y = 800 - 240 - 30 = 530, and a
        // cell left of 100 gives x = 70. Negative results are clamped to 0.
        layoutParams.y = location[1]
                - DisplayUtil.dp2px(context, VIEW_HEIGHT)
                - DisplayUtil.dp2px(context, VIEW_PADDING);
        layoutParams.x = location[0] - DisplayUtil.dp2px(context, VIEW_PADDING);
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
        if (layoutParams.x < 0) {
            layoutParams.x = 0;
        }
    }
}
