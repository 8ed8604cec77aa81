/*
 * Converts between JSON text and objects through one shared Gson instance, and turns any exception
 * from parsing or serializing into a null return.
 */
package cn.com.tx.aus.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
	/**
	 * LONG_OR_DOUBLE makes numbers read into Object or Map slots come back as Long when integral
	 * and Double otherwise, so "5" gives 5L and "5.5" gives 5.5.
	 */
	private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/** 解析失败返回null */
	public static <T> T Json2T(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> Json2List(String json, Class<T> clazz) {
		try {
			// getParameterized builds the type List<clazz>, so each element is built as clazz
			// rather than as a generic map.
			return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		} catch (Exception e) {
			return null;
		}
	}

	public static String Object2Json(Object obj) {
		try {
			return gson.toJson(obj);
		} catch (Exception e) {
			return null;
		}
	}
}
