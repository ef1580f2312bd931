package com.dalrilor.mind.mc.clean.jk;

final class JunkScanState {
    // The result list of the current scan is shown
    static boolean ready;
}
