package com.dalrilor.mind.mc.clean.bt;

import android.os.Bundle;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.mn.BaseFinishActivity;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.swm.SizeFormatter;

public class McFshActivity extends BaseFinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the freed size comes from the processes the boost ended
        long freed = 0;
        if (MindCleanApplication.runningProcesses != null) {
            for (RunningProcessBean process : MindCleanApplication.runningProcesses) {
                freed += process.getMemory();
            }
        }
        ((TextView) findViewById(R.id.scan_junk_size)).setText(SizeFormatter.formatTotal(freed));
    }

    @Override
    public int getTitleRes() {
        return R.string.memory_boost;
    }

    @Override
    public int getFinishType() {
        return 3;
    }

}
