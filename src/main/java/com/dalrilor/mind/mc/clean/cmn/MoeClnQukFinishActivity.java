package com.dalrilor.mind.mc.clean.cmn;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.mn.BaseFinishActivity;

public class MoeClnQukFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleRes() {
        return R.string.boost_finish_clean;
    }

    @Override
    public int getFinishType() {
        return 6;
    }
}
