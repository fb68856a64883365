// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.b;

import java.util.ArrayList;

/** 广告方案（一组 banner）。 */
public class i {
	public boolean g;
	public int e, f;
	String id;
	int type;
	ArrayList banners = new ArrayList();

	public boolean g() {
		return g;
	}

	public String c() {
		return id;
	}

	public int b() {
		return type;
	}

	public b h(int index) {
		return (b) banners.get(index);
	}
}
