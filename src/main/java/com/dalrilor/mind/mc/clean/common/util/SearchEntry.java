/*
 * Serializable holder for a title, path, summary and count.
 */
package com.dalrilor.mind.mc.clean.common.util;

import java.io.Serializable;

public final class SearchEntry implements Serializable {
	
	public String title;
	public String path;
	public String summary;
	public int count = 0;
	
}
