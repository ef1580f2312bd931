/*
 * Empty marker event; posting it is the whole message.
 */
package com.dalrilor.mind.mc.clean.jk.model;

public class CleanSelectedEvent {
}
