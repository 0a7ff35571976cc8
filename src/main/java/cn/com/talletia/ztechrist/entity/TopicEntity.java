package cn.com.talletia.ztechrist.entity;

import java.io.Serializable;

/**
 * One holiday topic as the server sends it: a picture or an H5 page, shown between start and end
 * (epoch milliseconds, as text).
 */
public class TopicEntity implements Serializable {
    public static final int TYPE_IMG = 1;
    public static final int TYPE_H5 = 2;

    private int id;
    private String name;
    private int type;
    private String url;
    private String enUrl;
    private String start;
    private String end;
    private TopicDataEntity data;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getEnUrl() {
        return enUrl;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public TopicDataEntity getData() {
        return data;
    }

    public boolean isImgType() {
        return type == TYPE_IMG;
    }

    public boolean isH5Type() {
        return type == TYPE_H5;
    }
}
