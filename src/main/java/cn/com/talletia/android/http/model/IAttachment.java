/*
 * Pairs a form field name with the file uploaded under it.
 */
package cn.com.talletia.android.http.model;

import java.io.File;

/**
 * 随表单上传的附件
 */
public interface IAttachment {

    /**
     * 表单字段名
     */
    String getName();

    File getFile();
}
