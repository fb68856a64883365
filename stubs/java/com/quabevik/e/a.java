// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.e;

import android.content.Context;
import android.view.View;

import com.quabevik.b.b;
import com.quabevik.main.c;

/** 一条广告的 view（从不创建：没有广告）。 */
public class a extends View {
	private final b banner;

	public a(Context context, b banner, String cID, c callback) {
		super(context);
		this.banner = banner;
	}

	/** 点击地址 */
	public String b() {
		return banner.a();
	}
}
