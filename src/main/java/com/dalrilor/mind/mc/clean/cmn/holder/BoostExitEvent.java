/*
 * Empty marker event; its type alone is the signal to subscribers.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class BoostExitEvent{

}
