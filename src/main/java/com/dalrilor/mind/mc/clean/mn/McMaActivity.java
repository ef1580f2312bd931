/*
 * Home screen of the cleaner: it binds the feature tiles to their activities, shows RAM use as a
 * percentage and drives ads and analytics around the lifecycle. onCreate inflates the layout and
 * wires the views before preloading ad slot 1. onResume starts a once-per-second ad refresh,
 * restarts the header rotation, scrolls to the top, may show an interstitial and refreshes memory
 * use; onPause stops the refresh and the rotation, and onDestroy releases ad resources and
 * dismisses open dialogs. One onClick serves both the screen's views and the buttons inside the
 * email and action dialogs, chosen by view id.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.bt.McBstActivity;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.cmn.holder.NotificationSwitchEvent;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.common.util.MemoryUtil;
import com.dalrilor.mind.mc.clean.jk.McJukClnActivity;
import com.dalrilor.mind.mc.clean.lck.manager.InterstitialManager;
import com.dalrilor.mind.mc.clean.stg.McSettingActivity;
import com.dalrilor.mind.mc.clean.swm.McAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class McMaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Frame-by-frame drawable used as the mail button background; it runs only while the mail
     * entry is shown.
     */
    private AnimationDrawable mailAnimation;
    private Dialog actionDialog;
    private Dialog emailDialog;
    private MainAnimationView animationView;
    private FrameLayout adContainer;
    private TextView junkButton;
    private TextView memoryText;
    private LocationInfoBean locationInfo;
    private ScrollView scrollView;
    private TextView settingEntryView;

    /**
     * Shows ad slot 1 in adContainer and reposts itself every 1000 ms until the activity is
     * finishing; onResume starts the loop and onPause removes it, so one loop runs only while the
     * screen is visible.
     */
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            AdCaSe.showInContainer(1, adContainer);
            if (!isFinishing()) {
                adContainer.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Selects which setting the action dialog's apply button records, from 1 to 5; any other
     * value, including the initial 0, makes apply only dismiss the dialog.
     */
    private int pendingChoice = 0;

    /**
     * 初始化视图
     */
    private void initViews() {
        // Every lookup here needs setContentView(R.layout.activity_main) to have run first, which
        // onCreate does before calling this.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        settingEntryView = (TextView) findViewById(R.id.setting_entry);
        settingEntryView.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.advertisement);
        animationView = (MainAnimationView) findViewById(R.id.main_ani_view);
        // Tapping the rotating header opens the same junk-clean screen as the junk tile; see
        // onClick.
        animationView.setOnClickListener(this);
        findViewById(R.id.fl_junk_clean_upper).setOnClickListener(this);
        findViewById(R.id.fl_phone_boost).setOnClickListener(this);
        findViewById(R.id.fl_app_manager).setOnClickListener(this);
        memoryText = (TextView) findViewById(R.id.text_memory);// 内存百分比
        junkButton = (TextView) findViewById(R.id.junk_bt);
        junkButton.setOnClickListener(this);
        ImageView mail = (ImageView) findViewById(R.id.img_mail);// 邮件提示按钮
        ImageView redDot = (ImageView) findViewById(R.id.img_reddot);//邮件的小红点
        mail.setOnClickListener(this);
        mailAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_list);
        mail.setBackgroundDrawable(mailAnimation);

        String simCountry = AppUtils.getSimCountry(this);
        // The mail entry and its red dot are made visible only when AdSettings.isAdSlotQ2 returns
        // true and the SIM country equals a decoded code; otherwise their visibility stays as the
        // layout sets it and the frame animation is stopped.
        if (AdSettings.isAdSlotQ2(this) && simCountry
                .equalsIgnoreCase(StrDecoder.decode(""))) {
            locationInfo = new LocationInfoBean(this);
            //显示邮件提示按钮前统计
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StrDecoder.decode(""), locationInfo.getLocation());
            MobclickAgent.onEvent(McMaActivity.this, AppConstants.EVENT_MAIL_ENTRY, map);
            mail.setVisibility(View.VISIBLE);
            redDot.setVisibility(View.VISIBLE);
            startMailAnimation();
        } else {
            stopMailAnimation();
        }
    }

    /**
     * 开始邮件按钮的动画
     */
    private void startMailAnimation() {
        // The isRunning checks make start and stop idempotent, so repeated calls neither restart
        // running frames nor stop stopped ones.
        if (mailAnimation != null && !mailAnimation.isRunning()) {
            mailAnimation.start();
        }
    }

    /**
     * 停止邮件按钮的动画
     */
    private void stopMailAnimation() {
        if (mailAnimation != null && mailAnimation.isRunning()) {
            mailAnimation.stop();
        }
    }

    /**
     * 发送邮件
     */
    private void sendFeedbackEmail() {
        // Builds a send intent whose action, extras and MIME type come from decoded keys, then
        // wraps it in a chooser titled by a string resource so the user picks the mail app.
        Intent emailIntent = new Intent(StrDecoder.decode(""));
        emailIntent.putExtra(StrDecoder.decode(""), "");
        emailIntent.putExtra(StrDecoder.decode(""), "");
        emailIntent.putExtra(StrDecoder.decode(""), "");
        emailIntent.putExtra(StrDecoder.decode(""), new String[]{""});
        emailIntent.putExtra(StrDecoder.decode(""), "");
        emailIntent.setType(StrDecoder.decode(""));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.chose_the_software_to_send_email)));
    }

    /**
     * 显示内存百分比
     */
    private void updateMemoryUsage() {
        long totalMemory = MemoryUtil.getTotalMemory();
        // Used percentage = (total - available) * 100 / total in long arithmetic, with the
        // multiply before the divide so the integer result is not truncated to 0; total 4000 and
        // available 1000 give 3000 * 100 / 4000 = 75. A total of 0 yields 0 instead of dividing by
        // zero.
        int percentage = totalMemory == 0 ? 0 : (int) ((totalMemory - MemoryUtil.getAvailableMemory(this)) * 100L / totalMemory);
        memoryText.setText(String.valueOf(percentage));
    }

    /**
     * 插屏的显示
     */
    private void showInterstitialAd() {
        // The interstitial is shown only when either the lock-screen switch or the unlock-clean
        // switch is on.
        if (AdSwitch.isLockScreenEnabled(getApplicationContext()) || AdSwitch
                .isUnlockCleanEnabled(getApplicationContext()))
            InterstitialManager.getInstance().show(this);
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AdCaSe.preload(1);
    }

    /**
     * 单位换算，dp to px
     */
    public int dpToPx(int dp) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel: 290 dp at density 1.33 gives 385.7 + 0.5 = 386.2, so 386 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 显示邮件提示的对话框
     */
    public void showEmailDialog() {
        // A new dialog is built only when none exists or the previous one is hidden, so repeated
        // taps while it is open do nothing.
        if (null == emailDialog || !emailDialog.isShowing()) {
            emailDialog = new Dialog(this, R.style.dialog);
            emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.diolog_email, null);
            if (null != view) {
                TextView applyTextView = (TextView) view
                        .findViewById(R.id.bt_apply_mail);
                ImageView cancelButton = (ImageView) view
                        .findViewById(R.id.bt_cancle_mail);
                // The apply and close buttons route back to this activity's onClick through the
                // bt_apply_mail and bt_cancle_mail ids.
                applyTextView.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
                emailDialog.setContentView(view);
                emailDialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画
                emailDialog.show();
                // After show(), the window width is set to 290 dp converted to pixels, overriding
                // the dialog's default width.
                WindowManager.LayoutParams params = emailDialog.getWindow()
                        .getAttributes();
                params.width = dpToPx(290);
                emailDialog.getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_entry:
                final Intent intent = new Intent(this, McSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.img_mail:
                showEmailDialog();
                break;

            case R.id.main_ani_view: // 智能清理
            case R.id.fl_junk_clean_upper: // 垃圾清理
                Intent junkCleanIntent = new Intent(this,
                        McJukClnActivity.class);
                startActivity(junkCleanIntent);
                break;
            case R.id.fl_phone_boost: // 手机加速
                Intent phoneBoostIntent = new Intent(this,
                        McBstActivity.class);
                startActivity(phoneBoostIntent);
                break;
            case R.id.fl_app_manager: // 应用管理
                // Ad slot 12 is preloaded before the app manager screen is launched.
                AdCaSe.preload(12);
                Intent appManagerIntent = new Intent(this,
                        McAppManagerActivity.class);
                startActivity(appManagerIntent);
                break;
            case R.id.bt_cancle:
                actionDialog.cancel();
                break;
            // Records the choice named by pendingChoice: 1 shows the interstitial, 2 creates the
            // shortcut once, 4 posts an enabled NotificationSwitchEvent on the default EventBus,
            // and each of 1 to 5 saves its accepted flag; the dialog is dismissed in every case.
            case R.id.bt_apply:
                if (pendingChoice == 1) {
                    AdSettings.setInterstitialChoiceAccepted(getApplicationContext(), true);
                    InterstitialManager.getInstance().show(this);

                } else if (pendingChoice == 2) {
                    AppUtils.initShortcutOnce(this);
                    AdSettings.setShortcutChoiceAccepted(getApplicationContext(), true);
                } else if (pendingChoice == 3) {
                    AdSettings.setChoice3Accepted(getApplicationContext(), true);

                } else if (pendingChoice == 4) {
                    NotificationSwitchEvent switchEvent = new NotificationSwitchEvent();
                    switchEvent.setEnabled(true);
                    org.greenrobot.eventbus.EventBus.getDefault().post(switchEvent);
                    AdSettings.setFlagEventChoiceAccepted(this, true);
                } else if (pendingChoice == 5) {
                    AdSettings.setChoice5Accepted(getApplicationContext(), true);
                }
                actionDialog.dismiss();
                break;
            case R.id.bt_cancle_mail:
                emailDialog.cancel();
                break;
            case R.id.bt_apply_mail:
                sendFeedbackEmail();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, whose findViewById calls depend on the
        // inflated layout.
        setContentView(R.layout.activity_main);
        initViews();
        loadAd();
        // A stored first-start time of 0 means none has been saved yet, so only the first launch
        // writes the current time and later launches keep it.
        if (AdSettings.getFirstStartTime(this) == 0) {
            AdSettings.saveFirstStartTime(this,
                    System.currentTimeMillis());
        }
        // An entry event with the device location is sent to analytics on each creation of this
        // screen.
        final LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StrDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(McMaActivity.this, AppConstants.EVENT_MAIN_ENTER, map);
        synchronized (this) {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases ad slot 1 and the shared interstitial manager, and dismisses any showing dialog
        // so its window does not outlive the activity.
        AdCaSe.release(1);
        InterstitialManager.getInstance().release();
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        if (emailDialog != null && emailDialog.isShowing()) {
            emailDialog.dismiss();
        }

        String firstState = StrDecoder.decode("");
        String secondState = StrDecoder.decode("");
        if ((firstState).equals(secondState)) {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());

        } else {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());

        }
    }


    protected void onPause() {
        super.onPause();
        // Stopping the rotation and removing the pending refresh keep both from running while the
        // screen is hidden; onResume starts them again.
        if (animationView != null) {
            animationView.clearAnimation();
        }
        if (adContainer != null && adRefresher != null) {
            adContainer.removeCallbacks(adRefresher);
        }
    }


    protected void onResume() {
        super.onResume();
        if (adContainer != null && adRefresher != null) {
            // post runs the first refresh on the next main-loop pass, after which the runnable
            // reschedules itself.
            adContainer.post(adRefresher);
        }
        if (animationView != null) {
            animationView.startRotation();
        }
        if (scrollView != null) {
            // Each return to the screen scrolls the content back to the top.
            scrollView.setScrollY(0);
        }
        try {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());

        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());

        }
        // The interstitial is tried only when the activity is not finishing and no action dialog
        // is on screen, so the two never overlap.
        if (!this.isFinishing()) {
            if (actionDialog == null) {
                showInterstitialAd();
            } else if (!actionDialog.isShowing()) {
                showInterstitialAd();
            }
        }
        // Memory use is recomputed on every resume, not only at creation.
        updateMemoryUsage();
    }
}
