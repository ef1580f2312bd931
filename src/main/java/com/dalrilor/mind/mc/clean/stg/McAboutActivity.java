/*
 * About screen that shows the app version name, closes when its title row is tapped, and writes a
 * debug log entry on creation.
 */
package com.dalrilor.mind.mc.clean.stg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class McAboutActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout titleLayout;
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleLayout.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.tv_version_name);
		versionView.setText(AppUtils.getVersionName());
		
		// The second log call sits in finally, so it runs even if the first one throws, but any
		// exception it throws itself is not caught.
		try {
			DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent() + "");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title:
				finish();
				break;
		}
	}

}
