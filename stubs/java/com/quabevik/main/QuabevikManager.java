// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

public class QuabevikManager {
	static String publishID;
	static boolean debug;

	public static void setPublishID(String id) {
		publishID = id;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void clear() {
	}
}
