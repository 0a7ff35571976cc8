package cn.com.talletia.commonutils.imagepicker.adapter;

import android.app.Activity;

import java.util.ArrayList;

import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

/**
 * The image grid of the content (space) picker: the same cells as ImageRecyclerAdapter.
 */
public class ContentImageRecyclerAdapter extends ImageRecyclerAdapter {

    /** A click on an image cell; position counts the camera cell. */
    public interface OnImageItemClickListener extends ImageRecyclerAdapter.OnImageItemClickListener {
    }

    public ContentImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        super(activity, images);
    }
}
