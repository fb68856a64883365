// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

import java.util.ArrayList;

/** 第三方监听地址：不发送。 */
public class e {
	private static final e instance = new e();

	public static e a() {
		return instance;
	}

	public void a(ArrayList tracks) {
	}
}
