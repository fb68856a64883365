// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.main;

public class QuabevikManager {

	public static void setPublishID(String id) {
	}

	public static void setDebug(boolean isDebug) {
	}

	public static void clear() {
	}
}
