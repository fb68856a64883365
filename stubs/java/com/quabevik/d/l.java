// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

import android.content.Context;

/** 本地日志文件：不写任何文件。 */
public class l {
	private static final l instance = new l();

	public static void a(Context context) {
	}

	public static l a() {
		return instance;
	}

	public void a(String folder, String file, String value) {
	}

	public void b(String folder, String file, String value) {
	}
}
