package com.dalrilor.mind.mc.clean.cmn;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MoClnoryService extends Service {

    public MoClnoryService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //ActivityManager 和ActivityManager.RunningAppProcessInfo都是Android提供好的辅助类，
        //主要用于提供有关正在运行的进程、任务以及最近已完成的任务的信息。
        ActivityManager am = (ActivityManager) getSystemService("");
        if (am == null) return super.onStartCommand(intent, flags, startId);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        am.getRunningServices(100);
        final PackageManager packageManager = MindCleanApplication.getAppContext().getPackageManager();
        int killedCount = 0;
        if (procList != null) {
            for (int i = 0; i < procList.size(); i++) {
                ActivityManager.RunningAppProcessInfo app = procList.get(i);

                /**
                 * 查询第三方应用
                 */
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(app.processName, 0);
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || MindCleanApplication.getAppContext().getPackageName().equals(appInfo.packageName)) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }

                if (app.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String pkgNameList[] = app.pkgList; // 获得运行在该进程的所有包名
                    for (int j = 0; j < pkgNameList.length; j++) {


                        am.killBackgroundProcesses(pkgNameList[j]);


                        try {
                            Method forceStopPackage = am.getClass().getDeclaredMethod(StrDecoder.decode(""), String.class);
                            forceStopPackage.setAccessible(true);
                            forceStopPackage.invoke(am, pkgNameList[j]);

                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        killedCount++;
                    }
                }
            }
        }

        try {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
