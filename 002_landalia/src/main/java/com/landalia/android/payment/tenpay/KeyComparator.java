/*
 * Orders map entries by the string form of their keys, giving TenpaySigner its sorted parameter
 * order.
 */
package com.landalia.android.payment.tenpay;

import java.util.Comparator;
import java.util.Map;

final class KeyComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		return (((Map.Entry) a).getKey().toString()).compareTo(((Map.Entry) b)
				.getKey().toString());
	}
}
