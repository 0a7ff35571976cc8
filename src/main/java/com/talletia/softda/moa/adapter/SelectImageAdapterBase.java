/*
 * Grid adapter for choosing images and videos from a list of file paths, where the item
 * "openCamera" stands for a camera tile. convert binds each cell: it loads the thumbnail, using an
 * edited path if one was recorded through addEditImage and a video frame for videos. It also sets
 * the selection badge, numbered by the item's place in the selection list. Taps on the badge reach
 * ImageSelectedClickListener, which checks the file, applies the cap, updates the selection,
 * reports the count through TextCallback and informs CompressPicUtil. The selection list is
 * static, so every instance shares it until clearSelectImageList empties it.
 */
package com.talletia.softda.moa.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.moa.imageutil.BaseCommonAdapter;
import com.talletia.softda.moa.imageutil.ViewHolder;
import com.talletia.softda.moa.smallvideo.videocompressor.VideoCompress;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.CompressPicUtil;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapterBase extends BaseCommonAdapter<String> {
    private Context mContext;
    private View.OnClickListener clickListener;
    /**
     * Kept in the order items were chosen; an item's index plus one is the number shown on its
     * badge.
     */
    private static List<String> mSelectedImageList = new ArrayList<String>();

    /**
     * Parallel to the next list: the same index pairs an original path with its edited path, and
     * addEditImage keeps the two aligned.
     */
    private List<String> mEditBeforeImagePathList = new ArrayList<>();
    private List<String> mEditLaterImagePathList = new ArrayList<>();

    private TextCallback textcallback = null;
    private boolean feedBackFlag = false;

    /**
     * The click check uses this only when isFromRN is set, while addSelectImage always uses it.
     */
    private int maxSelect = SystemUtil.MAX_SELECTED_IMG;

    private boolean isFromRN = false;

    /**
     * @param context        上下文
     * @param datas          GridView的数据源
     * @param layoutId       GridView的item布局文件
     * @param clickListener  图片的点击监听
     */
    public SelectImageAdapterBase(Context context,
            List<String> datas,
            int layoutId,
            View.OnClickListener clickListener
            ) {
        super(context, datas, layoutId);
        this.mContext = context;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the contents of mDatas in place without notifying, so the caller must refresh the
     * grid.
     */
    public void setData(List<String> datas) {
        this.mDatas.clear();
        this.mDatas.addAll(datas);
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the current data.
     */
    public void replaceDataList(int position, String replacePath) {
        this.mDatas.set(position, replacePath);
    }

    public void setFeedBackFlag(boolean feedBackFlag) {
        this.feedBackFlag = feedBackFlag;
        // The cap becomes 3 whatever flag is passed; when the flag is true, the click check also
        // uses 3 ahead of the isFromRN setting.
        maxSelect = 3;
    }

    public void setMaxSelect(boolean isFromRN, int maxSelect) {
        this.isFromRN = isFromRN;
        this.maxSelect = maxSelect;
    }

    public interface TextCallback {
        void onListen(int count);

    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    @Override
    public void convert(final int position, final ViewHolder helper,
            final String item) {

        // Cells are recycled, so the placeholder picture, the empty badge and the hidden video tag
        // are restored before the new item loads.
        helper.setImageResource(R.id.iv_item_image, R.drawable.pictures_no);
        helper.setImageResource(R.id.iv_item_select,
                R.drawable.unselected_iamge_item_num_backgroud);

        LinearLayout videoTag = (LinearLayout) helper.getView(R.id.ll_item_video_type);
        videoTag.setVisibility(View.GONE);
        /**
         * 加载图片
         */
        if(item.equals("openCamera")){
           helper.setImageByResources(R.id.iv_item_image);
        }else if (StringUtils.isVideoFile(item)) {
            videoTag.setVisibility(View.VISIBLE);
            // Uses the video's own path when no thumbnail path comes back, and shows its duration
            // text.
            String videoThumb = VideoCompress.getVideoThumb(item);
            if (TextUtils.isEmpty(videoThumb)) {
                helper.setImageByUrl(R.id.iv_item_image, item);
            } else {
                helper.setImageByUrl(R.id.iv_item_image, videoThumb);
            }
            helper.setText(R.id.video_time,
                    VideoCompress.getDuration(item));
        } else {
            // An image with a recorded edit shows the edited file in place of the original.
            int index = mEditBeforeImagePathList.indexOf(item);
            if (index != -1) {
                helper.setImageByUrl(R.id.iv_item_image,
                        mEditLaterImagePathList.get(index));
            } else {
                helper.setImageByUrl(R.id.iv_item_image,
                        item);
            }
        }

        ImageView mImageView = (ImageView) helper.getView(R.id.iv_item_image);
        ImageView mSelect = (ImageView) helper.getView(R.id.iv_item_select);
        TextView mTextSeclect = (TextView) helper.getView(R.id.iv_item_select_num);

        // The path tag lets the shared click listener tell which item was tapped; the badge
        // carries the position.
        mImageView.setTag(R.id.select_img_path, item);
        mSelect.setTag(position);

        // 设置imageview的点击事件
        mImageView.setOnClickListener(clickListener);
        mImageView.setColorFilter(null);
        // The camera tile gets no badge and no selection listener.
        if(item.equals("openCamera")){
            mSelect.setVisibility(View.GONE);
        }else
        {
            mSelect.setVisibility(View.VISIBLE);
            // 设置checkbox的点击事件
            mSelect.setOnClickListener(new ImageSelectedClickListener(mImageView,
                            mSelect, item, mTextSeclect));
        }

        // For example, the third item chosen has index 2 and shows "3".
        int index = mSelectedImageList.indexOf(item);
        /**
         * 设置选中状态
         */
        if (index != -1) {
            mSelect.setImageResource(R.drawable.selected_image_item_num_backgroud);
            mTextSeclect.setText(String.valueOf(index + 1));
        } else {
            mSelect.setImageResource(R.drawable.unselected_iamge_item_num_backgroud);
            mTextSeclect.setText("");
        }
    }

    public class ImageSelectedClickListener implements  View.OnClickListener {
        private ImageView mItemImageView;
        private ImageView mSelectImageView;
        private String mImagePath;
        private TextView mSelectImageNumView;

        public ImageSelectedClickListener(ImageView mItemImageView, ImageView mSelectImageView, String mImagePath, TextView mSelectImageNumView) {
            this.mItemImageView = mItemImageView;
            this.mSelectImageView = mSelectImageView;
            this.mImagePath = mImagePath;
            this.mSelectImageNumView = mSelectImageNumView;
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_item_select)
            {
                // 已经选择过该图片
                if (mSelectedImageList.contains(mImagePath)) {
                    mSelectedImageList.remove(mImagePath);
                    mSelectImageView
                            .setImageResource(R.drawable.unselected_iamge_item_num_backgroud);
                    mSelectImageNumView.setText("");
                    notifyDataSetChanged();
                    mItemImageView.setColorFilter(null);
                    if (textcallback != null)
                        textcallback.onListen(mSelectedImageList.size());
                    if (!StringUtils.isVideoFile(mImagePath)){
                        CompressPicUtil.PicInfoBean bean = new CompressPicUtil.PicInfoBean(mImagePath, false);
                        CompressPicUtil.getInstance().select(bean);
                    }
                }

                // 未选择该图片
                else {
                    // The cap is 3 in feedback mode, otherwise maxSelect when isFromRN is set,
                    // otherwise the system default.
                    int maxSelected = SystemUtil.MAX_SELECTED_IMG;
                    if(feedBackFlag) {
                        maxSelected = 3;
                    } else
                    if (isFromRN) {
                        maxSelected = maxSelect;
                    }

                    // Casts mContext to Activity, so a non-Activity context throws
                    // ClassCastException here.
                    UcsLog.i(((Activity) mContext).getClass().getSimpleName(), "picSelectPath->" + mImagePath);
                    File picSelectFile = new File(mImagePath);
                    // Missing or zero-length files are refused with a toast before the cap is
                    // checked.
                    if(!picSelectFile.exists() || picSelectFile.length() == 0){
                        UcsLog.i(((Activity) mContext).getClass().getSimpleName(), "picSelectPath!!->"+mImagePath
                                + ",exists->"
                                + picSelectFile.exists()
                                + ",length"+picSelectFile.length());
                    Toast.makeText(mContext, mContext.getString(R.string.str_select_image_file_corrupted), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Videos must end in ".mp4" (case-sensitive) and pass isSupportedToFormat. The
                    // too-long message uses the seconds variant when the seconds value is
                    // non-zero.
                    if (StringUtils.isVideoFile(mImagePath)) {

                        //只允许选择mp4视频
                        if(!mImagePath.endsWith(".mp4"))
                        {
                            Toast.makeText(mContext,  mContext.getString(R.string.str_unsupported_format_video), Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        //时长超出限制的视频不能被选择
                        if(!VideoCompress.isSupportedToFormat(mImagePath)){
                            String str = String.format(mContext.getString(R.string.str_video_length_to_long), VideoCompress.SUPPORTED_FORMAT_MAX_TIME);
                            if(VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND != 0)
                            {
                                str = String.format(mContext.getString(R.string.str_video_length_to_long_of_second), VideoCompress.SUPPORTED_FORMAT_MAX_TIME,VideoCompress.SUPPORTED_FORMAT_MAX_TIME_OF_SECOND);
                            }

                            Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
                            return ;
                        }
                    }

                    // The new path goes to the end, so the list size equals its number. Only this
                    // cell is updated, with no full redraw.
                    if (mSelectedImageList.size() < maxSelected) {
                        mSelectedImageList.add(mImagePath);
                        mSelectImageView
                                .setImageResource(R.drawable.selected_image_item_num_backgroud);
                        mSelectImageNumView.setText(String.valueOf(mSelectedImageList.size()));
                        if (textcallback != null)
                            textcallback.onListen(mSelectedImageList.size());
                        if (!StringUtils.isVideoFile(mImagePath)){
                            CompressPicUtil.PicInfoBean bean = new CompressPicUtil.PicInfoBean(mImagePath, true);
                            CompressPicUtil.getInstance().select(bean);
                        }
                    }

                    else {

                        // At the cap, the toast wording depends on whether video selection is
                        // switched on.
                        if (Constants.OPEN_SELECTED_MEDIA_OF_VIDEO) {
                            Toast.makeText(
                                    mContext,
                                    String.format(
                                            mContext.getString(R.string.str_select_imgorvideo_max_count),
                                            maxSelected), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                        mContext,
                                        String.format(
                                                mContext.getString(R.string.str_select_max_count),
                                                maxSelected), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the selection into a new array in the order items were chosen.
     */
    public String[] getSelectImageList() {
        String[] selectItemList = new String[mSelectedImageList.size()];

        int i = 0;
        for (String itemSelected : mSelectedImageList) {
            selectItemList[i++] = itemSelected;
        }

        return selectItemList;

    }

    /**
     * Clears the static list, which changes the selection seen by every instance.
     */
    public void clearSelectImageList() {
        mSelectedImageList.clear();
    }

    public void clearEditImageList() {
        mEditBeforeImagePathList.clear();
        mEditLaterImagePathList.clear();
    }


    public void addSelectImage(String selectImgPath) {
        // Duplicates and items past maxSelect are dropped silently; no callback, compression
        // notice or redraw follows.
        if (mSelectedImageList.size() < maxSelect && (!mSelectedImageList.contains(selectImgPath))) {
            mSelectedImageList.add(selectImgPath);
        }
    }

    public void addEditImage(String editImgPath, String editImgPathLater) {
        // Looks up by original path only, so editing a.jpg twice keeps just the latest edited
        // path, while passing an edited path as the original starts a new pair.
        int index = mEditBeforeImagePathList.indexOf(editImgPath);
        if (index != -1) {
            mEditLaterImagePathList.set(index, editImgPathLater);
            return;
        }
        mEditBeforeImagePathList.add(editImgPath);
        mEditLaterImagePathList.add(editImgPathLater);
    }
}
