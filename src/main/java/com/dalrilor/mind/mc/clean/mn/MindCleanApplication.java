/*
 * Application subclass that sets up process-wide state and third-party services at startup, and
 * shares them through static fields and accessors. onCreate first stores the instance and
 * application context. In the main process, or when the process name cannot be read, it then
 * fetches remote config and info through initServices. After that it starts Umeng, Google
 * Analytics, Facebook and the ad SDK. A lifecycle callback keeps a static list of live
 * InterstitialAdActivity instances, so finishInterstitialActivities can close all of them.
 * MoCleSrtActivity reaches this class through the static instance to send screen views, and it
 * sets flowState.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.init.AdsInitializer;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.remote.ConfigFetcher;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.remote.InfoFetcher;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.cmn.holder.RefreshEvent;
import com.dalrilor.mind.mc.clean.common.util.AppInitializer;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.common.util.DataCache;
import com.dalrilor.mind.mc.clean.common.util.StringChecker;
import com.dalrilor.mind.mc.clean.common.util.ProcessDetail;
import com.dalrilor.mind.mc.clean.dsp.McNofyBundService;
import com.facebook.FacebookSdk;
import com.facebook.ads.InterstitialAdActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MindCleanApplication extends MultiDexApplication {

    public static ArrayList<RunningProcessBean> runningProcesses;
    public static String facebookAppId;
    public static MindCleanApplication instance;
    public static boolean appReady = false;
    public static Context appContext;
    public static int batteryLevel = 0;
    public static int flowState = 0;
    /**
     * Holds only InterstitialAdActivity instances, each one between its onActivityCreated and
     * onActivityDestroyed callbacks. It is static so finishInterstitialActivities can reach it
     * without an instance.
     */
    private static List<Activity> openActivities = new ArrayList<>();
    public static int screenState = 0;
    public static String processName = null;
    private long lastActiveTime;
    private long lastCheckTime = 0;
    private long startTime = 0;
    private long timeoutMillis = 3000;
    private boolean initialized;
    public final static String defaultKey = StrDecoder.decode("");
    private boolean skipSplash;
    private Map<String, List<ProcessDetail>> processGroups;
    private HashSet pendingIds;
    private Set selectedItems;
    private Tracker analyticsTracker;
  
    /**
     * Is called only from onCreate, and only in the main process. With a stored location it runs
     * fetchAndSave first and the info update 500 ms later. Without a location the update runs at
     * once. The handler is created on the calling thread, so from onCreate the delayed update runs
     * on the main looper.
     */
    private static void initServices(Context context) {
        LocationInfoBean locationInfoBean = new LocationInfoBean(context);
        if (StringChecker.isNotEmpty(locationInfoBean.getLocation())) {
            ConfigFetcher.getInstance(context).fetchAndSave();
            // 延迟加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InfoFetcher.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).update();
                }

            }, 500);

        } else {
            InfoFetcher.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).update();
        }
        // Runs on both paths, after the fetch has been started or scheduled, so the suppressed
        // flag is false at every start of the main process.
        AdSettings.saveSuppressed(context, false);

        AppUtils.cacheInstalledAppLabels(context);
    }


  
    public static void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    public static MindCleanApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    // 关闭广告页面
    public static void finishInterstitialActivities() {
        // finish() only asks the activity to close; each entry is removed later by
        // onActivityDestroyed, so the list is still intact while this loop walks it.
        for (int i = 0; i < openActivities.size(); i++)
            openActivities.get(i).finish();
    }

    private void initUmeng() {
        try {
            // Umeng
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);

            MobclickAgent.b(false);

        } catch (java.lang.NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    /**
     * Registered at the end of onCreate, so only ad activities created after that point are
     * tracked.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity instanceof InterstitialAdActivity)
                    openActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof InterstitialAdActivity)
                    openActivities.remove(activity);
            }
        });
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * Synchronized like getAnalyticsTracker, so a call during lazy creation waits for the finished
     * tracker instead of building a second one.
     */
    public synchronized void sendScreenView(String screenName) {

        Tracker tracker = getAnalyticsTracker();
        if (tracker != null) {
            // Set screen name.
            tracker.setScreenName(screenName);
            // Send a screen view.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    // a boost changed what runs: the cached junk scan result is stale
    public void notifyChanged() {
        lastActiveTime = 0L;
    }

    public void setProcessList(List processList) {
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException, so a caller cannot tell that
     * case apart from a real zero timestamp.
     */
    public long getFirstInstallTime() {
        PackageInfo packageInfo;
        long firstInstallTime = 0;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    public void setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
    }

    public SharedPreferences getAppPreferences() {
        // The file name is the package name with a decoded suffix appended. It relies on
        // appContext, which onCreate sets before any caller can run.
        return getSharedPreferences(getAppContext().getPackageName() + StrDecoder.decode(""), Context.MODE_PRIVATE);
    }

    public Map<String, List<ProcessDetail>> getProcessGroups() {
        return processGroups;
    }

    /**
     * Created on first call, so callers never receive null and all of them share one set.
     */
    public HashSet getPendingIds() {
        if (pendingIds == null)
            pendingIds = new HashSet();

        return pendingIds;
    }

    public Set getSelectedItems() {
        return selectedItems;
    }

    /**
     * Builds the tracker once, on the first call. onCreate makes that call eagerly, so later
     * sendScreenView calls find it ready.
     */
    public synchronized Tracker getAnalyticsTracker() {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // The Google Analytics dispatch period is in seconds: 1800 s means queued hits are
            // sent about every 30 minutes.
            analytics.setLocalDispatchPeriod(1800);
            analyticsTracker = analytics.newTracker("");
            analyticsTracker.enableAdvertisingIdCollection(true);
            analyticsTracker.enableAutoActivityTracking(true);
            analyticsTracker.enableExceptionReporting(true);
        }
        return analyticsTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These two statics must be set before anything below runs, because initServices,
        // getAppPreferences and the SDK calls read appContext.
        instance = this;
        appContext = getApplicationContext();
        processGroups = DataCache.getInstance().getPrimaryMap();

        facebookAppId = getString(R.string.facebook_app_id);

        String processName = AppUtils.getCurrentProcessName(appContext);
        // A null process name counts as the main process. Secondary processes of the app skip the
        // remote fetches but still run the SDK setup below.
        if (processName == null || processName.equalsIgnoreCase(AppUtils.getPackageName())) {
            initServices(appContext);
        }
        appReady = false;
        runningProcesses = null;
        initUmeng();

        AppInitializer.init(this);

        getAnalyticsTracker();

        try {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // activateApp relies on the Facebook SDK having been initialized on the line before it.
        FacebookSdk.sdkInitialize(appContext);
        AppEventsLogger.activateApp(this);
        AdsInitializer.init(this);

        // The first start time is written only while the stored value is 0, so it keeps the
        // timestamp of the earliest launch.
        if (AdSettings.getFirstStartTime(appContext) == 0l) {
            AdSettings.saveFirstStartTime(appContext, System.currentTimeMillis());
        }

        startService(new Intent(appContext, McNofyBundService.class));

        // 注册广告界面的创建事件与销毁事件
        registerActivityCallbacks();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Only requests a collection after the framework's own low-memory handling; nothing is
        // released here.
        System.gc();
    }


}
