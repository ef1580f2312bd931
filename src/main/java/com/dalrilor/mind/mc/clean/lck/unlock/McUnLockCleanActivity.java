/*
 * Records the unlock time, starts MoClnoryService and runs a full sweep animation. After four
 * seconds it replaces itself with the finish page.
 */
package com.dalrilor.mind.mc.clean.lck.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.cmn.MoClnoryService;
import com.dalrilor.mind.mc.clean.cmn.view.CircleCleanView;

/**
 * Unlock clean: ends the background apps, then shows the result page.
 */
public class McUnLockCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        AdSettings.saveLastUnlockTime(this, System.currentTimeMillis());
        startService(new Intent(this, MoClnoryService.class));

        ((CircleCleanView) findViewById(R.id.rocket_view)).startSweep(360, null);
        // This Handler binds to the main looper because onCreate runs on it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user has already left, no finish page is opened over whatever comes next.
                if (isFinishing()) return;
                startActivity(new Intent(McUnLockCleanActivity.this, McUnLockFinishActivity.class));
                finish();
            }
        }, 4000);
    }
}
