package com.fenvanex.elleplus.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 通过 Universal Image Loader 加载网络或本地图片的 ImageView
 */
public class WebImageView extends ImageView {

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setUrl(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}

	/**
	 * 先加载缩略图，失败时再加载原图
	 */
	public void display(String thumb, final String original) {
		ImageLoader.getInstance().displayImage(thumb, this, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				ImageLoader.getInstance().displayImage(original, WebImageView.this);
			}
		});
	}
}
