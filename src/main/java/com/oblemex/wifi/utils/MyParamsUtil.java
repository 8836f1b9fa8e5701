/*
 * Collects request parameters in insertion order. It turns them into HttpParams for the request
 * and into a header set whose sign is an MD5 over the sorted parameters, the timestamp and
 * Constants.HTTP_AUTHKEY. Add every parameter before calling GetSignHttpHeader, because the sign
 * covers only what mParams holds at that moment.
 */
package com.oblemex.wifi.utils;

import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数与签名请求头
 */
public class MyParamsUtil {

	private LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

	public void addNameAndValue(String name, String value) {
		// A repeated name replaces the value but keeps the position where the name was first
		// added.
		mParams.put(name, value);
	}

	/**
	 * 已加入的参数，按加入的顺序
	 */
	public HttpParams formatParams() {
		HttpParams params = new HttpParams();
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		return params;
	}

	/**
	 * 每次新建的请求头：token（未登录为""）、city_id、timestamp（秒）和sign。
	 * sign = MD5(此时已加入的参数按名排序、"名=值"以"&"连接 + timestamp + 授权码)
	 */
	public HttpHeader GetSignHttpHeader() {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		List<String> names = new ArrayList<String>(mParams.keySet());
		// Uses natural String order, so upper case sorts before lower case: the names b, A, a
		// become A, a, b.
		Collections.sort(names);
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = mParams.get(name);
			sb.append(name).append('=').append(value == null ? "" : value);
		}
		HttpHeader header = new HttpHeader();
		header.addHeader("token", BaseApp.token == null ? "" : BaseApp.token);
		header.addHeader("city_id", BaseApp.cityID == null ? "" : BaseApp.cityID);
		header.addHeader("timestamp", timestamp);
		// Example: params a=1 and b=2 at second 100 hash "a=1&b=2100" followed by the auth key,
		// with no separator between the pairs and the timestamp.
		header.addHeader("sign", MD5.getMD5ofStr(sb + timestamp + Constants.HTTP_AUTHKEY));
		return header;
	}
}
