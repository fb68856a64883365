// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

/** 全屏广告 view 的回调（没有广告，不会创建）。 */
public class c {
	c(QuabevikBannerAd ad, com.quabevik.b.a adbox) {
	}
}
