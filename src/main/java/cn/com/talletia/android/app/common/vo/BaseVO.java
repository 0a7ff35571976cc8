/*
 * Both times are plain fields with setters and nothing here fills them, so they stay 0 until a
 * caller sets them before saving.
 */
package cn.com.talletia.android.app.common.vo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 值对象的基类; 存入数据库的实体带本地创建、更新时间两列
 */
public class BaseVO implements Serializable {

    @DatabaseField(columnName = "LOCAL_CREATE_TIMESTAMP")
    private long localCreateTime;

    @DatabaseField(columnName = "LOCAL_UPDATE_TIMESTAMP")
    private long localUpdateTime;

    public long getLocalCreateTime() {
        return localCreateTime;
    }

    public void setLocalCreateTime(long localCreateTime) {
        this.localCreateTime = localCreateTime;
    }

    public long getLocalUpdateTime() {
        return localUpdateTime;
    }

    public void setLocalUpdateTime(long localUpdateTime) {
        this.localUpdateTime = localUpdateTime;
    }
}
