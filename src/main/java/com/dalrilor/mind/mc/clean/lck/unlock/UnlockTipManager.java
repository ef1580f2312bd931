/*
 * Manages one shared overlay tip. getInstance keeps a single manager on the application context
 * and updates the display time on each call. show adds a full-width text bar at the top of the
 * screen and schedules its removal, and a tap removes it at once and starts the unlock clean in a
 * new task.
 */
package com.dalrilor.mind.mc.clean.lck.unlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;

/**
 * A tip floated over the screen after unlock for a while; a tap on it starts the unlock clean.
 */
public class UnlockTipManager implements View.OnClickListener {
    private static UnlockTipManager instance;
    private final Context context;
    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;
    private TextView tipView;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private UnlockTipManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static UnlockTipManager getInstance(Context context, int duration) {
        if (instance == null) {
            // Application context, so the manager outlives the caller that first asked for it.
            instance = new UnlockTipManager(context.getApplicationContext());
        }
        // A new duration affects only the next show; a pending hide keeps its old delay.
        instance.duration = duration;
        return instance;
    }

    public void show() {
        // Only one tip at a time; a call while one is shown does nothing.
        if (tipView != null) {
            return;
        }
        tipView = new TextView(context);
        tipView.setText(R.string.notify_clean_title1);
        tipView.setBackgroundResource(R.drawable.background_button_rectangle);
        tipView.setGravity(Gravity.CENTER);
        tipView.setOnClickListener(this);
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        try {
            // Adding fails without the overlay permission; tipView is cleared so a later show can
            // try again.
            windowManager.addView(tipView, params);
        } catch (Exception e) {
            e.printStackTrace();
            tipView = null;
            return;
        }
        // duration is in milliseconds.
        handler.postDelayed(hideTask, duration);
    }

    private void hide() {
        // Cancels the pending timeout so that after a tap it doesn't run later.
        handler.removeCallbacks(hideTask);
        if (tipView != null) {
            windowManager.removeView(tipView);
            tipView = null;
        }
    }

    @Override
    public void onClick(View view) {
        hide();
        Intent intent = new Intent(context, McUnLockCleanActivity.class);
        // Needed because context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
