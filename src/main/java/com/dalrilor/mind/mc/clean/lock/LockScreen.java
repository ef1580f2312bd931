/*
 * A static switch decides whether show opens the screen at all; when it is on, the lock state is
 * synced and the activity starts in a new task. The window shows over the keyguard with the
 * battery level, inside a two-page pager that closes the activity when page 0 is reached. The exit
 * screen opened by the setting button can close it too.
 */
package com.dalrilor.mind.mc.clean.lock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;

/**
 * The lock/charge screen: swipe it aside to unlock, its setting button offers to turn it off.
 */
public class LockScreen extends BaseActivity implements View.OnClickListener {
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LockScreen.enabled = enabled;
    }

    public static void show(Context context, String action) {
        if (!enabled) {
            return;
        }
        LockHelper.syncLockState(context);
        Intent intent = new Intent(context, LockScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen appear above the lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        View lockView = getLayoutInflater().inflate(R.layout.activity_lock_screen, null);
        lockView.findViewById(R.id.iv_lock_setting).setOnClickListener(this);
        // A null receiver only reads the sticky battery broadcast and registers nothing.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            ((TextView) lockView.findViewById(R.id.tv_lock_battery)).setText(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%");
        }

        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ViewPairPagerAdapter(lockView, new View(this)));
        // Set before the listener is attached, and page 1 is not page 0, so opening never finishes
        // the activity.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
        setContentView(pager);
    }

    @Override
    public void onClick(View view) {
        startActivityForResult(new Intent(this, McLockExitActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 2 finishes the screen, whatever the request code.
        if (resultCode == 2) {
            finish();
        }
    }
}
