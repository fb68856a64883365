// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

import android.os.Handler;
import android.os.Looper;

/** 广告数据请求：不联网，在主线程回调 null（没有广告）。 */
public class i implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private k callback;

	public i(k callback, String url) {
		this.callback = callback;
		handler.post(this);
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.requestXmlCallback(null);
		}
	}

	/** 停止请求 */
	public void a() {
		handler.removeCallbacks(this);
		callback = null;
	}
}
