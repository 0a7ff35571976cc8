package com.talletia.jos.tech.android.pluginsdk.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the avatar helper of the public-account plug-in library (a closed library of the
 * messaging SDK, which can't be had): shows the default picture, then loads the one at url over it.
 */
public class AvatarUtil {

    public static void loadImageViewDrawable(ImageView imageView, String url, Bitmap defaultBitmap) {
        if (imageView == null) {
            return;
        }
        imageView.setImageBitmap(defaultBitmap);
        if (url != null && !url.isEmpty()) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
