package com.fenvanex.elleplus.model;

import java.io.Serializable;

/** 开机画面：图片、说明、logo、视频 */
public class OpenModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;
	private String description;
	private String logo_url;
	private String video;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
