/*
 * Screen that asks the user to confirm turning off the lock screen feature. onCreate loads the
 * layout, reads the exit source from the starting intent, builds a LocationInfoBean, wires the two
 * buttons, writes a debug line and logs a show event through MobclickAgent. The disable button
 * saves the lock screen as off, logs a disable event with the same two values, returns result code
 * 2 and finishes. "Not now" only finishes without setting a result, so the caller receives the
 * default RESULT_CANCELED.
 */
package com.dalrilor.mind.mc.clean.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class McLockExitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = McLockExitActivity.class.getSimpleName();
    private TextView turnoffTitleView;
    private TextView turnoffDescView;
    private LinearLayout notNowLayout;
    private TextView disableView;
    private LocationInfoBean locationInfo;
    /**
     * Comes from the starting intent's extra and is null when that extra is absent; it is put into
     * both event maps as it is.
     */
    private String exitSource;

    /**
     * Must run after setContentView; before that, findViewById returns null and setting the
     * listeners would throw.
     */
    private void initViews() {
        disableView = (TextView) findViewById(R.id.tv_disable);
        notNowLayout = (LinearLayout) findViewById(R.id.ll_not_now);
        turnoffTitleView = (TextView) findViewById(R.id.tv_turnoff_title);
        turnoffDescView = (TextView) findViewById(R.id.tv_turnoff_desc);
        disableView.setOnClickListener(this);
        notNowLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_disable:
                // The setting is saved before the event is logged and the screen closes.
                AdSettings.saveLockScreenOn(this, false);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StrDecoder.decode(""), locationInfo.getLocation());
                map.put(StrDecoder.decode(""), exitSource);
                MobclickAgent.onEvent(this, AppConstants.EVENT_LOCK_EXIT_DISABLE, map);
                // setResult has to come before finish so the caller receives code 2.
                setResult(2, new Intent());
                finish();
                break;
            case R.id.ll_not_now:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_off);
        // Built before initViews, so onClick can always use it once the buttons respond.
        locationInfo = new LocationInfoBean(this);
        exitSource = getIntent().getStringExtra(StrDecoder.decode(""));
        initViews();

        // Both branches write the same kind of error-level debug line, a random percent from
        // AdSettings; only the tag argument can differ.
        if (StrDecoder.decode("").equals(StrDecoder.decode(""))) {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        } else {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StrDecoder.decode(""), locationInfo.getLocation());
        map.put(StrDecoder.decode(""), exitSource);
        MobclickAgent.onEvent(this, AppConstants.EVENT_LOCK_EXIT_SHOW, map);

        // The screen view is reported under the simple class name.
        MindCleanApplication.instance.sendScreenView(TAG);
    }
}
