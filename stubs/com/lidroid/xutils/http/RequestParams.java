// Stand-in for xUtils 2's RequestParams: body parameters (text or File) and query-string parameters.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;

public class RequestParams {

	// 同名参数后加的覆盖先加的，保持加入顺序
	private final LinkedHashMap<String, Object> bodyParams = new LinkedHashMap<String, Object>();
	private final LinkedHashMap<String, String> queryParams = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.put(name, value);
	}

	public LinkedHashMap<String, Object> getBodyParams() {
		return bodyParams;
	}

	public LinkedHashMap<String, String> getQueryParams() {
		return queryParams;
	}
}
