/*
 * Gson helpers that turn JSON text into Java objects or lists and back. Each call builds its own
 * Gson, so no state is shared and the methods can be called in any order. Failed parses return
 * null instead of throwing, except where noted.
 */
package com.syvadex.oddjob.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 转换成List
	 */
	public static <T> List<T> parseToList(String json, Type type) {
		List<T> list = null;
		if (null == list) {
			try {
				Gson gson = new Gson();
				// The type should carry the element type, such as a Gson TypeToken for a list, so
				// elements are built as that class.
				list = gson.fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * 转换成T
	 */
	public static <T> T parseToT(String json, Class<T> cla) {
		T beanT;
		try {
			Gson gson = new Gson();
			beanT = gson.fromJson(json, cla);
		} catch (JsonSyntaxException e) {
			beanT = null;
			e.printStackTrace();
		}
		return beanT;
	}

	/**
	 * Json转List<T>
	 */
	public static <T> List<T> jsonArrayToJava(String jsonStr, Type type) {
		List<T> dataList = null;
		try {
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			// Any exception is silently swallowed, so null is returned for unparsable input.
			dataList = gson.fromJson(jsonStr, type);

		} catch (Exception exception) {
		}
		return dataList;

	}

	public static String javaToJson(Object obj, Type type) {
		String str = null;
		try {
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			str = gson.toJson(obj, type);
		} catch (Exception exception) {
		}
		return str;
	}

	/**
	 * 通过对象转换成Json字符串
	 */
	public static String getJsonStringByEntity(Object entity) {
		String strJson = "";
		Gson gson = new Gson();
		strJson = gson.toJson(entity);

		return strJson;
	}

	/**
	 * 通过一个列表转换成为Json字符串
	 */
	public static <E> String getJsonStringByList(List<E> list) {
		StringBuilder strJson = new StringBuilder("[");
		Gson gson = new Gson();
		// Every element except the last gets a trailing comma, so [a, b] gives "[A,B]" and an
		// empty list gives "[]".
		for (int i = 0; i < list.size(); i++) {
			if (i != (list.size() - 1)) {
				strJson.append(gson.toJson(list.get(i)) + ",");
			} else {
				strJson.append(gson.toJson(list.get(i)));
			}
		}
		strJson.append("]");
		return strJson.toString();
	}

}
