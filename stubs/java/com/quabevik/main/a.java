// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 域名就绪后发出广告请求。 */
class a extends Handler {
	private final QuabevikBannerAd ad;

	a(QuabevikBannerAd ad) {
		super(Looper.getMainLooper());
		this.ad = ad;
	}

	@Override
	public void handleMessage(Message msg) {
		ad.requestJSON = new com.quabevik.d.i(ad, ad.getUrlAdress(ad.mCID, ad.mSize, ad.mWidth, ad.mHeight));
	}
}
