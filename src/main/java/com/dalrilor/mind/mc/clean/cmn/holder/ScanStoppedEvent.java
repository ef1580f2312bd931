/*
 * Empty final marker event; its type alone is the signal, and it cannot be subclassed.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public final class ScanStoppedEvent{

}
