/*
 * Holds the details of a file written by compressing an image, as plain getters and setters. There
 * is no logic and no checking: each value is stored exactly as set, and fields never set stay null
 * or 0. Nothing in this class ties it to an ImageItem; callers copy values across themselves.
 */
package cn.com.talletia.commonutils.imagepicker.bean;

/**
 * The file that compressing an image wrote: its name, path, size, pixel size and mime type.
 */
public class CompressFileParam {
    private String name;
    private String path;
    private long size;
    private int width;
    private int height;
    private String mimeType;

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
}
