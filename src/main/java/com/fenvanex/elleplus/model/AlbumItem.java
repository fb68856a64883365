/*
 * One image found on storage; ImageChoiceActivity fills only file.
 */
package com.fenvanex.elleplus.model;

import java.io.File;

/** 相册中的一张图片，thumbnail 为缩略图路径（可为空） */
public class AlbumItem {
	public File file;
	public String thumbnail;
}
