// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 全屏广告：用全屏模式的 QuabevikBannerAd 请求；请求在主线程以 null 结束，
 * 于是回调 onFailedFullAd。
 */
public class QuabevikFullAd implements com.quabevik.d.a {
	/** 没有取到广告 */
	public static final int ERROR_NO_AD = -1;

	private final QuabevikBannerAd banner;
	private FullAdListener listener;

	public QuabevikFullAd(Context context, String cID) {
		banner = new QuabevikBannerAd(context, cID, QuabevikBannerAd.FILL, QuabevikBannerAd.FILL, true);
		banner.setLoadOverCallback(this);
	}

	public void setFullAdListener(FullAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void a(Object result) {
		if (listener != null) {
			listener.onFailedFullAd(ERROR_NO_AD);
		}
	}

	public void show(ViewGroup parent) {
	}
}
