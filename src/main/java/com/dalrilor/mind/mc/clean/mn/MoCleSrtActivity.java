/*
 * Splash screen that decides where the app goes next and whether an interstitial ad is shown
 * first. onCreate reads a target action and a target activity from the launching intent and hides
 * the privacy confirmation layout. setupAndStart then starts two services, preloads ad ids 10 and
 * 32, and begins polling through pollHandler. The poll waits while the keyguard is locked, and
 * gives up waiting after 60 seconds. After that, waitForAdThenRoute either routes at once or first
 * shows ad 10 and routes when the ad closes. routeToTarget maps the action and activity pair to a
 * screen, logs a Umeng event with the location for some routes, and finishes this activity.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdManager;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.bt.McBstActivity;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.cmn.MeCanSuortService;
import com.dalrilor.mind.mc.clean.cmn.MeClnLolService;
import com.dalrilor.mind.mc.clean.cmn.MoeClnQukFinishActivity;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.jk.McJukClnActivity;
import com.dalrilor.mind.mc.clean.lock.LockHelper;
import com.dalrilor.mind.mc.clean.lck.unlock.McUnLockFinishActivity;
import com.dalrilor.mind.mc.clean.outer.McAppCleanFinishActivity;
import com.dalrilor.mind.mc.clean.swm.McAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MoCleSrtActivity extends BaseActivity {


    private static final String TAG = MoCleSrtActivity.class.getSimpleName();
   
    /**
     * Ignores message.what: the 200 sent by setupAndStart and the 1 sent on each retry run the
     * same check. Example: if the device stays locked, the check repeats every 200 ms, about 300
     * times. Once more than 60000 ms have passed since startTime, it routes directly and skips the
     * ad step.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            long currentTimeMillis = System.currentTimeMillis();
            // 超过 60 秒直接跳转，锁定期间每 200 毫秒重试
            if (startTime != 0L && currentTimeMillis - startTime > 60000L) {
                // Clears queued retries so the route runs only once, even if a delayed message was
                // already pending.
                pollHandler.removeCallbacksAndMessages(null);
                routeToTarget();
            } else if (LockHelper.isKeyguardLocked(getApplicationContext())) {
                pollHandler.sendEmptyMessageDelayed(1, 200L);
            } else {
                // Stops polling before the 1-second ad step starts, so no later message can start
                // the ad step a second time.
                pollHandler.removeCallbacksAndMessages(null);
                waitForAdThenRoute();
            }
        }
    };
    private long startTime;
    private int retryCount = 0;
    private boolean firstPause = true;

    private String targetAction;
    private String targetActivity;

    private LocationInfoBean locationInfo;

    private LinearLayout privacyConfirmLayout;
  
    private ViewGroup adContainer;
  

    /**
     * Every branch starts a screen and then calls finish(), so a caller never needs to close the
     * splash itself. The method reads locationInfo, which onCreate sets before any call can reach
     * here.
     */
    private void routeToTarget() {
        if (StrDecoder.decode("").equals(targetAction)) {
            if (McMaActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ROUTE_MAIN, maps);
                Intent notifyIntent = new Intent(this, McMaActivity.class);
                // NEW_TASK together with CLEAR_TASK opens the main screen as the root of a fresh
                // task and removes the splash and everything below it. The other branches use
                // SINGLE_TOP, which reuses an instance that is already on top.
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notifyIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(notifyIntent);
                finish();
            } else if (McBstActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ROUTE_BOOST, maps);

                Intent notifyIntent = new Intent(this, McBstActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(notifyIntent);
                finish();
            } else if (McJukClnActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ROUTE_JUNK_CLEAN, maps);
                Intent notifyIntent = new Intent(this, McJukClnActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(notifyIntent);
                finish();
            } else if (McAppManagerActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ROUTE_APP_MANAGER, maps);
                Intent notifyIntent = new Intent(this, McAppManagerActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(notifyIntent);
                finish();
            } else if (McMaActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ROUTE_MAIN_SINGLE_TOP, maps);

                Intent notifyIntent = new Intent(this, McMaActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(notifyIntent);
                finish();
            } else {
                startActivity(new Intent(MoCleSrtActivity.this, McMaActivity.class));
                finish();
            }
        } else if (StrDecoder.decode("").equals(targetAction)) {
            if (McBstActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ALT_ROUTE_BOOST, maps);

                Intent intent = new Intent(this, McBstActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (McJukClnActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ALT_ROUTE_JUNK_CLEAN, maps);

                Intent intent = new Intent(this, McJukClnActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (McAppManagerActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ALT_ROUTE_APP_MANAGER, maps);

                Intent notifyIntent = new Intent(this, McAppManagerActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(notifyIntent);
                finish();
            } else if (McMaActivity.class.getSimpleName().equals(targetActivity)) {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put(StrDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_ALT_ROUTE_MAIN, maps);

                Intent notifyIntent = new Intent(this, McMaActivity.class);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                startActivity(notifyIntent);
                finish();
            } else {
                startActivity(new Intent(MoCleSrtActivity.this, McMaActivity.class));
                finish();
            }
        } else if (StrDecoder.decode("").equals(targetAction)) {
            if (McUnLockFinishActivity.class.getSimpleName().equals(targetActivity)) {
                Intent intent = new Intent(this, McUnLockFinishActivity.class);
                intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));

                intent.putExtra(AppConstants.EXTRA_FROM_LAUNCHER, true);

                // getIntent() returns the intent stored by onNewIntent if one arrived, so the url
                // is taken from the latest launch.
                String url = getIntent().getStringExtra(StrDecoder.decode(""));
                intent.putExtra(StrDecoder.decode(""), url);

                intent.putExtra(StrDecoder.decode(""), 9);

                startActivity(intent);
                finish();
            } else if (McAppCleanFinishActivity.class.getSimpleName().equals(targetActivity)) {
                Intent intent = new Intent(this, McAppCleanFinishActivity.class);
                intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                intent.putExtra(AppConstants.EXTRA_FROM_LAUNCHER, true);
                intent.putExtra(StrDecoder.decode(""), 8);

                startActivity(intent);
                finish();
            } else if (MoeClnQukFinishActivity.class.getSimpleName().equals(targetActivity)) {
                Intent intent = new Intent(this, MoeClnQukFinishActivity.class);
                intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));

                String url = getIntent().getStringExtra(StrDecoder.decode(""));
                intent.putExtra(StrDecoder.decode(""), url);
                intent.putExtra(AppConstants.EXTRA_FROM_LAUNCHER, true);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(MoCleSrtActivity.this, McMaActivity.class));
                finish();
            }
        } else if ("".equals(targetAction)) {
            startActivity(new Intent(MoCleSrtActivity.this, McMaActivity.class));
            finish();
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put(StrDecoder.decode(""), locationInfo.getLocation());
            MobclickAgent.onEvent(this, AppConstants.EVENT_DEFAULT_LAUNCH, maps);

            startActivity(new Intent(MoCleSrtActivity.this, McMaActivity.class));
            finish();
        }
    }

    /**
     * Order matters here. adContainer is looked up before onResume uses it, and startTime is set
     * before the first message, because the 60-second limit is measured from that time.
     */
    private void setupAndStart() {
        Intent intent = new Intent(MoCleSrtActivity.this, MeCanSuortService.class);
        // flowState is set to 1 before MeCanSuortService starts.
        MindCleanApplication.flowState = 1;
        startService(intent);

        startService(new Intent(MoCleSrtActivity.this, MeClnLolService.class));

        // Preloads ids 10 and 32: the same ids used by tryShowAd and showInContainer, and released
        // in onDestroy.
        AdCaSe.preload(10);
        AdCaSe.preload(32);
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);

        // Creates the shortcut only when AdSwitch allows it; initShortcutOnce is called on every
        // splash start that passes this check.
        if (AdSwitch.isShortcutEnabled(MoCleSrtActivity.this)) {
            AppUtils.initShortcutOnce(this);
        }
        startTime = System.currentTimeMillis();

        pollHandler.sendEmptyMessage(200);
    }

    /**
     * Waits 1000 ms after unlock. If an action was given, it routes without an ad. Otherwise it
     * asks for ad 10: when tryShowAd returns false it routes at once, and when it returns true the
     * route waits for onClose.
     */
    private void waitForAdThenRoute() {
        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the delayed step when the activity is already finishing, for example after
                // routeToTarget ran from a restored state.
                if (isFinishing()) return;
                if (!TextUtils.isEmpty(targetAction)) {
                    routeToTarget();
                    return;
                }

                if (!AdCaSe.tryShowAd(10, MoCleSrtActivity.this.getApplicationContext(), new AdManager.OnCloseCallback() {
                    @Override
                    public void onClose() {
                        routeToTarget();
                    }
                })) {
                    routeToTarget();
                }
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_launcher);

        // Created before any path that can call routeToTarget, including the restore check below,
        // because every logged route reads the location.
        locationInfo = new LocationInfoBean(MoCleSrtActivity.this);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put(StrDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_LAUNCHER_OPEN, maps);

        targetAction = getIntent().getStringExtra(StrDecoder.decode(""));
        targetActivity = getIntent().getStringExtra(StrDecoder.decode(""));

        // The last start time is recorded only for one specific action value; other launches leave
        // it unchanged.
        if (StrDecoder.decode("").equals(targetAction)) {
            AdSettings.saveLastStartTime(getApplicationContext(), System.currentTimeMillis());
        }

        try {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

        }

        // A restored state that carries the marker written by onSaveInstanceState routes at once.
        // setupAndStart still runs afterwards, and the isFinishing check in waitForAdThenRoute
        // stops its delayed step from routing again.
        if (savedInstanceState != null) {
            String action = savedInstanceState.getString(StrDecoder.decode(""));
            if (!TextUtils.isEmpty(action) && action.equals(StrDecoder.decode(""))) {
                routeToTarget();
            }
        }

        privacyConfirmLayout = (LinearLayout) findViewById(R.id.ll_private_policy_confirm);


        // 跳过同意用户隐私协议
        privacyConfirmLayout.setVisibility(View.GONE);

        setupAndStart();
    }

    /**
     * Removing callbacks before nulling the handler drops pending polls and the delayed ad
     * runnable, so nothing routes after destruction. Both ad ids preloaded in setupAndStart are
     * released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }

        AdCaSe.release(10);
        AdCaSe.release(32);
        try {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls, including the url lookups in routeToTarget, see
        // this new intent instead of the first one.
        setIntent(intent);

        targetAction = getIntent().getStringExtra(StrDecoder.decode(""));
        targetActivity = getIntent().getStringExtra(StrDecoder.decode(""));

        if (StrDecoder.decode("").equals(targetAction)) {
            AdSettings.saveLastStartTime(getApplicationContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The preference is written as false only on the first pause of this activity instance;
        // later pauses skip the write.
        if (firstPause) {
            AppUtils.putPreference(MoCleSrtActivity.this, AppConstants.PREFS_NAME, StrDecoder.decode(""), false);
            firstPause = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, after onCreate has already set adContainer through setupAndStart.
        AdCaSe.showInContainer(32, adContainer);
        MindCleanApplication.instance.sendScreenView(TAG);
        DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the marker that onCreate checks on recreation to decide whether to route right
        // away.
        outState.putString(StrDecoder.decode(""), StrDecoder.decode(""));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
