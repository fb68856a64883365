// Stand-in for the Quabevik ads SDK, which no registry serves: no ad is ever served.
package com.quabevik.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 请求参数 */
public class a {
	public static HashMap a(Context context) {
		return new HashMap();
	}

	public static String a(HashMap map) {
		StringBuilder query = new StringBuilder();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			query.append(query.length() == 0 ? "?" : "&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		return query.toString();
	}
}
