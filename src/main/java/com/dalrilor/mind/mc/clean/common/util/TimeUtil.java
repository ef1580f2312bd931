package com.dalrilor.mind.mc.clean.common.util;

public class TimeUtil {

	/**
	 * Splits a duration in milliseconds into hours and minutes.
	 *
	 * @param time duration in milliseconds
	 * @return hours and minutes, the minutes rounded up by one
	 */
    public static long[] splitHoursMinutes(long time) {

        long mins;
        mins = time % (3600 * 1000) / (60 * 1000) + 1; // Adding 1 minute

        return new long[]{
                time / (3600 * 1000), // Hours
                mins
        };
    }

}
