package com.talletia.softda.moa.folder.loader;

import android.graphics.Point;

/** A request of LocalImageLoader: the image file to load, the size to load it at, and whom to tell. */
public class ImageRequest {
    private final String path;
    private final Point size;
    private final LocalImageLoader.ImageCallBack callBack;

    public ImageRequest(String path, Point size, LocalImageLoader.ImageCallBack callBack) {
        this.path = path;
        this.size = size;
        this.callBack = callBack;
    }

    public String getPath() {
        return path;
    }

    public Point getSize() {
        return size;
    }

    public LocalImageLoader.ImageCallBack getCallBack() {
        return callBack;
    }
}
