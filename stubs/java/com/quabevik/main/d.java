// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

/** banner 点击（没有广告，不会点击）。 */
class d {
	d(QuabevikBannerAd ad) {
	}
}
