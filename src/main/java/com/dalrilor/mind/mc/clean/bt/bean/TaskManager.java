/*
 * Kills background processes on request. After start() registers the singleton with the default
 * EventBus, each posted KillRequest becomes a list of package names, and each name is passed to
 * ActivityManager.killBackgroundProcesses. A request of any type other than 0 or 1 yields an empty
 * list, so nothing is killed. stop() ends the subscription.
 */
package com.dalrilor.mind.mc.clean.bt.bean;

import android.app.ActivityManager;
import android.content.Context;

import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.cmn.holder.KillRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ends the processes the boost asks for: KillRequest type 0 carries a uid, type 1 the boosted processes.
 */
public class TaskManager {
    private static TaskManager instance = null;
    private Context context;

    private TaskManager(Context context) {
        // Keeping the application context means the singleton never holds on to the activity or
        // service that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    public void start() {
        // EventBus throws if an object registers twice, so repeated start() calls are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC mode runs each request on an EventBus background thread, so package lookups and kills
     * happen off the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(KillRequest request) {
        List<String> packages = new ArrayList<String>();
        if (request.getType() == 1) {
            for (RunningProcessBean process : request.getProcesses()) {
                packages.add(process.getPackageName());
            }
        } else if (request.getType() == 0) {
            // Several packages can share one uid, and all of them are killed; an unknown uid gives
            // null, which adds nothing.
            String[] uidPackages = context.getPackageManager().getPackagesForUid(request.getUid());
            if (uidPackages != null) {
                packages.addAll(Arrays.asList(uidPackages));
            }
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (String packageName : packages) {
            if (packageName != null) {
                // Only background processes of the package are ended; a name listed twice is
                // simply killed twice.
                activityManager.killBackgroundProcesses(packageName);
            }
        }
    }
}
