/*
 * Queries the device about apps and storage: which package is in the foreground, which app is the
 * default launcher, whether an app or its service is running, installed package labels, and which
 * storage roots can be listed and written. It also formats byte counts with unit string resources.
 * Each query calls system services on demand, and most failures become an empty or false result.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessManager {

	public long totalBytes = 0L;
	public long usedBytes = 0L;
	public long freeBytes = 0L;
	public long cacheBytes = 0L;
	long systemBytes = 0L;
	long appBytes = 0L;
	long residentBytes = 0L;
	long swapBytes = 0L;
	long bufferBytes = 0L;
	long sharedBytes = 0L;
	long peakBytes = 0L;
	long pssBytes = 0L;
	List runningApps = new ArrayList();
	List recentApps = new ArrayList();
	Context context;
	private ActivityManager activityManager;
	PackageManager packageManager;
	Drawable defaultIcon;
	private int mode = 0;

	private double scale = 1.073741824;

	public ProcessManager(Context context) {
		this.context = context;
		this.packageManager = context.getPackageManager();
		this.defaultIcon = context.getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
	}


	/**
	 * Divides by 1024 each time the value exceeds 900, moving the unit label from kb to mb and
	 * then gb, and formats with one of three decoded patterns chosen by magnitude. Example:
	 * 2,000,000 becomes 1953.125 and then 1.907 with the mb label, using the under-10 pattern. A
	 * null context gives an empty string.
	 */
	public static String formatSize(Context context, long size) {
		String s = "";

		if (context == null)
			s = "";
		else {
			float f = size;
			int m = R.string.kb;
			if (f > 900F) {

				f = f / 1024F;

			}

			if (f > 900F) {

				m = R.string.mb;
				f = f / 1024F;
			}

			if (f > 900F) {

				f = f / 1024F;
				m = R.string.gb;
			}

			if (f < 1F) {
				s = String.format(StrDecoder.decode(""), f);
			} else if (f < 10F)
			{
				s = String.format(StrDecoder.decode(""), f);
			} else {
				s = String.format(StrDecoder.decode(""), f);
			}
			s = s + context.getString(m);
		}
		return s;
	}

	public final String getForegroundPackage() {
		String pkg = "";
		try {
			// On API 21 and later, returns the process name of the first process with foreground
			// importance; this can differ from its package name. Older versions take the package
			// of the top task's activity, and any failure gives an empty string.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

				final ActivityManager am = (ActivityManager) context
						.getSystemService(StrDecoder.decode(""));

				for (ActivityManager.RunningAppProcessInfo foregroundAppProcess : am
						.getRunningAppProcesses()) {
					if (foregroundAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						pkg = foregroundAppProcess.processName;
						break;
					}
				}

			} else {

				ActivityManager am = (ActivityManager)context.getSystemService(StrDecoder.decode(""));
				pkg = am.getRunningTasks(1).get(0).topActivity.getPackageName();

			}
		} catch (Exception e) {
		}
		return pkg;
	}

	/**
	 * Removes only the first prefix, in list order, that original starts with, and only once; for
	 * example prefixes ["/a", "/a/b"] turn "/a/b/c" into "/b/c". With no match, original is
	 * returned unchanged.
	 */
	public final String stripPrefix(List<String> prefixes, String original) {

		try {
			Iterator iterator = prefixes.iterator();
			String prefix;
			while (iterator.hasNext()) {
				prefix = (String) iterator.next();
				if (original.startsWith(prefix)) {
					original = original.substring(prefix.length());
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return original;
	}

	/**
	 * Probes a directory by creating and then deleting a file with a decoded name. Any exception,
	 * such as a missing or read-only directory, gives false. A file already present under that
	 * name is deleted too.
	 */
	public final boolean isWritable(String path)
	{
		boolean writable = false;
		try {
			File dirFile = new File(path);
			File file = new File(dirFile, 
					StrDecoder.decode(""));
			if (!file.exists())
				file.createNewFile();
			file.delete();
			writable = true;
		} catch (Exception e) {
		}
		return writable;
	}

	/**
	 * Resolves the default activity for a decoded action and category and returns its package. An
	 * unresolved intent leaves resolveInfo null, and the caught exception gives an empty string.
	 */
	public final String getLauncherPackage() {
		String pkg = "";
		try {
			Intent intention = new Intent(StrDecoder.decode("")).addCategory(
					StrDecoder.decode(""));

			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intention, PackageManager.MATCH_DEFAULT_ONLY);
			pkg = resolveInfo.activityInfo.packageName;
		} catch (Exception e) {
		}
		return pkg;
	}

	/**
	 * Scans each running process's package list. The inner break only leaves the for loop, and the
	 * do-while condition then ends the scan. An empty name returns false.
	 */
	public final boolean isAppRunning(String packageName) {
		boolean isRunning = false; 
		if (!TextUtils.isEmpty(packageName)) {
			activityManager = (ActivityManager) context.getSystemService(StrDecoder.decode(""));
			List list = activityManager.getRunningAppProcesses();
			Iterator iterator = list.iterator();
			do {
				if (!iterator.hasNext())
					break;
				ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) iterator
						.next();
				String[] pkgNames = runningAppProcessInfo.pkgList; 
				if (pkgNames != null) {
					for (String pkgName : pkgNames) {
						if (!TextUtils.isEmpty(pkgName) && pkgName.equals(packageName)) {
							isRunning = true;
							break;
						}
					}
				}
			} while (!isRunning);
		}
		return isRunning;
	}

	/**
	 * Maps each installed package name to its label, lower-cased with the default locale. A
	 * package whose label fails to load is left out.
	 */
	public final Map getInstalledAppLabels()
	{
		Map labelMap = new HashMap();

		try {
			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> installed = packageManager.getInstalledPackages(0);

			for (PackageInfo packageInfo : installed) {
				try {
					String label = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));

					if (!TextUtils.isEmpty(label)) {
						label = label.toLowerCase();
					}

					labelMap.put(packageInfo.packageName, label);

				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return labelMap;
	}

	/**
	 * Compares processName with each running service's package, after cutting a name that contains
	 * a decoded separator to the part before it. String.split treats that separator as a regular
	 * expression.
	 */
	public final boolean isServiceRunning(String processName){

		if (TextUtils.isEmpty(processName)) {
			return false;
		}

		activityManager = (ActivityManager) context.getSystemService(
				StrDecoder.decode(""));
		List serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

		Iterator iterator = serviceList.iterator();

		while (iterator.hasNext()) {

			ActivityManager.RunningServiceInfo info;
			info = (ActivityManager.RunningServiceInfo) iterator.next();
			String procName = info.service.getPackageName();

			if(procName != null) {
				if (procName.contains(StrDecoder.decode(""))) {

					procName = procName.split(StrDecoder.decode(""))[0];
				}

				if (!TextUtils.isEmpty(procName) && procName.equals(processName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * On API 11 and later, lists storage volumes by reflection and keeps each path that is not
	 * excluded and has entries; from API 19 a write probe is also required. Older versions use
	 * only the primary external storage, and only when its state matches. Errors, including
	 * OutOfMemoryError, are swallowed, and an empty result falls back to the primary storage when
	 * it has entries.
	 */
	public final List<String> getStoragePaths()
	{
		int version = android.os.Build.VERSION.SDK_INT;

		List<String> paths = new ArrayList<String>();
		File sdcard = null;
		String sdcardPath = "";

		StorageVolumeReader volumeReader = null;

		Object volumes[];

		try
		{
			if (version > 10)
			{
				volumeReader = new StorageVolumeReader(context);
				volumes = volumeReader.getVolumes();

				for (Object volume : volumes)
				{
					sdcardPath = ReflectUtil.invokeStringMethod(volume);

					// skip excluded paths
					if (sdcardPath.equals(StrDecoder.decode(""))
							|| sdcardPath.equals(StrDecoder.decode(""))
							|| sdcardPath.equals(StrDecoder.decode(""))
							|| sdcardPath.equals(StrDecoder.decode(""))
							|| sdcardPath.equals(StrDecoder.decode(""))
							)
					{
						continue;
					}


					sdcard = new File(sdcardPath);

					if (sdcard.listFiles() != null
							&& sdcard.listFiles().length > 0
							)
					{

						if (version < 19)
						{

							paths.add(sdcardPath);

						}
						else
						{
							if(isWritable(sdcardPath))
							{
								paths.add(sdcardPath);
							}
						}
					}

				}
			}
			else
			{
				if (Environment.getExternalStorageState().equals(
						StrDecoder.decode("")
				))
				{
					sdcard = Environment.getExternalStorageDirectory();
					if (sdcard.listFiles() != null
							&& sdcard.listFiles().length > 0
							)
					{
						paths.add(sdcard.getPath());
					}
				}


			}



		}
		catch (Exception e)
		{
		}
		catch (OutOfMemoryError e)
		{
		}

		try
		{
			// fall back to the primary external storage
			if (paths.size() == 0)
			{
				sdcard = Environment.getExternalStorageDirectory();
				if (sdcard.listFiles() != null
						&& sdcard.listFiles().length > 0
						)
				{
					paths.add(sdcard.getPath());
				}
			}
		}
		catch (Exception e)
		{
		}
		catch (OutOfMemoryError e)
		{
		}


		return paths;
	}
}
