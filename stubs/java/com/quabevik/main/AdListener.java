// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

public interface AdListener {
	void onSwitchAd();

	boolean onClickAd(String url);

	void onReceiveAd(QuabevikBannerAd ad);

	void onReceiveFailed(QuabevikBannerAd ad);
}
