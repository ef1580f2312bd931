/*
 * Tracks a battery percentage and publishes it, with one tracker created per process through
 * getInstance. The constructor registers a broadcast receiver for one intent action and starts a
 * thread that seeds the level from CpuFrequencyUtil.getCpuFrequency in mode 0. Each broadcast
 * scales its integer extra to at most 100, runs it through updateLevel in mode 1, posts a
 * BatteryLevelEvent carrying MindCleanApplication.batteryLevel, and sets the charging flag from a
 * second extra. Both paths reach updateLevel through the static MeClnLolService.batteryTracker
 * field, so nothing is recorded while that field is null.
 */
package com.dalrilor.mind.mc.clean.jk.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalrilor.mind.mc.clean.cmn.MeClnLolService;
import com.dalrilor.mind.mc.clean.cmn.holder.BatteryLevelEvent;
import com.dalrilor.mind.mc.clean.common.util.CpuFrequencyUtil;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import org.greenrobot.eventbus.EventBus;

public final class BatteryTracker {
    private MeClnLolService service;
    private boolean charging = false;
    private long lastUpdateTime;
    private long lastLevelTime;
    /**
     * 900000 ms is 15 minutes; in mode 0 a reading that arrives later than this after
     * lastLevelTime replaces lastLevel outright.
     */
    private final int levelInterval = 900000;
    private final BroadcastReceiver receiver = new StateReceiver(this);
    /**
     * Static, so the value is shared across instances; 0 means unseeded, and updateLevelWithDrop
     * then takes the next offset as its start.
     */
    private static int trackedLevel;
    private static int lastLevel;
    private static BatteryTracker instance = null;

    final class InitTask implements Runnable {
        final BatteryTracker tracker;

        InitTask(BatteryTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void run() {
            // Goes through the service's static field rather than this.tracker, so a CPU reading
            // taken before the service stores its tracker is dropped.
            if (MeClnLolService.batteryTracker != null) {
                MeClnLolService.batteryTracker.updateLevel(CpuFrequencyUtil.getCpuFrequency(this.tracker.service.getApplicationContext()), 0);
            }
        }
    }

    final class StateReceiver extends BroadcastReceiver {
        final BatteryTracker tracker;

        StateReceiver(BatteryTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (StrDecoder.decode("").equals(intent.getAction())) {
                int level = intent.getIntExtra(StrDecoder.decode(""), 0);
                // scale the raw value down to at most 100
                if (level > 0) {
                    // Divides by 10 until the value fits, e.g. 4500 becomes 450 and then 45; 100
                    // itself and non-positive values are left as they are.
                    while (level > 100) {
                        level /= 10;
                    }
                }
                // A reading of 0, one equal to MindCleanApplication.screenState, or a missing
                // tracker skips both the update and the event.
                if (!(level == 0 || MindCleanApplication.screenState == level || MeClnLolService.batteryTracker == null)) {
                    MeClnLolService.batteryTracker.updateLevel(level, 1);
                    BatteryLevelEvent levelEvent = new BatteryLevelEvent(level);
                    // Set after updateLevel so the event carries the value that the update just
                    // wrote.
                    levelEvent.setOffset(MindCleanApplication.batteryLevel);
                    EventBus.getDefault().post(levelEvent);
                }
                // A missing extra defaults to 1, so it counts as charging, as does 2; any other
                // value clears the flag.
                switch (intent.getIntExtra(StrDecoder.decode(""), 1)) {
                    case 1:
                    case 2:
                        this.tracker.charging = true;
                        return;
                    default:
                        this.tracker.charging = false;
                        return;
                }
            }
        }
    }

    private BatteryTracker(MeClnLolService service) {
        this.service = service;
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(StrDecoder.decode(""));
        this.service.registerReceiver(this.receiver, localIntentFilter);
        new Thread(new InitTask(this)).start();
    }

    /**
     * Not synchronized; after the first call the service argument is ignored and the first
     * instance is returned.
     */
    public static BatteryTracker getInstance(MeClnLolService service) {
        if (instance != null) {
            return instance;
        }
        BatteryTracker tracker = new BatteryTracker(service);
        instance = tracker;
        return tracker;
    }

    private void updateLevel(int offset, int modifyType) {
        updateLevelWithDrop(offset, modifyType, 0);
    }

    /**
     * Mode 0 applies the 15-minute rule and then falls into modes 1 and 2, which move lastLevel
     * and restamp lastLevelTime. Mode 3 only adjusts trackedLevel, and any other mode returns
     * without touching state.
     */
    private void updateLevelWithDrop(int offset, int modifyType, int slowOffset) {
        switch (modifyType) {
            case 0:
                if (System.currentTimeMillis() - this.lastLevelTime > this.levelInterval) {
                    lastLevel = offset;
                    MindCleanApplication.batteryLevel = offset;
                } else if (offset > lastLevel) {
                    // The cast covers the whole sum: random*10 % 3 lies in [0,3), plus 1 gives
                    // [1,4), so 1 to 3 is subtracted; for lastLevel 60 and offset 70 within the
                    // window, the result is 57 to 59.
                    MindCleanApplication.batteryLevel = lastLevel - (int) (Math.random() * 10.0 % 3.0 + 1.0);
                } else {
                    MindCleanApplication.batteryLevel = offset;
                }
                // falls through to the level update below
            case 1:
            case 2:
                // Seeding rule: with lastLevel 0, offset 80 and slowOffset 0, lastLevel becomes
                // 80; once seeded it only decreases here, by slowOffset.
                if (lastLevel != 0) {
                    lastLevel -= slowOffset;
                } else {
                    lastLevel = offset - slowOffset;
                }
                MindCleanApplication.batteryLevel = lastLevel;
                // Restamped for modes 0 to 2, so every such update restarts the 15-minute window;
                // mode 3 leaves it unchanged.
                this.lastLevelTime = System.currentTimeMillis();
                break;
            case 3:
                break;
            default:
                return;
        }
        // Uses the same seed-or-subtract rule as lastLevel and runs for modes 0 to 3.
        if (trackedLevel != 0) {
            trackedLevel -= slowOffset;
        } else {
            trackedLevel = offset - slowOffset;
        }
        this.lastUpdateTime = System.currentTimeMillis();
    }
}
