package com.dalrilor.mind.mc.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class AppUtils2 {
	private static final String TAG = AppUtils2.class.getSimpleName();
	public static int counter = 0;
	
	public static int getDateField(long milliS) {
		int value = 0;
		try {
			Date aDate = new Date(milliS);
			SimpleDateFormat dateFormat = new SimpleDateFormat(StrDecoder.decode(""), Locale.getDefault());
		    value = Integer.valueOf(dateFormat.format(aDate).split(StrDecoder.decode(""))[1]).intValue();
		} catch (Exception ex) {
			value = 0;
		}
		return value;
	}
		
	public static Object getSharedPreference(Context context, String prefName, String preferenceName,
			Class<?> classType, Object defaultValue) {
		Object returnValue = null;
		if (defaultValue != null) {
			SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			String classTypeName = classType.getName();
			// strip the "java.lang." prefix
			classTypeName = classTypeName.substring(10);
			if (classTypeName.equals(StrDecoder.decode(""))) {
				returnValue = prefs.getBoolean(preferenceName, (defaultValue instanceof Boolean ? ((Boolean)defaultValue).booleanValue() : false));
			} else if (classTypeName.equals(StrDecoder.decode(""))) {
				returnValue = prefs.getFloat(preferenceName, (defaultValue instanceof Float ? ((Float)defaultValue).floatValue() : 0.0f));
			} else if (classTypeName.equals(StrDecoder.decode(""))) {
				returnValue = prefs.getInt(preferenceName, (defaultValue instanceof Integer ? ((Integer)defaultValue).intValue() : 0));
			} else if (classTypeName.equals(StrDecoder.decode(""))) {
				returnValue = prefs.getLong(preferenceName, (defaultValue instanceof Long ? ((Long)defaultValue).longValue() : 0));
			} else if (classTypeName.equals(StrDecoder.decode(""))) {
				returnValue = prefs.getString(preferenceName, (defaultValue instanceof String ? ((String)defaultValue) : null));
			}
			if (returnValue == null) {
				returnValue = classType == Long.class ? Long.valueOf(((Number) defaultValue).longValue()) : defaultValue;
			}
		}

		return returnValue;
	}
	
	public static String getVersionName() {
		PackageManager pm = MindCleanApplication.appContext.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = pm.getPackageInfo(MindCleanApplication.appContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch(PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        return versionName;
    }
	
	public static String getStoredValue(Context context, String key)
	{
		SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		if( serialStr != null )
		{
			Map map = AppUtils2.parseStoredMap(serialStr);
			if( map.containsKey(key))
				return (String)map.get(key);
		}
		return null;
	}

	public static String serializeMap(Map map)
	{
		StringBuffer value = new StringBuffer();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry)it.next();
			value.append(e.getKey().toString()).append(StrDecoder.decode("")).append(e.getValue() == null ? "" : e.getValue().toString()).append(it.hasNext() ? StrDecoder.decode("") : "");
		}

		return value.toString();
	}
	
	public static void storeLongValue(Context context, long millis)
	{
       putPreference(context, AppConstants.STATE_PREFS_NAME, StrDecoder.decode(""), millis);
	}
	
	public static void putIfAbsentEntry(Context context, String key, String value)
	{
		SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		if( serialStr != null )
		{
			Map map = AppUtils2.parseStoredMap(serialStr);
			if( !map.containsKey(key))
			{
				map.put(key, value);
				editor.putString(StrDecoder.decode(""), AppUtils2.serializeMap(map));
				editor.commit();
			}
		}
	}
	
    public static void putPreference(Context context, String prefName, String prefKey, Object value) {
        SharedPreferences settings =
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (value instanceof Boolean) {
            editor.putBoolean(prefKey, ((Boolean)value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(prefKey, ((Float)value).floatValue());
        } else if (value instanceof Integer) {
            editor.putInt(prefKey, ((Integer)value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(prefKey, ((Long)value).longValue());
        } else if (value instanceof String) {
            editor.putString(prefKey, ((String)value));
        }

        editor.commit();
    }
	
    public static boolean isNetworkAvailable(Context context) {
       ConnectivityManager cm = (ConnectivityManager) context.getSystemService("");
       if (cm == null) {
          return false;
       }
       NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
       return (activeNetwork != null) ? activeNetwork.isAvailable() : false;
    }

    public static boolean hasPermission(String name) {
        PackageManager pm = MindCleanApplication.appContext.getPackageManager();
        int result = pm.checkPermission(name, MindCleanApplication.appContext.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }
    
    public static String getVersionCode() {
        PackageManager pm = MindCleanApplication.appContext.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo info = pm.getPackageInfo(MindCleanApplication.appContext.getPackageName(), 0);
            versionCode = versionCode + info.versionCode;
        } catch(PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        return versionCode;
    }
    
    public static String getCurrentProcessName(Context context) {
       int pid = android.os.Process.myPid();
       String processName = null;
       ActivityManager manager = (ActivityManager)context.getSystemService("");
       if (manager == null) {
          return processName;
       }
       for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
          try {
             if (processInfo.pid == pid) {
                processName = processInfo.processName;
                return processName;
             }
          } catch(Exception e) {
             e.printStackTrace();
          }
       }
       return processName;
    }
    
    public static String removeStoredValue(Context context, String key)
	{
		SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		String value = null;
		if( serialStr != null )
		{
			Map map = AppUtils2.parseStoredMap(serialStr);
			if( map.containsKey(key))
			{
				value = (String)map.get(key);
				map.remove(key);
				editor.putString(StrDecoder.decode(""), AppUtils2.serializeMap(map));
				editor.commit();
			}
		}
        return value;
	}
	
	public static void storeLongSnapshot( Context context , long millis )
	{
	   putPreference(context, AppConstants.STATE_PREFS_NAME, StrDecoder.decode(""), millis);
	}
	
	public static boolean isSystemPackage(String packageName)
	{		
     	PackageManager pm = MindCleanApplication.appContext.getPackageManager();	    	     
	     try {
	        ApplicationInfo targetAppInfo = pm.getPackageInfo(packageName, 16384).applicationInfo; 
	        if( (targetAppInfo.flags & 0x00000001) != 0 ) //check if the app uses a SYSTEM FLAG  
	        {
            	return true;
	        }
	     } catch (PackageManager.NameNotFoundException e) { 
	        e.printStackTrace();
	     }
		return false;
	}
	
	public static Uri getRegionUri(Context context) {
		final String str = context.getString(R.string.inter_nation_nal);
		
    	if( StrDecoder.decode("").equals(str)){
    		return Uri.parse("");
    	}else if( StrDecoder.decode("").equals(str) ){
    		return Uri.parse("");
    	}else if( StrDecoder.decode("").equals(str)){
    		return Uri.parse("");
    	}else  if( StrDecoder.decode("").equals(str)){
    		return Uri.parse("");
    	} 
    	
    	return Uri.parse("");
	}
	
	public static Uri buildUri(String appName) {
        return appName == null ? null : Uri.parse(StrDecoder.decode("") + appName);
   }

   public static String getPackageName2( ) {
	  PackageManager pm = MindCleanApplication.appContext.getPackageManager();
      String packageName = "";
      try {
          PackageInfo info = pm.getPackageInfo(MindCleanApplication.appContext.getPackageName(), 0);
          packageName = info.packageName;
      } catch(PackageManager.NameNotFoundException nnfe) {
          nnfe.printStackTrace();
      }

      return packageName;
   }

    public static void saveString(Context context, String value) {
      putPreference(context, AppConstants.STATE_PREFS_NAME, 
                       StrDecoder.decode(""), value);
    }
    
    public static String getMetaDataString( ) {
        PackageManager pm = MindCleanApplication.appContext.getPackageManager();
        String frVersionName = "";
        ApplicationInfo app;
		try {
			app = pm.getApplicationInfo(getPackageName2(), PackageManager.GET_META_DATA );
	        if (app.metaData != null) {
	            frVersionName = app.metaData.getString(StrDecoder.decode(""));
	        }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return frVersionName;
    }	

     public static Map parseStoredMap(String value)
     {

         Map map = new HashMap();
         for (StringTokenizer commaTokenizer = new StringTokenizer(value, StrDecoder.decode("")); commaTokenizer.hasMoreTokens();)
         {
             StringTokenizer equalSignTokenizer = new StringTokenizer(commaTokenizer.nextToken(), StrDecoder.decode(""));
             String k = equalSignTokenizer.nextToken();
             String v = equalSignTokenizer.hasMoreTokens() ? equalSignTokenizer.nextToken() : null;
             map.put(k, v);
         }

         return map;
     }

	public static void removeShortcut(Context context) {
		 Intent shortcut = new Intent(StrDecoder.decode(""));
		 shortcut.putExtra("",context.getString(R.string.app_name));
		 Intent shortcutIntent = new Intent();
		 shortcutIntent.setAction(MindCleanApplication.getAppContext().getPackageName() +StrDecoder.decode(""));
		 shortcutIntent.setAction(StrDecoder.decode(""));
		 shortcutIntent.addCategory(StrDecoder.decode(""));
		 shortcut.putExtra("", shortcutIntent);
		 context.sendBroadcast(shortcut);
		 putPreference(context, AppConstants.STATE_PREFS_NAME, StrDecoder.decode(""), false);
	}
	
	public static void saveDeviceString(Context context, String value) {
	    putPreference(context, AppConstants.STATE_PREFS_NAME, 
	                     StrDecoder.decode(""), value);
	  }      
	
    public static String getCurrentDateTime() {
       String dateTimeFormatted = null;
       try {
          Date dtNow = new Date(System.currentTimeMillis());
          SimpleDateFormat dateFormat = new SimpleDateFormat(StrDecoder.decode(""), Locale.getDefault());
          dateTimeFormatted = dateFormat.format(dtNow);
       } catch(Exception ex) {
       }
       return dateTimeFormatted;
    }
	
	public static void initShortcutOnce(Context context)
	{
		if( !(Boolean)AppUtils2.getSharedPreference(context, AppConstants.STATE_PREFS_NAME, StrDecoder.decode(""), Boolean.class, false))
		{
			AppUtils2.createShortcut(context);
			AppUtils2.putPreference(context, AppConstants.STATE_PREFS_NAME, 
					StrDecoder.decode(""), true);
		}
	}
	
	public static int getCurrentTimeSeconds() {
        Long tsLong = new Long(new Date().getTime() / 1000);
        return Integer.valueOf(tsLong.toString());
    }
	
	public static int[] getScreenSize(Context context) {
		int[] size = new int[2];
		WindowManager wm = (WindowManager) context.getSystemService("");
		if (wm == null) {
			return size;
		}
		size[0] = wm.getDefaultDisplay().getWidth();
		size[1] = wm.getDefaultDisplay().getHeight();
		return size;
	}
	
	public static void cacheInstalledAppLabels( final Context context ) {
		new Thread(new Runnable() {
			 @Override
			 public void run()
			 {
			    SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor = prefs.edit();
			    
			    String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		    	if( serialStr != null )
		    	  return;
		    	
		    	Map mapPackageLabel = new HashMap();
		    	final PackageManager pm = context.getPackageManager();
		         //get a list of installed apps.
		        List packages = pm.getInstalledPackages(0);
		
		        for (int i=0; i<packages.size(); i++) 
		        {
		            PackageInfo packageInfo = (PackageInfo)packages.get(i);
		            mapPackageLabel.put(packageInfo.packageName, packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString() );
		        }
	        
				editor.putString(StrDecoder.decode(""), AppUtils2.serializeMap(mapPackageLabel));
				editor.commit();
			 }
		}).start();
	}

    public static long getLongPreference(Context context) {
		return (Long) getSharedPreference(context, AppConstants.STATE_PREFS_NAME, 
                StrDecoder.decode(""), Long.class, 0);  
     }
    
    public static String getStringPreference(Context context) {
		return (String) getSharedPreference(context, AppConstants.STATE_PREFS_NAME, 
                StrDecoder.decode(""), String.class, "");  
   }
    
    public static String getSimCountry(Context context) {
    	if( hasPermission(StrDecoder.decode("") ) )
    	{
	    	String result = "";
	    	TelephonyManager mTelephonyMgr = (TelephonyManager)MindCleanApplication.appContext.getSystemService("");
	        result = mTelephonyMgr.getSimCountryIso();
            return result;
    	}
    	
    	return "";
	}

	//private helpers
    private static void createShortcut(Context context) {
		Intent shortcut = new Intent();
		shortcut.setAction(StrDecoder.decode(""));
		shortcut.putExtra("",context.getString(R.string.app_name));
		shortcut.putExtra(StrDecoder.decode(""),false);
		shortcut.putExtra("", BitmapFactory.decodeResource(context.getResources(),R.drawable.quickicon));
		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction(MindCleanApplication.getAppContext().getPackageName() + StrDecoder.decode(""));
		shortcutIntent.setAction(StrDecoder.decode(""));
		shortcutIntent.addCategory(StrDecoder.decode(""));
		shortcut.putExtra("", shortcutIntent);
		context.sendBroadcast(shortcut);
	}
}
