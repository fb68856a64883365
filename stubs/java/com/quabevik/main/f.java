// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

/** 发送第三方监听：不联网，什么也不做。 */
class f {
	f(QuabevikBannerAd ad) {
	}

	void execute() {
	}
}
