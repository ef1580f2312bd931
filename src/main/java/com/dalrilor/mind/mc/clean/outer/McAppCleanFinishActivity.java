/*
 * Finish screen for the app-clean flow: it supplies a fixed title string and reads the finish type
 * from its intent, defaulting to 8 as McAppCleanActivity sends.
 */
package com.dalrilor.mind.mc.clean.outer;

import android.content.Intent;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.mn.BaseFinishActivity;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class McAppCleanFinishActivity extends BaseFinishActivity {
	@Override
	public int getTitleRes() {
		return R.string.finish_unlock_clean;
	}

	@Override
	public int getFinishType() {
		Intent intent = getIntent();
		return intent.getIntExtra(StrDecoder.decode(""), 8);
	}
}
