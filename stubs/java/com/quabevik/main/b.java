// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;

/** 广告轮播的消息（没有广告，不会有消息）。 */
class b extends Handler {
	b(QuabevikBannerAd ad) {
		super(Looper.getMainLooper());
	}
}
