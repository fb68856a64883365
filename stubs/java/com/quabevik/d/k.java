// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.d;

/** 广告数据请求的回调。 */
public interface k {
	void requestXmlCallback(com.quabevik.b.a xmlbox);
}
