/*
 * Feeds an AdapterView list with the picker's folders, one row per folder, built in code.
 * refreshData swaps the list and setSelectIndex moves the highlight. getView fills each row from
 * its ImageFolder, reusing rows the list hands back.
 */
package cn.com.talletia.commonutils.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.commonutils.imagepicker.bean.ImageFolder;

/**
 * 文件夹列表: one row per folder with its cover, its name and its image count; the selected folder
 * is highlighted.
 */
public class ImageFolderAdapter extends BaseAdapter {

    private final Activity activity;
    private List<ImageFolder> imageFolders;
    /**
     * Index of the highlighted row; 0, the first folder, by default.
     */
    private int selectIndex = 0;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount never fails.
        this.imageFolders = folders == null ? new ArrayList<>() : folders;
    }

    public void refreshData(List<ImageFolder> folders) {
        this.imageFolders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Redraws only when the index actually changes.
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // The row is built only once; reused rows keep the cover as child 0 and the name as
            // child 1, which the casts below depend on.
            row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 8 dp in pixels: at density 2, pad is 16 px and the cover is 7 × 16 = 112 px square.
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(pad * 7, pad * 7));
            TextView name = new TextView(activity);
            name.setPadding(pad, 0, 0, 0);
            name.setTextColor(Color.BLACK);
            row.addView(name);
        }
        ImageFolder folder = getItem(position);
        // A folder with no image list shows a count of 0.
        int count = folder.getImages() == null ? 0 : folder.getImages().size();
        if (folder.getCover() != null) {
            Glide.with(activity).load(folder.getCover().getPath()).into((ImageView) row.getChildAt(0));
        } else {
            // Loading null makes Glide drop the earlier request on this view, so a reused row does
            // not keep the previous folder's cover.
            Glide.with(activity).load((String) null).into((ImageView) row.getChildAt(0));
        }
        ((TextView) row.getChildAt(1)).setText(folder.getName() + " (" + count + ")");
        // Every row sets its background, so a reused row never keeps an old highlight.
        row.setBackgroundColor(position == selectIndex ? 0xFFE3F2FD : Color.WHITE);
        return row;
    }
}
