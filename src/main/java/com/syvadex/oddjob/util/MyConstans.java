/*
 * Holds one helper that reports whether a reference is non-null.
 */
package com.syvadex.oddjob.util;

public class MyConstans {

	/**
	 * 对象不为空
	 */
	public static boolean objectNotNull(Object obj) {
		return obj != null;
	}
}
