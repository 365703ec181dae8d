/*
 * Keeps string pairs in a Bundle plus a list of keys in first-insertion order, so entries can be
 * read by key or by position.
 */
package com.landalia.android.unicom;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class KeyValueStore {
	private Bundle values;
	private List keys;

	public KeyValueStore() {
		this.values = new Bundle();
		this.keys = new ArrayList();
	}

	public final int keyCount() {
		return this.keys.size();
	}

	public final String getKeyAt(int index) {
		// An out-of-range index yields an empty string, whereas getValueAt throws
		// IndexOutOfBoundsException.
		if (index < 0 || index >= this.keys.size()) {
			return "";
		} else {
			return (String) this.keys.get(index);
		}
	}

	public final String getValue(String key) {
		return this.values.getString(key);
	}

	public final void putValue(String key, String value) {
		// Overwriting an existing key keeps its position; only new keys are appended.
		if (this.keys.contains(key)) {
			this.values.putString(key, value);
		} else {
			this.keys.add(key);
			this.values.putString(key, value);
		}
	}

	public final String getValueAt(int index) {
		String key = (String) this.keys.get(index);
		return this.values.getString(key);
	}

	public final void clear() {
		this.keys.clear();
		this.values.clear();
	}
}
