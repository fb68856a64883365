// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

import java.util.TimerTask;

/** 延时显示关闭按钮。 */
class e extends TimerTask {
	private final QuabevikBannerAd ad;

	e(QuabevikBannerAd ad) {
		this.ad = ad;
	}

	@Override
	public void run() {
		ad.mHandler.post(new Runnable() {
			@Override
			public void run() {
				ad.addCloseButton();
			}
		});
	}
}
