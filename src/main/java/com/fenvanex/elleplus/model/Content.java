/*
 * One list entry, either an article or an ad slot, passed between screens as a Serializable.
 * Identity rests on contentid alone, because equals and hashCode use only that field. List and set
 * lookups therefore treat two entries with the same contentid as the same item, even when every
 * other field differs.
 */
package com.fenvanex.elleplus.model;

import java.io.Serializable;

/**
 * 首页/频道列表中的一条文章（viewType 1 为广告位，cid 为广告id）。
 * 两条内容 contentid 相同即相等。
 */
public class Content implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0 文章 1 广告 */
	public int viewType;
	public String cid;
	/**
	 * Public and also reachable through its getter; equals and hashCode read it directly.
	 */
	public String contentid;
	public boolean isLoad;

	/**
	 * All kept as String, including catid and modelid.
	 */
	private String catid;
	private String modelid;
	private String title;
	private String subtitle;
	private String description;
	private String thumb;
	private String published;
	private String cat_title;
	private String english_title;
	private String cat_logo;
	private String cat_description;
	private String likeNum;

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getModelid() {
		return modelid;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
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

	public String getCat_description() {
		return cat_description;
	}

	public void setCat_description(String cat_description) {
		this.cat_description = cat_description;
	}

	/** 喜欢的比例，如 "80%"，由 getEnjoyNum 算出 */
	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also admits subclasses and rejects null.
		if (!(o instanceof Content)) {
			return false;
		}
		String id = ((Content) o).contentid;
		// Two entries with a null contentid are equal, which matches hashCode giving 0 for null.
		return contentid == null ? id == null : contentid.equals(id);
	}

	@Override
	public int hashCode() {
		return contentid == null ? 0 : contentid.hashCode();
	}
}
