/*
 * Static helpers for an Android app: they read package metadata and labels, format dates, clean
 * and expand strings, and wrap SharedPreferences. putPreference and getSharedPreference store and
 * read values by their runtime type, and the junk-clean, boost, shortcut and string helpers call
 * them on the state preferences file. A package-to-label map is kept as one serialized string:
 * cacheInstalledAppLabels builds it on a background thread, serializeMap and parseStoredMap
 * convert it, and getStoredValue, putIfAbsentEntry and removeStoredValue read or edit it. Several
 * helpers use the static application context instead of a passed Context.
 */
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
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class AppUtils {
    /**
     * Formats the current date and time
     *
     * @return a string representing the date and time.
     */
    public static String formatNow() {
        SimpleDateFormat fmt;

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // Locale.ENGLISH keeps month and day names the same on every device.
        fmt = new SimpleDateFormat(StrDecoder.decode(""), Locale.ENGLISH);
        return fmt.format(new Date());
    }

    /**
     * Given an APK filename produce a label for it.
     *
     * @param apkFilename filename of the APK to create the label for
     * @return the label
     */
    public static String getAppLabel(Context context, String apkFilename) {
        String label = "";
        // The label comes from applicationInfo; a file that is not a readable package archive
        // gives null here and goes straight to the file-name fallback.
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkFilename,
                        PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;

            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel read the label
            // resources from the uninstalled file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                applicationInfo.sourceDir = apkFilename;
                applicationInfo.publicSourceDir = apkFilename;
            }

            // A failure while loading the label leaves label empty, so the file-name fallback
            // below applies.
            try {
                label = applicationInfo.loadLabel(context.getPackageManager())
                        .toString();
            } catch (Exception e) {
            }
        }

        // Came back with nothing so grab what we can from the filename
        if (label.equals("")) {
            // Example: "/sdcard/Download/tool.apk" with no readable label returns "tool.apk", the
            // last path segment with its extension.
            final File file = new File(apkFilename);
            label = file.getName();
        }

        return label;
    }

	/*
	 * Given a string replace control chars with a space. Used to sanitize
	 * strings.
	 * 
	 * @param s the string to sanitize
	 * 
	 * @return the sanitized string
	 */
    public static String sanitize(String s) {
        char[] chars;
        // Null or empty input gives an empty string, never null.
        if (s == null || s.length() <= 0)
        {
            return "";
        }

        chars = s.toCharArray();

        // Every char below space (codes 0 to 31) and DEL (127) becomes a space, so the length is
        // kept; for example "a\tb\n" becomes "a b ".
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < ' ' || chars[i] == (char) 127)
            {
                chars[i] = ' ';
            }
        }

        return new String(chars);
    }

	/*
	 * Replaces a leading "@1", "@2" or "@3" marker in path with a prefix
	 * built around s.
	 */
    public static String expandPrefix(String path, String s) {
        // Precondition: path must have at least two chars, or charAt throws
        // StringIndexOutOfBoundsException.
        char marker = path.charAt(0);
        char markerDigit = path.charAt(1);

        StringBuilder builder;
        // All three candidate prefixes are built on every call, each wrapping s between two
        // decoded pieces; only the one picked by the marker digit is used.
        builder = new StringBuilder(StrDecoder.decode("")).append(s).append(StrDecoder.decode(""));

        String s1 = builder.toString();

        StringBuilder builder1;
        builder1 = new StringBuilder(StrDecoder.decode("")).append(s).append(StrDecoder.decode(""));

        String s2 = builder1.toString();

        StringBuilder builder2;
        builder2 = new StringBuilder(StrDecoder.decode("")).append(s).append(StrDecoder.decode(""));

        String s3 = builder2.toString();

        // Example: "@2/data" becomes s2 followed by "/data". The two marker chars are dropped and
        // the builder is sized for the prefix plus the rest. Any other first char, or a digit
        // other than 1 to 3, returns path as given.
        if (marker == '@')
        {
            switch (markerDigit) {
                case '1':
                    StringBuilder builder3 = new StringBuilder(path.length() - 2 + s1.length()).append(s1);
                    path = builder3.append(path.substring(2)).toString();
                    break;
                case '2':
                    StringBuilder builder4 = new StringBuilder(path.length() - 2 + s2.length()).append(s2);
                    path = builder4.append(path.substring(2)).toString();
                    break;
                case '3':
                    StringBuilder builder5 = new StringBuilder(path.length() - 2 + s3.length()).append(s3);
                    path = builder5.append(path.substring(2)).toString();
                    break;
                default:
                    break;
            }
        }

        return path;
    }

	/*
	 * Get the app label for a package name or null.
	 *
	 * @param context Context to use
	 * @param packageName The package name of the app to check
	 * @return String Human readable application name or null if it is not
	 *         possible to determine it.
	 */
    public static String getAppLabelForPackage(Context context,
                                               String packageName) {
        String label = null;
        // A null or empty name returns null without calling the package manager.
        if (packageName != null && !TextUtils.isEmpty(packageName))
        {
            try {
                final PackageManager pm = context.getPackageManager();
                final ApplicationInfo applicationInfo = pm
                        .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

                if (applicationInfo != null) {
                    label = applicationInfo.loadLabel(pm).toString();
                }

            } catch (Exception e) {

            }
        }
        return label;
    }

	private static final String TAG = AppUtils.class.getSimpleName();
	public static int counter = 0;
	
	/**
	 * Formats milliS with a decoded pattern, splits the result on a decoded separator and parses
	 * the second piece as an int. A missing piece, a non-numeric piece or any other exception
	 * gives 0.
	 */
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
		
	/**
	 * Reads preferenceName from the prefName file as the type named by classType. A null
	 * defaultValue returns null without touching preferences.
	 */
	public static Object getSharedPreference(Context context, String prefName, String preferenceName,
			Class<?> classType, Object defaultValue) {
		Object returnValue = null;
		if (defaultValue != null) {
			SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			String classTypeName = classType.getName();
			// strip the "java.lang." prefix
			classTypeName = classTypeName.substring(10);
			// Each branch compares the short name with a decoded type name and reads that typed
			// value. When defaultValue has another type, the instanceof guard passes false, 0 or
			// null instead of failing a cast. As with any typed SharedPreferences getter, a stored
			// value of a different type under this key throws ClassCastException.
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
			// Null here means either no branch matched or the string read gave null. In that case
			// defaultValue is returned, converted to a Long when classType is Long.class, so an
			// Integer 0 default comes back as 0L and a caller's cast to Long holds.
			if (returnValue == null) {
				returnValue = classType == Long.class ? Long.valueOf(((Number) defaultValue).longValue()) : defaultValue;
			}
		}

		return returnValue;
	}
	
	/**
	 * Returns the manifest versionName of this app, or an empty string when the own package lookup
	 * fails.
	 */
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
	
	/**
	 * Looks key up in the serialized package map. Returns null when no serialized string is
	 * stored, when the key is absent, or when the key was stored without a value.
	 */
	public static String getStoredValue(Context context, String key)
	{
		SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// getAll().get is checked with instanceof first, so a non-string value under that key
		// yields null instead of a ClassCastException from getString.
		String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		if( serialStr != null )
		{
			Map map = AppUtils.parseStoredMap(serialStr);
			if( map.containsKey(key))
				return (String)map.get(key);
		}
		return null;
	}

	/**
	 * Writes each entry as key, a decoded pair separator, then the value, with a decoded entry
	 * separator only between entries, so there is no trailing separator. Null values are written
	 * as nothing. Entry order follows the map's iterator, which is unspecified for a HashMap.
	 * parseStoredMap reverses this.
	 */
	public static String serializeMap(Map map)
	{
		StringBuffer value = new StringBuffer();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry)it.next();
			value.append(e.getKey().toString()).append(StrDecoder.decode("")).append(e.getValue() == null ? "" : e.getValue().toString()).append(it.hasNext() ? StrDecoder.decode("") : "");
		}

		return value.toString();
	}
	
	/**
	 * millis is autoboxed to Long, so putPreference takes the putLong branch in the state
	 * preferences file.
	 */
	public static void saveJunkCleanTime(Context context, long millis)
	{
       putPreference(context, AppConstants.STATE_PREFS_NAME, StrDecoder.decode(""), millis);
	}
	
	/**
	 * Adds key with value only when the serialized map already exists and does not hold key. An
	 * existing key keeps its old value, and nothing is written while no serialized string is
	 * stored.
	 */
	public static void putIfAbsentEntry(Context context, String key, String value)
	{
		SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		if( serialStr != null )
		{
			Map map = AppUtils.parseStoredMap(serialStr);
			if( !map.containsKey(key))
			{
				map.put(key, value);
				// The whole map is serialized again and written back, and commit writes it
				// synchronously.
				editor.putString(StrDecoder.decode(""), AppUtils.serializeMap(map));
				editor.commit();
			}
		}
	}
	
    /**
     * Picks the editor method from the runtime type of value. A value of any other type, or null,
     * writes nothing, but commit still runs.
     */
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
	
    /**
     * Returns false when the connectivity service is unavailable or there is no active network;
     * otherwise it returns the active network's isAvailable result.
     */
    public static boolean isNetworkAvailable(Context context) {
       ConnectivityManager cm = (ConnectivityManager) context.getSystemService("");
       if (cm == null) {
          return false;
       }
       NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
       return (activeNetwork != null) ? activeNetwork.isAvailable() : false;
    }

    /**
     * Checks the permission for this app's own package through the application context.
     */
    public static boolean hasPermission(String name) {
        PackageManager pm = MindCleanApplication.appContext.getPackageManager();
        int result = pm.checkPermission(name, MindCleanApplication.appContext.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * String concatenation turns the int versionCode into text, so 42 becomes "42". A failed
     * lookup leaves the string empty.
     */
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
    
    /**
     * Returns the name of the running process whose pid equals this process's pid, stopping at the
     * first match. Returns null when the manager is unavailable or no entry matches.
     */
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
    
    /**
     * Removes key from the serialized map and returns its old value. When the key or the
     * serialized string is missing, nothing is written and null is returned. A key stored without
     * a value is still removed but returns null.
     */
    public static String removeStoredValue(Context context, String key)
	{
		SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		String value = null;
		if( serialStr != null )
		{
			Map map = AppUtils.parseStoredMap(serialStr);
			if( map.containsKey(key))
			{
				value = (String)map.get(key);
				map.remove(key);
				editor.putString(StrDecoder.decode(""), AppUtils.serializeMap(map));
				editor.commit();
			}
		}
        return value;
	}
	
	/**
	 * Same pattern as saveJunkCleanTime: millis is autoboxed to Long and stored with putLong in
	 * the state preferences file.
	 */
	public static void saveBoostTime( Context context , long millis )
	{
	   putPreference(context, AppConstants.STATE_PREFS_NAME, StrDecoder.decode(""), millis);
	}
	
	/**
	 * Returns true only when the package exists and its ApplicationInfo has the FLAG_SYSTEM bit. A
	 * missing package prints the trace and returns false.
	 */
	public static boolean isSystemPackage(String packageName)
	{		
     	PackageManager pm = MindCleanApplication.appContext.getPackageManager();	    	     
	     try {
	        ApplicationInfo targetAppInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).applicationInfo; 
	        if( (targetAppInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ) //check if the app uses a SYSTEM FLAG  
	        {
            	return true;
	        }
	     } catch (PackageManager.NameNotFoundException e) { 
	        e.printStackTrace();
	     }
		return false;
	}
	
	/**
	 * Compares the region string resource with decoded names in order. The first match returns its
	 * Uri, and no match falls through to the final return.
	 */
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
	
	/**
	 * A null appName gives null; otherwise the Uri is a decoded prefix followed by appName.
	 */
	public static Uri buildUri(String appName) {
        return appName == null ? null : Uri.parse(StrDecoder.decode("") + appName);
   }

   /**
    * Reads packageName back through PackageInfo for this app's own package, or returns an empty
    * string when the lookup fails.
    */
   public static String getPackageName( ) {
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
    
    /**
     * Reads one string from this app's manifest meta-data. The result stays empty when there is no
     * meta-data bundle or the lookup fails, and it is null when the bundle lacks the key.
     */
    public static String getMetaDataString( ) {
        PackageManager pm = MindCleanApplication.appContext.getPackageManager();
        String frVersionName = "";
        ApplicationInfo app;
		try {
			app = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA );
	        if (app.metaData != null) {
	            frVersionName = app.metaData.getString(StrDecoder.decode(""));
	        }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return frVersionName;
    }	

     /**
      * Splits value into entries on one decoded separator, then splits each entry into key and
      * value on another. StringTokenizer skips empty tokens, so an entry with nothing after its
      * key maps to null, and only the first two tokens of an entry are used. A later duplicate key
      * overwrites an earlier one.
      */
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

	/**
	 * Broadcasts a shortcut intent carrying the app name and a launch intent built like the one in
	 * createShortcut, then stores false under a decoded key in the state file.
	 */
	public static void removeShortcut(Context context) {
		 Intent shortcut = new Intent(StrDecoder.decode(""));
		 shortcut.putExtra("",context.getString(R.string.app_name));
		 Intent shortcutIntent = new Intent();
		 // An Intent holds a single action, so the setAction call on the next line replaces this
		 // one.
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
	
    /**
     * Returns null when formatting fails, for example when SimpleDateFormat rejects the decoded
     * pattern.
     */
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
	
	/**
	 * Reads a boolean flag with default false. Only when the flag is false is the shortcut created
	 * and the flag set to true, so later calls do nothing. The shortcut is sent before the flag is
	 * stored, so an exception from createShortcut leaves the flag unset.
	 */
	public static void initShortcutOnce(Context context)
	{
		if( !(Boolean)AppUtils.getSharedPreference(context, AppConstants.STATE_PREFS_NAME, StrDecoder.decode(""), Boolean.class, false))
		{
			AppUtils.createShortcut(context);
			AppUtils.putPreference(context, AppConstants.STATE_PREFS_NAME, 
					StrDecoder.decode(""), true);
		}
	}
	
	/**
	 * Divides epoch milliseconds by 1000 and parses the result as an int; for example
	 * 1,700,000,000,123 ms gives 1,700,000,000.
	 */
	public static int getCurrentTimeSeconds() {
        Long tsLong = new Long(new Date().getTime() / 1000);
        return Integer.valueOf(tsLong.toString());
    }
	
	/**
	 * Returns {width, height} in pixels from the default display, or {0, 0} when the window
	 * service is unavailable.
	 */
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
	
	/**
	 * Builds the package-to-label map on a new thread so the caller does not wait for the package
	 * scan, and returns at once.
	 */
	public static void cacheInstalledAppLabels( final Context context ) {
		new Thread(new Runnable() {
			 @Override
			 public void run()
			 {
			    SharedPreferences prefs = context.getSharedPreferences(StrDecoder.decode(""), Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor = prefs.edit();
			    
			    String serialStr = prefs.getAll().get(StrDecoder.decode("")) instanceof String ? prefs.getString(StrDecoder.decode(""), null) : null;
		    	// An already stored serialized string is kept as it is, so the scan runs only
		    	// while none has been stored.
		    	if( serialStr != null )
		    	  return;
		    	
		    	Map mapPackageLabel = new HashMap();
		    	final PackageManager pm = context.getPackageManager();
		         //get a list of installed apps.
		        List packages = pm.getInstalledPackages(0);
		
		        // Labels load one package at a time, and the map is committed only after the loop.
		        // An exception from any loadLabel ends the thread before anything is written.
		        for (int i=0; i<packages.size(); i++) 
		        {
		            PackageInfo packageInfo = (PackageInfo)packages.get(i);
		            mapPackageLabel.put(packageInfo.packageName, packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString() );
		        }
	        
				editor.putString(StrDecoder.decode(""), AppUtils.serializeMap(mapPackageLabel));
				editor.commit();
			 }
		}).start();
	}

    /**
     * The default 0 is an Integer, and getSharedPreference returns a Long when classType is
     * Long.class, so the cast holds. A result of 0 means nothing was stored.
     */
    public static long getJunkCleanTime(Context context) {
		return (Long) getSharedPreference(context, AppConstants.STATE_PREFS_NAME, 
                StrDecoder.decode(""), Long.class, 0);  
     }
    
    /**
     * Returns the stored string, or the empty default when none is stored.
     */
    public static String getStringPreference(Context context) {
		return (String) getSharedPreference(context, AppConstants.STATE_PREFS_NAME, 
                StrDecoder.decode(""), String.class, "");  
   }
    
    /**
     * Reads the SIM country code only when the decoded permission is granted; otherwise it returns
     * an empty string.
     */
    public static String getSimCountry(Context context) {
    	if( hasPermission(StrDecoder.decode("") ) )
    	{
	    	TelephonyManager telephonyManager = (TelephonyManager)MindCleanApplication.appContext.getSystemService("");
            return telephonyManager.getSimCountryIso();
    	}
    	
    	return "";
	}

	//private helpers
    private static void createShortcut(Context context) {
		// Builds a shortcut broadcast with the app name, a false flag, the quickicon bitmap and a
		// launch intent with an action and a category, then sends it. initShortcutOnce is what
		// keeps this from repeating.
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
