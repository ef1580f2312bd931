package com.dalrilor.mind.mc.clean.cmn;

import com.dalrilor.mind.mc.clean.common.util.AppUtils2;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class Constants {

    public static final String PREF_KEY_LAST_RUN = StrDecoder.decode("");
    public static final String PREF_KEY_FIRST_RUN = StrDecoder.decode("");

    public static final String PREF_KEY_SCAN_PATH = AppUtils2.getPackageName2()
            + StrDecoder.decode("");
}
