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
		
		double d = 0D;

		if (PrefsProvider.getSharedPrefs(context).contains(StrDecoder.decode(""))
        		&& !StrDecoder.decode("")
        			.equals(PrefsProvider.getSharedPrefs(context).getString(
        					StrDecoder.decode("")
        			,StrDecoder.decode("")))) 
		{
			try
			{

				d = Double.parseDouble(PrefsProvider.getSharedPrefs(context).getString(StrDecoder.decode(""), 
						StrDecoder.decode("")
					));
			}
			catch(Exception e)
			{
				// drop the entry that could not be parsed
				PrefsProvider.getSharedPrefs(context).edit().remove(StrDecoder.decode("")).commit();
				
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
					
					d = (Double) Class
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
				

				d = (Double) Class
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
				d = 0D;
			}
		}

		return d;
	}
	
	public static long getInterval(MindCleanApplication app)
	{
		
		double d = readScore(app);	
	
		long interval = 0;
		
		if(d<3000D)
		{
			interval = (long) (26L*60*60*1000); // 26 hours
		}
		else if(d>=3000D && d < 4500D)
		{
			interval = (long) (36L*60*60*1000); // 36 hours
		}
		else
		{
			interval = (long) (60L*60*60*1000); // 60 hours
		}
		
		interval = (long) (interval / 100L);
		
		return interval;
	}
	
	public static long getIntervalFor(boolean b1)
	{
	
		long interval = b1 ? 150*60*1000 : 240*60*1000;
		
		interval = (long) (interval / 100L);
		
		return interval;
	}

}
