package com.dalrilor.mind.mc.clean.ads.insdagfgal.remote;

import android.content.Context;

import java.util.Calendar;

public class TimeSlotProvider {
    private static TimeSlotProvider instance;

    public static TimeSlotProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TimeSlotProvider();
        }
        return instance;
    }

    public int currentSlot() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
