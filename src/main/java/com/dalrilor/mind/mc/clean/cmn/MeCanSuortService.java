package com.dalrilor.mind.mc.clean.cmn;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.pouf.AdHelper;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.pouf.WeaSer;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.cmn.holder.NotificationSwitchEvent;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.common.util.StringChecker;
import com.dalrilor.mind.mc.clean.lock.LockScreenManager;
import com.dalrilor.mind.mc.clean.mn.AdSwitch;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeCanSuortService extends Service {
    private static final String TAG = MeCanSuortService.class.getSimpleName();


    private LocationInfoBean locationInfo;
    private NotificationController notificationController;

    private long checkIntervalMs;


    private LockScreenManager lockScreenManager;
    private AdHelper adHelper;

    /**
     * Starts the service in the foreground on API levels below 18.
     */
    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527518, new Notification());
            }
        } catch (Exception e) {
        }
    }


    public void setNotificationEnabled(boolean enabled) {
        notificationController.updateNotification(enabled);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationInfo = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<>();
        map.put(StrDecoder.decode(""), locationInfo.getLocation());
        map.put(StrDecoder.decode(""), MindCleanApplication.flowState+"");
        MobclickAgent.onEvent(this, AppConstants.EVENT_SERVICE_START, map);
        if (StrDecoder.decode("").equals(StrDecoder.decode(""))) {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        }
        int ad1 = AdSettings.getAdServiceSwitch(this);
        if (ad1 == 1) {
            startService(new Intent(this, AdCaSe.class));
        }
        if (AdSettings.isAdSlotA(this)) {
            startService(new Intent(this, WeaSer.class));
        }

        adHelper = AdHelper.getInstance(this);
        adHelper.start();

        lockScreenManager = LockScreenManager.getInstance(this);

        notificationController = NotificationController.getInstance(this);
        String lastDate = (String) AppUtils.getSharedPreference(this, AppConstants.PREFS_NAME,
                StrDecoder.decode(""), String.class, "");
        String todayDate = AppUtils.getCurrentDateTime();
        int count = (int) AppUtils.getSharedPreference(this, AppConstants.PREFS_NAME,
                StrDecoder.decode(""), Integer.class, 0);
        boolean everActived = (boolean) AppUtils.getSharedPreference(this, AppConstants.PREFS_NAME,
                StrDecoder.decode(""), Boolean.class, true);
        checkIntervalMs = 10 * 1000;
        long timeInterval =  AdSettings.getTimestampForId(this, 5);
        if (timeInterval > 0) {
            checkIntervalMs = timeInterval * 1000;
        }
        long lastInteractTime = (long) AppUtils.getSharedPreference(this, AppConstants.PREFS_NAME,
                StrDecoder.decode(""), Long.class, 0);

        if (System.currentTimeMillis() - lastInteractTime >= checkIntervalMs
                && (count < 3 || StringChecker.isEmpty(lastDate) || !lastDate.equals(todayDate))
                && !everActived) {
            // Nothing is done when the check passes.
        }
        startForegroundCompat();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        if (lockScreenManager != null)
            lockScreenManager.release();
        if (notificationController != null)
            notificationController.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");

        if (adHelper != null)
            adHelper.stop();

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(NotificationSwitchEvent event) {
        try {
            notificationController.updateNotification(event.getEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (AdSwitch.isNotificationEnabled(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNotificationEnabled(false);
                    setNotificationEnabled(true);
                }
            }, 1000);
        }


        return START_NOT_STICKY;
    }
}
