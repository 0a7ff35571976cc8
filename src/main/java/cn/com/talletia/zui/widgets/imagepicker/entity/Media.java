/*
 * Holds one media row as public fields and can travel in intents either as a Parcelable list or as
 * a Serializable one. Equality and hash use the path alone, and the picker's contains and remove
 * calls rely on that.
 */
package cn.com.talletia.zui.widgets.imagepicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 媒体文件: an image or a video of the device (mediaType 3 is a video, as in the media store). An
 * empty path stands for the camera cell. Two medias are the same file when their paths are equal.
 */
public class Media implements Parcelable, Serializable {
    public String path;
    public String name;
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public String parentDir;

    public Media(String path, String name, long time, int mediaType, long size, int id, String parentDir) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.parentDir = parentDir;
    }

    protected Media(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them, so a change to one
        // order must be made in the other.
        this(in.readString(), in.readString(), in.readLong(), in.readInt(), in.readLong(), in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(id);
        dest.writeString(parentDir);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Media)) {
            return false;
        }
        String other = ((Media) o).path;
        // Two null paths are equal, and hashCode returns 0 for a null path to match.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
