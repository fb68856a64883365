// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

import android.content.Context;

public class n {
	/** 读私有文件的权限：0 为没有。 */
	public static int a(Context context) {
		return 0;
	}

	public static void a(String msg) {
	}

	/** dip 转像素 */
	public static int a(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
