/*
 * Mutable, serializable holder for one share message: nine private fields, eight strings and one
 * nested ShareToMoaMsgParamInfo, each with a plain getter and setter. Nothing is validated, copied
 * or derived, so callers fill it through the setters and read back exactly what they set, null
 * included. Because the getters keep the underscores, bean introspection gives property names such
 * as share_id and share_nameEn.
 */
package com.talletia.softda.share.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * adding, removing or retyping a field changes it.
 */
public class ShareToMoaMsgParam implements Serializable {

    private  String share_id;

    private  String share_name;

    private  String share_nameEn;

    private  String share_source;

    private  String share_sourceEn;

    private  String share_source_icon;

    private  String share_suffix;

    /**
     * Kept as plain text and never parsed, so any date or time format is up to the caller.
     */
    private  String share_time;

    /**
     * Its type is also Serializable, so default serialization writes it along with this object.
     */
    private ShareToMoaMsgParamInfo share_param;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public String getShare_nameEn() {
        return share_nameEn;
    }

    public void setShare_nameEn(String share_nameEn) {
        this.share_nameEn = share_nameEn;
    }

    public String getShare_source() {
        return share_source;
    }

    public void setShare_source(String share_source) {
        this.share_source = share_source;
    }

    public String getShare_sourceEn() {
        return share_sourceEn;
    }

    public void setShare_sourceEn(String share_sourceEn) {
        this.share_sourceEn = share_sourceEn;
    }

    public String getShare_source_icon() {
        return share_source_icon;
    }

    public void setShare_source_icon(String share_source_icon) {
        this.share_source_icon = share_source_icon;
    }

    public String getShare_suffix() {
        return share_suffix;
    }

    public void setShare_suffix(String share_suffix) {
        this.share_suffix = share_suffix;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    public ShareToMoaMsgParamInfo getShare_param() {
        return share_param;
    }

    /**
     * The reference is stored as passed, so later changes to that object show through
     * getShare_param.
     */
    public void setShare_param(ShareToMoaMsgParamInfo share_param) {
        this.share_param = share_param;
    }
}
