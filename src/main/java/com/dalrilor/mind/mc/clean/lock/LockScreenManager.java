/*
 * Singleton bound to a service that registers one receiver for a set of broadcast actions. For
 * each action it decides whether to show the lock screen, show the unlock cleanup screen or tip,
 * change whether LockScreen is enabled, or record screen and enabled flags. The show decisions
 * parse an AdConfigBean from AdSettings. Type 0 never shows anything. Type 1 shows only with a
 * network connection and inside an hour window. Any other type falls back to a user flag. Shows
 * run after a delay through a Handler. release unregisters the receiver and clears the singleton,
 * so the next getInstance builds a fresh manager.
 */
package com.dalrilor.mind.mc.clean.lock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.AdConfigBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.remote.TimeSlotProvider;
import com.dalrilor.mind.mc.clean.cmn.MeCanSuortService;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.lck.unlock.McUnLockCleanActivity;
import com.dalrilor.mind.mc.clean.lck.unlock.UnlockTipManager;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.ArrayList;
import java.util.List;

public class LockScreenManager {
    /**
     * Public action the receiver listens for; onReceive handles it in the same last branch as the
     * empty action, which leads to the unlock cleanup screen.
     */
    public static final String lockAction = StrDecoder.decode("");
    /**
     * Holds the one manager; getInstance fills it and release sets it back to null.
     */
    private static LockScreenManager instance = null;
    private final BroadcastReceiver receiver;
    /**
     * Refreshed from AdSettings.isSuppressed at the start of both lock-screen branches; when it is
     * true those branches show nothing.
     */
    private boolean suppressed;
    /**
     * Set from an extra in four of the receiver branches; whenever it turns false, a
     * package-prefixed broadcast is sent.
     */
    private boolean enabled;
    private boolean paused;
    /**
     * Set true by one action and false by another in onReceive.
     */
    private boolean screenOn;
    private MeCanSuortService service;
    /**
     * Package names of activities that match the query intent; filled when the manager is built
     * and queried again before each foreground check.
     */
    private List<String> foregroundPackages;

    /**
     * Registers the receiver on the service as soon as the manager is built, so the service must
     * be able to register receivers at that point.
     */
    private LockScreenManager(MeCanSuortService service) {
        this.enabled = true;
        this.paused = false;
        this.screenOn = true;
        this.receiver = new StateReceiver(this);
        this.service = service;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        filter.addAction("");
        filter.addAction(LockScreenManager.lockAction);
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        filter.addAction("");
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        filter.addAction(StrDecoder.decode(""));
        // The highest possible priority places this receiver first among receivers of ordered
        // broadcasts for these actions.
        filter.setPriority(Integer.MAX_VALUE);
        this.service.registerReceiver(this.receiver, filter);
        foregroundPackages = queryLauncherPackages();
    }

    /**
     * The service argument is only used on the first call; later calls return the existing manager
     * whatever service they pass, until release clears it.
     */
    public static LockScreenManager getInstance(MeCanSuortService service) {
        if (LockScreenManager.instance != null) {
            return LockScreenManager.instance;
        } else {
            LockScreenManager.instance = new LockScreenManager(service);
            return LockScreenManager.instance;
        }
    }

    /**
     * tipDuration is in seconds. A value below 1 starts McUnLockCleanActivity; otherwise the tip
     * is shown for tipDuration × 1000 ms, so 5 gives 5000.
     */
    private void showUnlock(Context context) {
        final int tipDuration = AdSettings.getUnlockTipDuration(context);

        if (tipDuration < 1) {
            Intent intent = new Intent(context, McUnLockCleanActivity.class);
            // The new-task flag is needed because the context here is not an Activity; Android
            // refuses such a start without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            UnlockTipManager.getInstance(context, tipDuration * 1000).show();
        }
    }

