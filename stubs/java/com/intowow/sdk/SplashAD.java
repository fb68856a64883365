// Stand-in for the Intowow ads SDK, which no registry serves: no ad is ever served.
package com.intowow.sdk;

public class SplashAD {

	public interface SplashAdListener {
		void onLoaded();

		void onLoadFailed();

		void onClosed();
	}

	public void setListener(SplashAdListener listener) {
	}

	public void show() {
	}

	public void show(int enterAnim, int exitAnim) {
	}

	public void release() {
	}
}
