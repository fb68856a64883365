// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.b;

import java.util.ArrayList;
import java.util.Vector;

/** 广告数据（请求从不返回，所以从不创建）。 */
public class a {
	/** 日志发送间隔（秒） */
	public int c;
	/** 关闭按钮出现的延时（秒），负数为不显示 */
	public int e;
	/** 关闭按钮边长，0 为默认，负数为不显示 */
	public int f;
	int switchPercent, mode, refreshTime, width, height;
	ArrayList groups = new ArrayList();
	ArrayList banners = new ArrayList();
	Vector bannerIds = new Vector();

	public int a() {
		return switchPercent;
	}

	/** 0 为 banner，其它为全屏 */
	public int d() {
		return mode;
	}

	public ArrayList g() {
		return groups;
	}

	public i g(int index) {
		return (i) groups.get(index);
	}

	public Vector k() {
		return bannerIds;
	}

	public ArrayList l() {
		return banners;
	}

	public void f(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int s() {
		return width;
	}

	public int t() {
		return height;
	}

	public void j() {
		groups.clear();
		banners.clear();
		bannerIds.clear();
	}
}
