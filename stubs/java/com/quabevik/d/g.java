// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

/** 发送失败的日志：没有日志要发。 */
public class g {
	public static void a() {
	}
}
