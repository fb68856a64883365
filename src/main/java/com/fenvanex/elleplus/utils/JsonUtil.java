package com.fenvanex.elleplus.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Gson 的 json 与对象互转 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
