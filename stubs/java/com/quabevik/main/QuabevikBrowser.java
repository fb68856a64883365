// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 广告链接的浏览器，地址在 "URLADDRESS"。 */
public class QuabevikBrowser extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URLADDRESS"));
	}
}
