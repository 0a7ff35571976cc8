/*
 * Holds the details returned for an uploaded file (extension attribute, full path, custom name,
 * path and ID), each kept as a String with a plain getter and setter. The serialVersionUID carries
 * Gson's Expose with both directions off, so a Gson instance built to honour Expose leaves it out
 * of JSON.
 */
package com.talletia.itp.ssb.framework.base.entity.phone;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.BaseJsonEntity;

public class UpFileResult extends BaseJsonEntity {

	@Expose(serialize = false, deserialize = false)
	private static final long serialVersionUID = 2623228424278922399L;
	
	/**
	 * Field names begin with a capital letter, so Gson's default naming maps them to JSON keys
	 * spelled exactly like this, such as ExtendFileName and ID.
	 */
	private String ExtendFileName; // 文件扩展属性
	private String FileFullPath; // 文件全路径
	private String FileName;	//自定义文件名
	private String FilePath;	//文件路径
	private String	ID;		//文件编号

	public String getExtendFileName() {
		return ExtendFileName;
	}

	public void setExtendFileName(String extendFileName) {
		ExtendFileName = extendFileName;
	}

	public String getFileFullPath() {
		return FileFullPath;
	}

	public void setFileFullPath(String fileFullPath) {
		FileFullPath = fileFullPath;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}
	
	
}