    /**
     * A package with several matching activities is added once per activity, so it can appear more
     * than once; if nothing matches, the list is empty.
     */
    private List<String> queryLauncherPackages() {
        List<String> pkgs = new ArrayList<String>();
        final PackageManager packageManager = service.getPackageManager();
        final Intent mainIntent = new Intent(StrDecoder.decode(""));
        mainIntent.addCategory(StrDecoder.decode(""));
        final List<ResolveInfo> packageList = packageManager.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : packageList) {
            pkgs.add(info.activityInfo.packageName);
        }
        return pkgs;
    }

    /**
     * The singleton is cleared before unregistering, and any failure from unregisterReceiver, such
     * as the receiver not being registered, is caught and logged so a second call does not throw.
     */
    public void release() {
        LockScreenManager.instance = null;
        try {
            service.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 20 and above this looks for any process with IMPORTANCE_FOREGROUND whose process name
     * is in foregroundPackages, so a process only matches when it is named after its package.
     * Older versions check the package of the top task's top activity. It returns false when
     * service is null or the system returns no entries.
     */
    public boolean isForegroundInList() {
        ActivityManager am;
        boolean isForegroundInList = false;

        if (service != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                am = (ActivityManager) service.getSystemService(StrDecoder.decode(""));
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = am.getRunningAppProcesses();
                if (runningAppProcessInfo == null || runningAppProcessInfo.size() == 0) {
                    return false;
                }
                // The loop keeps going after a match; the result is true if any foreground process
                // matched.
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfo) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && foregroundPackages.contains(info.processName)) {
                        isForegroundInList = true;
                    }
                }
            } else {
                am = (ActivityManager) service.getSystemService(StrDecoder.decode(""));
                // Asking for one task returns at most the most recent one, so only its top
                // activity is checked.
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
                if (runningTaskInfo == null || runningTaskInfo.size() == 0) {
                    return false;
                }
                isForegroundInList = foregroundPackages.contains(runningTaskInfo.get(0).topActivity.getPackageName());
            }
        }
        return isForegroundInList;
    }

    /**
     * onReceive compares the action against each branch in turn and runs only the first that
     * matches, so the order of the branches decides which one handles an action.
     */
    class StateReceiver extends BroadcastReceiver {
        final LockScreenManager manager;

        StateReceiver(LockScreenManager manager) {
            this.manager = manager;
        }

        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

            if (intent.getAction().equals("")) {
                LockScreen.setEnabled(false);
            } else if (StrDecoder.decode("").equals(action)) {
                // While the phone rings or a call is active, LockScreen is disabled; it is enabled
                // again when the call state returns to idle.
                TelephonyManager tm = (TelephonyManager) context.getSystemService("");
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        LockScreen.setEnabled(false);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK://接听状态
                        LockScreen.setEnabled(false);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE://挂断状态
                        LockScreen.setEnabled(true);
                        break;
                }
            } else if (StrDecoder.decode("").equals(action)) {
                // screenOn is set before the suppression check, so it changes even when nothing is
                // shown.
                manager.screenOn = true;
                suppressed = AdSettings.isSuppressed(context);
                if (!suppressed) {
                    final boolean flagLockScreen = AdSettings.isLockScreenOn(context);
                    final String adConfig = AdSettings.getLockConfig(context);
                    // The parsed config supplies type, startHour and endHour, which drive the
                    // checks below.
                    final AdConfigBean config = new AdConfigBean(adConfig);

                    if (config.type == 0) {
                        return;
                    } else if (config.type == 1) {
                        if (!AppUtils.isNetworkAvailable(context)) {
                            return;
                        }

                        final int startHour = config.startHour;
                        final int endHour = config.endHour;
                        // Equal start and end hours count as no window, so nothing is shown.
                        if (startHour == endHour) {
                            return;
                        }

                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The hour is read when the delayed task runs, 1500 ms after the
                                // broadcast, not when the broadcast arrives.
                                int currHour = TimeSlotProvider.getInstance(context).currentSlot();
                                // When end < start the window runs past midnight: with start 22
                                // and end 6 it shows for hours 22 through 24 and 0 through 6; with
                                // start 9 and end 18 it shows for 9 through 18, both ends
                                // included.
                                if (endHour < startHour) {
                                    if (currHour >= startHour && currHour <= 24 || currHour >= 0 && currHour <= endHour) {
                                        //可以展示
                                        LockScreen.show(context, action);
                                    }
                                } else {
                                    if (currHour >= startHour && currHour <= endHour) {
                                        //可以展示
                                        LockScreen.show(context, action);
                                    }
                                }
                            }
                        }, 1500);
                    } else {
                        // For any type other than 0 and 1, only the lock-screen flag decides; the
                        // show call is wrapped so a failure inside the delayed task is logged
                        // rather than thrown.
                        if (flagLockScreen) {
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LockScreen.show(context, action);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1500);
                        }
                    }
                }
            } else if (StrDecoder.decode("").equals(action)) {
                // Same decision as the branch above, with one more condition: a package from the
                // refreshed list must be in the foreground.
                final boolean flagLockScreen = AdSettings.isLockScreenOn(context);
                final String adConfig = AdSettings.getLockConfig(context);
                final AdConfigBean config = new AdConfigBean(adConfig);

                suppressed = AdSettings.isSuppressed(context);
                if (!suppressed) {
                    // The package list is queried again here so the foreground check uses the
                    // current set of matching packages.
                    foregroundPackages = queryLauncherPackages();
                    if (isForegroundInList() && config.type != 0) {
                        if (config.type == 1) {
                            if (!AppUtils.isNetworkAvailable(context)) {
                                return;
                            }

                            final int startHour = config.startHour;
                            final int endHour = config.endHour;
                            if (startHour == endHour) {
                                return;
                            }

                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int currHour = TimeSlotProvider.getInstance(context).currentSlot();
                                    if (endHour < startHour) {
                                        if (currHour >= startHour && currHour <= 24 || currHour >= 0 && currHour <= endHour) {
                                            //可以展示
                                            LockScreen.show(context, action);
                                        }
                                    } else {
                                        if (currHour >= startHour && currHour <= endHour) {
                                            //可以展示
                                            LockScreen.show(context, action);
                                        }
                                    }
                                }
                            }, 1500);
                        } else {
                            if (flagLockScreen) {
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LockScreen.show(context, action);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1500);
                            }
                        }
                    }
                }
            } else if (StrDecoder.decode("").equals(action)) {
                // Only the flag changes; no show is scheduled.
                manager.screenOn = false;
            } else if (action.equals(StrDecoder.decode(""))) {
                // Boolean extras default to false, so a missing extra counts as disabled and
                // triggers the package-prefixed broadcast.
                manager.enabled = intent.getBooleanExtra(StrDecoder.decode(""), false);
                if (!manager.enabled) {
                    manager.service.sendBroadcast(new Intent(MindCleanApplication.getAppContext().getPackageName() + StrDecoder.decode("")));
                }
            } else if (action.equals(StrDecoder.decode(""))) {
                manager.enabled = intent.getBooleanExtra(StrDecoder.decode(""), false);
                if (!manager.enabled) {
                    manager.service.sendBroadcast(new Intent(MindCleanApplication.getAppContext().getPackageName() + StrDecoder.decode("")));
                }
            } else if (action.equals(StrDecoder.decode(""))) {
                manager.enabled = intent.getBooleanExtra(StrDecoder.decode(""), false);
                if (!manager.enabled) {
                    manager.service.sendBroadcast(new Intent(MindCleanApplication.getAppContext().getPackageName() + StrDecoder.decode("")));
                }
            } else if (action.equals(StrDecoder.decode(""))) {
                // Here the extra is an int: a missing extra reads as 0 and counts as enabled,
                // while any nonzero value disables.
                manager.enabled = intent.getIntExtra(StrDecoder.decode(""), 0) == 0;
                if (!manager.enabled) {
                    manager.service.sendBroadcast(new Intent(MindCleanApplication.getAppContext().getPackageName() + StrDecoder.decode("")));
                }
            } else if (action.equals("") || action.equals(LockScreenManager.lockAction)) {
                long lastUnlock = AdSettings.getLastUnlockTime(context);
                if ((System.currentTimeMillis() - lastUnlock) < AdSettings.getUnlockInterval(context) * 1000) {
                    return;
                }

                long lastStart = AdSettings.getLastStartTime(context);
                if ((System.currentTimeMillis() - lastStart) < 10 * 1000) {
                    return;
                }

                final boolean flagUnLock = AdSettings.isUnlockCleanOn(context);
                final String adConfig = AdSettings.getUnlockConfig(context);
                final AdConfigBean config = new AdConfigBean(adConfig);

                if(config.type == 0) {
                    return;
                } else if(config.type == 1) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        return;
                    }

                    final int startHour = config.startHour;
                    final int endHour = config.endHour;
                    if (startHour == endHour) {
                        return;
                    }

                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same hour-window check as in the lock-screen branches, but a
                            // match leads to showUnlock.
                            int currHour = TimeSlotProvider.getInstance(context).currentSlot();
                            if (endHour < startHour) {
                                if (currHour >= startHour && currHour <= 24 || currHour >= 0 && currHour <= endHour) {
                                    //可以展示
                                    showUnlock(context);
                                }
                            } else {
                                if (currHour >= startHour && currHour <= endHour) {
                                    //可以展示
                                    showUnlock(context);
                                }
                            }
                        }
                    }, 3000);
                } else {
                    // For types other than 0 and 1, the unlock-clean flag alone decides; failures
                    // in showUnlock are caught and logged.
                    if (flagUnLock) {
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showUnlock(context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                    }
                }
            }
        }
    }
}
