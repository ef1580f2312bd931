package com.dalrilor.mind.mc.clean.jk;

import android.view.View;

class McJukClnActivity$1 implements Runnable {
    McJukClnActivity activity;

    @Override
    public void run() {
        activity.resultBox.setVisibility(View.GONE);
    }
}
