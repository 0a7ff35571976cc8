/*
 * Holds a list of field names that is created on first use. getFields and add build the list when
 * it is missing. contains and isNullOrEmpty read the field directly, so for a list never built
 * they answer false and true without creating one.
 */
package com.talletia.itp.ssb.framework.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
* 字段名列表
*
 */
public class FieldList
{
    /**
     * 字段集合.
     */
    private List<String> fields = null;

	/**
	 * 获取 字段集合.
	 *
	 * @return the fields
	 */
	public List<String> getFields()
	{
		if (this.fields==null)
		{
			this.fields=new ArrayList<String>() ;
		}
		return fields;
	}

	/**
	  * 设置 字段集合.
	  *
	  * @param fields the new fields
	  */
	public void setFields(List<String> fields)
	{
		// null is accepted here, and the next getFields call then creates a fresh empty list.
		this.fields = fields;
	}

    /**
     * 添加一个新字段。
     *
     * @param fieldName
     */
    public void add(String fieldName) {
        // Duplicates are kept, so adding "A" twice stores two entries.
        getFields().add(fieldName);
    }

    /**
     * 清空字段列表
     */
    public void clear() {
        if (fields != null) {
            // The current list is emptied before it is replaced, so any list handed out earlier by
            // getFields or passed to setFields is left empty for whoever still holds it.
            fields.clear();
            fields = null;
        }
        this.fields = new ArrayList<String>();
    }

    /**
     * 判断指定字段是否包含在当前对象的字段列表中。
     *
     * @param fieldName
     * @return
     */
    public boolean contains(String fieldName) {
        boolean isContains = false;

        if (fields != null) {
            isContains = fields.contains(fieldName);
        }

        return isContains;
    }

    /**
     * 判断当前字段列表是否为空
     *
     * @return
     */
    public boolean isNullOrEmpty() {
        boolean isEmpty = true;

        if (fields != null) {
            isEmpty = fields.size() <= 0;
        }

        return isEmpty;
    }

}
