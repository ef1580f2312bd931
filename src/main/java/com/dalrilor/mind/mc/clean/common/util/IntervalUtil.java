/*
 * Derives a repeat interval from a score. readScore takes the score from shared preferences when a
 * usable value is stored, and otherwise asks a class loaded by reflection; getInterval then maps
 * the score to one of three durations. getIntervalFor picks one of two fixed durations. Both
 * interval methods divide their result by 100.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;

import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class IntervalUtil {
	
	/*
	 * Reads the stored score; when it is missing or cannot be parsed the
	 * score is obtained from a class loaded by reflection.
	 */
	public static double readScore(Context context)
	{
		
		double score = 0D;

		// The stored value is parsed only when the key exists and its string differs from a
		// decoded sentinel.
		if (PrefsProvider.getSharedPrefs(context).contains(StrDecoder.decode(""))
        		&& !StrDecoder.decode("")
        			.equals(PrefsProvider.getSharedPrefs(context).getString(
        					StrDecoder.decode("")
        			,StrDecoder.decode("")))) 
		{
			try
			{

				score = Double.parseDouble(PrefsProvider.getSharedPrefs(context).getString(StrDecoder.decode(""), 
						StrDecoder.decode("")
					));
			}
			catch(Exception e)
			{
				// drop the entry that could not be parsed
				PrefsProvider.getSharedPrefs(context).edit().remove(StrDecoder.decode("")).commit();
				
				// This fallback runs after a bad entry has been dropped: it builds the class with
				// the Context, then calls its one-String method. If construction fails, mind stays
				// null, the call fails, and score stays 0.
				Object mind = null;
				String clazz = StrDecoder.decode("");
                try {
					mind = Class
							.forName(clazz)
							.getConstructor(new Class[] {
									Context.class })
									.newInstance(new Object[] { context } );
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					
					score = (Double) Class
							.forName(clazz)
							.getMethod(
									StrDecoder.decode(""),
									new Class[] { String.class } )
									.invoke(
											mind,
											new Object[] {
												StrDecoder.decode("") });
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		 else
		{

			Object mind = null;
			
			String clazz = StrDecoder.decode("");
			
			try {
				mind = Class
						.forName(clazz)
						.getConstructor(new Class[] {
								Context.class })
								.newInstance(new Object[] { context } );
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				

				score = (Double) Class
							.forName(clazz)
							.getMethod(
									StrDecoder.decode(""),
									new Class[] { String.class } )
									.invoke(
											mind,
											new Object[] {
												StrDecoder.decode("") });
			} catch (Exception e) {
				e.printStackTrace();
				score = 0D;
			}
		}

		return score;
	}
	
	public static long getInterval(MindCleanApplication app)
	{
		
		double score = readScore(app);	
	
		long interval = 0;
		
		// Below 3000 gives 26 hours, 3000 up to 4500 gives 36 hours, and anything else, including
		// NaN, gives 60 hours.
		if(score<3000D)
		{
			interval = 26L*60*60*1000; // 26 hours
		}
		else if(score>=3000D && score < 4500D)
		{
			interval = 36L*60*60*1000; // 36 hours
		}
		else
		{
			interval = 60L*60*60*1000; // 60 hours
		}
		
		// Example: 26 hours is 93,600,000 ms, so the method returns 936,000 ms.
		interval = interval / 100L;
		
		return interval;
	}
	
	public static long getIntervalFor(boolean b1)
	{
	
		// true gives 150 minutes, or 9,000,000 ms, which becomes 90,000 after dividing by 100;
		// false gives 14,400,000 ms, which becomes 144,000.
		long interval = b1 ? 150*60*1000 : 240*60*1000;
		
		interval = interval / 100L;
		
		return interval;
	}

}
