// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.b;

/** 一条 banner。 */
public class b {
	int id, refreshTime;
	String link;
	i solution;

	public int h() {
		return id;
	}

	public int g() {
		return refreshTime;
	}

	public String a() {
		return link;
	}

	public i d() {
		return solution;
	}
}
