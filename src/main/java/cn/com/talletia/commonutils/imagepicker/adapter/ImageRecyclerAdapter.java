/*
 * Shows the images of a folder in a RecyclerView, with cells built in code and sized from the
 * grid's span count. When ImagePicker shows the camera, position 0 is a camera cell and every
 * image sits one position later. getItem, getItemViewType and getItemCount all account for this.
 * Clicks on an image go to the listener, a click on the camera cell starts takePicture, and the
 * check box reads and changes the selection held in ImagePicker.INSTANCE.
 */
package cn.com.talletia.commonutils.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cn.com.talletia.app.base.R;
import cn.com.talletia.commonutils.imagepicker.ImagePicker;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

/**
 * 图片网格: one square cell per image, after a camera cell when the picker shows the camera. In
 * multi mode each cell has a check box that adds the image to the selection, up to the limit.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A click on an image cell; position counts the camera cell. */
    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    private final Activity activity;
    /**
     * The mode, limit and selection are read from the shared picker on every bind, so changes to
     * them take effect on the next refresh.
     */
    private final ImagePicker imagePicker = ImagePicker.INSTANCE;
    private ArrayList<ImageItem> images;
    private OnImageItemClickListener listener;

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        // Null becomes an empty list, so counts never fail.
        this.images = images == null ? new ArrayList<>() : images;
    }

    public void refreshData(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    public ImageItem getItem(int position) {
        // Subtracts one for the camera cell: with the camera shown, position 3 maps to images[2].
        // In that mode position 0 must not reach here.
        return images.get(imagePicker.isShowCamera() ? position - 1 : position);
    }

    @Override
    public int getItemViewType(int position) {
        return imagePicker.isShowCamera() && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // One extra for the camera cell: 20 images give 21 cells.
        return imagePicker.isShowCamera() ? images.size() + 1 : images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as a single column.
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // Cell height is the grid width divided by the span, so cells are square when the columns
        // fill the width: 1080 px across 3 columns gives 360 px. Before measuring, the width is 0
        // and the height wraps its content.
        int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / span : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout cell = new FrameLayout(activity);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (viewType == TYPE_CAMERA) {
            TextView camera = new TextView(activity);
            camera.setText("+");
            camera.setTextSize(32);
            camera.setGravity(Gravity.CENTER);
            camera.setTextColor(Color.WHITE);
            camera.setBackgroundColor(Color.DKGRAY);
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            CheckBox check = new CheckBox(activity);
            // The check box sits in the top end corner, over the image; bind reads it as child 1.
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        if (getItemViewType(position) == TYPE_CAMERA) {
            // The camera cell only starts the camera; nothing else on it is bound.
            cell.setOnClickListener(v -> imagePicker.takePicture(activity, ImagePicker.REQUEST_CODE_TAKE));
            return;
        }
        final ImageItem item = getItem(position);
        ImageView image = (ImageView) cell.getChildAt(0);
        CheckBox check = (CheckBox) cell.getChildAt(1);
        Glide.with(activity).load(item.getPath()).into(image);
        cell.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the position at click time, which may have moved since
                // binding, and it counts the camera cell.
                listener.onImageItemClick(v, item, holder.getAdapterPosition());
            }
        });
        check.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        // Clearing the listener before setChecked keeps a reused holder from reporting the old
        // item's state as a user change.
        check.setOnCheckedChangeListener(null);
        check.setChecked(imagePicker.isSelect(item));
        check.setOnCheckedChangeListener((button, checked) -> {
            // A check fails once the count reaches the limit: with a limit of 9 and 9 selected, a
            // tenth check is undone and a toast shows the limit.
            if (checked && imagePicker.getSelectImageCount() >= imagePicker.getSelectLimit()) {
                button.setChecked(false);
                Toast.makeText(activity, activity.getString(R.string.foundation_select_limit, imagePicker.getSelectLimit()), Toast.LENGTH_SHORT).show();
                return;
            }
            // Unchecking always goes through; ImagePicker then removes the item and notifies its
            // listeners.
            imagePicker.addSelectedImageItem(holder.getAdapterPosition(), item, checked);
        });
    }
}
