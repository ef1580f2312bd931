/*
 * Finish page of the unlock clean, giving BaseFinishActivity its title and finish type 9.
 */
package com.dalrilor.mind.mc.clean.lck.unlock;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.mn.BaseFinishActivity;

public class McUnLockFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleRes() {
        return R.string.finish_unlock_clean;
    }

    @Override
    public int getFinishType() {
        return 9;
    }

}
