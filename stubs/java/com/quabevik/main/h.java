// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

/** 广告轮播（没有广告，不会创建）。 */
class h {
	h(QuabevikBannerAd ad, com.quabevik.b.a adbox) {
	}

	/** 停止 */
	void a() {
	}
}
