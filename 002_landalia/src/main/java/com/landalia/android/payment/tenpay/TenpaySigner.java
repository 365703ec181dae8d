/*
 * Signs a query string: it parses the key=value pairs, URL-decodes the values, joins them again
 * sorted by key, appends the key and hashes the result with Md5Util.
 */
package com.landalia.android.payment.tenpay;

import android.net.Uri;

import com.landalia.android.util.Md5Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class TenpaySigner {

	public static String sign(final String tenPayKey, final String orgStr) {
		// 解析待签名的参数
		HashMap params = new HashMap();
		String[] paramarray = orgStr.split("&");
		for (int i = 0; i < paramarray.length; i++) {
			int n = paramarray[i].indexOf("=");
			// Pairs with no key or an empty value are dropped, so "a=" and "=b" are both skipped;
			// a repeated key keeps its last value.
			if ((n > 0) && (n < (paramarray[i].length() - 1))) {
				params.put(paramarray[i].substring(0, n), Uri
						.decode(paramarray[i].substring(n + 1)));
			}
		}

		String qs = buildQueryString(params);
		qs = qs + "&key=" + tenPayKey;
		return Md5Util.md5(qs);
	}

	private static String buildQueryString(final HashMap params) {

		// sort by name
		String qs = new String();
		boolean first = true;
		// 使用LinkedList来跟Collections.sort方法来排序一个map
		List<Map.Entry<String, String>> infolist = new LinkedList<Map.Entry<String, String>>(
				params.entrySet());

		// Sorting by key makes the order fixed, so b=2&a=1 becomes a=1&b=2 before the key is
		// appended.
		Collections.sort(infolist, new KeyComparator());

		// 构造URL 键值对的格式
		for (Map.Entry<String, String> entry : infolist) {
			if ((entry.getKey().toString().length() > 0)
					&& (entry.getValue().toString().length() > 0)) {
				if (first) {
					qs = entry.getKey().toString() + "=";
					qs += entry.getValue().toString();
					first = false;
				} else {
					qs += "&";
					qs += entry.getKey().toString();
					qs += "=";
					qs += entry.getValue().toString();

				}

			}
		}

		return qs;
	}

}
