/*
 * Settings screen for the app's feature switches and links. initViews reads each persisted switch,
 * sets its on/off image, and hides every switch row whose state value is not 2. Each switch click
 * flips a boolean field, updates the image and saves the new value. Some switches have side
 * effects: lock screen shows an interstitial, notification posts an EventBus event, and shortcut
 * adds or removes the shortcut. Other rows open the store page, a feedback email chooser, the
 * about screen or the privacy page.
 */
package com.dalrilor.mind.mc.clean.stg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.cmn.WebActivity;
import com.dalrilor.mind.mc.clean.cmn.holder.NotificationSwitchEvent;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.lck.manager.InterstitialManager;
import com.dalrilor.mind.mc.clean.mn.AdSwitch;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class McSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Screen name passed to sendScreenView in onCreate.
	 */
	private static final String TAG = McSettingActivity.class.getSimpleName();

	private LinearLayout titleLayout;
	private RelativeLayout markLayout;
	private RelativeLayout feedbackLayout;
	private TextView feedbackContent;
	private RelativeLayout aboutLayout;
	private RelativeLayout privacyLayout;
	private ImageView offOnSwitch;
	private ImageView unlockSwitch;
	private ImageView appCleanSwitch;
	private TextView versionText;
	private ImageView notificationSwitch;
	private ImageView shortcutSwitch;

	private LocationInfoBean locationInfo;
	/**
	 * These booleans hold the stored switch values loaded in initViews; onClick flips them and
	 * writes them back, so they must be loaded before any click.
	 */
	private boolean enabled = false; // 加锁开关
	private boolean notificationOn = true; // 通知栏开关
	private boolean extraFlag = false; // 标识
	private boolean unlockOn = false; // 解锁开关
	private boolean shortcutOn = false; // 快捷方式显示开关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		locationInfo = new LocationInfoBean(this);
		initViews();
		
		try {
			DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sent after initViews, which also fires the settings-page analytics event.
		MindCleanApplication.instance.sendScreenView(TAG);
	}

	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleLayout.setOnClickListener(this);

		markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
		markLayout.setOnClickListener(this);

		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		feedbackContent = (TextView) findViewById(R.id.rl_feedback_content);
		feedbackLayout.setOnClickListener(this);

		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		aboutLayout.setOnClickListener(this);

		privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
		privacyLayout.setOnClickListener(this);

		offOnSwitch = (ImageView) findViewById(R.id.img_off_on);
		offOnSwitch.setOnClickListener(this);
		

		unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
		unlockSwitch.setOnClickListener(this);
		
		appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
		appCleanSwitch.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(AppUtils.getVersionName());

		enabled = AdSettings.isLockScreenOn(this);
		if (enabled) {
			offOnSwitch.setImageResource(R.drawable.switch_on);
		} else {
			offOnSwitch.setImageResource(R.drawable.switch_off);
		}

		notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
		notificationSwitch.setOnClickListener(this);
		notificationOn = AdSettings.isNotificationOn(this);
		if (notificationOn) {
			notificationSwitch.setImageResource(R.drawable.switch_on);
		} else {
			notificationSwitch.setImageResource(R.drawable.switch_off);
		}
		
		shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
		shortcutSwitch.setOnClickListener(this);
		shortcutOn = AdSettings.isShortcutOn(this);
		if (shortcutOn) {
			shortcutSwitch.setImageResource(R.drawable.switch_on);
		} else {
			shortcutSwitch.setImageResource(R.drawable.switch_off);
		}
		
		// The initial image comes from AdSwitch.isAppCleanEnabled, but the click handler toggles
		// the value read from AdSettings.isAppCleanOn, so the first tap can leave the image
		// unchanged if the two disagree.
		if(AdSwitch.isAppCleanEnabled(getApplicationContext())){
			appCleanSwitch.setImageResource(R.drawable.switch_on);
		}else{
			appCleanSwitch.setImageResource(R.drawable.switch_off);
		}
		
		unlockOn = AdSettings.isUnlockCleanOn(this);
		if(unlockOn){
			unlockSwitch.setImageResource(R.drawable.switch_on);
		}else{
			unlockSwitch.setImageResource(R.drawable.switch_off);
		}

		int notificationState = AdSwitch.getNotificationState(this);

		// Only state 2 shows the row; any other value hides it, although the switch image above is
		// still set.
		if (notificationState == 2) {
			RelativeLayout rl_rl_notification_on_off = (RelativeLayout) findViewById(R.id.rl_notification_on_off);
			rl_rl_notification_on_off.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout rl_rl_notification_on_off = (RelativeLayout) findViewById(R.id.rl_notification_on_off);
			rl_rl_notification_on_off.setVisibility(View.GONE);
		}
		
		int unlockCleanState = AdSwitch.getUnlockCleanState(this);

		if (unlockCleanState == 2) {
			RelativeLayout rl_rl_unlock_on_off = (RelativeLayout) findViewById(R.id.rl_unlock_on_off);
			rl_rl_unlock_on_off.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout rl_rl_unlock_on_off = (RelativeLayout) findViewById(R.id.rl_unlock_on_off);
			rl_rl_unlock_on_off.setVisibility(View.GONE);
		}
		
		int shortcutState = AdSwitch.getShortcutState(this);

		if (shortcutState == 2) {
			RelativeLayout rl_rl_short_cut_on_off = (RelativeLayout) findViewById(R.id.rl_short_cut_on_off);
			rl_rl_short_cut_on_off.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout rl_rl_short_cut_on_off = (RelativeLayout) findViewById(R.id.rl_short_cut_on_off);
			rl_rl_short_cut_on_off.setVisibility(View.GONE);
		}
		int lockScreenState = AdSwitch.getLockScreenState(this);

		if (lockScreenState == 2) {
			RelativeLayout rl_rl_charge_on_off = (RelativeLayout) findViewById(R.id.rl_boost_charge_on_off);
			rl_rl_charge_on_off.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout rl_rl_charge_on_off = (RelativeLayout) findViewById(R.id.rl_boost_charge_on_off);
			rl_rl_charge_on_off.setVisibility(View.GONE);
		}
		
		int appCleanState= AdSwitch.getAppCleanState(this);

		if (appCleanState == 2) {
			RelativeLayout rl_rl_apk_clean_on_off = (RelativeLayout) findViewById(R.id.rl_apk_clean_on_off);
			rl_rl_apk_clean_on_off.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout rl_rl_apk_clean_on_off = (RelativeLayout) findViewById(R.id.rl_apk_clean_on_off);
			rl_rl_apk_clean_on_off.setVisibility(View.GONE);
		}
		
		// The feedback text needs both the ad-slot check and a SIM country match; getSimCountry
		// must return non-null because equalsIgnoreCase is called on it.
		String phoneMCC = AppUtils.getSimCountry(this);
		if(AdSettings.isAdSlotQ2(this) && phoneMCC.equalsIgnoreCase(StrDecoder.decode(""))){
			feedbackContent.setVisibility(View.VISIBLE);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(StrDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(this, AppConstants.SETTING_PAGE_EVENT, params);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		HashMap<String, String> params = null;
		switch (v.getId()) {
			case R.id.ll_title:
				finish();
				break;

			case R.id.rl_mark:
				intent = null;
				try {
					// First tries an intent aimed at one named activity; if that fails to start,
					// the catch retries the same action and Uri without a target class.
					intent = new Intent(StrDecoder.decode(""), AppUtils.buildUri(getApplicationContext().getPackageName()));
					intent.setClassName(StrDecoder.decode(""), StrDecoder.decode(""));
					startActivity(intent);
					System.gc();
				} catch (Exception e) {
					try {
						startActivity(new Intent(StrDecoder.decode(""), AppUtils.buildUri(getApplicationContext().getPackageName())));
					} catch (Exception e1) {
						// no store app answers: settings stays open
					}
				}
				break;
			case R.id.rl_feedback:
				// Wrapped in a chooser so the user picks the app that sends the message.
				intent = new Intent(StrDecoder.decode(""));
				intent.putExtra(StrDecoder.decode(""), "");
				intent.putExtra(StrDecoder.decode(""), "");
				intent.putExtra(StrDecoder.decode(""), "");
				intent.putExtra(StrDecoder.decode(""), new String[] { "" });
				intent.putExtra(StrDecoder.decode(""), "");
				intent.setType(StrDecoder.decode(""));
				startActivity(Intent.createChooser(intent, getString(R.string.chose_the_software_to_send_email)));
				break;
			case R.id.rl_about:
				intent = new Intent(McSettingActivity.this, McAboutActivity.class);
				startActivity(intent);
				break;

			case R.id.rl_privacy:
				try {
					// The action and region Uri are set, but setClass routes the intent to the
					// in-app WebActivity; any failure is ignored and the screen stays open.
					intent = new Intent(StrDecoder.decode(""), AppUtils.getRegionUri(this));
					intent.setClass(this, WebActivity.class);
					startActivity(intent);
					System.gc();
				} catch (Exception e) {
				}
				break;

			case R.id.img_off_on:
				// Turning the lock screen on also shows an interstitial; the analytics event
				// records the new value as "true" or "false".
				enabled = !enabled;
				if (enabled) {
					offOnSwitch.setImageResource(R.drawable.switch_on);
					AdSettings.saveLockScreenOn(this, true);
					InterstitialManager.getInstance().show(this);
				} else {
					offOnSwitch.setImageResource(R.drawable.switch_off);
					AdSettings.saveLockScreenOn(this, false);
				}
				params = new HashMap<String, String>();
				params.put(StrDecoder.decode(""), locationInfo.getLocation());
				params.put(StrDecoder.decode(""), String.valueOf(enabled));
				MobclickAgent.onEvent(this, AppConstants.LOCK_SWITCH_EVENT, params);
				break;

			case R.id.img_notification_off_on:
				notificationOn = !notificationOn;
				if (notificationOn) {
					notificationSwitch.setImageResource(R.drawable.switch_on);
				} else {
					notificationSwitch.setImageResource(R.drawable.switch_off);

				}
				// Subscribers receive the new value in the event; it is posted before the value is
				// saved.
				NotificationSwitchEvent switchEvent = new NotificationSwitchEvent();
				switchEvent.setEnabled(notificationOn);
				EventBus.getDefault().post(switchEvent);
				AdSettings.saveNotificationOn(this, notificationOn);
				break;
				
			case R.id.f1_appclean_img_off_on:
				// No field is kept for this switch: each tap reads the stored value, inverts it
				// and saves it.
				boolean appCleanOn = AdSettings.isAppCleanOn(this.getApplicationContext());
				appCleanOn = !appCleanOn;
				if(appCleanOn){
					appCleanSwitch.setImageResource(R.drawable.switch_on);
				}else{
					appCleanSwitch.setImageResource(R.drawable.switch_off);
				}
				AdSettings.saveAppCleanOn(this, appCleanOn);
				break;
				
			case R.id.img_unlock_off_on:
				unlockOn = !unlockOn;
				if(unlockOn){
					unlockSwitch.setImageResource(R.drawable.switch_on);
				}else{
					unlockSwitch.setImageResource(R.drawable.switch_off);
				}

				AdSettings.saveUnlockCleanOn(this, unlockOn);
				break;
				
			case R.id.img_short_off_on:
				// Enabling creates the shortcut through initShortcutOnce and disabling removes it,
				// before the new value is saved.
				shortcutOn = !shortcutOn;
				if (shortcutOn) {
					shortcutSwitch.setImageResource(R.drawable.switch_on);
					AppUtils.initShortcutOnce(this);
				} else {
					shortcutSwitch.setImageResource(R.drawable.switch_off);
					AppUtils.removeShortcut(this);
				}
				AdSettings.saveShortcutOn(this, shortcutOn);
				break;
		}
	}

}
