/*
 * Shows picked media paths in a RecyclerView, where each cell is an image, a video thumbnail with
 * its duration, or a camera tile for the openCamera entry. An image that has been edited is shown
 * from its edited copy: a path found in the before-edit list is swapped for the path at the same
 * index in the after-edit list. Tapping a cell stores its position in newIndex and calls the
 * listener's skipPager when it differs from oldIndex. The next bind draws a border on the cell at
 * newIndex. oldIndex and newIndex use -1 for none and can also be set from outside through their
 * setters.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.talletia.softda.R;
import com.talletia.softda.moa.smallvideo.videocompressor.VideoCompress;
import com.talletia.softda.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectImageRecyclerAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Paths shown in order, one cell each; the string openCamera marks the camera cell.
     */
    private ArrayList<String> selectImagePathList;
    /**
     * Parallel to mEditLaterImagePathList: entry i here is replaced on screen by entry i there.
     */
    private List<String> mEditBeforeImagePathList = new ArrayList<>();
    private List<String> mEditLaterImagePathList = new ArrayList<>();

    /**
     * Position the caller treats as current; a tap on it does not call skipPager. -1 means none.
     */
    private int oldIndex = -1;
    /**
     * Last tapped position, or -1; the cell at this position gets the border when bound.
     */
    private int newIndex = -1;

    //define interface
    public interface OnCheckedSelectedListener {
        /**
         * Receives the adapter position of a tapped cell that differs from oldIndex.
         */
        void skipPager(int position);
    }

    private OnCheckedSelectedListener onCheckedSelectedListener;

    public int getOldIndex() {
        return oldIndex;
    }

    public void setOldIndex(int oldIndex) {
        this.oldIndex = oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }

    public void setNewIndex(int newIndex) {
        this.newIndex = newIndex;
    }

    public void setOnCheckedSelectedListener(OnCheckedSelectedListener listener) {
        this.onCheckedSelectedListener = listener;
    }

    public class SelectImageHolder extends RecyclerView.ViewHolder {
        public ImageView selectImageView;
        public LinearLayout timeLinearLayout;
        public TextView videoTimeTextView;
        public ImageView border;
        /**
         * Defaults read from the inflated layout, so onBindViewHolder can undo the padding and
         * scale type that setImageByResources applies to the camera cell.
         */
        private final ImageView.ScaleType defaultScaleType;
        private final int defaultPaddingLeft;
        private final int defaultPaddingTop;
        private final int defaultPaddingRight;
        private final int defaultPaddingBottom;


        public SelectImageHolder(View view) {
            super(view);
            selectImageView = view.findViewById(R.id.select_image);
            timeLinearLayout = view.findViewById(R.id.ll_item_video_type);
            videoTimeTextView = view.findViewById(R.id.video_time);
            border = view.findViewById(R.id.select_image_checked_border);
            defaultScaleType = selectImageView.getScaleType();
            defaultPaddingLeft = selectImageView.getPaddingLeft();
            defaultPaddingTop = selectImageView.getPaddingTop();
            defaultPaddingRight = selectImageView.getPaddingRight();
            defaultPaddingBottom = selectImageView.getPaddingBottom();
            // The click reads the holder's adapter position at click time, so it matches the item
            // currently bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // newIndex is stored even when no callback follows; getAdapterPosition returns
                    // -1 (RecyclerView.NO_POSITION) when the holder has no position, and that
                    // skips the call. onCheckedSelectedListener must be set before any cell is
                    // tapped.
                    newIndex = getAdapterPosition();
                    if (newIndex != oldIndex && newIndex != -1) {
                        onCheckedSelectedListener.skipPager(newIndex);
                    }
                }
            });
        }

        public void setImageByUrl(String path) {
            // Loads the path through GlideUtils, with a placeholder while loading and an error
            // drawable on failure, fitted to the view.
            GlideUtils.INSTANCE.loadImage(mContext, path, selectImageView,
                new GlideOptions.Builder()
                    .placeHolderResId(R.drawable.pictures_no)
                    .errorResId(R.drawable.msg_receive_large_failed)
                    .noDiskCacheEnable().fitCenter().build());
        }

        public void setImageResource(final int resId) {
            selectImageView.setImageResource(resId);
        }

        public void setImageByResources() {
            // A fixed 18-pixel padding and center-inside scaling frame the camera icon; both are
            // reset for other cells in onBindViewHolder.
            selectImageView.setPadding(18, 18, 18, 18);
            selectImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            GlideUtils.INSTANCE.loadImage(mContext, R.drawable.rnopencamera, selectImageView, null);
        }

        public void setText(String time) {
            videoTimeTextView.setText(time);
        }

        public void showBorder() {
            border.setVisibility(View.VISIBLE);
        }

        public void hideBorder() {
            border.setVisibility(View.GONE);
        }

    }

    /**
     * All three lists are kept by reference; the two edit lists must stay aligned index by index.
     */
    public ShowSelectImageRecyclerAdpter(Context context, ArrayList<String> selectImagePathList,
        ArrayList<String> mEditBeforeImagePathList, ArrayList<String> mEditLaterImagePathList) {
        this.mContext = context;
        this.selectImagePathList = selectImagePathList;
        this.mEditBeforeImagePathList = mEditBeforeImagePathList;
        this.mEditLaterImagePathList = mEditLaterImagePathList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.show_select_image_item , parent, false);
        return new SelectImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectImageHolder myHolder = (SelectImageHolder) holder;
        // Holders are recycled, so the placeholder, padding, scale type, border and time label are
        // reset before this item's content is applied.
        myHolder.setImageResource(R.drawable.pictures_no);
        myHolder.selectImageView.setPadding(myHolder.defaultPaddingLeft, myHolder.defaultPaddingTop,
            myHolder.defaultPaddingRight, myHolder.defaultPaddingBottom);
        myHolder.selectImageView.setScaleType(myHolder.defaultScaleType);
        myHolder.hideBorder();
        final LinearLayout timeLinearLayout = myHolder.timeLinearLayout;
        timeLinearLayout.setVisibility(View.GONE);
        // The camera entry is matched by exact string.
        if (selectImagePathList.get(position).equals("openCamera")) {
            myHolder.setImageByResources();
        } else if (StringUtils.isVideoFile(selectImagePathList.get(position))) {
            timeLinearLayout.setVisibility(View.VISIBLE);
            myHolder.setImageByUrl(selectImagePathList.get(position));
            // The duration text is read for the file again on every bind.
            myHolder.setText(VideoCompress.getVideoDuration(selectImagePathList.get(position)));
        } else {
            // Example: before [a, b] and after [a2, b2]; path b gives index 1, so b2 is loaded. A
            // path absent from the before list loads itself.
            int index = mEditBeforeImagePathList.indexOf(selectImagePathList.get(position));
            if (index != -1) {
                myHolder.setImageByUrl(mEditLaterImagePathList.get(index));
            } else {
                myHolder.setImageByUrl(selectImagePathList.get(position));
            }
        }
        // Only the newIndex cell shows a border; a tap changes newIndex but asks for no redraw, so
        // the border moves when cells are rebound.
        if (newIndex != -1 && position == newIndex) {
            myHolder.showBorder();
        } else {
            myHolder.hideBorder();
        }
        // Clears any color filter left on a recycled image view.
        myHolder.selectImageView.setColorFilter(null);
    }

    @Override
    public int getItemCount() {
        return selectImagePathList.size();
    }
}
