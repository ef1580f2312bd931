/*
 * Shows a dialog telling the user that an app was installed or removed, with the app's name in
 * blue, and offers cancel or clean. onCreate reads the change type, label and name from the
 * launching intent and prepares the next-screen intent. It then calls showDialog, which builds the
 * single Dialog field and fills it with the install layout. Cancel logs an event and finishes.
 * Clean logs an event and then either swaps the same dialog to an ad layout or starts
 * MoCleSrtActivity and finishes. Ad slot 8 is preloaded when the dialog is built and released in
 * onDestroy.
 */
package com.dalrilor.mind.mc.clean.outer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.mn.MoCleSrtActivity;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class McAppCleanActivity extends BaseActivity implements View.OnClickListener{
	private View installDialogView = null;
	/**
	 * lastShownTime, currentTime and intervalMillis are written only in onCreate and onResume.
	 */
	private long lastShownTime;
	private long currentTime;
	/**
	 * Minimum gap in milliseconds that onResume compares against.
	 */
	private long intervalMillis;
	/**
	 * Both dialog views are nulled on every exit path (back, cancel, clean).
	 */
	private View adDialogView = null;
	/**
	 * One Dialog serves both layouts: showAdDialog calls setContentView on the same object, so
	 * window settings from the install dialog carry over.
	 */
	private Dialog dialog;
	private String appName = null;
	private String changeType = null;
	private String appLabel = null;
	private LocationInfoBean locationInfo;
	private boolean skipAd = false;
	/**
	 * Built in onCreate and used only when the clean button is tapped while ads are off.
	 */
	private Intent nextIntent;
	private LinearLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_outclean);
		locationInfo = new LocationInfoBean(this);
		Intent intent = getIntent();
		// changeType picks the install or uninstall wording; appLabel is preferred over appName
		// when building the text.
		changeType = intent.getStringExtra(StrDecoder.decode(""));
		appLabel = intent.getStringExtra(StrDecoder.decode(""));
		appName = intent.getStringExtra(StrDecoder.decode(""));
		intervalMillis = 1000 * 60; // 默认1min
		// The stored value is in seconds: 90 gives 90 * 1000 = 90000 ms, while 0 or a negative
		// value keeps the 60000 ms default.
		long timestampForId = AdSettings.getTimestampForId(this, 1);
		if(timestampForId > 0){
			intervalMillis = timestampForId * 1000;
		}
		// The extras tell MoCleSrtActivity which finish screen to name and pass finish type 8, the
		// same default McAppCleanFinishActivity falls back to.
		nextIntent = new Intent(McAppCleanActivity.this, MoCleSrtActivity.class);
		nextIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
		nextIntent.putExtra(StrDecoder.decode(""), McAppCleanFinishActivity.class.getSimpleName());
		nextIntent.putExtra(StrDecoder.decode(""), 8);
		// showDialog must run after the extras are read, because showInstallDialog builds its text
		// from them.
		showDialog();
		try {
			DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化安装对话框子控件的操作
	 */
	private void showInstallDialog() {
		// Inflated with no parent; its width comes from the dialog window attributes set below,
		// not from the layout.
		installDialogView = LayoutInflater.from(McAppCleanActivity.this).inflate(R.layout.diolog_install, null);
		if (installDialogView != null) {
			TextView tvName = (TextView) installDialogView.findViewById(R.id.tv_below);
			TextView tvCancle = (TextView) installDialogView.findViewById(R.id.tv_cancle);
			TextView tvOk = (TextView) installDialogView.findViewById(R.id.tv_clean);

			// Install and uninstall use the same prefix and differ only in the trailing string
			// (install_name1 vs uninstall_name1).
			if (StrDecoder.decode("").equals(changeType)) {
				// When appLabel is null the text falls back to appName, which must then be
				// non-null because its length sets the span end.
				if(appLabel != null){
					String tv = getString(R.string.install_name);
					String app = tv + StrDecoder.decode("") + appLabel + StrDecoder.decode("") + getString(R.string.install_name1);
					SpannableStringBuilder builder = new SpannableStringBuilder(app);
					ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
					// The span starts after the prefix and covers one separator character plus the
					// label, so it assumes a one-character separator: a prefix of 5 chars and
					// label "Maps" colour [5, 10). EXCLUSIVE_INCLUSIVE makes text appended at the
					// end also blue.
					builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appLabel.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tvName.setText(builder);
				}else{
					String tv = getString(R.string.install_name);
					String app = tv + StrDecoder.decode("") + appName + StrDecoder.decode("") + getString(R.string.install_name1);
					SpannableStringBuilder builder = new SpannableStringBuilder(app);
					ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
					builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appName.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tvName.setText(builder);
				}
			} else {
				if(appLabel != null){
					String tv = getString(R.string.install_name);
					String app = tv + StrDecoder.decode("") + appLabel + StrDecoder.decode("") + getString(R.string.uninstall_name1);
					SpannableStringBuilder builder = new SpannableStringBuilder(app);
					ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
					builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appLabel.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tvName.setText(builder);
				}else{
					String tv = getString(R.string.install_name);
					String app = tv + StrDecoder.decode("") + appName + StrDecoder.decode("") + getString(R.string.uninstall_name1);
					SpannableStringBuilder builder = new SpannableStringBuilder(app);
					ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
					builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appName.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					tvName.setText(builder);
				}
			}

			// Both buttons go through this activity's onClick, which switches on the view id.
			tvCancle.setOnClickListener(this);
			tvOk.setOnClickListener(this);

			dialog.setContentView(installDialogView);
			dialog.getWindow().setWindowAnimations(R.style.mystyle); // 设置窗口弹出动画
			// The dialog is not shown once the activity is finishing; the width below is still
			// applied to its window.
			if (!McAppCleanActivity.this.isFinishing())
				dialog.show();
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			// 290 dp converted to pixels for the current screen density.
			attributes.width = dpToPx(290); // 设置dialog的宽度
			dialog.getWindow().setAttributes(attributes);
			// Taps outside do not dismiss the dialog; any other dismissal, such as back on the
			// dialog, runs onBackPressed, which logs and finishes.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					onBackPressed();
				}
			});
		}
	}

	public int dpToPx(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 290 dp at density 2.75 gives 797.5 + 0.5 = 798.
		return (int) (dp * scale + 0.5f);
	}

	public void showDialog() {
		// The dialog field must be assigned before showInstallDialog, which sets its content and
		// shows it.
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showInstallDialog();
		// Loads ad slot 8 while the install dialog is up, so it can be ready if the user taps
		// clean; paired with release(8) in onDestroy.
		AdCaSe.preload(8);
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = null;
		switch (v.getId()) {
		case R.id.tv_cancle:
			params = new HashMap<String, String>();
			if (locationInfo != null)
				params.put(StrDecoder.decode(""), locationInfo.getLocation());
			params.put(StrDecoder.decode(""), StrDecoder.decode(""));
			MobclickAgent.onEvent(this, AppConstants.APP_CLEAN_DIALOG_EVENT, params);
			// On cancel, the dismiss listener is removed first so dismissing does not also run
			// onBackPressed and log a second event.
			installDialogView = null;
			if (dialog != null && dialog.isShowing()) {
				dialog.setOnDismissListener(null);
				dialog.dismiss();
			}
			// Nulled so onDestroy skips its dismiss call.
			dialog = null;
			finish();
			break;
		// On clean, the dialog stays up: showAdDialog reuses it, or showAdOrFinish finishes the
		// activity.
		case R.id.tv_clean:
			installDialogView = null;
			params = new HashMap<String, String>();
			if (locationInfo != null)
				params.put(StrDecoder.decode(""), locationInfo.getLocation());
			params.put(StrDecoder.decode(""), StrDecoder.decode(""));
			MobclickAgent.onEvent(this, AppConstants.APP_CLEAN_DIALOG_EVENT, params);

			showAdOrFinish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdCaSe.release(8);
		// Closes any dialog still showing, for example after a clean with ads off, before the
		// window goes away.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume lastShownTime is 0, so the gap is always at least the interval and
		// the time is recorded.
		currentTime = System.currentTimeMillis();
		if (!skipAd) {
			if (currentTime - lastShownTime >= intervalMillis) {
				lastShownTime = currentTime;
			}
		}
		DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
	}

	@Override
	public void onBackPressed() {
		HashMap<String, String> params = new HashMap<String, String>();
		// locationInfo is used without a null check; onCreate sets it before the dialog can
		// trigger this.
		params.put(StrDecoder.decode(""), locationInfo.getLocation());
		params.put(StrDecoder.decode(""), StrDecoder.decode(""));
		MobclickAgent.onEvent(this, AppConstants.APP_CLEAN_DIALOG_EVENT, params);
		installDialogView = null;
		adDialogView = null;
		finish();
	}

	private void showAdDialog() {
		// Both changeType branches below use install_name_clean and install_name_clean1, so the ad
		// text is the same for install and removal, apart from the label/name fallback.
		adDialogView = LayoutInflater.from(McAppCleanActivity.this).inflate(R.layout.diolog_install_ad, null);
		TextView tvName = (TextView) adDialogView.findViewById(R.id.tv_name);
		if (StrDecoder.decode("").equals(changeType)) {
			if(appLabel != null){
				String tv = getString(R.string.install_name_clean);
				String app = tv + StrDecoder.decode("") + appLabel + StrDecoder.decode("") + getString(R.string.install_name_clean1);
				SpannableStringBuilder builder = new SpannableStringBuilder(app);
				ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
				builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appLabel.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvName.setText(builder);
			}else{
				String tv = getString(R.string.install_name_clean);
				String app = tv + StrDecoder.decode("") + appName + StrDecoder.decode("") + getString(R.string.install_name_clean1);
				SpannableStringBuilder builder = new SpannableStringBuilder(app);
				ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
				builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appName.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvName.setText(builder);
			}
		} else {
			if(appLabel != null){
				String tv = getString(R.string.install_name_clean);
				String app = tv + StrDecoder.decode("") + appLabel + StrDecoder.decode("") + getString(R.string.install_name_clean1);
				SpannableStringBuilder builder = new SpannableStringBuilder(app);
				ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
				builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appLabel.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvName.setText(builder);
			}else{
				String tv = getString(R.string.install_name_clean);
				String app = tv + StrDecoder.decode("") + appName + StrDecoder.decode("") + getString(R.string.install_name_clean1);
				SpannableStringBuilder builder = new SpannableStringBuilder(app);
				ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.BLUE);
				builder.setSpan(gSpan, tv.length(), tv.length() + 1 + appName.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvName.setText(builder);
			}
		}
		onAdShown();
		if (adDialogView != null) {
			dialog.setContentView(adDialogView);
			dialog.getWindow().setWindowAnimations(R.style.mystyle); // 设置窗口弹出动画
			// Unlike the install dialog, this show is not guarded by isFinishing.
			dialog.show();
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			// The width is set to the screen width only when a positive width is reported;
			// otherwise the 290 dp width from the install dialog stays.
			int[] screenSize = AppUtils.getScreenSize(this);
			if (screenSize[0] > 0)
				attributes.width = screenSize[0]; // 设置dialog的宽度
			dialog.getWindow().setAttributes(attributes);
			adContainer = (LinearLayout) adDialogView.findViewById(R.id.advertisement);
			// Puts ad slot 8, preloaded in showDialog, into the layout's advertisement container.
			AdCaSe.showInContainer(8, adContainer);
		}
		// Replaces the install dialog's listener with an identical one, so closing the ad dialog
		// also logs and finishes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onBackPressed();
			}
		});
	}

	private void showAdOrFinish() {
		// With ads on, the activity stays open until the ad dialog is dismissed; with ads off, it
		// goes straight to the next screen and closes.
		if (AdSettings.isAppCleanAdOn(this.getApplicationContext())) {
			showAdDialog();
		} else {
			if (nextIntent != null) {
				startActivity(nextIntent);
			}
			finish();
		}
	}

	private void onAdShown() {

	}

}
