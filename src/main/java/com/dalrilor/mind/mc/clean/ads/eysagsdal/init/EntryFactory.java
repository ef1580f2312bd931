/*
 * Turns an event id into a list of EntryModel objects, each built from that id plus two fixed
 * numbers; TextResolver.resolve later reads such entries. Ids are grouped in a switch, and helper
 * methods append preset sets of entries. Ids with no case, such as 2 or 5, get an empty list,
 * never null.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.init;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.model.EntryModel;

import java.util.ArrayList;

public class EntryFactory {

    /**
     * A fresh list is created on every call, so callers may change it without affecting others.
     */
    public static ArrayList<EntryModel> createEntries(int eventId) {
        ArrayList<EntryModel> entries = new ArrayList<>();
        switch (eventId) {
            case 1:
                addDefaultEntries(entries, eventId);
                break;

            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                addStandardEntries(entries, eventId);
                break;

            case 10:
            case 11:
            case 12:
            case 14:
            case 24:
                // Example: eventId 10 gives seven entries, (10,11,4), (10,2,4), (10,3,4),
                // (10,14,4), then (10,11,2), (10,2,3), (10,14,3), while eventId 28 gives only the
                // last three.
                addExtendedEntries(entries, eventId);
                // falls through: these ids also get the entries below

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                addEntry(entries, new EntryModel(eventId, 11, 2));
                addEntry(entries, new EntryModel(eventId, 2, 3));
                addEntry(entries, new EntryModel(eventId, 14, 3));
                break;

            case 20:
            case 21:
            case 22:
            case 46:
                entries.add(new EntryModel(eventId, 11, 1));
                break;

            case 23:
                addShortEntries(entries, eventId);
                break;

            case 7:
                // Id 7 alone gets middle value 0; the other ids use 11, 2, 3 or 14.
                entries.add(new EntryModel(eventId, 0, 1));
                break;

            case 25:
            case 26:
            case 27:
            case 47:
                entries.add(new EntryModel(eventId, 11, 4));
                break;

        }
        return entries;
    }

    private static void addEntry(ArrayList<EntryModel> entries, EntryModel entryModel) {
        entries.add(entryModel);
    }

    /**
     * Adds the same four entries as addStandardEntries, so id 1 and ids 3, 4, 6, 8 and 9 get lists
     * of the same shape.
     */
    private static void addDefaultEntries(ArrayList<EntryModel> entries, int eventId) {
            entries.add(new EntryModel(eventId, 11, 1));
            entries.add(new EntryModel(eventId, 2, 3));
            entries.add(new EntryModel(eventId, 3, 3));
            entries.add(new EntryModel(eventId, 14, 3));
    }

    private static void addStandardEntries(ArrayList<EntryModel> entries, int eventId) {
        entries.add(new EntryModel(eventId, 11, 1));
        entries.add(new EntryModel(eventId, 2, 3));
        entries.add(new EntryModel(eventId, 3, 3));
        entries.add(new EntryModel(eventId, 14, 3));
    }

    private static void addShortEntries(ArrayList<EntryModel> entries, int eventId) {
        entries.add(new EntryModel(eventId, 11, 1));
        entries.add(new EntryModel(eventId, 14, 3));
    }

    private static void addExtendedEntries(ArrayList<EntryModel> entries, int eventId) {
        entries.add(new EntryModel(eventId, 11, 4));
        entries.add(new EntryModel(eventId, 2, 4));
        entries.add(new EntryModel(eventId, 3, 4));
        entries.add(new EntryModel(eventId, 14, 4));
    }
}
