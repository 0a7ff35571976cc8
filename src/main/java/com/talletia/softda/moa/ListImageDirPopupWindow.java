/*
 * Presents a list of image folders in a popup anchored to a view and marks the chosen folder with
 * a check icon. initViews binds a ListImageDirAdapterBase over the folder list to the list view.
 * initEvents forwards item clicks to an OnImageDirSelected listener, updating the adapter's
 * selected position first. showPopupWindow toggles the popup beside an anchor, and the adapter
 * fills each row with the folder name, a cover or video thumbnail, and a count.
 */
package com.talletia.softda.moa;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talletia.softda.R;
import com.talletia.softda.moa.bean.ImageFolderInfoBean;
import com.talletia.softda.moa.imageutil.BaseCommonAdapter;
import com.talletia.softda.moa.imageutil.BasePopupWindowForListView;
import com.talletia.softda.moa.imageutil.ViewHolder;
import com.talletia.softda.moa.smallvideo.videocompressor.VideoCompress;
import com.talletia.softda.util.Constants;

import java.util.List;

public class ListImageDirPopupWindow extends BasePopupWindowForListView<ImageFolderInfoBean>
{
    private RoundCornerListView mListDir;
    private ListImageDirAdapterBase mAdapter;
    private OnImageDirSelected mImageDirSelected;

    public interface OnImageDirSelected
    {
        void selected(int position);
    }

    public ListImageDirPopupWindow(int width, int height, List<ImageFolderInfoBean> datas, View convertView)
    {
        super(convertView, width, height, true, datas);
    }

    @Override
    public void initViews()
    {
        mListDir = (RoundCornerListView) findViewById(R.id.id_list_dir);
        // context and mDatas are fields inherited from the base class, and they supply the
        // adapter's context and rows.
        mAdapter = new ListImageDirAdapterBase(context, mDatas, R.layout.select_image_dir_list_item);
        mListDir.setAdapter(mAdapter);
    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected)
    {
        this.mImageDirSelected = mImageDirSelected;
    }

    @Override
    public void initEvents()
    {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Without a listener, a click changes nothing, not even the check mark. With one,
                // the selection is redrawn before the listener is told the position.
                if (mImageDirSelected != null)
                {
                    mAdapter.setSelectPos(position);
                    mAdapter.notifyDataSetChanged();
                    mImageDirSelected.selected(position);
                }
            }
        });
    }

    @Override
    public void init()
    {
    }

    /**
     * 显示pop
     */
    public void showPopupWindow(View view)
    {
        // 判断是否在显示
        if (!isShowing())
        {
            // 根据view在屏幕上的位置手动设置x，y
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // For example, an anchor at screen position (100, 400) gives offsets (110, 400) with
            // top-right gravity. Calling this again while the popup is shown dismisses it instead.
            showAtLocation(view, Gravity.TOP | Gravity.RIGHT, location[0] + 10, location[1]);
        }
        else
        {
            dismiss();
        }
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params)
    {
    }

    /**
     * 文件夹列表适配器
     */
    public class ListImageDirAdapterBase extends BaseCommonAdapter<ImageFolderInfoBean>
    {
        /**
         * Starts at 0, so the first folder is checked until a click moves the selection.
         */
        private int selectPos = 0;

        private Context mContext;

        public ListImageDirAdapterBase(Context context, List<ImageFolderInfoBean> datas, int layoutId)
        {
            super(context, datas, layoutId);
            this.mContext = context;
        }

        public int getSelectPos()
        {
            return selectPos;
        }

        public void setSelectPos(int selectPos)
        {
            this.selectPos = selectPos;
        }

        @Override
        public void convert(int pos, ViewHolder viewHolder, ImageFolderInfoBean imageFolderInfoBean)
        {
            viewHolder.setText(R.id.id_dir_item_name, imageFolderInfoBean.getFolderName());
            // A non-empty video thumbnail for the cover path is shown instead of the cover image
            // itself.
            String videoThumb = VideoCompress.getVideoThumb(imageFolderInfoBean.getCoverImagePath());
            if (TextUtils.isEmpty(videoThumb))
            {
                viewHolder.setImageByUrl(R.id.id_dir_item_image, imageFolderInfoBean.getCoverImagePath());
            }
            else
            {
                viewHolder.setImageByUrl(R.id.id_dir_item_image, videoThumb);
            }

            // The flag picks which count format string is used; both formats receive the folder's
            // total count.
            if (Constants.OPEN_SELECTED_MEDIA_OF_VIDEO)
            {
                viewHolder.setText(R.id.id_dir_item_count, String.format(mContext.getString(R.string.str_select_dir_count), imageFolderInfoBean.getImageToatlCount()));
            }
            else
            {
                viewHolder.setText(R.id.id_dir_item_count, String.format(mContext.getString(R.string.str_select_dir_image_count), imageFolderInfoBean.getImageToatlCount()));
            }


            ImageView ivCheckedDir = (ImageView) viewHolder.getView(R.id.iv_cheched_dir);
            // Only the row at selectPos shows the check icon. Every other row is set to GONE, so a
            // reused row does not keep an earlier check.
            if (pos == selectPos)
            {
                ivCheckedDir.setVisibility(View.VISIBLE);
            }
            else
            {
                ivCheckedDir.setVisibility(View.GONE);
            }
        }

    }

}
