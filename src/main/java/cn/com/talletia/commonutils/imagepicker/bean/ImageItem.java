/*
 * A serializable value object for one image, filled from a media store row by ImageDataSource or
 * by callers. Equality and hash rest on the path alone, ignoring case. This lets ImagePicker's
 * contains and remove find a selected image through a different instance.
 */
package cn.com.talletia.commonutils.imagepicker.bean;

import java.io.Serializable;

/**
 * 图片信息: one image of the device or of a selection. Two items are the same image when their
 * paths are equal.
 */
public class ImageItem implements Serializable {
    private String name;
    private String path;
    private long size;
    private int width;
    private int height;
    private String mimeType;
    /**
     * ImageDataSource copies this from the media store's DATE_ADDED column, which holds seconds
     * since the epoch.
     */
    private long addTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        // Other fields do not matter: the same path with a different size still counts as the same
        // image. A null path equals only another null path.
        return path == null ? other == null : path.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Lowercased so that items equal under equals also hash equally in sets and maps.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
