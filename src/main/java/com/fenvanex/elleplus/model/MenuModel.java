package com.fenvanex.elleplus.model;

import java.io.Serializable;

/** 左侧抽屉的频道，catid 44 为首页 */
public class MenuModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catid;
	private String cat_title;
	private String english_title;
	private String cat_logo;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCat_title() {
		return cat_title;
	}

	public void setCat_title(String cat_title) {
		this.cat_title = cat_title;
	}

	public String getEnglish_title() {
		return english_title;
	}

	public void setEnglish_title(String english_title) {
		this.english_title = english_title;
	}

	public String getCat_logo() {
		return cat_logo;
	}

	public void setCat_logo(String cat_logo) {
		this.cat_logo = cat_logo;
	}
}
