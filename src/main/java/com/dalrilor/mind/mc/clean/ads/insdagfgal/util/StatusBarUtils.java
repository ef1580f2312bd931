package com.dalrilor.mind.mc.clean.ads.insdagfgal.util;

import android.app.Activity;
import android.graphics.Rect;

public class StatusBarUtils {

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
