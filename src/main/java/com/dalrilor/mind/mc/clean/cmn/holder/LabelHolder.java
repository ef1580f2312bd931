/*
 * Final holder for one label string, fixed at construction and returned by its getter.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public final class LabelHolder{

    private String label;

    public LabelHolder(String label){
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

}
