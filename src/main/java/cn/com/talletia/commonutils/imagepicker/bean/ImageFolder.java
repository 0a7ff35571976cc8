/*
 * A serializable value object for one directory of images, as ImageDataSource builds it. Identity
 * rests on the path alone, ignoring case, so lookups and list removals match folders with the same
 * path even when other fields differ.
 */
package cn.com.talletia.commonutils.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片文件夹: a folder of images with its cover (the newest image). Two folders are the same when
 * their paths are equal.
 */
public class ImageFolder implements Serializable {
    private String name;
    private String path;
    private ImageItem cover;
    /**
     * Must hold serializable items for the folder to serialize; ImageItem is one.
     */
    private ArrayList<ImageItem> images;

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

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        String other = ((ImageFolder) o).path;
        // Case is ignored, so /sdcard/DCIM and /SDCARD/dcim are equal; two null paths are equal
        // too.
        return path == null ? other == null : path.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Lowercasing keeps the hash consistent with the case-blind equals.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
