/*
 * Adds drag-to-select text to a TextView that shows message content, with two draggable cursor
 * handles drawn in popup windows. The Builder collects the view, the text and the handle styling.
 * Construction renders the text through FaceParser spans and prepares an unselected version and a
 * fully selected version. show posts showSelectView, which selects the whole text and then posts
 * the display of both handles. Dragging a handle turns the touch point into a text offset,
 * rebuilds the highlight through selectText, repositions the handles and swaps their sides when
 * one crosses the other. On lift the text is reported to OnSelectListener; hideCursor, onScollHide
 * and destory dismiss the handles and restore the unselected text, all on a main-looper Handler.
 */
package com.talletia.softda.widget.textselecthelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.LongClickMenu;

import java.util.ArrayList;

public class SelectableTextHelper {

    private static final String TAG = "SelectableTextHelper";

    private TextView mTextView;
    private Context mContext;
    private ImMessage imMessage;
    private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;
    /**
     * Text shown and selected; for a group notice that is not a translation it carries the
     * str_at_all prefix, so every offset counts that prefix.
     */
    private String content;
    /**
     * Shared by both handles; after selectText mStart <= mEnd, both being character offsets into
     * the TextView's text.
     */
    private SelectionInfo mSelectionInfo = new SelectionInfo();
    private CursorHandle mStartHandle, mEndHandle;
    /**
     * Cached layout for positioning handles; captured in init, possibly null before layout, and
     * refreshed by showCursorHandle whenever getLayout returns non-null.
     */
    private Layout mLayout;
    /**
     * Stays true until showSelectView runs; the delayed handle-showing runnable returns early when
     * it is true, so a hide or destory before it fires keeps the handles off screen.
     */
    private boolean isHide = true;
    /**
     * Set by hideCursor and onScollHide and cleared by any handle touch; when true, hideSelectView
     * tells a LongClickMenu tag to drop this helper.
     */
    private boolean isDestory = false;
    private int mSelectedColor;
    private int mCursorHandleColor;
    private int mCursorHandleSize;
    private String chatUri;
    /**
     * Lower clamp for the end handle's popup y; the start handle is clamped from above by minShowY
     * (title height minus 5dp).
     */
    private int maxShowY;
    private View mTag;
    private int minShowY;

