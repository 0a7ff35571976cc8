package cn.com.talletia.zui.widgets.imagepicker.entity;

import java.util.ArrayList;

/**
 * 文件夹: a directory name with its medias, newest first.
 */
public class Folder {
    public String name;
    public int count;
    public ArrayList<Media> medias = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public void addMedias(Media media) {
        medias.add(media);
        count = medias.size();
    }
}
