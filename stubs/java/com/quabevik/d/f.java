// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

import android.content.Context;
import android.util.Log;

/** 调试日志 */
public class f {
	private final String tag;

	public f(Context context, String tag, String cID) {
		this.tag = tag;
	}

	public void a(String msg) {
		Log.d(tag, msg);
	}
}
