/*
 * Builds a set of default entry strings by passing literals through StrDecoder.decode and
 * collecting each result. The only method is static and keeps no state, so every call decodes
 * again and returns a new, independent HashSet. All 99 add calls pass the same literal argument,
 * so the set's contents depend entirely on what decode returns for it.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.HashSet;
import java.util.Set;

public class DefaultEntries {

    /**
     * Returns a mutable HashSet that the caller owns; changing it does not affect later calls,
     * since each call builds its own set.
     */
    public static Set<String> getDefaultEntries(){

        // A HashSet keeps one copy of strings that are equal by equals, so equal results collapse
        // into one element and the final size can be smaller than the number of add calls;
        // iteration order is not the insertion order.
        Set<String> returnData = new HashSet<String>();

        // Each decoded result is added in turn; if decode throws, the exception leaves the method
        // and no set is returned, and a null result would be stored as a single null element,
        // since HashSet accepts null.
        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        // The adds go on in the same pattern; their order does not change the result, because the
        // set keeps no order and ignores duplicates.
        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        returnData.add(StrDecoder.decode(""));

        // The set is returned as built, not wrapped as unmodifiable, so callers can add or remove
        // entries directly.
        return returnData;

    }

}
