/*
 * Answers the first ProcessTickEvent seen on each posting thread by listing the running processes.
 * Each process whose package is installed becomes a ScanResultBean posted in a BeanHolder,
 * followed by three completion events. The single instance registers itself on the default
 * EventBus when it is created. It keeps the service passed to that first getInstance call, and
 * later calls ignore their argument.
 */
package com.dalrilor.mind.mc.clean.jk.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalrilor.mind.mc.clean.bt.bean.ScanResultBean;
import com.dalrilor.mind.mc.clean.cmn.MeClnLolService;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.cmn.holder.BeanHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanStatusEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanStepDoneEvent;
import com.dalrilor.mind.mc.clean.common.util.ProcessUtil;
import com.dalrilor.mind.mc.clean.jk.model.ProcessScanDoneEvent;
import com.dalrilor.mind.mc.clean.jk.model.ProcessTickEvent;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the running processes for the screen whose loop posts ProcessTickEvent,
 * once for each loop thread.
 */
public final class ProcessHelper {
    private static ProcessHelper instance = null;
    private final MeClnLolService service;
    /**
     * Weak keys let finished threads drop out, so the set doesn't grow with every loop thread.
     */
    private final Set<Thread> answeredLoops = Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>());

    private ProcessHelper(MeClnLolService service) {
        this.service = service;
        EventBus.getDefault().register(this);
    }

    public static synchronized ProcessHelper getInstance(MeClnLolService service) {
        if (instance == null) {
            instance = new ProcessHelper(service);
        }
        return instance;
    }

    /**
     * With EventBus's default posting mode this runs on the thread that posted the tick, which is
     * the thread answeredLoops records.
     */
    @Subscribe
    public void onEvent(ProcessTickEvent event) {
        synchronized (answeredLoops) {
            // add returns false for a thread already answered, so a repeated tick from the same
            // loop returns at once.
            if (!answeredLoops.add(Thread.currentThread())) {
                return;
            }
        }
        PackageManager packageManager = service.getPackageManager();
        // Packages in the service's app set are still posted, only marked ignored.
        Set<String> ignored = service.getAppSet();
        for (RunningProcessBean process : ProcessUtil.getRunningProcesses(service)) {
            ScanResultBean bean = new ScanResultBean();
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(process.getPackageName(), 0);
                bean.setUid(info.uid);
                bean.setSystemApp((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A package the package manager doesn't know is skipped without posting a bean.
                continue;
            }
            // The package name fills label and path; the process label goes to extra.
            bean.setLabel(process.getPackageName());
            bean.setPackageName(process.getPackageName());
            bean.setPath(process.getPackageName());
            bean.setExtra(process.getLabel());
            bean.setMemory(process.getMemory());
            bean.setIgnored(ignored.contains(process.getPackageName()));
            EventBus.getDefault().post(new BeanHolder(bean));
        }
        // Posted only after every bean, so subscribers have the full list before the done events
        // arrive.
        EventBus.getDefault().post(new ProcessScanDoneEvent());
        EventBus.getDefault().post(new ScanStepDoneEvent(1));
        EventBus.getDefault().post(new ScanStatusEvent(2));
    }
}