    public SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mContext = mTextView.getContext();
        imMessage = builder.imMessage;
        batchDeleteStateListener = builder.batchDeleteStateListener;
        mContext = mTextView.getContext();
        if (imMessage.isGroupNotice && !builder.isTranslateMsg) {
            this.content = mContext.getString(R.string.str_at_all) + builder.content;
        } else {
            this.content = builder.content;
        }
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        mCursorHandleSize = DisplayUtil.dp2px(mContext, builder.mCursorHandleSizeInDp);
        chatUri = builder.chatRoomUri;
        // The start handle is never placed above this y, keeping it below the title bar area.
        minShowY = (int) (mContext.getResources().getDimension(R.dimen.new_title_height)) - DisplayUtil.dip2px(5);
        maxShowY = DisplayUtil.getScreenHeight();
        // A positive builder value is subtracted from screen height, e.g. 2000 px screen and
        // showMaxY 300 give a limit of 1700.
        if (builder.showMaxY > 0) {
            maxShowY = maxShowY - builder.showMaxY;
        }
        init();
    }

    /**
     * Rendering with no selection (-1, -1); restored whenever the selection is hidden.
     */
    private SpannableStringBuilder initSpannableStringBuilder;
    /**
     * Rendering with the whole text selected; selectText always derives new highlights from this
     * one.
     */
    private SpannableStringBuilder selectAllSpannableStringBuilder;
    /**
     * Rendering currently shown; reused by showSelectView when show is called without reset.
     */
    private SpannableStringBuilder lastSpannableStringBuilder;

    private boolean containEmoji = false;

    private void init() {
        // Read before setText, so it may be null until the view has been laid out.
        mLayout = mTextView.getLayout();
        initSpannableStringBuilder = FaceParser.getInstance().addSelectTextSpans(mContext, content, -1, -1);
        mTextView.setText(initSpannableStringBuilder);
        containEmoji = FaceParser.getInstance().isContainEmoji(initSpannableStringBuilder);//是否包含带有emoji表情
        // The initial last rendering is the full selection, and selectAllSpannableStringBuilder
        // refers to that same object.
        lastSpannableStringBuilder = FaceParser.getInstance().addSelectTextSpans(mContext, content, 0, content.length());
        selectAllSpannableStringBuilder = lastSpannableStringBuilder;
    }

    /**
     * Restores the unselected text, lets LinkUtils detect links, then builds a LinkMessage for
     * each URLSpan found and hands it to LinkUtils.changeLink; one urlPointList is shared across
     * all spans of a pass.
     */
    private void setURLSpan() {
        if (mTextView == null) return;
        mTextView.setText(initSpannableStringBuilder);
        LinkUtils.identifyLinks(mTextView);
        CharSequence content = mTextView.getText();
        if (content instanceof Spannable) {
            int end = content.length();
            Spannable sp = (Spannable) content;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<>();
            for (URLSpan url : urlSpans) {
                LinkMessage linkMessage = new LinkMessage();
                linkMessage.url = url;
                linkMessage.style = initSpannableStringBuilder;
                linkMessage.sp = sp;
                linkMessage.context = mContext;
                linkMessage.chatUri = chatUri;
                linkMessage.urlPointList = urlPointList;
                linkMessage.imMessage = imMessage;
                linkMessage.isCollect = false;
                linkMessage.batchDeleteStateListener = batchDeleteStateListener;
                LinkUtils.changeLink(linkMessage);
            }
            // Reapplies initSpannableStringBuilder, the style object each LinkMessage referenced,
            // as the displayed text.
            mTextView.setText(initSpannableStringBuilder);
        }
    }

    /**
     * Replaces the limit outright, unlike the constructor, which subtracts from screen height.
     */
    public void setShowMaxY(int showMaxY) {
        this.maxShowY = showMaxY;
    }

    /**
     * Hides at once, unlike hideCursor's 100 ms delay; it cancels pending shows but not a pending
     * mHideRunnable.
     */
    public void onScollHide() {
        UcsLog.d(TAG, "onScollHide");
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.removeCallbacks(mShowSelectViewRunnable);
        if (mTextView != null && initSpannableStringBuilder != null) {
            mTextView.setText(initSpannableStringBuilder);
        }
        // Set before hiding so hideSelectView notifies a LongClickMenu tag.
        isDestory = true;
        hideSelectView();
    }

    private void hideSelectView() {
        isHide = true;
        if (mStartHandle != null) {
            mStartHandle.dismiss();
        }
        if (mEndHandle != null) {
            mEndHandle.dismiss();
        }
        if (isDestory && mTag != null && mTag instanceof LongClickMenu) {
            ((LongClickMenu) mTag).destorySelectableTextHelper();
        }
    }

    /**
     * Clears the selection, dismisses the handles and reapplies link spans; a handle touch cancels
     * it, so touching within hideCursor's 100 ms keeps the selection.
     */
    private Runnable mHideRunnable = () -> {
        resetSelectionInfo();
        hideSelectView();
        setURLSpan();
    };

    private void resetSelectionInfo() {
        mSelectionInfo.mSelectionContent = null;
        if (initSpannableStringBuilder != null) {
            mTextView.setText(initSpannableStringBuilder);
        }
    }


    /**
     * Main-looper handler, so every delayed show and hide touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A handle is a View inside its own unclipped PopupWindow; with the default 24dp at density 2
     * the diameter is 48 px, radius 24, and the popup is 48+80 = 128 px wide and 48+40 = 88 px
     * tall.
     */
    private class CursorHandle extends View {
        private Paint mPaint;
        private Paint mLinePaint;
        private PopupWindow mPopupWindow;
        /**
         * Initializers read mCursorHandleSize from the helper, which the constructor sets before
         * showSelectView creates any handle.
         */
        private int mCircleRadius = mCursorHandleSize / 2;
        private int mWidth = 2 * mCircleRadius;
        private int mHeight = 2 * mCircleRadius;
        private int mPadding = 40;
        private boolean isLeft;
        public int mLastX, mLastY;
        /**
         * Selection bounds captured on ACTION_DOWN; the end not being dragged stays anchored at
         * these values for the whole gesture.
         */
        private int mBeforeDragStart, mBeforeDragEnd;
        private int[] mTempCoors = new int[2];
        private int screenWith;

        public CursorHandle(boolean isLeft) {
            super(SelectableTextHelper.this.mContext);
            this.isLeft = isLeft;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(mCursorHandleColor);

            mLinePaint = new Paint();
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(mCursorHandleColor);
            mLinePaint.setStrokeWidth(8);

            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setClippingEnabled(false);

            mPopupWindow.setWidth(mWidth + mPadding * 2);
            mPopupWindow.setHeight(mHeight + mPadding);
            screenWith = DisplayUtil.getScreenWidth();
            invalidate();
        }

        /**
         * A left handle draws a dot near its top with a line running down; a right handle draws a
         * dot near its bottom with a line running up, both dots at half the circle radius.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (isLeft) {
                canvas.drawCircle(mPadding + mCircleRadius, mCircleRadius / 2, mCircleRadius / 2, mPaint);
                canvas.drawLine(mPadding + mCircleRadius, mCircleRadius / 2, mPadding + mCircleRadius, mCircleRadius + DisplayUtil.dp2px(getContext(), 20), mLinePaint);
            } else {
                canvas.drawCircle(mPadding + mCircleRadius, 2 * mCircleRadius + mPadding / 2, mCircleRadius / 2, mPaint);
                canvas.drawLine(mPadding + mCircleRadius, 2 * mCircleRadius + mPadding / 2, mPadding + mCircleRadius, mCircleRadius - DisplayUtil.dp2px(getContext(), 14), mLinePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any touch cancels a pending hide and clears isDestory, so grabbing a handle keeps
            // the selection alive.
            mHandler.removeCallbacks(mHideRunnable);
            isDestory = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBeforeDragStart = mSelectionInfo.mStart;
                    mBeforeDragEnd = mSelectionInfo.mEnd;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Subtracts the handle height so the offset is looked up above the touch
                    // point.
                    update(rawX, rawY - mHeight);
                    break;
                case MotionEvent.ACTION_UP:
                    // Only ACTION_UP reports the selection; ACTION_CANCEL falls through without a
                    // callback.
                    if (mSelectListener != null) {
                        mSelectListener.onTextSelected(SelectableTextHelper.this.mTag, mSelectionInfo.mSelectionContent);
                    }
                    break;
            }
            // Consuming every event, ACTION_DOWN included, is what makes later MOVE and UP events
            // reach this view.
            return true;
        }

        /**
         * Flips which selection end this handle follows and how it is drawn and placed.
         */
        private void changeDirection() {
            isLeft = !isLeft;
            invalidate();
        }

        public void dismiss() {
            mPopupWindow.dismiss();
        }

        /**
         * Converts a raw screen point into view coordinates, asks DisplayUtil for the text offset
         * near the handle's current end, and redraws the selection only when that offset differs.
         */
        public void update(int x, int y) {
            mLastX = x;
            mLastY = y;
            mTextView.getLocationInWindow(mTempCoors);
            int startPos = isLeft ? mSelectionInfo.mStart : mSelectionInfo.mEnd;
            int realX = x - mTempCoors[0];
            // Right limit is the view's right edge minus 22dp, and minus another 20dp for the
            // tv_msg view.
            int right = mTextView.getWidth() + mTempCoors[0];
            if (mTextView.getId() == R.id.tv_msg) {
                right -= DisplayUtil.dip2px(22);
                right -= DisplayUtil.dip2px(20);
            } else {
                right -= DisplayUtil.dip2px(22);
            }
            // 判断是否是带有emoji的文本
            if ((right < x) && containEmoji && mTextView.getLineCount() > 1) {
                // Past that limit in multi-line text with emoji, x is pushed to screen width minus
                // the view's left edge, i.e. far right.
                realX = screenWith - mTempCoors[0];
            }

            int realY = y - mTempCoors[1];

            int offset = DisplayUtil.getHysteresisOffset(mTextView, realX, realY, startPos);

            if (offset != startPos) {
                // Clears the stored text and shows the unselected rendering before selectText
                // applies the new highlight.
                resetSelectionInfo();
                if (isLeft) {
                    // Start dragged past the anchored end: the handles swap sides, e.g. selection
                    // 5..10 with start dragged to 14 becomes 10..14 and the other handle takes the
                    // start.
                    if (offset > mBeforeDragEnd) {
                        CursorHandle handle = getCursorHandle(false);
                        changeDirection();
                        handle.changeDirection();
                        mBeforeDragStart = mBeforeDragEnd;
                        selectText(mBeforeDragStart, offset);
                        handle.updateCursorHandle();
                    } else {
                        // -1 leaves the end unchanged; selectText swaps the ends if they arrive
                        // reversed.
                        selectText(offset, -1);
                    }
                    updateCursorHandle();

                } else {
                    // Mirror case: end dragged before the anchored start, e.g. 5..10 with end
                    // dragged to 2 becomes 2..5.
                    if (offset < mBeforeDragStart) {
                        CursorHandle handle = getCursorHandle(true);
                        handle.changeDirection();
                        changeDirection();
                        mBeforeDragEnd = mBeforeDragStart;
                        selectText(offset, mBeforeDragEnd);
                        handle.updateCursorHandle();
                    } else {
                        // Uses the anchored start from ACTION_DOWN, not the current mStart.
                        selectText(mBeforeDragStart, offset);
                    }
                    updateCursorHandle();
                }
            }
        }

        /**
         * Repositions an already-shown popup from the cached layout; any exception, such as a null
         * mLayout, is printed and the handle stays where it was.
         */
        private void updateCursorHandle() {
            try {
                mTextView.getLocationInWindow(mTempCoors);
                Layout layout = mLayout;
                // With an 88 px popup, a start handle rises 88 px above the line bottom and an end
                // handle 66 px (88/4 = 22, times 3).
                int fixY = isLeft ? mPopupWindow.getHeight() : mPopupWindow.getHeight() / 4 * 3;
                int fixX = isLeft ? mPopupWindow.getWidth() / 4 : -mPopupWindow.getWidth() / 4;
                if (isLeft) {
                    int y = layout.getLineBottom(layout.getLineForOffset(mSelectionInfo.mStart)) + getExtraY() - fixY;
                    y = Math.max(y, minShowY);
                    // -1 width and height keep the popup's current size.
                    mPopupWindow.update((int) layout.getPrimaryHorizontal(mSelectionInfo.mStart) - mWidth + getExtraX() + fixX, y, -1, -1);
                } else {
                    int y = layout.getLineBottom(layout.getLineForOffset(mSelectionInfo.mEnd)) + getExtraY() - fixY;
                    y = Math.min(y, maxShowY);
                    mPopupWindow.update((int) layout.getPrimaryHorizontal(mSelectionInfo.mEnd) + getExtraX() + fixX, y, -1, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * First placement from layout coordinates of an offset: x is the horizontal position, y
         * the line bottom; the same clamps as updateCursorHandle apply.
         */
        public void show(int x, int y) {
            mTextView.getLocationInWindow(mTempCoors);

            // The start handle is shifted left by its circle width, while updateCursorHandle
            // shifts it by mWidth in the same way.
            int fixX = isLeft ? mWidth : 0;
            int fixY = isLeft ? mPopupWindow.getHeight() : mPopupWindow.getHeight() / 4 * 3;

            int offsetX = isLeft ? mPopupWindow.getWidth() / 4 : -mPopupWindow.getWidth() / 4;
            y = y + getExtraY() - fixY;
            if (isLeft) {
                y = Math.max(y, minShowY);
            } else {
                y = Math.min(y, maxShowY);
            }
            mPopupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x - fixX + getExtraX() + offsetX, y);

        }

        /**
         * Converts layout x to window x: view left plus left padding, minus the popup padding so
         * the drawn circle lines up; mTempCoors must be refreshed by getLocationInWindow first, as
         * every caller does.
         */
        public int getExtraX() {
            return mTempCoors[0] - mPadding + mTextView.getPaddingLeft();
        }

        /**
         * Converts layout y to window y from the view's top and top padding; relies on mTempCoors
         * like getExtraX.
         */
        public int getExtraY() {
            return mTempCoors[1] + mTextView.getPaddingTop();
        }

    }


    /**
     * When true, showSelectView goes back to the full-text rendering and notifies the listener.
     */
    private boolean isNeedReset = false;

    private static final int DEFAULT_SHOW_DURATION = 100;

    public void show(boolean reset) {
        isNeedReset = reset;
        // First of two 100 ms delays: this one runs showSelectView, which posts the handle
        // display.
        mHandler.postDelayed(mShowRunnable, DEFAULT_SHOW_DURATION);
    }

    private Runnable mShowRunnable = this::showSelectView;

    public void showSelectView() {
        try {
            UcsLog.d(TAG, "showSelectView");
            isHide = false;

            if (mStartHandle == null) {
                mStartHandle = new CursorHandle(true);
            }
            if (mEndHandle == null) {
                mEndHandle = new CursorHandle(false);
            }

            // Offsets are set to the whole text on every show.
            mSelectionInfo.mStart = 0;
            mSelectionInfo.mEnd = mTextView.length();

            if (isNeedReset) {
                lastSpannableStringBuilder = selectAllSpannableStringBuilder;
            }
            try {
                // A failure here leaves mSelectionContent as it was and still shows the text.
                mSelectionInfo.mSelectionContent = lastSpannableStringBuilder.subSequence(mSelectionInfo.mStart, mSelectionInfo.mEnd).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTextView.setText(lastSpannableStringBuilder);
            // Second delay; showCursorHandle falls back to the cached layout if getLayout returns
            // null.
            mHandler.postDelayed(mShowSelectViewRunnable, DEFAULT_SHOW_DURATION);
            if (mSelectListener != null && isNeedReset) {
                mSelectListener.onTextSelected(mTag, mSelectionInfo.mSelectionContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.d(TAG, "showSelectView Exception e:" + e.getMessage());
        }
    }

    /**
     * Returns early if a hide happened between the two posts.
     */
    private final Runnable mShowSelectViewRunnable = new Runnable() {
        @Override
        public void run() {
            UcsLog.d(TAG, "mShowSelectViewRunnable isHide:" + isHide);
            if (isHide) return;
            if (mStartHandle != null) {
                showCursorHandle(mStartHandle);
            }
            if (mEndHandle != null) {
                showCursorHandle(mEndHandle);
            }
        }
    };

    public void hideCursor() {
        isDestory = true;
        // Delayed so that a handle touch within 100 ms can cancel the hide.
        mHandler.postDelayed(mHideRunnable, 100);
    }

    /**
     * Immediate teardown that leaves isDestory alone, so no LongClickMenu callback; a pending
     * handle post still returns early because isHide is true.
     */
    public void destory() {
        isHide = true;
        mHandler.removeCallbacks(mShowRunnable);
        if (mStartHandle != null) {
            mStartHandle.dismiss();
        }
        if (mEndHandle != null) {
            mEndHandle.dismiss();
        }
        mSelectionInfo.mSelectionContent = null;
        if (initSpannableStringBuilder != null) {
            mTextView.setText(initSpannableStringBuilder);
        }
    }

    /**
     * Places a handle at its end of the selection, keeping mLayout current when the view has a
     * layout and giving up if neither layout exists.
     */
    private void showCursorHandle(CursorHandle cursorHandle) {
        try {
            Layout layout = mTextView.getLayout();
            if (layout != null) {
                mLayout = layout;
            } else {
                if (mLayout == null) {
                    return;
                }
                layout = mLayout;
            }
            int offset = cursorHandle.isLeft ? mSelectionInfo.mStart : mSelectionInfo.mEnd;
            cursorHandle.show((int) layout.getPrimaryHorizontal(offset), layout.getLineBottom(layout.getLineForOffset(offset)));
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.d(TAG, "------showCursorHandle e:" + e.getMessage());
        }
    }

    /**
     * -1 keeps that end unchanged, and reversed ends are swapped, e.g. end 8 with selectText(12,
     * -1) gives 8..12; the highlight is rebuilt from the full-selection rendering, falling back to
     * the unselected text if FaceParser returns null.
     */
    private void selectText(int startPos, int endPos) {
        try {
            if (startPos != -1) {
                mSelectionInfo.mStart = startPos;
            }
            if (endPos != -1) {
                mSelectionInfo.mEnd = endPos;
            }
            if (mSelectionInfo.mStart > mSelectionInfo.mEnd) {
                int temp = mSelectionInfo.mStart;
                mSelectionInfo.mStart = mSelectionInfo.mEnd;
                mSelectionInfo.mEnd = temp;
            }

            lastSpannableStringBuilder = FaceParser.getInstance().addSelectTextSpans2(mContext, selectAllSpannableStringBuilder, mSelectionInfo.mStart, mSelectionInfo.mEnd);
            if (lastSpannableStringBuilder == null) {
                UcsLog.d(TAG, "selectText lastSpannableStringBuilder == null and startPos:[" + startPos + "] endPos:[" + endPos + "]");
                lastSpannableStringBuilder = initSpannableStringBuilder;
            }
            // Selected text is copied from the rendering being shown, so it matches what the user
            // sees.
            mSelectionInfo.mSelectionContent = lastSpannableStringBuilder.subSequence(mSelectionInfo.mStart, mSelectionInfo.mEnd).toString();
            mTextView.setText(lastSpannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.d(TAG, "selectText startPos:[" + startPos + "] endPos:[" + endPos + "] Exception e:[" + e.getMessage() + "]");
        }
    }

    /**
     * Chooses by the current isLeft, so after swaps it still returns whichever handle now sits on
     * that side; mStartHandle must already exist.
     */
    private CursorHandle getCursorHandle(boolean isLeft) {
        return mStartHandle.isLeft == isLeft ? mStartHandle : mEndHandle;
    }

    private OnSelectListener mSelectListener;

    /**
     * The tag is passed back in every callback and, if it is a LongClickMenu, told to drop this
     * helper on a destroying hide.
     */
    public void setSelectListener(View tag, OnSelectListener listener) {
        mTag = tag;
        mSelectListener = listener;
    }

    /**
     * The text view and content are required; setImMessage must be called before build because the
     * constructor reads imMessage.isGroupNotice.
     */
    public static class Builder {
        private TextView mTextView;
        public String content;
        public ImMessage imMessage;
        public LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;
        private int mCursorHandleColor = 0xFF1379D6;
        private int mSelectedColor = 0xFFAFE1F4;
        /**
         * Converted to pixels in the helper's constructor.
         */
        private float mCursorHandleSizeInDp = 24;
        /**
         * When positive, subtracted from screen height to give the end handle's lowest y.
         */
        public int showMaxY;
        public String chatRoomUri;
        public boolean isPubAcc;
        public boolean isTranslateMsg;

        public Builder(TextView textView, String content) {
            mTextView = textView;
            this.content = content;
        }

        public Builder setCursorHandleColor(@ColorInt int color) {
            mCursorHandleColor = color;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float sizeInDp) {
            mCursorHandleSizeInDp = sizeInDp;
            return this;
        }

        public Builder setSelectedColor(@ColorInt int color) {
            mSelectedColor = color;
            return this;
        }

        public Builder setMaxY(int maxy) {
            showMaxY = maxy;
            return this;
        }

        public Builder setIsPubAcc(boolean isPubAcc) {
            this.isPubAcc = isPubAcc;
            return this;
        }

        public Builder setChatRoomUri(String chatRoomUri) {
            this.chatRoomUri = chatRoomUri;
            return this;
        }

        public Builder setImMessage(ImMessage imMessage) {
            this.imMessage = imMessage;
            return this;
        }

        public Builder setBatchDeleteStateListener(LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener) {
            this.batchDeleteStateListener = batchDeleteStateListener;
            return this;
        }

        public Builder setIsTranslateMsg(boolean isTranslateMsg) {
            this.isTranslateMsg = isTranslateMsg;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }

}
