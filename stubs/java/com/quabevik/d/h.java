// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

import android.os.Handler;

/** 读取服务器域名：不联网，直接发出域名就绪的消息（-101）。 */
public class h {
	public h(Handler handler) {
		handler.sendEmptyMessage(-101);
	}
}
