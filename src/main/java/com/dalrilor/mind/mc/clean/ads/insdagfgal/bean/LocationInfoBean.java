package com.dalrilor.mind.mc.clean.ads.insdagfgal.bean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocationInfoBean {
    private String location;

    public LocationInfoBean(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            location = tm.getSimCountryIso();
            if (TextUtils.isEmpty(location)) {
                location = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(location)) {
            location = Locale.getDefault().getCountry();
        }
        location = location.toUpperCase(Locale.US);
    }

    // the device's region, a country code such as "US"
    public String getLocation() {
        return location;
    }
}
