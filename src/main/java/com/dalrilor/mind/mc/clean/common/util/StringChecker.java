package com.dalrilor.mind.mc.clean.common.util;

public class StringChecker {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    // a region code is known, so the remote config can be asked for it
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
