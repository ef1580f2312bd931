package com.dalrilor.mind.mc.clean.cmn;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.bt.bean.TaskManager;
import com.dalrilor.mind.mc.clean.cmn.holder.Idle;
import com.dalrilor.mind.mc.clean.cmn.holder.Spare;
import com.dalrilor.mind.mc.clean.cmn.holder.Tag;
import com.dalrilor.mind.mc.clean.cmn.holder.Unused;
import com.dalrilor.mind.mc.clean.cmn.holder.ServiceCreatedEvent;
import com.dalrilor.mind.mc.clean.common.util.DataCache;
import com.dalrilor.mind.mc.clean.common.util.ProcessManager;
import com.dalrilor.mind.mc.clean.jk.scan.BatteryTracker;
import com.dalrilor.mind.mc.clean.jk.scan.JunkScanner;
import com.dalrilor.mind.mc.clean.jk.scan.JunkWhitelistManager;
import com.dalrilor.mind.mc.clean.jk.scan.ProcessHelper;
import com.dalrilor.mind.mc.clean.jk.model.ServiceTickEvent;
import com.dalrilor.mind.mc.clean.jk.model.SizeReadyEvent;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeClnLolService extends Service {
    public Set appSet;
    public Map processMap;
    public boolean ready;

    private ProcessManager prefsHelper;
    private Thread initThread;
    private Thread loadThread;
    public ProcessHelper processHelper;
    private TaskManager taskManager;
    public JunkScanner scanner;
    private JunkWhitelistManager whitelistManager;
    private MindCleanApplication app;

    private PackageChangeReceiver packageReceiver;
    private Timer timer;
    public static BatteryTracker batteryTracker;
    private final Set<Thread> answeredLoops = Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>());

    public Set<String> getAppSet() {
        return whitelistManager.loadIgnoredPackages();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isScanning() {
        return scanner == null ? false : scanner.isScanning();
    }

    public Set getRunningApps() {
        return loadApps();
    }

    public Set loadApps() {
        List<String> recentRecords = new ArrayList();

        recentRecords = whitelistManager.getRecentRecords();

        if (((MindCleanApplication) getApplication()).getLastActiveTime() == 0
                && appSet != null) {
            appSet.clear();
        }

        for (String item : recentRecords)
            appSet.add(item);

        return appSet;
    }

    public DataCache getScanResult() {
        return scanner.getResult();
    }

    public Map getProcessMap() {
        return processMap;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefsHelper = new ProcessManager(this);

        packageReceiver = new PackageChangeReceiver();
        packageReceiver.service = this;
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(StrDecoder.decode(""));
        packageFilter.addAction(StrDecoder.decode(""));
        packageFilter.addDataScheme(StrDecoder.decode(""));
        registerReceiver(packageReceiver, packageFilter);

        app = ((MindCleanApplication) getApplication());
        app.setInitialized(true);

        appSet = new CopyOnWriteArraySet();
        ready = false;
        new Thread(new LoadAppsTask()).start();

        loadThread = new Thread(new InitHelpersTask());
        loadThread.start();

        initThread = new Thread(new InitScannerTask(this));
        initThread.start();

        try {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new Thread(new EmptyTask(this)).start();
        app.getAppPreferences().edit()
                .putBoolean(StrDecoder.decode(""), false).commit();

        EventBus.getDefault().post(new ServiceCreatedEvent());
    }

    @Override
    public void onDestroy() {
        if (taskManager != null) {
            taskManager.stop();
        }

        if (whitelistManager != null) {
            whitelistManager.release();
        }
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(packageReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Tag event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Spare event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Idle event) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Unused event) {
    }

    // Each junk screen's loop gets its scan started once and is told the service is up
    @Subscribe
    public void onEvent(ServiceTickEvent event) {
        synchronized (answeredLoops) {
            if (!answeredLoops.add(Thread.currentThread())) {
                return;
            }
        }
        scanner = JunkScanner.getInstance(this);
        EventBus.getDefault().post(new SizeReadyEvent());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Register event bus and make the service as foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        startForeground(
                1, new Notification(R.drawable.courgar_shield_icon_trans, StrDecoder.decode(""), System.currentTimeMillis()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = ((MindCleanApplication) getApplication());

        return super.onStartCommand(intent, START_STICKY, startId);
    }

    class EmptyTask implements Runnable {
        public MeClnLolService service;

        EmptyTask(MeClnLolService service) {
            this.service = service;
        }

        @Override
        public final void run() {
        }
    }

    class InitScannerTask implements Runnable {
        public MeClnLolService service;

        InitScannerTask(MeClnLolService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            service.scanner = JunkScanner.getInstance(service);
        }
    }


    class InitHelpersTask implements Runnable {
        InitHelpersTask() {
        }

        @Override
        public final void run() {
            whitelistManager = JunkWhitelistManager.getInstance(MeClnLolService.this);
            whitelistManager.register();

            processHelper = ProcessHelper.getInstance(MeClnLolService.this);

            batteryTracker = BatteryTracker.getInstance(MeClnLolService.this);

            taskManager = TaskManager.getInstance(MeClnLolService.this);
            taskManager.start();

        }
    }

    class LoadAppsTask implements Runnable {
        LoadAppsTask() {
        }

        @Override
        public final void run() {
            ready = false;
            ProcessManager manager = new ProcessManager(MeClnLolService.this);
            processMap = Collections.synchronizedMap(manager.getInstalledAppLabels());
            ready = true;
        }
    }
}
