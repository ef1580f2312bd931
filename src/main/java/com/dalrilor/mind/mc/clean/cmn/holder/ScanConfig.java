/*
 * Bundles the inputs of a scan: included and ignored lists, an excluded set and an integer level,
 * with two mode constants, 1 and 2.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanConfig {

    public static int MODE_FAST = 1, MODE_FULL = 2;

    private int level  = 0;
    private List ignored = new ArrayList();
    private List included = new ArrayList();
    private Set excluded = new HashSet();

    /**
     * Keeps the passed collections themselves, not copies, so later changes by the caller show
     * through, and a null argument replaces the empty default.
     */
    public ScanConfig(List included,Set excluded,List ignored,int level) {

        this.included = included;
        this.excluded = excluded;
        this.ignored = ignored;
        this.level = level;

    }

}
