/*
 * A mutable bean of five strings that start null; setters store whatever they get, null included,
 * so equals and hashCode must cope with null fields.
 */
package com.landalia.shell.sdk;

import java.util.Objects;

/**
 * One app record of AppNameXml's list; two records are equal when all fields are.
 */
public class AppData {
	private String packageName;
	private String appName;
	private String versionName;
	private String versionCode;
	private String appP04;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getAppP04() {
		return appP04;
	}

	public void setAppP04(String appP04) {
		this.appP04 = appP04;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null, and a subclass instance with the same fields counts as
		// equal.
		if (!(o instanceof AppData)) {
			return false;
		}
		AppData a = (AppData) o;
		// Objects.equals counts two nulls as equal, and versionCode compares as text, so "10" and
		// "010" differ.
		return Objects.equals(packageName, a.packageName) && Objects.equals(appName, a.appName)
				&& Objects.equals(versionName, a.versionName) && Objects.equals(versionCode, a.versionCode)
				&& Objects.equals(appP04, a.appP04);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal records always get equal hashes.
		return Objects.hash(packageName, appName, versionName, versionCode, appP04);
	}
}
