/*
 * Holds one installed package's details as filled in by the package scan: icon, label, package
 * name, version, user/system and internal/external flags, uid and a byte size. Setters run while
 * scanning, but the size may be set later from a stats callback on another thread, so it reads as
 * 0 until then.
 */
package com.dalrilor.mind.mc.clean.swm;

import android.graphics.drawable.Drawable;

public class AppInfo {

	private Drawable icon;
	private String label;
	private String packageName;
	private String versionName;
	private boolean userApp;
	private boolean internal;
	private long size;
	private int uid;

	public long getSize() {
		return size;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}

	public String getLabel() {
		return label;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isInternal() {
		return internal;
	}

}
