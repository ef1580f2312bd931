package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.text.format.Formatter;

import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;

public class JunkSizeFormatter {

    // A group's size as shown under its title; the current text stays while there is no screen
    public static String formatText(JunkGroup group, String current, Context context) {
        if (context == null) {
            return current;
        }
        return Formatter.formatFileSize(context, group.getTotalSize());
    }
}
