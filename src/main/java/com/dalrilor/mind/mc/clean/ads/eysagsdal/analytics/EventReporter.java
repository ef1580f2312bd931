/*
 * Sends analytics events to Umeng's MobclickAgent, all through static state that init sets once: a
 * shared Context and a LocationInfoBean whose location goes into every event map. The ad-level
 * report methods build an event id from the ad's source name plus a decoded suffix, send it with
 * location and event-name entries, then call logAdEvent to send a second event keyed by the ad's
 * type name. The numeric-id methods join the names from getEventName, getSourceName and
 * getStatusName with decoded separators, then send through reportEvent, reportEventWithFlag or
 * reportEventWithValue.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics;

import android.content.Context;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdItem;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {
	/**
	 * Public and shared by every report call; it is null until init runs.
	 */
	public static Context context;
	private static final String TAG = EventReporter.class.getSimpleName();
	/**
	 * Built from the context in init; any report method called before init dereferences null here
	 * and throws a NullPointerException.
	 */
	private static LocationInfoBean locationInfo;

	/**
	 * Must run before any report method; calling it again replaces both the context and the
	 * location source.
	 */
	public static void init(Context context2) {
		context = context2;
		locationInfo = new LocationInfoBean(context2);
	}

	/**
	 * Sends the second event for an ad: the id is getEventName(ad type) followed by the caller's
	 * suffix, and the map holds the location and the source name of the ad key's type, so any type
	 * code not in the switch gets the default name.
	 */
	private static void logAdEvent(AdItem ad, String event) {
		String eventId = getEventName(ad.getType()) + event;
		DebugLog.logError(TAG, eventId);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		map.put(StrDecoder.decode(""), getSourceName(ad.getKey().getAdType()));

		MobclickAgent.onEvent(context, eventId, map);

	}

	/**
	 * Builds the same three-part id as reportEventIds but only hands it to DebugLog, whose logging
	 * check returns false, so nothing is logged or sent.
	 */
	public static void logEventIds(int id0, int id1, int id2) {
		String eventId = getEventName(id0) + StrDecoder.decode("")
				+ getSourceName(id1) + StrDecoder.decode("")
				+ getStatusName(id2)
				+ StrDecoder.decode("")
				+ StrDecoder.decode("");
		DebugLog.logError(TAG, eventId);
	}

	/**
	 * Each click sends two events: this one, keyed by source name, and then the per-type one from
	 * logAdEvent.
	 */
	public static void reportAdClicked(AdItem ad) {
		String eventId = getSourceName(ad.getKey().getAdType())
				+ StrDecoder.decode("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		// When isClicked() is false the map gets a third entry with an empty value; when true it
		// holds only the location and event-name entries.
		if (!ad.isClicked()) {
			map.put(StrDecoder.decode(""), "");
		}
		map.put(StrDecoder.decode(""),
				getEventName(ad.getType()));

		MobclickAgent.onEvent(context, eventId, map);
		logAdEvent(ad, StrDecoder.decode(""));

	}

	/**
	 * Same shape as reportAdShown; the two differ only in the decoded suffixes they use.
	 */
	public static void reportAdLoaded(AdItem ad) {
		String eventId = getSourceName(ad.getKey().getAdType())
				+ StrDecoder.decode("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		map.put(StrDecoder.decode(""),
				getEventName(ad.getType()));

		MobclickAgent.onEvent(context, eventId, map);
		logAdEvent(ad, StrDecoder.decode(""));

	}

	public static void reportAdShown(AdItem ad) {
		String eventId = getSourceName(ad.getKey().getAdType())
				+ StrDecoder.decode("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		map.put(StrDecoder.decode(""),
				getEventName(ad.getType()));

		MobclickAgent.onEvent(context, eventId, map);
		logAdEvent(ad, StrDecoder.decode(""));

	}

	/**
	 * The label goes in under its own key; HashMap accepts a null label as a value.
	 */
	public static void reportAdShownWithLabel(AdItem ad, String label) {
		String eventId = getSourceName(ad.getKey().getAdType())
				+ StrDecoder.decode("");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		map.put(StrDecoder.decode(""), label);
		map.put(StrDecoder.decode(""),
				getEventName(ad.getType()));

		MobclickAgent.onEvent(context, eventId, map);
		logAdEvent(ad, StrDecoder.decode(""));

	}

	/**
	 * The map carries only the location entry; reportEventIds and reportSourceEventIds both end
	 * here.
	 */
	public static void reportEvent(String eventId) {
		DebugLog.logError(TAG, eventId);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		MobclickAgent.onEvent(context, eventId, map);

	}

	/**
	 * Cases are not in numeric order, which a switch ignores; codes with no case, such as 0, 2 or
	 * 5, fall to the default name.
	 */
	public static String getEventName(int type) {
		String eventName;
		switch (type) {
		case 1:
			eventName = StrDecoder.decode("");
			break;

		case 10:
			eventName = StrDecoder.decode("");
			break;
		case 11:
			eventName = StrDecoder.decode("");
			break;
		case 12:
			eventName = StrDecoder.decode("");
			break;
		case 14:
			eventName = StrDecoder.decode("");
			break;
		case 3:
			eventName = StrDecoder.decode("");
			break;
		case 20:
			eventName = StrDecoder.decode("");
			break;
		case 21:
			eventName = StrDecoder.decode("");
			break;
		case 22:
			eventName = StrDecoder.decode("");
			break;
		case 23:
			eventName = StrDecoder.decode("");
			break;
		case 24:
			eventName = StrDecoder.decode("");
			break;
		case 25:
			eventName = StrDecoder.decode("");
			break;
		case 26:
			eventName = StrDecoder.decode("");
			break;
		case 27:
			eventName = StrDecoder.decode("");
			break;
		case 28:
			eventName = StrDecoder.decode("");
			break;
		case 29:
			eventName = StrDecoder.decode("");
			break;
		case 4:
			eventName = StrDecoder.decode("");
			break;
		case 30:
			eventName = StrDecoder.decode("");
			break;
		case 31:
			eventName = StrDecoder.decode("");
			break;
		case 32:
			eventName = StrDecoder.decode("");
			break;
		case 46:
			eventName = StrDecoder.decode("");
			break;
		case 47:
			eventName = StrDecoder.decode("");
			break;
		case 6:
			eventName = StrDecoder.decode("");
			break;
		case 7:
			eventName = StrDecoder.decode("");
			break;
		case 8:
			eventName = StrDecoder.decode("");
			break;
		case 9:
			eventName = StrDecoder.decode("");
			break;
		default:
			eventName = StrDecoder.decode("");
			break;
		}
		return eventName;
	}

	/**
	 * Only codes 0, 2, 3, 8, 9 and 11 to 14 have their own name; any other code, such as 1, gets
	 * the default.
	 */
	public static String getSourceName(int type) {
		String eventName;
		switch (type) {
		case 11:
			eventName = StrDecoder.decode("");
			break;
		case 12:
			eventName = StrDecoder.decode("");
			break;
		case 13:
			eventName = StrDecoder.decode("");
			break;
		case 14:
			eventName = StrDecoder.decode("");
			break;
		case 2:
			eventName = StrDecoder.decode("");
			break;
		case 3:
			eventName = StrDecoder.decode("");
			break;
		case 0:
			eventName = StrDecoder.decode("");
			break;
		case 8:
			eventName = StrDecoder.decode("");
			break;
		case 9:
			eventName = StrDecoder.decode("");
			break;
		default:
			eventName = StrDecoder.decode("");
			break;
		}
		return eventName;

	}

	/**
	 * Statuses 1 to 4 have their own names; 0, negatives and anything above 4 get the default.
	 */
	public static String getStatusName(int status) {
		String eventName;
		switch (status) {
		case 1:
			eventName = StrDecoder.decode("");
			break;

		case 2:
			eventName = StrDecoder.decode("");
			break;
		case 3:
			eventName = StrDecoder.decode("");
			break;
		case 4:
			eventName = StrDecoder.decode("");
			break;
		default:
			eventName = StrDecoder.decode("");
			break;
		}
		return eventName;

	}

	/**
	 * Example: (1, 11, 2) gives getEventName(1), a separator, getSourceName(11), a separator,
	 * getStatusName(2), then two more decoded suffixes.
	 */
	public static void reportEventIds(int id0, int id1, int id2) {
		String eventId = getEventName(id0) + StrDecoder.decode("")
				+ getSourceName(id1) + StrDecoder.decode("")
				+ getStatusName(id2)
				+ StrDecoder.decode("")
				+ StrDecoder.decode("");
		reportEvent(eventId);
	}

	/**
	 * Any nonzero value counts as true, so -5 and 7 both report true and only 0 reports false.
	 */
	public static void reportEventIdsFlag(int id0, int id1, int id2, long value) {
		String eventId = getEventName(id0) + StrDecoder.decode("")
				+ getSourceName(id1) + StrDecoder.decode("")
				+ getStatusName(id2)
				+ StrDecoder.decode("")
				+ StrDecoder.decode("");
		reportEventWithFlag(eventId, value != 0);

	}

	public static void reportEventIdsWithLabel(int id0, int id1, int id2,
			String label) {
		String eventId = getEventName(id0) + StrDecoder.decode("")
				+ getSourceName(id1) + StrDecoder.decode("")
				+ getStatusName(id2)
				+ StrDecoder.decode("")
				+ StrDecoder.decode("");
		reportEventWithValue(eventId, label);

	}

	/**
	 * The flag entry is added only when true, with the value "true"; a false flag sends just the
	 * location.
	 */
	public static void reportEventWithFlag(String eventId, boolean isTrue) {
		DebugLog.logError(TAG, eventId + StrDecoder.decode("") + isTrue);
		HashMap<String, String> map = new HashMap<String, String>();
		if (isTrue) {
			map.put(StrDecoder.decode(""), isTrue + "");
		}
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		MobclickAgent.onEvent(context, eventId, map);
	}

	/**
	 * Sends the value under its own key, next to the location entry.
	 */
	public static void reportEventWithValue(String eventId, String value) {
		DebugLog.logError(TAG, eventId + StrDecoder.decode("") + value);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""), value);
		map.put(StrDecoder.decode(""),
				locationInfo.getLocation());
		MobclickAgent.onEvent(context, eventId, map);

	}

	/**
	 * Builds the id exactly as reportEventIds does and sends it through reportEvent.
	 */
	public static void reportSourceEventIds(int id0, int id1, int id2) {
		String eventId = getEventName(id0) + StrDecoder.decode("")
				+ getSourceName(id1) + StrDecoder.decode("")
				+ getStatusName(id2)
				+ StrDecoder.decode("")
				+ StrDecoder.decode("");
		reportEvent(eventId);
	}
}
