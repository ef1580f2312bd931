/*
 * Result screen for junk cleaning, giving the shared finish activity its title and finish type 4.
 */
package com.dalrilor.mind.mc.clean.jk;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.mn.BaseFinishActivity;

public class MeClnFihActivity extends BaseFinishActivity {
    @Override
    public int getTitleRes() {
        return R.string.junk_clean;
    }

    @Override
    public int getFinishType() {
        return 4;
    }

}
