/*
 * Three string constants, each decoded through StrDecoder once when the class loads.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics;

import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class Constants {
	public static final String defaultValue = StrDecoder
			.decode("");

	/**
	 * The package name from AppUtils comes first, then a decoded suffix is appended.
	 */
	public static final String prefixedValue = AppUtils.getPackageName()
			+ StrDecoder
					.decode("");
	public static final String allKeysTriedEvent = StrDecoder
			.decode("");
}
