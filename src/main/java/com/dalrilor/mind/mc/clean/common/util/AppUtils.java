package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    /**
     * Formats the current date and time
     *
     * @return a string representing the date and time.
     */
    public static String formatNow() {
        SimpleDateFormat fmt;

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
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkFilename,
                        PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
            final ApplicationInfo applicationInfo = packageInfo.applicationInfo;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                applicationInfo.sourceDir = apkFilename;
                applicationInfo.publicSourceDir = apkFilename;
            }

            try {
                label = applicationInfo.loadLabel(context.getPackageManager())
                        .toString();
            } catch (Exception e) {
            }
        }

        // Came back with nothing so grab what we can from the filename
        if (label.equals("")) {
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
        if (s == null || s.length() <= 0)
        {
            return "";
        }

        chars = s.toCharArray();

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
        char search0 = (char) path.charAt(0);
        char search1 = (char) path.charAt(1);

        StringBuilder builder;
        builder = new StringBuilder(StrDecoder.decode("")).append(s).append(StrDecoder.decode(""));

        String s1 = builder.toString();

        StringBuilder builder1;
        builder1 = new StringBuilder(StrDecoder.decode("")).append(s).append(StrDecoder.decode(""));

        String s2 = builder1.toString();

        StringBuilder builder2;
        builder2 = new StringBuilder(StrDecoder.decode("")).append(s).append(StrDecoder.decode(""));

        String s3 = builder2.toString();

        if (search0 == '@')
        {
            switch (search1) {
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
        String s = null;
        if (packageName != null && !TextUtils.isEmpty(packageName))
        {
            try {
                final PackageManager pm = context.getPackageManager();
                final ApplicationInfo applicationInfo = pm
                        .getApplicationInfo(packageName, 8192); // 8192 = GET_UNINSTALLED_PACKAGES

                if (applicationInfo != null) {
                    s = applicationInfo.loadLabel(pm).toString();
                }

            } catch (Exception e) {

            }
        }
        return s;
    }
}
