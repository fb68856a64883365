// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

public interface FullAdListener {
	void onShowFullAd();

	void onReadyFullAd();

	void onFailedFullAd(int errorCode);

	void onDismissFullAd();

	boolean onClickFullAd(String url);
}
