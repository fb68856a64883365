// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

/** 广告载入结束的回调：广告数据、广告 view，或 null（失败）。 */
public interface a {
	void a(Object result);
}
