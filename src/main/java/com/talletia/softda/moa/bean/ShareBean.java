package com.talletia.softda.moa.bean;

/**
 * 外部分享进来的内容: type 2 is an image, content its path.
 */
public class ShareBean {
	private int type;
	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
