package com.talletia.itp.ssb.framework.base.entity;

import com.google.gson.annotations.Expose;

/**
* @Title: BuilderInfo 
* @Description: used for jssbDAO generate build sql by these fields
*
 */
public class BuilderInfo {
	//ignore by map columns
	@Expose(serialize = false, deserialize = false)
	private transient FieldList ignoreFields = null;

	//update by map columns
	@Expose(serialize = false, deserialize = false)
	private transient FieldList updateFields = null;

	//where by map columns
	@Expose(serialize = false, deserialize = false)
	private transient FieldList 	whereFields = null;

	/**
	 * Each getter creates an empty FieldList on first use and never returns null. Passing null to
	 * a setter brings back that lazy creation. The fields are transient, so they are kept out of
	 * JSON.
	 */
	public FieldList getIgnoreFields() {
		if (ignoreFields == null){
			ignoreFields = new FieldList();
		}
		return ignoreFields;
	}

	public void setIgnoreFields(FieldList ignoreFields) {
		this.ignoreFields = ignoreFields;
	}

	public FieldList getUpdateFields() {
		if (updateFields == null){
			updateFields = new FieldList();
		}
		return updateFields;
	}

	public void setUpdateFields(FieldList updateFields) {
		this.updateFields = updateFields;
	}

	public FieldList getWhereFields() {
		if (whereFields == null){
			whereFields = new FieldList();
		}
		return whereFields;
	}

	public void setWhereFields(FieldList whereFields) {
		this.whereFields = whereFields;
	}

}
