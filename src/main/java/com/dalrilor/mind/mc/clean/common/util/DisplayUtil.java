/*
 * Converts dp to pixels, rounded to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int dpToPx(int dp, Resources resources) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
