// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

/** 发送显示日志：不联网，什么也不做。 */
class g {
	g(QuabevikBannerAd ad, int sendLogType) {
	}

	void execute() {
	}
}
