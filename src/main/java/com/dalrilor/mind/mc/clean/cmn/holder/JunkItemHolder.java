/*
 * Final wrapper holding one JunkItem reference given at construction and returned unchanged by its
 * getter; null passes through.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

import com.dalrilor.mind.mc.clean.jk.model.JunkItem;

public final class JunkItemHolder{

    private JunkItem item = null;

    public JunkItemHolder(JunkItem item){
        this.item = item;
    }

    final public JunkItem getItem(){
        return item;
    }

}
