package com.dalrilor.mind.mc.clean.cmn;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base activity that reports sessions to analytics and counts started activities.
 */
public class BaseActivity extends Activity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected static int activeCount = 0;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activeCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activeCount--;
    }

}
